/*
 * Exercises BoardDao against the local HTTPS portal: serve writes the canned ANSWER at each
 * endpoint path, so every read returns id 7, and lastLine shows the exact method, URI and body of
 * the last call. The three tests cover list, search, detail and statistics reads, the form choice
 * lists, and the upload, add, edit and delete writes.
 */
package com.solmelio.gansu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;

import org.junit.Test;

import java.io.File;

public class BoardDaoTest extends PortalTestBase {
    private final CommonParams params = new CommonParams();
    private final GovDetailParams message = new GovDetailParams();

    @Test
    public void readsBoard() {
        serve("govapi/api/getAppMessageBoradList", "govapi/api/getAppMessageBoradSearchList",
                "govapi/api/getAppMessageBoradContent", "govapi/api/appMessageBoradStatistics");
        assertEquals("7", boardDao.fetchBoardList(new BoradListParams()).list.get(0).id);
        assertEquals("7", boardDao.searchBoards(new BoradSerchParams()).list.get(0).id);
        message.getMap().put("id", "7");
        assertEquals("7", boardDao.fetchBoardDetail(message).id);
        // The detail id travels as a GET query, and the trailing space stands for an empty body.
        assertEquals("GET /govapi/api/getAppMessageBoradContent?id=7 ", lastLine());
        assertEquals("7", boardDao.fetchBoardStatistics(params).list.get(0).get("id"));
    }

    @Test
    public void fetchesFormChoices() {
        serve("govapi/api/getAppMessageBoradDomain", "govapi/api/getAppMessageBoardType",
                "govapi/api/getAppMessageBoradDeptList", "govapi/api/getAppMessageBoradLeaderList");
        assertEquals("7", boardDao.fetchBoardDomain(params).list.get(0).get("id"));
        assertEquals("7", boardDao.fetchBoardTypes(params).list.get(0).get("id"));
        assertEquals("7", boardDao.fetchBoardDepartments(params).list.get(0).get("id"));
        assertEquals("7", boardDao.fetchBoardLeaders(params).list.get(0).get("id"));
    }

    @Test
    public void writesBoard() {
        BoradUpLoadParams upload = new BoradUpLoadParams();
        upload.setFile(write("photo.png", "png"));
        // Upload needs no served file: the portal saves the part under upload/ and answers with
        // its address, and the 3 bytes of "png" must arrive intact.
        assertEquals(PORTAL + "upload/photo.png", boardDao.uploadBoardImage(upload).url);
        assertEquals(3, new File(root.getRoot(), "upload/photo.png").length());
        BoradEditParams edit = new BoradEditParams();
        edit.getMap().put("title", "Roads");
        // Add, edit and delete paths are not served; the portal answers these POSTs with {}, which
        // decodes with _success true.
        assertTrue(boardDao.addBoard(edit)._success);
        assertEquals("POST /govapi/api/addAppMessageBorad title=Roads", lastLine());
        assertTrue(boardDao.updateBoard(edit)._success);
        assertEquals("POST /govapi/api/editAppMessageBorad title=Roads", lastLine());
        message.getMap().put("id", "7");
        assertTrue(boardDao.deleteBoard(message)._success);
        // Delete puts the id both in the path and in the form body.
        assertEquals("POST /govapi/api/deleteAppMessageBorad/7 id=7", lastLine());
    }
}
