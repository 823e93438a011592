/*
 * Static request builders for publishing, listing, viewing and cancelling buy requests and sell
 * listings, all posting form data to XbuUrls.myPublishList with a method field naming the action.
 * The two publish methods are the heavy path. They copy many string fields and map entries of the
 * form label:value to fixed English keys. They also attach local image and sound files as file
 * parts, skipping entries that begin with http, and send previously uploaded images as picPath[k]
 * text fields. Several methods set the timeout on the caller's AbHttpUtils before posting; no
 * other state is kept, and the methods are otherwise independent.
 */
package cn.cyvalor.jianye.api;

import android.content.Context;

import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyPublishListApi {
    /**
     * Log tag for the methods that pass one; getSellDetail, buyCancel and sellCancel call the
     * one-argument debugD instead.
     */
    private static String TAG = "MyPublishListApi";

    //设置求购状态
    public static void setRequireStatus(AbHttpUtils httpUtil,
                                        AsyncHttpResponseHandler responseHandler, String mid, String requireId, String status) {
        // The caller's mid goes out as selfId and requireId as reqId; status is forwarded as
        // given.
        RequestParams params = new RequestParams();
        params.put("selfId", mid);
        params.put("reqId", requireId);
        params.put("method", "setRequireStatus");
        params.put("status", status);

        httpUtil.post(XbuUrls.myPublishList, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>>XbuUrls.buyPublishList=\n" + XbuUrls.myPublishList
                + "?method=setRequireStatus" + "&selfId=" + mid+"&reqId="+requireId+"&status="+status);
    }
    /**
     * 我要求购
     */
    public static void buyPublish(AbHttpUtils httpUtil,
                                  AsyncHttpResponseHandler responseHandler, String mid, String goodsId,
                                  List<String> pics /* 本地图片 */, ArrayList<String> oldPics /* 网络图片 */,
                                  String mp3Path, String picCount, String cate,
                                  String subCate, ArrayList<String> checkedDatas, String component,
                                  String densityLng, String densityLat, String yarnLng,
                                  String yarnLat, String indexSoft, String indexThick, String indexElastic,
                                  String priceLow, String priceHigh, String unitsLowHigh,
                                  String amountBig, String amountCut, String unitsBig,
                                  String unitsCut, String need, String expire, String goodsStatus,
                                  String weight, String width, String title, String count, String units, String descText, String descSound) {
        // The timeout is set to 50000 on the httpUtil passed in, before any field is added.
        // Nothing in this class restores the previous value, and the detail methods below set
        // 30000 on whatever util they receive.
        httpUtil.setTimeout(50000);
        RequestParams params = new RequestParams();
        // The scalar fields are copied one by one exactly as passed, with no parsing or range
        // checks. Prices, sizes and dates therefore reach the server in whatever text form the
        // caller built.
        params.put("mid", mid);
        params.put("method", "buyPublish");
        params.put("goodsId", goodsId);
        params.put("mp3Path", mp3Path);
        params.put("amountCut", amountCut);
        // picCount is set here from the argument. The image block below puts the same value again
        // under the same key when pics is non-empty, so the key carries the caller's count, not a
        // count of files attached.
        params.put("picCount", picCount);
        params.put("cate", cate);
        params.put("subCate", subCate);
        params.put("component", component);
        params.put("densityLng", densityLng);
        params.put("densityLat", densityLat);
        params.put("yarnLng", yarnLng);
        params.put("yarnLat", yarnLat);
        params.put("indexSoft", indexSoft);
        params.put("indexThick", indexThick);
        params.put("indexElastic", indexElastic);
        params.put("priceLow", priceLow);
        params.put("priceHigh", priceHigh);
        params.put("unitsLowHigh", unitsLowHigh);
        params.put("amountBig", amountBig);
        params.put("unitsBig", unitsBig);
        params.put("unitsCut", unitsCut);
        params.put("need", need);
        params.put("weight", weight);
        params.put("width", width);
        params.put("title", title);
        params.put("count", count);
        params.put("units", units);
        params.put("need", need);
        params.put("descText", descText);
        params.put("expire", expire);
        params.put("goodsStatus", goodsStatus);

        // The voice description is attached as a file part only when descSound is non-empty and
        // does not start with http. A value starting with http is left out entirely, because
        // descSound is never put as a plain string.
        if (!StringUtils.isEmpty2(descSound)) {
            if (!descSound.startsWith("http")) {
                // Any exception while making the File or adding it is printed and swallowed, so
                // the request still goes out, just without the sound part.
                try {
                    LogUtil.debugD(TAG, "调试==>descSound=" + descSound);
                    File file = new File(descSound);
                    params.put("descSound", file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //传自定义字段
        for (int i = 0; i < checkedDatas.size(); i++) {
            String param = checkedDatas.get(i);
            String key = param.substring(0, param.indexOf(":"));
            String newKey = "";
            String value = param.substring(param.indexOf(":") + 1, param.length());
            // Labels must match exactly under String.equals, including the full-width slash in
            // 织法／工艺.
            if (key.equals("形状"))
            {newKey = "shape";}
            else if (key.equals("织法／工艺"))
            {newKey = "weave" ;}
            else if (key.equals("用途"))
            {newKey = "use" ;}
            else if (key.equals("季节"))
            {newKey = "season" ;}
            else if (key.equals("图案"))
            {newKey = "pattern" ;}
            else if (key.equals("分类"))
            {newKey = "classes" ;}
            else if (key.equals("材质"))
            {newKey = "texture" ;}
            else if (key.equals("成分"))
            {newKey = "element" ;}
            params.put(newKey, value);
        }

        // index counts only files actually attached, so the parts are numbered pic0, pic1 and so
        // on without gaps. For a list of one http entry followed by local paths A and B, the loop
        // skips the first entry and sends A as pic0 and B as pic1.
        if (pics != null && pics.size() > 0) {
            int index = 0;
            try {
                for (int i = 0; i < pics.size(); i++) {
                    String filePath = "" + pics.get(i);
                    // Empty entries and entries starting with http are skipped and never sent from
                    // this list.
                    if (!StringUtils.isEmpty(filePath) && !filePath.startsWith("http")) {
                        File file = new File(filePath);
                        params.put("pic" + index, file);
                        index++;
                    }
                }
                LogUtil.debugD(TAG, "调试==>picCount=" + picCount);
                params.put("picCount", "" + picCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each oldPics string is sent as text under an indexed key, picPath[0], picPath[1] and so
        // on, in list order. In buyPublish this happens whenever the list is non-empty.
        if (oldPics != null && oldPics.size() > 0) {
            for (int k = 0; k < oldPics.size(); k++) {
                params.put("picPath[" + k + "]", oldPics.get(k));
            }
        }

        httpUtil.post(XbuUrls.myPublishList, params, responseHandler);
    }

    /**
     * 卖家发布
     */
    public static void sellPublish(AbHttpUtils httpUtil,
                                   AsyncHttpResponseHandler responseHandler, String mid, List<String> pics, String goodsId,
                                   ArrayList<String> oldPics, String picCount, String colors,
                                   String picColors, String mp3Path, String cate, String subCate,
                                   String component, ArrayList<String> checkedDatas,
                                   String densityLng, String densityLat, String yarnLng,
                                   String yarnLat, String indexSoft, String indexThick, String indexElastic,
                                   String priceBig, String priceCut, String unitsBig,
                                   String unitsCut, String need, String expire, String code,
                                   String taxBig, String transBig, String taxCut, String transCut, String bargain,
                                   String weight, String width, String title, String units, String price,
                                   String typePrice, String goodsStatus, String sample, String cut,
                                   String supplierItem, String descText, String descSound,
                                   String isPublic, String remarkSound, String mp3RemarkPath,
                                   String remark, String price_open, String order_quantity1_low, String order_quantity1_price
            , String order_quantity2_low, String order_quantity2_price, String order_quantity3_low, String order_quantity3_price,
                                   String min_order_quantity, String reference_price, String sample_price, String taxRate,
                                   String metersLong, String cut_quantity_low, String stocks, String picStocks, boolean isNet) {
        // Same 50000 timeout setting on the caller's httpUtil as in buyPublish.
        httpUtil.setTimeout(50000);
        RequestParams params = new RequestParams();
        // All scalar fields are copied as passed, without any check that tiers are ordered or
        // prices are numeric. This includes the three order_quantity low/price pairs,
        // min_order_quantity and price_open.
        params.put("goodsStatus", goodsStatus);
        params.put("sample", sample);
        params.put("cut", cut);
        params.put("supplierItem", supplierItem);
        params.put("descText", descText);
        params.put("isPublic", isPublic);
        params.put("mp3RemarkPath", mp3RemarkPath);
        params.put("remark", remark);
        params.put("taxBig", taxBig);
        params.put("transBig", transBig);

        params.put("taxCut", taxCut);
        params.put("transCut", transCut);
        params.put("bargain", bargain);
        params.put("weight", weight);
        params.put("width", width);
        params.put("title", title);
        params.put("units", units);

        params.put("densityLng", densityLng);
        params.put("densityLat", densityLat);
        params.put("yarnLng", yarnLng);
        params.put("yarnLat", yarnLat);
        params.put("indexSoft", indexSoft);
        params.put("indexThick", indexThick);
        params.put("indexElastic", indexElastic);
        params.put("priceBig", priceBig);
        params.put("priceCut", priceCut);
        params.put("unitsBig", unitsBig);
        params.put("unitsCut", unitsCut);
        params.put("need", need);
        params.put("expire", expire);
        params.put("code", code);
        params.put("method", "sellPublish");
        params.put("mid", mid);
        params.put("goodsId", goodsId);
        params.put("picCount", picCount);
        params.put("colors", colors);
        params.put("picColors", picColors);

        params.put("stocks", stocks);
        params.put("picStocks", picStocks);

        params.put("mp3Path", mp3Path);
        params.put("cate", cate);
        params.put("subCate", subCate);
        params.put("component", component);
        params.put("price", price);
        params.put("typePrice", typePrice);
        params.put("price_open", price_open);//是否公开
        params.put("order_quantity1_low", order_quantity1_low);
        params.put("order_quantity1_price", order_quantity1_price);
        params.put("order_quantity2_low", order_quantity2_low);
        params.put("order_quantity2_price", order_quantity2_price);
        params.put("order_quantity3_low", order_quantity3_low);
        params.put("order_quantity3_price", order_quantity3_price);
        params.put("min_order_quantity", min_order_quantity);
        params.put("reference_price", reference_price);
        params.put("sample_price", sample_price);
        params.put("taxRate", taxRate);
        params.put("metersLong", metersLong);
        params.put("cut_quantity_low", cut_quantity_low);

        // Previously uploaded images are listed as picPath[k] only when isNet is true. With isNet
        // false, oldPics is ignored even if it has entries, whereas buyPublish always sends them.
        if (isNet) {
            if (oldPics != null && oldPics.size() > 0) {
                for (int k = 0; k < oldPics.size(); k++) {
                    params.put("picPath[" + k + "]", oldPics.get(k));
                }
            }
        }

        // descSound and remarkSound follow the same rule: each is attached as a file part only
        // when non-empty and not starting with http, and is otherwise omitted. Each has its own
        // try, so a failure on one does not stop the other.
        if (!StringUtils.isEmpty2(descSound)) {
            if (!descSound.startsWith("http")) {

                try {
                    LogUtil.debugD(TAG, "调试==>descSound=" + descSound);
                    File file = new File(descSound);
                    params.put("descSound", file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!StringUtils.isEmpty2(remarkSound)) {
            if (!remarkSound.startsWith("http")) {
                try {
                    LogUtil.debugD(TAG, "调试==>descSound=" + remarkSound);
                    File file = new File(remarkSound);
                    params.put("remarkSound", file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //传自定义字段
        for (int i = 0; i < checkedDatas.size(); i++) {
            String param = checkedDatas.get(i);
            String key = param.substring(0, param.indexOf(":"));
            String newKey = "";
            String value = param.substring(param.indexOf(":") + 1, param.length());
            if (key.equals("形状"))
            {newKey = "shape";}
            else if (key.equals("织法／工艺"))
            {newKey = "weave" ;}
            else if (key.equals("用途"))
            {newKey = "use" ;}
            else if (key.equals("季节"))
            {newKey = "season" ;}
            else if (key.equals("图案"))
            {newKey = "pattern" ;}
            else if (key.equals("分类"))
            {newKey = "classes" ;}
            else if (key.equals("材质"))
            {newKey = "texture" ;}
            else if (key.equals("成分"))
            {newKey = "element" ;}
            params.put(newKey, value);
        }
        // Same gap-free pic numbering, and the same early exit on an exception, as in buyPublish.
        if (pics != null && pics.size() > 0) {
            int index = 0;
            try {
                for (int i = 0; i < pics.size(); i++) {
                    String filePath = "" + pics.get(i);
                    if (!StringUtils.isEmpty(filePath) && !filePath.startsWith("http")) {
                        File file = new File(filePath);
                        params.put("pic" + index, file);
                        index++;
                    }
                }
                LogUtil.debugD(TAG, "调试==>picCount=" + picCount);
                params.put("picCount", "" + picCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only method, mid and goodsStatus are echoed to the log, not the full field set.
        httpUtil.post(XbuUrls.myPublishList, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>>XbuUrls.sellPublish=\n" + XbuUrls.myPublishList
                + "?method=sellPublish&mid="
                + mid + "&goodsStatus=" + goodsStatus);
    }

    /**
     * 求购列表
     */
    public static void buyPublishList(AbHttpUtils httpUtil,
                                      AsyncHttpResponseHandler responseHandler, String mid, String page) {

        // Both buyPublishList overloads send the getBuyList action. This one omits the sellerId
        // field entirely rather than sending it empty.
        RequestParams params = new RequestParams();
        params.put("mid", mid);
        params.put("page", page);
        params.put("method", "getBuyList");

        httpUtil.post(XbuUrls.myPublishList, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>>XbuUrls.buyPublishList=\n" + XbuUrls.myPublishList
                + "?method=getBuyList&mid="
                + mid + "&page=" + page);
    }

    /**
     * 求购列表
     */
    public static void buyPublishList(AbHttpUtils httpUtil,
                                      AsyncHttpResponseHandler responseHandler, String mid, String page, String sellerId) {
        // Adds sellerId; otherwise identical to the overload above.
        RequestParams params = new RequestParams();
        params.put("mid", mid);
        params.put("page", page);
        params.put("method", "getBuyList");
        params.put("sellerId", sellerId);
        httpUtil.post(XbuUrls.myPublishList, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>>XbuUrls.buyPublishList=\n" + XbuUrls.myPublishList
                + "?method=getBuyList&mid="
                + mid + "&page=" + page + "&sellerId=" + sellerId);
    }

    /**
     * 求购详情
     */
    public static void buyDetail(Context context, AbHttpUtils httpUtil,
                                 AsyncHttpResponseHandler responseHandler, String buyId,
                                 String sellerId, String goodsId, String extra) {
        // buyId is sent under mid, and sellerId and goodsId go as given. buyDetails sends the same
        // getBuyDetail action with buyerId in place of sellerId.
        RequestParams params = new RequestParams();
        params.put("method", "getBuyDetail");
        params.put("mid", buyId);
        params.put("sellerId", sellerId);
        params.put("goodsId", goodsId);
        // params is reassigned to the RequestParams that OtherUtil.getExtra returns for extra and
        // the fields built so far. That returned object is what gets posted.
        params = OtherUtil.getExtra(extra, params);
        // The timeout on the caller's httpUtil is set to 30000 before posting, and this post
        // overload also takes the Context.
        httpUtil.setTimeout(30000);
        httpUtil.post(context, XbuUrls.myPublishList, params, responseHandler);
        LogUtil.debugD(TAG,
                "调试==>XbuUrls.myPublishList=" + XbuUrls.myPublishList
                        + "?method=getBuyDetail&mid=" + buyId
                        + "&sellerId=" + sellerId + "&goodsId=" + goodsId);
    }

    /**
     * 商品详情
     */
    public static void goodDetail(Context context, AbHttpUtils httpUtil,
                                  AsyncHttpResponseHandler responseHandler, String mid,
                                  String goodsId, String buyerId, String selfId, String extra) {

        // Sends getSellDetail with mid, goodsId, buyerId and selfId. getSellDetail below sends the
        // same action with only mid and goodsId, and with no extra or Context.
        RequestParams params = new RequestParams();
        params.put("method", "getSellDetail");
        params.put("mid", mid);
        params.put("goodsId", goodsId);
        params.put("buyerId", buyerId);
        params.put("selfId", selfId);
        params = OtherUtil.getExtra(extra, params);

        httpUtil.setTimeout(30000);
        httpUtil.post(context, XbuUrls.myPublishList, params, responseHandler);
        LogUtil.debugD(TAG,
                "调试==>XbuUrls.myPublishList=" + XbuUrls.myPublishList
                        + "?method=getSellDetail&mid=" + mid
                        + "&goodsId=" + goodsId + "&buyerId=" + buyerId
                        + "&selfId=" + selfId);
    }

    /**
     * 求购详情
     */
    public static void buyDetails(Context context, AbHttpUtils httpUtil,
                                  AsyncHttpResponseHandler responseHandler, String buyerId,
                                  String buyId, String goodsId, String extra) {

        // Here mid carries buyId while buyerId travels under its own key. Compared with buyDetail,
        // the sellerId field is replaced by buyerId.
        RequestParams params = new RequestParams();
        params.put("method", "getBuyDetail");
        params.put("mid", buyId);//用户id
        params.put("goodsId", goodsId);//需求id
        params.put("buyerId", buyerId);
        params = OtherUtil.getExtra(extra, params);
        httpUtil.setTimeout(30000);
        httpUtil.post(context, XbuUrls.myPublishList, params, responseHandler);
        LogUtil.debugD(TAG,
                "调试==>XbuUrls.myPublishList=" + XbuUrls.myPublishList
                        + "?method=getBuyDetail&mid=" + buyId
                        + "&goodsId=" + goodsId + "&buyerId=" + buyerId);
    }

    /**
     * 卖样列表
     */
    public static void getSellList(AbHttpUtils httpUtil, AsyncHttpResponseHandler responseHandler, String mid, String buyerId, String page, String perPage) {
        // The buyerId argument goes out under the selfId key. perPage is sent but left out of the
        // debug echo below.
        RequestParams params = new RequestParams();
        params.put("mid", mid);//当前用户的id
        params.put("page", page);//页码
        params.put("selfId", buyerId);//点击对方的id
        params.put("method", "getSellList");
        params.put("perPage", perPage);
        httpUtil.post(XbuUrls.myPublishList, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.myPublishList=" + XbuUrls.myPublishList
                + "?method=getSellList&mid="
                + mid + "&selfId=" + buyerId + "&page=" + page);
    }

    /**
     * 商品详情
     */
    public static void getSellDetail(AbHttpUtils httpUtil,
                                     AsyncHttpResponseHandler responseHandler, String mid, String goodsId) {
        RequestParams params = new RequestParams();
        params.put("method", "getSellDetail");
        params.put("mid", mid);
        params.put("goodsId", goodsId);
        // Sets the caller's httpUtil timeout to 30000 like the other detail requests, but posts
        // without a Context.
        httpUtil.setTimeout(30000);
        httpUtil.post(XbuUrls.myPublishList, params, responseHandler);
        LogUtil.debugD("调试：" + "====>" + XbuUrls.myPublishList
                + "?method=getSellDetail" + "&mid=" + mid + "&goodsId=" + goodsId);
    }

    /**
     * 买家头部取消按钮
     */
    public static void buyCancel(AbHttpUtils httpUtil, AsyncHttpResponseHandler responseHandler, String mid, String goodsId) {
        // buyCancel and sellCancel differ only in the method value, and neither sets a timeout.
        RequestParams params = new RequestParams();
        params.put("method", "buyCancel");
        params.put("mid", mid);
        params.put("goodsId", goodsId);
        httpUtil.post(XbuUrls.myPublishList, params, responseHandler);
        LogUtil.debugD("调试：" + "====>" + XbuUrls.myPublishList
                + "?method=buyCancel" + "&mid=" + mid + "&goodsId="
                + goodsId);
    }

    /**
     * 卖家头部取消按钮
     */
    public static void sellCancel(AbHttpUtils httpUtil,
                                  AsyncHttpResponseHandler responseHandler, String mid, String goodsId) {
        RequestParams params = new RequestParams();
        params.put("method", "sellCancel");
        params.put("mid", mid);
        params.put("goodsId", goodsId);
        httpUtil.post(XbuUrls.myPublishList, params, responseHandler);
        LogUtil.debugD("调试：" + "====>" + XbuUrls.myPublishList
                + "?method=sellCancel" + "&mid=" + mid + "&goodsId="
                + goodsId);
    }
}
