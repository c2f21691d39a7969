/*
 * Checks MainDao against the local portal: each test serves the canned ANSWER at the paths it
 * needs, then asserts on decoded fields, on _success, on ConfigManager or on the requests the
 * portal recorded. Cases cover site info, app config, version and splash data read from a full
 * address, the open-app report, channel lists with and without jsonPath, file downloads with
 * progress, subscription and integral queries.
 */
package com.solmelio.gansu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solmelio.gansu.common.net.download.task.callback.DownloadListener;
import com.solmelio.gansu.dao.config.ConfigManager;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

public class MainDaoTest extends PortalTestBase {
    private final List<String> progress = new ArrayList<>();
    /**
     * Records each progress call as current/total done, e.g. "5/5 true" for a five-byte file read
     * at once.
     */
    private final DownloadListener listener = (current, total, done) -> progress.add(current + "/" + total + " " + done);

    @Test
    public void fetchesSiteInfo() {
        ConfigManager.put("siteId", "old");
        // With nothing served the call fails, and the stored siteId is expected to be cleared too.
        assertFalse(mainDao.fetchSiteInfo(true)._success);
        assertNull(ConfigManager.get("siteId"));
        serve("json/config/site.sitejson");
        assertEquals("7", mainDao.fetchSiteInfo(true).getId());
        // The false flag still fails while only the JSON file is served and succeeds once the API
        // path is served.
        assertFalse(mainDao.fetchSiteInfo(false)._success);
        serve("configapi/api/config/site/getSiteInfo");
        assertEquals("7", mainDao.fetchSiteInfo(false).getId());
    }

    @Test
    public void fetchesAppConfig() {
        serve("configapi/api/config/appTpl/getClienttplData");
        assertEquals("7", mainDao.fetchAppConfig().data.get("id"));
    }

    @Test
    public void fetchesVersionUpdateAndSplashAd() {
        serve("app.json");
        VersionUpdateParams version = new VersionUpdateParams();
        version.setJsonUrl(PORTAL + "app.json");
        RequestSplashADParam splash = new RequestSplashADParam();
        splash.setJsonUrl(PORTAL + "app.json");
        assertEquals(7, mainDao.fetchVersionUpdate(version).versionCode);
        assertEquals("7", mainDao.fetchSplashAd(splash).imageUrl);
        // Text that Gson cannot decode must give _success false, not an exception.
        write("app.json", "not json");
        assertFalse(mainDao.fetchVersionUpdate(version)._success);
    }

    @Test
    public void reportsOpenApp() {
        serve("operationapi/api/operation/statistics/openApp");
        OpenAppParams params = new OpenAppParams();
        params.getMap().put("device", "d1");
        assertTrue(mainDao.reportOpenApp(params)._success);
        // The map entry is sent as a GET query.
        assertEquals("GET /operationapi/api/operation/statistics/openApp?device=d1 ", lastLine());
    }

    @Test
    public void fetchesChannels() {
        serve("configapi/api/config/channel/getChannelList", "configapi/api/config/channel/getChildChannelListByCode",
                "configapi/api/config/channel/getChannelById", "channels.json");
        ChannelListParams params = new ChannelListParams();
        assertEquals("7", mainDao.fetchChannelList(params).getList().get(0).getId());
        assertEquals("8", mainDao.fetchChildChannelList(params).getList().get(0).getId());
        assertEquals("7", mainDao.fetchChannelInfo(new ChannelInfoParams()).id);
        params.setJsonPath("channels.json");
        // With jsonPath set the list comes from that served file; an object whose id is empty must
        // fail.
        assertTrue(mainDao.fetchChannelList(params)._success);
        write("channels.json", "{\"id\":\"\"}");
        assertFalse(mainDao.fetchChannelList(params)._success);
    }

    @Test
    public void downloadsFiles() throws Exception {
        List<String> files = List.of(PORTAL + "a.txt", PORTAL + "b.txt");
        String folder = write("b.txt", "beta").getParent();
        // a.txt is not served, so the batch fails, and only one request is logged, so it stops at
        // the first failure.
        assertFalse(mainDao.downloadFiles(folder + "/local", files, null));
        assertEquals(List.of("GET /a.txt "), PortalServer.lines);
        write("a.txt", "alpha");
        assertTrue(mainDao.downloadFiles(root.newFolder("local").getPath(), files, listener));
        // One progress line per file, in list order: 5 bytes of alpha, then 4 of beta.
        assertEquals("[5/5 true, 4/4 true]", progress.toString());
        assertEquals("beta", Files.readString(new File(folder, "local/b.txt").toPath()));
        // gone.txt is not served, yet the call is expected to succeed with a 100/100 progress
        // report.
        assertTrue(mainDao.downloadFile(folder + "/a.txt", PORTAL + "gone.txt", listener));
        assertEquals("[5/5 true, 4/4 true, 100/100 true]", progress.toString());
        // A trailing slash on the remote address is expected to be dropped before the request.
        assertTrue(mainDao.downloadFile(folder + "/local/c.txt", PORTAL + "b.txt/", null));
        assertEquals("GET /b.txt ", lastLine());
        // A null local path must give false rather than throw.
        assertFalse(mainDao.downloadFile(null, PORTAL + "a.txt", null));
    }

    @Test
    public void submitsSubscribe() {
        CommonParams params = new CommonParams();
        params.getMap().put("channelId", "9");
        assertTrue(mainDao.submitSubscribe(params)._success);
        // Subscription fields go out as a form-encoded POST body.
        assertEquals("POST /memberapi/api/member/subscribe channelId=9", lastLine());
    }

    @Test
    public void fetchesIntegral() {
        serve("integralapi/api/integral/user/query", "integralapi/api/integral/detail/list", "integralapi/api/integral/rule/display");
        assertEquals(7, mainDao.fetchPersonalIntegral(new PersonalIntegralParams()).integral);
        assertEquals("7", mainDao.fetchIntegralDetail(new IntegralDetailParams()).list.get(0).get("id"));
        assertEquals("7", mainDao.fetchIntegralRule(new IntegralRuleParams()).list.get(0).get("id"));
    }
}
