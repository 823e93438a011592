/*
 * Builds the "indexAd" request with paging fields and posts it to XbuUrls.ad. It uses an HTTP
 * utility the caller supplies rather than the application's, and logs a debug URL after the post.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;

public class AdvertisementApi {

    private static String TAG = "AdvertisementApi";

    public static void indexAd(AbHttpUtils util, AsyncHttpResponseHandler handler, String selfId, String page, String perNumber, String turnPage, String extra) {
        RequestParams params = new RequestParams();
        params.put("method", "indexAd");
        params.put("selfId", selfId);
        params.put("page", page);
        params.put("perNumber", perNumber);
        params.put("turnPage", turnPage);
        // The object getExtra returns replaces params and is what gets posted, so whatever it adds
        // from extra is sent. extra does not appear in the debug trace below.
        params = OtherUtil.getExtra(extra, params);
        util.post(XbuUrls.ad, params, handler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.indexAd=" + XbuUrls.ad + "?method=indexAd&selfId=" + selfId
                + "&page=" + page + "&perNumber=" + perNumber + "&turnPage=" + turnPage);
    }
}
