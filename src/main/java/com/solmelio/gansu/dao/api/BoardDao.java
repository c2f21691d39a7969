/*
 * Calls the message-board endpoints of the government API. These endpoints upload an image, read a
 * message's detail, list domains, leaders, departments, types and statistics, list and search
 * messages, and add, edit or delete a message. Each method builds a fresh HttpRequest from a fixed
 * absolute URL and the config passed to the constructor, hands it the params object's map, and
 * returns the reply parsed into the given response class. No method keeps state of its own, so the
 * calls can be made in any order; only the shared config links them.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.dao.BaseDao;
import com.solmelio.gansu.common.net.request.HttpRequest;
import com.solmelio.gansu.common.net.request.RequestConfig;
import com.solmelio.gansu.common.net.request.model.HttpMethod;
import com.solmelio.gansu.common.net.request.model.RequestParam;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardDomainResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardTypeResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradDeptResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradLeaderResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradListResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradSerchResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradStatisticsResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradUpLoadResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.GovDetailResponse;

public class BoardDao extends BaseDao {
    /**
     * Both arguments go to BaseDao, and the config kept there is what every request below is built
     * with.
     */
    public BoardDao(Context context, RequestConfig config) {
        super(context, config);
    }

    /**
     * 上传图片
     */
    public BoradUpLoadResponse uploadBoardImage(BoradUpLoadParams params) {
        // The upload is the only call here sent with POSTFILE: the picture travels as a separate
        // request param named "file", made from params.getFile(), while params.getMap() carries
        // the other fields alongside it.
        HttpRequest httpRequest = new HttpRequest("https://portal.example/govapi/api/app/image/upload", config);
        RequestParam param = httpRequest.createParam("file", params.getFile());
        return httpRequest.request(BoradUpLoadResponse.class, HttpMethod.POSTFILE, params.getMap(), param);

    }

    /**
     * 获取留言详情
     */
    public GovDetailResponse fetchBoardDetail(GovDetailParams params) {
        // The detail is read with GET; GovDetailParams is also the type deleteBoard takes, so one
        // params object can serve both reading and deleting a message.
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradContent", config);
        return request.request(GovDetailResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 获取留言板领域
     */
    public BoardDomainResponse fetchBoardDomain(CommonParams params) {
        // Domains are fetched with POST, unlike the leader, statistics, department and type
        // lookups below, which send the same CommonParams type with GET.
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradDomain", config);
        return request.request(BoardDomainResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 获取领导列表
     */
    public BoradLeaderResponse fetchBoardLeaders(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradLeaderList", config);
        return request.request(BoradLeaderResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 获取数据统计
     */
    public BoradStatisticsResponse fetchBoardStatistics(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/appMessageBoradStatistics", config);
        return request.request(BoradStatisticsResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 获取部门列表
     */
    public BoradDeptResponse fetchBoardDepartments(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradDeptList", config);
        return request.request(BoradDeptResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 获取留言类型
     */
    public BoardTypeResponse fetchBoardTypes(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoardType", config);
        return request.request(BoardTypeResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 编辑留言
     */
    public CommonResponse updateBoard(BoradEditParams params) {
        // Editing and adding both take BoradEditParams, POST its map and return a plain
        // CommonResponse; only the endpoint differs between them.
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/editAppMessageBorad", config);
        return request.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 获取留言列表
     */
    public BoradListResponse fetchBoardList(BoradListParams params) {
        // The plain list goes out with GET, while searchBoards below sends its BoradSerchParams
        // with POST.
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradList", config);
        return request.request(BoradListResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 搜索留言
     */
    public BoradSerchResponse searchBoards(BoradSerchParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradSearchList", config);
        return request.request(BoradSerchResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 新增留言
     */
    public CommonResponse addBoard(BoradEditParams params) {
        // Has the same request shape as updateBoard, but goes to the add endpoint instead of the
        // edit one.
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/addAppMessageBorad", config);
        return request.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 删除留言
     */
    public CommonResponse deleteBoard(GovDetailParams params) {
        // The id ends the path, so id "42" gives ".../deleteAppMessageBorad/42". The params map is
        // still sent as well.
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/deleteAppMessageBorad/"+params.getId(), config);
        return request.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }
}
