/*
 * Runs a whole flow against the local portal: site info, first channel and first message are
 * printed from the canned answer, then an image is uploaded and its returned address is put into a
 * new message before that message is added.
 */
package com.solmelio.gansu;

import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;

import org.junit.Test;

/** The README's example, run by: mvn -B test -Dtest=PortalExample */
public class PortalExample extends PortalTestBase {
    @Test
    public void run() {
        serve("json/config/site.sitejson", "configapi/api/config/channel/getChannelList", "govapi/api/getAppMessageBoradList");
        System.out.println("site: " + mainDao.fetchSiteInfo(true).getId());
        System.out.println("channel: " + mainDao.fetchChannelList(new ChannelListParams()).getList().get(0).getId());
        System.out.println("message: " + boardDao.fetchBoardList(new BoradListParams()).list.get(0).id);
        BoradUpLoadParams upload = new BoradUpLoadParams();
        upload.setFile(write("photo.png", "a photo"));
        BoradEditParams message = new BoradEditParams();
        // The upload reply's url becomes the image field of the new message.
        message.getMap().put("image", boardDao.uploadBoardImage(upload).url);
        System.out.println("added: " + boardDao.addBoard(message)._success);
    }
}
