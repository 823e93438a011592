/*
 * Wraps the cart endpoint XbuUrls.cart. Adding an item, fetching the cart and deleting entries
 * each build a RequestParams with a "method" name, post it through the application's shared HTTP
 * utility, then log a debug URL. All values are strings and are sent unchanged. Results reach the
 * caller's handler asynchronously.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;

public class CartApi {
    private static String TAG = "CartApi";


    /**
     * No field is checked or defaulted here. Each argument, including cartId and fromUID, is put
     * under its own key exactly as passed.
     */
    public static void addToCart(String selfId, String cartId, String goodsId, String picId, String bigCut, String units,
                                 String goods_number, String goods_price, String color, String fromUID,
                                 AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("method", "addToCart");
        params.put("selfId", selfId);
        params.put("cartId", cartId);
        params.put("goodsId", goodsId);
        params.put("picId", picId);
        params.put("bigCut", bigCut);
        params.put("units", units);
        params.put("goods_number", goods_number);
        params.put("goods_price", goods_price);
        params.put("color", color);
        params.put("fromUID", fromUID);
        // The post is started before the trace is logged, so the trace line appears only after
        // post returns.
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.cart, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.cart=" + XbuUrls.cart + "?method=addToCart&selfId=" + selfId + "&cartId=" + cartId + "&goodsId=" + goodsId + "&picId=" + picId + "&bigCut=" + bigCut + "&units=" + units + "&goods_number=" + goods_number + "&goods_price=" + goods_price + "&color=" + color + "&fromUID=" + fromUID);
    }

    public static void getCartList(String selfId, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("method", "getCartList");
        // selfId is the only field besides the method name; the whole cart content comes back
        // through the handler.
        params.put("selfId", selfId);
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.cart, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.cart=" + XbuUrls.cart + "?method=getCartList&selfId=" + selfId);

    }

    /**
     * cartIds and compIds are each sent as a single string. Removing several entries depends on
     * the caller joining their ids into the form the server expects.
     */
    public static void delFromCart(String selfId, String cartIds, String compIds, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("method", "delFromCart");
        params.put("selfId", selfId);
        params.put("cartIds", cartIds);
        params.put("compIds", compIds);
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.cart, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.cart=" + XbuUrls.cart + "?method=delFromCart&selfId=" + selfId + "&compIds=" + compIds + "&cartIds=" + cartIds);
    }
}
