/*
 * Wraps the favorites endpoint XbuUrls.collect for three kinds of entries: goods, shops and
 * requirements. Each kind has an add call, a remove call and a list call. Every method fills a
 * RequestParams whose "method" value names the server operation, posts it through the
 * caller-supplied HTTP utility with the given handler, then logs a debug URL. The Java method
 * names differ from the server operation names, so the "method" strings, not the method names,
 * decide what the server does.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;

public class FavourtApi {
    /**
     * The traces are logged under this tag rather than the class name, so log output has to be
     * filtered by "CollectApi".
     */
    private static String TAG = "CollectApi";

    // 添加商品收藏
    public static void collectGoods(AbHttpUtils util, AsyncHttpResponseHandler handler, String mid, String goodsId, String goodsName) {
        RequestParams params = new RequestParams();
        // The server operation here is addFavorGoods. goodsName is sent but left out of the trace
        // below.
        params.put("method", "addFavorGoods");
        params.put("mid", mid);
        params.put("goodsId", goodsId);
        params.put("goodsName", goodsName);
        util.post(XbuUrls.collect, params, handler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.collectGoods=" + XbuUrls.collect + "?method=addFavorGoods&mid=" + mid + "&goodsId=" + goodsId);
    }

    // 取消商品收藏
    public static void delGoodsCollect(AbHttpUtils util, AsyncHttpResponseHandler handler, String mid, String fids) {
        RequestParams params = new RequestParams();
        params.put("method", "delFavorGoods");
        params.put("mid", mid);
        // fids is sent as one string. Removing several goods entries depends on the caller joining
        // their ids into the format the server expects.
        params.put("fids", fids);
        util.post(XbuUrls.collect, params, handler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.delGoodsCollect=" + XbuUrls.collect + "?method=delFavorGoods&mid=" + mid + "&fids=" + fids);
    }

    // 我的商品收藏列表
    public static void myFovourGoodList(AbHttpUtils util, AsyncHttpResponseHandler handler, String mid, String page) {
        RequestParams params = new RequestParams();
        params.put("method", "myFavorGoodsList");
        params.put("mid", mid);
        // Only page is sent for paging; none of the three list calls sends a page-size field.
        params.put("page", page);
        util.post(XbuUrls.collect, params, handler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.myFovourGoodList=" + XbuUrls.collect + "?method=myFavorGoodsList&mid=" + mid + "&page=" + page);
    }

    // 商铺收藏
    public static void collectShop(AbHttpUtils util, AsyncHttpResponseHandler handler, String mid, String fid, String fuserName, String fuserId) {
        RequestParams params = new RequestParams();
        // fid, fuserName and fuserId are passed straight through with no checks or defaults.
        params.put("method", "addFavorShop");
        params.put("mid", mid);
        params.put("fid", fid);
        params.put("fuserName", fuserName);
        params.put("fuserId", fuserId);
        util.post(XbuUrls.collect, params, handler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.addFavorShop=" + XbuUrls.collect + "?method=addFavorShop&mid=" + mid +
                "&fid=" + fid + "&fuserName=" + fuserName + "&fuserId=" + fuserId);
    }

    // 商铺取消收藏
    public static void delFavorShop(AbHttpUtils util, AsyncHttpResponseHandler handler, String mid, String fids) {
        RequestParams params = new RequestParams();
        params.put("method", "delFavorShop");
        params.put("mid", mid);
        // Same shape as the goods removal, but the method value delFavorShop routes it to shop
        // favorites.
        params.put("fids", fids);
        util.post(XbuUrls.collect, params, handler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.delFavorShop=" + XbuUrls.collect + "?method=delFavorShop&mid=" + mid + "&fids=" + fids);
    }

    // 我的商铺收藏列表
    public static void favorShopsList(AbHttpUtils util, AsyncHttpResponseHandler handler, String mid, String page) {
        RequestParams params = new RequestParams();
        params.put("method", "myFavorShopList");
        params.put("mid", mid);
        params.put("page", page);
        util.post(XbuUrls.collect, params, handler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.myFavorShopList=" + XbuUrls.collect + "?method=myFavorShopList&mid=" + mid + "&page=" + page);
    }

    // 需求收藏
    public static void addFavorNeeds(AbHttpUtils util, AsyncHttpResponseHandler handler, String mid, String reqId, String reqName) {
        RequestParams params = new RequestParams();
        params.put("method", "addFavorRequire");
        params.put("mid", mid);
        params.put("reqId", reqId);
        // reqName is sent alongside reqId, and both appear in the trace.
        params.put("reqName", reqName);
        util.post(XbuUrls.collect, params, handler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.addFavorRequire=" + XbuUrls.collect + "?method=addFavorRequire&mid=" + mid + "&reqId=" + reqId + "&reqName=" + reqName);
    }

    // 需求取消收藏
    public static void delFavourNeeds(AbHttpUtils util, AsyncHttpResponseHandler handler, String mid, String fids) {
        RequestParams params = new RequestParams();
        params.put("method", "delFavorRequire");
        params.put("mid", mid);
        // The fids argument is sent under the key "reqs", not "fids" as in the goods and shop
        // removals. Renaming the key would change what the server receives.
        params.put("reqs", fids);
        util.post(XbuUrls.collect, params, handler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.delFavorRequire=" + XbuUrls.collect + "?method=delFavorRequire&mid=" + mid + "&reqs=" + fids);
    }

    // 我的需求收藏列表
    public static void myNeedsCollectList(AbHttpUtils util, AsyncHttpResponseHandler handler, String mid, String page) {
        RequestParams params = new RequestParams();
        // Same shape as the other two list calls; only the method value selects requirement
        // favorites.
        params.put("method", "myFavorRequireList");
        params.put("mid", mid);
        params.put("page", page);
        util.post(XbuUrls.collect, params, handler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.myFavorRequireList=" + XbuUrls.collect + "?method=myFavorRequireList&mid=" + mid + "&page=" + page);
    }
}
