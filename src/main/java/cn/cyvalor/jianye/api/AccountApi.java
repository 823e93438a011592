/*
 * Wraps the seller account server calls. Each static method packs its arguments into a
 * RequestParams whose "method" entry names the server operation, logs an equivalent query URL,
 * then posts to XbuUrls.account through the HTTP utility held by the application singleton. All
 * five calls share that one endpoint and differ only in the "method" value and the fields sent.
 * Results arrive asynchronously through the caller's handler. Nothing is returned or kept between
 * calls, so the methods may be called in any order.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;

public class AccountApi {

    private static final String TAG = "AccountApi";

    /**
     * 账户管理的网络接口
     */
    public static void sellerAccount(String selfId, String page, String perNumber, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        // The "method" value selects the operation on the shared account endpoint, so it must
        // match the server's operation name exactly.
        params.put("method", "sellerAccount");
        params.put("selfId", selfId);
        params.put("page", page);
        params.put("perNumber", perNumber);
        // The logged URL is only a readable trace for debugging. The request itself is a POST
        // carrying params, so editing this string changes nothing that is sent. In this class the
        // trace is written before the post starts.
        LogUtil.debugD(TAG, "sellerAccount--------接口调试==>\n" + XbuUrls.account + "?method=sellerAccount&&" + "selfId=" + selfId + "&page=" + page + "&perNumber=" + perNumber);
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.account, params, asyncHttpResponseHandler);
    }

    /**
     * 提现列表
     */
    public static void cashLists(String selfId, String page, String perNumber, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Paging values are passed through as strings unchanged; for example, page "1" and
        // perNumber "10" go out as page=1 and perNumber=10.
        RequestParams params = new RequestParams();
        params.put("method", "cashLists");
        params.put("selfId", selfId);
        params.put("page", page);
        params.put("perNumber", perNumber);
        LogUtil.debugD(TAG, "sellerAccount--------接口调试==>\n" + XbuUrls.account + "?method=cashLists&&" + "selfId=" + selfId + "&page=" + page + "&perNumber=" + perNumber);
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.account, params, asyncHttpResponseHandler);
    }

    /**
     * 申请提现的接口
     */
    public static void applyCash(String selfId, String rebate_id, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Only selfId and rebate_id travel with this call, the same pair cashDetail sends, so the
        // method value is all that tells the two apart.
        RequestParams params = new RequestParams();
        params.put("method", "applyCash");
        params.put("selfId", selfId);
        params.put("rebate_id", rebate_id);
        LogUtil.debugD(TAG, "sellerAccount--------接口调试==>\n" + XbuUrls.account + "?method=applyCash&&" + "selfId=" + selfId + "&rebate_id=" + rebate_id);
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.account, params, asyncHttpResponseHandler);

    }

    /**
     * 获取提现详情
     */
    public static void cashDetail(String selfId, String rebate_id, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("method", "cashDetail");
        params.put("selfId", selfId);
        params.put("rebate_id", rebate_id);
        LogUtil.debugD(TAG, "sellerAccount--------接口调试==>\n" + XbuUrls.account + "?method=cashDetail&&" + "selfId=" + selfId + "&rebate_id=" + rebate_id);
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.account, params, asyncHttpResponseHandler);
    }

    /**
     * 更改银行卡绑定信息
     */
    public static void updateBankCard(String selfId, String accountName, String accountNumber, String bankName, String bankType, String bankAddress, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Each of the six bank fields is put under its own key exactly as passed. No field is
        // checked or defaulted here, so any validation has to happen before calling.
        RequestParams params = new RequestParams();
        params.put("method", "updateBankCard");
        params.put("selfId", selfId);
        params.put("accountName", accountName);
        params.put("accountNumber", accountNumber);
        params.put("bankName", bankName);
        params.put("bankType", bankType);
        params.put("bankAddress", bankAddress);
        LogUtil.debugD(TAG, "sellerAccount--------接口调试==>\n" + XbuUrls.account + "?method=updateBankCard&&" +
                "selfId=" + selfId + "&accountName=" + accountName + "&accountNumber=" + accountNumber + "&bankName=" + bankName + "&bankType" +
                "=" + bankType + "&bankAddress=" + bankAddress);
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.account, params, asyncHttpResponseHandler);


    }

}
