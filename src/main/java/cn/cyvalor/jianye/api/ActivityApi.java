/*
 * Wraps the activity endpoint XbuUrls.active. Each static method fills a RequestParams with a
 * "method" name plus its fields, writes a debug trace of an equivalent URL, then posts through the
 * application's shared HTTP utility with the caller's handler. Listing, seller listing, deleting
 * and saving all share that one endpoint. saveActive also attaches a local poster image as a file
 * part when one is given.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class ActivityApi {

    private static final String TAG = "ActivityApi";

    /**
     * 获取活动列表
     */
    public static void activeLists(String selfId, String PerNumber, String page, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("method", "activeLists");
        params.put("selfId", selfId);
        // The page size key is spelled "PerNumber" with a capital P here and in sellActiveLists.
        // Server keys are matched as written, so keep the spelling when editing.
        params.put("PerNumber", PerNumber);
        params.put("page", page);
        LogUtil.debugD(TAG, "XbuUrls.active=\n" + XbuUrls.active + "?method=activeLists&" +
                "selfId=" + selfId + "&PerNumber=" + PerNumber + "&page=" + page);
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.active, params, asyncHttpResponseHandler);
    }
    /**
     * Sends the same fields as activeLists; only the method value "sellActiveLists" differs, and
     * that value alone selects the other list on the server.
     */
    public static void sellActiveLists(String selfId, String PerNumber, String page, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("method", "sellActiveLists");
        params.put("selfId", selfId);
        params.put("PerNumber", PerNumber);
        params.put("page", page);
        LogUtil.debugD(TAG, "XbuUrls.active=\n" + XbuUrls.active + "?method=sellActiveLists&" +
                "selfId=" + selfId + "&PerNumber=" + PerNumber + "&page=" + page);
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.active, params, asyncHttpResponseHandler);
    }

    /**
     * 删除活动的接口
     */
    public static void deleteActive(String selfId, String actId, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("method", "deleteActive");
        params.put("selfId", selfId);
        params.put("actId", actId);
        LogUtil.debugD(TAG, "XbuUrls.active=\n" + XbuUrls.active + "?method=deleteActive&" +
                "selfId=" + selfId + "&actId=" + actId);
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.active, params, asyncHttpResponseHandler);
    }

    /**
     * 编辑活动的接口
     */
    public static void saveActive(String selfId, String actId, String actName, String startTime, String endTime, String poster, String discount, String goodsIds, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("method", "saveActive");
        params.put("selfId", selfId);
        params.put("actId", actId);
        params.put("actName", actName);
        params.put("startTime", startTime);
        params.put("endTime", endTime);

        // The poster path is never sent as a text field; it reaches the server only as the file
        // part added below.
        params.put("discount", discount);
        params.put("goodsIds", goodsIds);
        // 本地图片才上传，网络地址不再上传
        if (!StringUtils.isEmpty(poster))
            if (!poster.startsWith("http")) {
                File posterFile = new File(poster);
                try {
                    params.put("pic0", posterFile);
                } catch (FileNotFoundException e) {
                    // If the file cannot be opened, the exception is only printed and the request
                    // still goes out without pic0. The caller is not told.
                    e.printStackTrace();
                }
            }
        // The trace includes the poster path even though that path is not itself a request field.
        LogUtil.debugD(TAG, "XbuUrls.active=\n" + XbuUrls.active + "?method=saveActive&" +
                "selfId=" + selfId + "&actId=" + actId + "&actName=" + actName +
                "&startTime=" + startTime + "&endTime=" + endTime + "&poster=" + poster +
                "&discount=" + discount + "&goodsIds=" + goodsIds);


        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.active, params, asyncHttpResponseHandler);
    }
}
