/*
 * Static request builders for the buyer–seller message feature. Each method fills a fresh
 * RequestParams with a method field naming the server action, plus the caller's ids and paging
 * values, and posts it as a form. It then writes a query-style echo of the same values to the
 * debug log. The first four methods take an AbHttpUtils from the caller and post to
 * XbuUrls.message. The last three fetch the application's shared util through XBuApplication and
 * post to XbuUrls.messagelist. Results reach only the supplied AsyncHttpResponseHandler, and
 * nothing is returned. No state is shared between calls, so they may be made in any order.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;

public class MessageApi {

    /**
     * Tag shared by every debug line this class writes.
     */
    private static final String TAG = "MessageApi";

    /**
     * 发送留言
     *
     * @param httpUtil ab网络请求打包工具
     * @param responseHandler 请求响应
     * @param mid 当前用户mid
     * @param goodsId 商品编号
     * @param message 留言信息
     * @param sellerId 卖家编号
     */
    public static void buyMessage(AbHttpUtils httpUtil,
                                  AsyncHttpResponseHandler responseHandler, String mid, String goodsId, String message,
                                  String sellerId) {

        // A new RequestParams per call keeps the fields of one request out of the next. All values
        // are passed exactly as given, with no trimming or checks.
        RequestParams params = new RequestParams();
        params.put("method", "buyMessage");
        params.put("mid", mid);
        params.put("goodsId", goodsId);
        params.put("sellerId", sellerId);
        params.put("message", message);

        // The log call comes after post and echoes the same values in URL-query form for reading
        // only. It is not the request that is sent, which carries the params as form fields.
        httpUtil.post(XbuUrls.message, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.buyMessage=" + XbuUrls.message
                + "?method=buyMessage&mid=" + mid
                + "&goodsId=" + goodsId + "&sellerId=" + sellerId + "&message="
                + message);
    }

    /**
     * 买家查看回复的留言信息
     */
    public static void buyerMessageList(AbHttpUtils httpUtil,
                                        AsyncHttpResponseHandler responseHandler, String buyId, String page,
                                        String perPage) {

        RequestParams params = new RequestParams();
        params.put("method", "buySelfMessageList");
        // The buyer id is sent under the mid key, the same key buyMessage uses for the current
        // user. page and perPage are forwarded as strings without any range check.
        params.put("mid", buyId);
        params.put("page", page);
        params.put("perPage", perPage);

        httpUtil.post(XbuUrls.message, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.buyMessage=" + XbuUrls.message
                + "?method=buySelfMessageList&mid=" + buyId
                + "&page=" + page + "&perPage=" + perPage);
    }

    /**
     * 卖家查看回复的留言信息(goodsId 商品编号,mid卖家编号)
     */
    public static void sellerLookResponseList(AbHttpUtils httpUtil,
                                              AsyncHttpResponseHandler responseHandler, String mid, String goodsId,
                                              String page, String perPage) {
        RequestParams params = new RequestParams();
        // Uses the server method buyMessageList, whereas buyerMessageList above uses
        // buySelfMessageList. Here the seller id and one goodsId narrow the list.
        params.put("method", "buyMessageList");
        params.put("mid", mid);
        params.put("goodsId", goodsId);
        params.put("page", page);
        params.put("perPage", perPage);

        httpUtil.post(XbuUrls.message, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.buyMessageList=" + XbuUrls.message
                + "?method=buyMessageList&mid=" + mid
                + "&goodsId=" + goodsId + "&page=" + page + "&perPage="
                + perPage);
    }

    /**
     * 按日期查询留言
     */
    public static void allMessageListByDay(AbHttpUtils httpUtil,
                                           AsyncHttpResponseHandler responseHandler, String mid, String goodsId,
                                           String page, String perPage,String date) {
        RequestParams params = new RequestParams();
        params.put("method", "allMessageListByDay");
        params.put("mid", mid);
        params.put("goodsId", goodsId);
        params.put("page", page);
        params.put("perPage", perPage);
        // Sends the same fields as sellerLookResponseList plus date. date is forwarded untouched,
        // so its format is whatever the caller supplies.
        params.put("date", date);

        httpUtil.post(XbuUrls.message, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.buyMessageList=" + XbuUrls.message
                + "?method=allMessageListByDay&mid=" + mid
                + "&goodsId=" + goodsId + "&page=" + page + "&perPage="
                + perPage + "&date="+date);
    }

    /*小布消息列表*/
    public static void xiaoBuMsgLists(AsyncHttpResponseHandler responseHandler,
                                      String selfId, String page, String perNumber) {

        // Unlike the methods above, no AbHttpUtils is passed in. The request goes through the http
        // util held by the application object, and the page size key is perNumber instead of
        // perPage.
        RequestParams params = new RequestParams();
        params.put("method", "xiaoBuMsgLists");
        params.put("selfId", selfId);
        params.put("page", page);
        params.put("perNumber", perNumber);
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.messagelist, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.buyMessageList=" + XbuUrls.message
                + "?method=allMessageListByDay&selfId=" + selfId
                + "&page=" + page + "&perNumber="
                + perNumber);
    }

    /*小布消息首页*/
    public static void msgLists(String selfId, AsyncHttpResponseHandler responseHandler) {

        // Only the method name and selfId are sent, with no paging fields.
        RequestParams params = new RequestParams();
        params.put("method", "msgLists");
        params.put("selfId", selfId);
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.messagelist, params, responseHandler);
        LogUtil.debugD(TAG, "调试小布消息==>XbuUrls.msgLists=" + XbuUrls.messagelist
                + "?method=msgLists&selfId=" + selfId);
    }

    /*小布消息列表详情*/
    public static void msgDetailLists(String perNumber, String selfId, String typeId, String page,
                                      AsyncHttpResponseHandler responseHandler) {
        // typeId is forwarded as given alongside the paging fields. The parameter order here puts
        // perNumber first and the handler last, unlike xiaoBuMsgLists, so callers must follow this
        // order by position.
        RequestParams params = new RequestParams();
        params.put("method", "msgDetailLists");
        params.put("perNumber", perNumber);
        params.put("selfId", selfId);
        params.put("typeId", typeId);
        params.put("page", page);

        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.messagelist, params, responseHandler);
        LogUtil.debugD(TAG, "调试小布消息详情=====》XbuUrls.messagelist=" + XbuUrls.messagelist
                + "?method=msgDetailLists&perNumber=" + perNumber
                + "&selfId=" + selfId + "&typeId=" + typeId + "&page=" + page);
    }
}
