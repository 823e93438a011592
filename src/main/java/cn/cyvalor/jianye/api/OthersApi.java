/*
 * Sends shared lookups and a contact counter to the XbuUrls.others endpoint, choosing the server
 * action through the "method" field. Two methods post through an AbHttpUtils that the caller
 * passes in, so they can run on a helper other than the application's. The other two use the
 * helper held by XBuApplication. Each method logs before posting, and nothing is kept between
 * calls.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;

public class OthersApi {

    private static String TAG = OthersApi.class.getSimpleName();

    public static void getBaseList(AbHttpUtils httpUtils, AsyncHttpResponseHandler callback) {
        RequestParams params = new RequestParams();
        params.put("method", "getBaseList");
        LogUtil.debugD(TAG, "调试==>XbuUrls.FriendApi=" + XbuUrls.others + "?" + "method=getBaseList");

        // post请求
        httpUtils.post(XbuUrls.others, params, callback);

    }

    /**
     * The Java name differs from the wire action: this posts method getCategory, with ver passed
     * as the caller's version string.
     */
    public static void getLeimuData(AbHttpUtils httpUtils, String ver, AsyncHttpResponseHandler callback) {
        RequestParams params = new RequestParams();
        params.put("method", "getCategory");
        params.put("ver", ver);
        LogUtil.debugD(TAG, "http://shop.example/api2" + "/others.php?" + "method=getCategory&ver=" + ver);

        // post请求
        httpUtils.post(XbuUrls.others, params, callback);

    }

    /**
     * Posts on the application's shared helper, so no AbHttpUtils argument is needed. goodsId is
     * sent under its own key next to selfId.
     */
    public static void increaseContact(String selfId, String goodsId, AsyncHttpResponseHandler callback) {
        RequestParams params = new RequestParams();
        params.put("method", "increaseContact");
        params.put("selfId", selfId);
        params.put("goodsId", goodsId);
        LogUtil.debugD(TAG, "http://shop.example/api2" + "/others.php?" + "method=getCategory&selfId=" + selfId + "&selfId=" + goodsId);

        // post请求
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.others, params, callback);

    }

    public static void getProductCate(String selfId, AsyncHttpResponseHandler callback) {
        RequestParams params = new RequestParams();
        params.put("method", "getProductCate");
        params.put("selfId", selfId);
        LogUtil.debugD(TAG, XbuUrls.others + "?" + "method=getCategory&selfId=" + selfId);

        // post请求
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.others, params, callback);

    }
}
