/*
 * Wraps each order operation of the shop backend as one POST to the single XbuUrls.order endpoint.
 * The "method" form field names the server action, and the other fields carry its arguments. Every
 * method builds a fresh RequestParams, hands it with the caller's AsyncHttpResponseHandler to the
 * HTTP helper held by the XBuApplication instance, then writes a debug line shaped like a GET URL.
 * No state is kept between calls, so they can be made in any order. Results and failures reach the
 * caller only through the handler. All arguments are strings, passed on unchanged and unchecked.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;

public class OrderApi {
    /**
     * Tag under which every debug line of this class is written through LogUtil.debugD.
     */
    private static String TAG = "AdvertisementApi";

    /**
     * 获取订单列表
     *
     * @param selfId    用户id
     * @param type      订单类型
     * @param selfType  用户类型
     * @param page      第几页
     * @param perNumber 每页有多少条
     * @param callback  AsyncHttpResponseHandler
     */
    public static void getOrderList(String selfId, String type, String selfType, String page,
                                    String perNumber, AsyncHttpResponseHandler callback) {
        // page and perNumber travel as text: for example, page "2" with perNumber "10" asks for
        // the second block of ten orders. type and selfType are passed on as the order type and
        // the user type.
        RequestParams params = new RequestParams();
        params.put("method", "getOrderList");
        params.put("selfId", selfId);
        params.put("type", type);
        params.put("selfType", selfType);
        params.put("page", page);
        params.put("perNumber", perNumber);
        // post请求
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.order, params, callback);
        LogUtil.debugD(TAG, "调试==>XbuUrls.order=" + XbuUrls.order + "?method=getOrderList&selfId=" + selfId + "&type=" + type
                + "&selfType=" + selfType + "&page=" + page + "&perNumber=" + perNumber);
    }

    /**
     * 提交订单
     *
     * @param selfId          用户Id
     * @param address_id      收货地址id
     * @param pickup_point_id 自提点id
     * @param orderInfo       订单信息json
     * @param callback        AsyncHttpResponseHandler
     */
    public static void checkout(String selfId, String address_id,
                                String pickup_point_id, String orderInfo, String isColorCard, String cardTypes, String cardGoodsId, String cardPicId,
                                String cardNumber, String cardName, String fromUID, AsyncHttpResponseHandler callback) {
        // orderInfo must already be a JSON string built by the caller. Both address_id and
        // pickup_point_id are sent, so the caller fills in whichever delivery choice applies.
        RequestParams params = new RequestParams();
        params.put("method", "checkout");
        params.put("selfId", selfId);
        params.put("address_id", address_id);
        params.put("pickup_point_id", pickup_point_id);
        params.put("orderInfo", orderInfo);
        // The colour-card fields from isColorCard to cardName, and fromUID, are put under keys
        // spelled exactly like their Java parameters.
        params.put("isColorCard", isColorCard);
        params.put("cardTypes", cardTypes);
        params.put("cardGoodsId", cardGoodsId);
        params.put("cardPicId", cardPicId);
        params.put("cardNumber", cardNumber);
        params.put("cardName", cardName);
        params.put("fromUID", fromUID);

        // post请求
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.order, params, callback);
        LogUtil.debugD(TAG, "调试==>XbuUrls.order=" + XbuUrls.order + "?method=checkout&selfId=" + selfId + "&address_id=" + address_id
                + "&orderInfo=" + orderInfo + "&isColorCard=" + isColorCard + "&cardTypes=" + cardTypes + "&cardGoodsId=" + cardGoodsId + "&cardPicId=" + cardPicId + "&cardNumber=" + cardNumber+ "&cardName=" + cardName + "&fromUID=" + fromUID);
    }

    /**
     * 获取订单详情
     *
     * @param selfId
     * @param orderId
     * @param callback
     */
    public static void getOrderDetail(String selfId, String orderId, String selfType, AsyncHttpResponseHandler callback) {
        RequestParams params = new RequestParams();
        params.put("method", "getOrderDetail");
        params.put("selfId", selfId);
        // The Java argument orderId goes out under the key order_id here and in every later method
        // that takes an order. The key string, not the parameter name, is what the server reads.
        params.put("order_id", orderId);
        params.put("selfType", selfType);
        // post请求
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.order, params, callback);
        LogUtil.debugD(TAG, "调试==>XbuUrls.order=" + XbuUrls.order + "?method=getOrderDetail&selfId=" + selfId + "&order_id=" + orderId + "&selfType=" + selfType);
    }


    /**
     * 关闭订单
     *
     * @param selfId
     * @param orderId
     * @param callback
     */
    public static void closeOrder(String selfId, String orderId, String reason, AsyncHttpResponseHandler callback) {
        RequestParams params = new RequestParams();
        params.put("method", "closeOrder");
        params.put("selfId", selfId);
        params.put("order_id", orderId);
        // reason is sent as free text; nothing here limits its length or content.
        params.put("reason", reason);
        // post请求
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.order, params, callback);
        LogUtil.debugD(TAG, "调试==>XbuUrls.order=" + XbuUrls.order + "?method=getOrderDetail&selfId=" + selfId + "&order_id=" + orderId + "&reason=" + reason);
    }

    /**
     * 修改订单
     *
     * @param selfId
     * @param orderId
     * @param callback
     */
    public static void editOrder(String selfId, String type, String orderId, String param1, String param2, String param3, AsyncHttpResponseHandler callback) {
        RequestParams params = new RequestParams();
        // type is sent together with param1 to param3, which are positional slots with no fixed
        // meaning in this class. Callers must fill them in the order the server expects for the
        // given type.
        params.put("method", "editOrder");
        params.put("selfId", selfId);
        params.put("type", type);
        params.put("order_id", orderId);
        params.put("param1", param1);
        params.put("param2", param2);
        params.put("param3", param3);

        // post请求
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.order, params, callback);
        LogUtil.debugD(TAG, "调试==>XbuUrls.order=" + XbuUrls.order + "?method=editOrder&selfId=" + selfId + "&type=" + type + "&order_id=" + orderId + "&param1=" + param1 + "&param2=" + param2 + "&param3=" + param3);
    }

    /**
     * 获取微信支付接口
     *
     * @param selfId
     * @param orderId
     * @param callback
     */
    public static void getWxOrder(String selfId, String orderId, String order_sn, String total_fee, String trade_type, AsyncHttpResponseHandler callback) {
        RequestParams params = new RequestParams();
        // total_fee and trade_type are forwarded exactly as given. Any unit or format conversion
        // of the amount has to happen before this call.
        params.put("method", "getWxOrder");
        params.put("selfId", selfId);
        params.put("order_id", orderId);
        params.put("order_sn", order_sn);
        params.put("total_fee", total_fee);
        params.put("trade_type", trade_type);
        // post请求
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.order, params, callback);
        LogUtil.debugD(TAG, "调试==>XbuUrls.order=" + XbuUrls.order +
                "?method=getWxOrder&selfId=" + selfId + "&order_id=" + orderId + "&total_fee=" + total_fee + "&trade_type=" + trade_type + "&order_sn=" + order_sn);
    }


    /**
     * 修改订单交易价格
     *
     * @param selfId
     * @param orderId
     * @param param
     * @param callback
     */
    public static void changeOrderPrice(String selfId, String orderId, String param, AsyncHttpResponseHandler callback) {
        RequestParams params = new RequestParams();
        params.put("method", "changeOrderPrice");
        params.put("selfId", selfId);
        params.put("order_id", orderId);
        // The single argument param is sent under the plural key params, so only the key string
        // decides what the server receives.
        params.put("params", param);

        // post请求
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.order, params, callback);
        LogUtil.debugD(TAG, "调试==>XbuUrls.order=" + XbuUrls.order + "?method=changeOrderPrice&selfId=" + selfId + "&order_id=" + orderId + "&params=" + param);
    }

    /**
     * 订单发货
     *
     * @param selfId
     * @param orderId
     * @param shipping_name
     * @param invoice_no
     * @param callback
     */
    public static void shipGoods(String selfId, String orderId, String shipping_name, String invoice_no, AsyncHttpResponseHandler callback) {
        RequestParams params = new RequestParams();
        params.put("method", "shipGoods");
        params.put("selfId", selfId);
        params.put("order_id", orderId);
        // shipping_name and invoice_no are sent under keys spelled the same as the Java
        // parameters, with no formatting applied.
        params.put("shipping_name", shipping_name);
        params.put("invoice_no", invoice_no);

        // post请求
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.order, params, callback);
        LogUtil.debugD(TAG, "调试==>XbuUrls.order=" + XbuUrls.order + "?method=shipGoods&selfId=" + selfId + "&order_id=" + orderId + "&shipping_name=" + shipping_name + "&invoice_no=" + invoice_no);
    }

    /**
     * 提醒发货
     * @param selfId
     * @param orderId
     * @param order_sn
     * @param compId
     * @param callback
     */
    public static void remindShip(String selfId, String orderId, String order_sn, String compId, AsyncHttpResponseHandler callback) {
        RequestParams params = new RequestParams();
        // The order is identified twice, by order_id and by order_sn, and the shop by compId. The
        // caller needs all three values before calling.
        params.put("method", "remindShip");
        params.put("selfId", selfId);
        params.put("order_id", orderId);
        params.put("order_sn", order_sn);
        params.put("compId", compId);

        // post请求
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.order, params, callback);
        LogUtil.debugD(TAG, "调试==>XbuUrls.order=" + XbuUrls.order + "?method=shipGoods&selfId=" + selfId + "&order_id=" + orderId + "&order_sn=" + order_sn + "&compId=" + compId);
    }

    /**
     * 确认收货
     *
     * @param selfId
     * @param orderId
     * @param callback
     */
    public static void receiveGoods(String selfId, String orderId, AsyncHttpResponseHandler callback) {
        RequestParams params = new RequestParams();
        // Only the user and the order are sent. No status or amount goes with the request, so the
        // server works from order_id alone.
        params.put("method", "receiveGoods");
        params.put("selfId", selfId);
        params.put("order_id", orderId);
        // post请求
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.order, params, callback);
        LogUtil.debugD(TAG, "调试==>XbuUrls.order=" + XbuUrls.order + "?method=receiveGoods&selfId=" + selfId + "&order_id=" + orderId);
    }

    /**
     * 备注订单
     *
     * @param selfId
     * @param orderId
     * @param remark
     * @param callback
     */
    public static void remarkOrder(String selfId, String orderId, String remark, AsyncHttpResponseHandler callback) {
        RequestParams params = new RequestParams();
        params.put("method", "remarkOrder");
        params.put("selfId", selfId);
        params.put("order_id", orderId);
        // remark is passed through as typed, including any Chinese text, with no encoding step
        // here.
        params.put("remark", remark);
        // post请求
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.order, params, callback);
        LogUtil.debugD(TAG, "调试==>XbuUrls.order=" + XbuUrls.order + "?method=remarkOrder&selfId=" + selfId + "&order_id=" + orderId + "&remark=" + remark);
    }


    /**
     * 查询订单状态小红点
     *
     * @param selfId
     * @param type   用户类型
     */
    public static void getOrderRedPoint(String selfId, String type, AsyncHttpResponseHandler callback) {
        RequestParams params = new RequestParams();
        // The argument named type is sent under selfType, the same key getOrderList and
        // getOrderDetail use for the user type. Callers pass a user type here, not an order type.
        params.put("method", "getOrderRedPoint");
        params.put("selfId", selfId);
        params.put("selfType", type);


        // post请求
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.order, params, callback);
        LogUtil.debugD(TAG, "调试==>XbuUrls.order=" + XbuUrls.order + "?method=getOrderRedPoint&selfId=" + selfId + "&selfType=" + type);
    }

    /**
     * 满减
     *
     * @param selfId      用户Id
     * @param compId      店铺id
     * @param orderAmount 订单价格
     * @param order_sn    订单号
     * @param bonus_id    红包id
     */
    public static void fullCut(String selfId, String compId, String orderAmount, String order_sn, String bonus_id, AsyncHttpResponseHandler callback) {
        RequestParams params = new RequestParams();
        params.put("method", "fullCut");
        params.put("selfId", selfId);
        params.put("compId", compId);
        // orderAmount travels as text exactly as the caller formatted it, for example "99.50". No
        // rounding or parsing happens on this side. bonus_id is sent next to it as the red-packet
        // id.
        params.put("orderAmount", orderAmount);
        params.put("order_sn", order_sn);
        params.put("bonus_id", bonus_id);


        // post请求
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.order, params, callback);
        LogUtil.debugD(TAG, "调试==>XbuUrls.order=" + XbuUrls.order + "?method=fullCut&selfId=" + selfId + "&compId=" + compId + "&orderAmount=" + orderAmount + "&order_sn=" + order_sn + "&bonus_id=" + bonus_id);
    }
}
