/*
 * Fetches the app's startup and configuration data, namely the version update, splash ad, channel
 * lists, app template config and site info. It also sends member, points and open-app statistics
 * requests and downloads files to local paths. Most methods build an HttpRequest from either a
 * relative API path or an absolute URL, together with the config held by BaseDao, and return the
 * reply parsed into a class. Some data can come from a static JSON location instead: version and
 * splash data arrive as raw text for ResultParser, while channel and site JSON is parsed directly
 * and its success flag is derived from a non-empty id. downloadFiles drives downloadFile once per
 * name.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;
import android.text.TextUtils;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.dao.BaseDao;
import com.solmelio.gansu.common.net.download.task.callback.DownloadListener;
import com.solmelio.gansu.common.net.request.HttpRequest;
import com.solmelio.gansu.common.net.request.RequestConfig;
import com.solmelio.gansu.common.net.request.model.HttpMethod;
import com.solmelio.gansu.common.net.request.model.RequestParam;
import com.solmelio.gansu.common.util.Logger;
import com.solmelio.gansu.dao.config.ConfigManager;
import com.solmelio.gansu.dao.util.ResultParser;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.config.AppConfigBean;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;
import com.solmelio.gansu.dao.model.response.user.IntegralDetailBaseResponse;
import com.solmelio.gansu.dao.model.response.user.IntegralRuleResponse;
import com.solmelio.gansu.dao.model.response.user.PersonalIntegralResponse;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class MainDao extends BaseDao {
    public MainDao(Context context, RequestConfig config) {
        super(context, config);
    }


    public VersionUpdateResult fetchVersionUpdate(VersionUpdateParams param){
        HttpRequest request = new HttpRequest(param.getJsonUrl(),config);
        // The whole URL comes from the params, so the request adds no path and takes the body as a
        // raw string for ResultParser to turn into a VersionUpdateResult.
        String rs = request.requestString("",HttpMethod.GET);
        return ResultParser.parseVersionUpdate(rs);
    }

    public ChannelListResult fetchChannelList(ChannelListParams param) {
        // TextUtils.isEmpty treats null and "" alike. Without a JSON path, the list is POSTed to
        // the channel API with the params map; with one, the path itself is fetched by GET with no
        // params.
        if (TextUtils.isEmpty(param.getJsonPath())) {
            HttpRequest httpRequest = new HttpRequest("configapi/api/config/channel/getChannelList", config);
            return httpRequest.request(ChannelListResult.class, HttpMethod.POST, param.getMap());
        } else {
            HttpRequest request = new HttpRequest(param.getJsonPath(),config);
            ChannelListResult res =  request.request(ChannelListResult.class, HttpMethod.GET, null);
            // A list fetched from the JSON path counts as a success only when its parsed id is
            // non-empty, so a reply with no id gives _success false.
            res.set_success(!TextUtils.isEmpty(res.getId()));
            return res;
        }
    }

    public AppConfigBean fetchAppConfig() {
        HttpRequest httpRequest = new HttpRequest("configapi/api/config/appTpl/getClienttplData", config);
        // The template config needs no caller input, so a new CommonParams supplies the map.
        return httpRequest.request(AppConfigBean.class, HttpMethod.POST, new CommonParams().getMap());
    }

    public SplashADResult fetchSplashAd(RequestSplashADParam param) {
        HttpRequest request = new HttpRequest(param.getJsonUrl(),config);
        String rs = request.requestString("", HttpMethod.GET);
        return ResultParser.parseSplashAd(rs);
    }

    public boolean downloadFile(String localFile, String remoteFile,DownloadListener downloadListener){
        boolean isSuccess = false;

        try{
        // A missing local or remote path returns false before any request is made.
        if (localFile ==null ||remoteFile == null) {

            return isSuccess;
        }
            File file = new File(localFile);
            // An existing local file counts as already downloaded. The listener, if any, gets
            // progress 100 of 100 with the flag true, and no request is sent, whatever the file
            // holds.
            if (file.exists()) {
                if (downloadListener != null) {
                    downloadListener.onProgress(100L,100L,true);
                }

                return true;
            }
            String realUrl = remoteFile;
            // Only one trailing slash is cut: ".../a.zip/" becomes ".../a.zip", while
            // ".../a.zip//" keeps one slash.
            if (remoteFile.endsWith("/")) {
                realUrl = remoteFile.substring(0, remoteFile.length() - 1);
            }
            HttpRequest request = new HttpRequest(realUrl, config);
            // The target file and the listener reach download as params named "file" and
            // "callback". The request already holds the whole address, so the path argument below
            // is empty.
            RequestParam fileParam = request.createParam("file", file);
            RequestParam callbackParam = request.createParam("callback", downloadListener);

            int result = request.download("", HttpMethod.DOWNLOAD, fileParam, callbackParam);
            // Only a result of 0 counts as success; any other code, or an exception (whose message
            // is logged), leaves false.
            if (result == 0) {

                isSuccess = true;

            }
        }catch (Exception e){
            Logger.log("MainDao "+e.getMessage());

        }
        return isSuccess;

    }

    public boolean downloadFiles(String folder, List<String> fileNames, DownloadListener downloadListener) {
        boolean isSuccess = false;
        // A null or empty list returns false without downloading anything.
        if (fileNames == null || fileNames.isEmpty()) {
            return isSuccess;
        }

        for (String fileName : fileNames) {
            // The kept name starts at the last "/", so ".../img/a.png" gives "/a.png". The folder
            // is therefore joined without adding a separator: "cache" plus it gives "cache/a.png".
            String dstName=fileName.substring(fileName.lastIndexOf("/"));

            // Files are fetched one at a time in list order with the same listener. The first
            // failure returns false at once, leaving files already fetched on disk and later ones
            // untried.
            isSuccess = downloadFile(folder+dstName ,fileName,downloadListener);
            if(!isSuccess){
                return isSuccess;
            }
        }

        return isSuccess;
    }
    public ChannelInfoResponse fetchChannelInfo(ChannelInfoParams params) {
        HttpRequest request = new HttpRequest("configapi/api/config/channel/getChannelById", config);
        return request.request(ChannelInfoResponse.class, HttpMethod.POST, params.getMap());
    }
    public ChannelListResult fetchChildChannelList(ChannelListParams params) {
        if (TextUtils.isEmpty(params.getJsonPath())) {
            HttpRequest httpRequest = new HttpRequest("configapi/api/config/channel/getChildChannelListByCode", config);
            ChannelListResult response= httpRequest.request(ChannelListResult.class, HttpMethod.POST, params.getMap());
            // The API puts the child channels under children. Moving them into list and clearing
            // children lets callers read the result the same way as a fetchChannelList result.
            if(response.getChildren()!=null){
                response.setList(response.getChildren());
                response.setChildren(null);
            }
            return response ;
        } else {
            HttpRequest request = new HttpRequest(params.getJsonPath(),config);
            ChannelListResult res =  request.request(ChannelListResult.class, HttpMethod.GET, null);
            // Like the JSON-path branch of fetchChannelList, this sends a GET with no params and
            // counts success only when the id is non-empty.
            res.set_success(!TextUtils.isEmpty(res.getId()));
            return res;
        }
    }
    public RequestSiteInfoResult fetchSiteInfo(boolean isNetJson) {
        if (isNetJson) {
            // ConfigManager is cleared before the site is read from the fixed static JSON file
            // rather than from the API.
            ConfigManager.clear();
            HttpRequest request = new HttpRequest("https://portal.example/json/config/site.sitejson", config);
            RequestSiteInfoResult res = request.request(RequestSiteInfoResult.class, HttpMethod.GET, null);
            // Here success is written straight to the _success field, again true only for a
            // non-empty id.
            res._success = !TextUtils.isEmpty(res.getId());
            return res;
        } else {
            HttpRequest request = new HttpRequest("configapi/api/config/site/getSiteInfo", config);
            // The API route sends a new CommonParams map with GET and returns the parsed reply
            // without touching _success.
            return request.request(RequestSiteInfoResult.class, HttpMethod.GET, new CommonParams().getMap());
        }
    }

    /**
     * 订阅
     */
    public CommonResponse submitSubscribe(CommonParams params) {
        // Subscribing and the three points calls below each POST their params map and return the
        // parsed reply.
        HttpRequest httpRequest = new HttpRequest("memberapi/api/member/subscribe", config);
        return httpRequest.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }
    /**
     * 获取积分收支明细列表
     */
    public IntegralDetailBaseResponse fetchIntegralDetail(IntegralDetailParams params) {
        HttpRequest httpRequest = new HttpRequest("integralapi/api/integral/detail/list", config);
        return httpRequest.request(IntegralDetailBaseResponse.class, HttpMethod.POST, params.getMap());
    }
    /**
     * 查询个人积分
     */
    public PersonalIntegralResponse fetchPersonalIntegral(PersonalIntegralParams params) {
        HttpRequest httpRequest = new HttpRequest( "integralapi/api/integral/user/query", config);
        return httpRequest.request(PersonalIntegralResponse.class, HttpMethod.POST, params.getMap());
    }
    /**
     * 积分规则
     */
    public IntegralRuleResponse fetchIntegralRule(IntegralRuleParams params) {
        HttpRequest request = new HttpRequest( "integralapi/api/integral/rule/display", config);
        return request.request(IntegralRuleResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 打开应用统计上报
     */
    public CommonResponse reportOpenApp(OpenAppParams params) {
        HttpRequest httpRequest = new HttpRequest("operationapi/api/operation/statistics/openApp", config);
        // Unlike the other reporting calls here, the open-app statistic goes out with GET.
        return httpRequest.request(CommonResponse.class, HttpMethod.GET, params.getMap());
    }
}
