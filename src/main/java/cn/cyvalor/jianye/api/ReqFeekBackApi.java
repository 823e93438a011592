/*
 * Builds the requests of the purchase-request and quotation flow, all posted to XbuUrls.giveprice
 * with the "method" field naming the server action. Most methods post through an AbHttpUtils
 * passed in by the caller, while hitSellOrders and sellOrders use the helper held by
 * XBuApplication. givePrice and sellOrders both send action sellOrders and can attach local files
 * as multipart entries, numbering pictures from pic0 and sending their count as picCount.
 * sellOrders can also carry a voice description, either as a file or as a remote address. Nothing
 * is stored between calls.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

public class ReqFeekBackApi {
    private static final String TAG = "ReqFeekBackApi";

    /**
     * 报价
     *
     * @param abHttpUtils
     * @param responseHandler
     * @param mid             用户ID
     * @param price           价格
     * @param sample          样品
     * @param cut             剪样
     * @param message         留言
     * @param pic0            图片
     * @param reqId           求购单id
     * @param buyerId         求购方用户id
     */
    public static void givePrice(AbHttpUtils abHttpUtils, AsyncHttpResponseHandler responseHandler, String mid, String price, String goodsStatus, String sample, String cut, String message, List<String> pic0, String reqId, String buyerId) {
        // 发送请求
        RequestParams params = new RequestParams();
        // Shares the action name sellOrders with the sellOrders method below but sends a smaller
        // field set, including sample and cut, which that method does not send.
        params.put("method", "sellOrders");
        params.put("mid", mid);
        params.put("price", price);
        params.put("sample", sample);
        params.put("cut", cut);
        params.put("message", message);
        params.put("goodsStatus", goodsStatus);
        params.put("buyerId", buyerId);

        int picCount = 0;
        // Pictures are added only for a non-null, non-empty list. picCount is put before the loop,
        // so two paths give picCount "2", pic0 and pic1. An exception while adding files is caught
        // and ignored, which keeps picCount even if fewer files went in, and the request is still
        // sent.
        if (pic0 != null && pic0.size() > 0) {
            try {
                picCount = pic0.size();
                params.put("picCount", picCount + "");
                // 传递中文
                params.put("data1", URLEncoder.encode("中文可处理", "UTF-8"));
                params.put("data2", "200");
                for (int i = 0; i < picCount; i++) {
                    // Appending "" turns each list entry into text, so a null entry becomes the
                    // path "null" instead of throwing at this point.
                    File file = new File(pic0.get(i) + "");
                    params.put("pic" + i, file);
                }

            } catch (Exception e) {
            }
        }
        // reqId is put outside the picture block, so it is sent whether or not any picture was
        // added.
        params.put("reqId", reqId);
        abHttpUtils.post(XbuUrls.giveprice, params, responseHandler);
        // picCount in this line is the list size, or 0 when no pictures were given. The line is
        // written after the post and does not affect the request.
        LogUtil.debugD(TAG, "调试==>XbuUrls.giveprice=" + XbuUrls.giveprice + "?" + "method=sellOrders&mid=" + mid + "&price=" + price + "&sample=" + sample + "&cut=" + cut + "&message=" + message
                + "&pic0="+"?????" + "&goodsStatus=" + goodsStatus + "&reqId=" + reqId + "&picCount=" + picCount);
    }

    /**
     * 我的求购及我的报价列表  1
     *
     * @param abHttpUtils
     * @param responseHandler
     * @param mid             用户ID
     * @param reqId           求购单id
     * @param page            页数
     * @param perPage         每页显示多少条
     */
    public static void myPriceList(AbHttpUtils abHttpUtils, AsyncHttpResponseHandler responseHandler, String mid, String reqId, String page, String perPage) {
        RequestParams params = new RequestParams();
        params.put("method", "sellOrdersList");
        params.put("mid", mid);
        params.put("reqId", reqId);
        params.put("page", page);
        // Paging uses the keys page and perPage, unlike myQuoteList, which sends perNumber.
        params.put("perPage", perPage);
        abHttpUtils.post(XbuUrls.giveprice, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.MyPriceList=" + XbuUrls.giveprice + "?" + "method=sellOrdersList&mid=" + mid + "&reqId=" + reqId + "&page=" + page + "&perPage=" + perPage);
    }

    /**
     * 我的求购及我的报价列表  2
     *
     * @param abHttpUtils
     * @param responseHandler
     * @param mid             用户ID
     * @param page            页数
     * @param perPage         每页显示多少条
     */
    public static void mySellOrdersList(AbHttpUtils abHttpUtils, AsyncHttpResponseHandler responseHandler, String mid, String page, String perPage) {
        RequestParams params = new RequestParams();
        params.put("method", "mySellOrdersList");
        params.put("mid", mid);
        params.put("page", page);
        params.put("perPage", perPage);
        abHttpUtils.post(XbuUrls.giveprice, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.mySellOrdersList=" + XbuUrls.giveprice + "?" + "method=mySellOrdersList&mid=" + mid + "&page=" + page + "&perPage=" + perPage);
    }

    /**
     * 我的报价列表  2
     *
     * @param abHttpUtils
     * @param responseHandler
     * @param mid             用户ID
     * @param page            页数
     * @param perPage         每页显示多少条
     */
    public static void myQuoteList(AbHttpUtils abHttpUtils, AsyncHttpResponseHandler responseHandler, String mid, String page, String perPage) {
        RequestParams params = new RequestParams();
        params.put("method", "myQuoteList");
        // Keys here differ from the other list calls: mid goes out as selfId and perPage as
        // perNumber. Renaming them to match the rest of the class would change what the server
        // receives.
        params.put("selfId", mid);
        params.put("page", page);
        params.put("perNumber", perPage);
        abHttpUtils.post(XbuUrls.giveprice, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.mySellOrdersList=" + XbuUrls.giveprice + "?" + "method=myQuoteList&selfId=" + mid + "&page=" + page + "&perPage=" + perPage);
    }

    /**
     * 撮合求购
     * @param responseHandler
     * @param mid             用户ID
     * @param reqId           订单ID
     * @param status          状态
     */
    public static void hitSellOrders(AsyncHttpResponseHandler responseHandler, String mid, String reqId, String status) {
        RequestParams params = new RequestParams();
        params.put("method", "hitSellOrders");
        params.put("mid", mid);
        // The id argument reqId is sent under the key aid, as sellId is in canselSellerOrders.
        // status is passed as the caller's text.
        params.put("aid", reqId);
        params.put("status", status);
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.giveprice, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.mySellOrdersList=" + XbuUrls.giveprice + "?" + "method=hitSellOrders&mid=" + mid + "&aid=" + reqId + "&status=" + status);
    }

    /**
     * 撤回卖家发布的报价单
     * @param abHttpUtils
     * @param responseHandler
     * @param mid             用户ID
     * @param sellId          卖家报价单ID
     * @param status          状态
     */
    public static void canselSellerOrders(AbHttpUtils abHttpUtils, AsyncHttpResponseHandler responseHandler, String mid, String sellId, String status) {
        RequestParams params = new RequestParams();
        // Callers use the Java name canselSellerOrders, while the server receives the action
        // cancelSellOrders.
        params.put("method", "cancelSellOrders");
        params.put("mid", mid);
        params.put("aid", sellId);
        params.put("status", status);
        abHttpUtils.post(XbuUrls.giveprice, params, responseHandler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.cancelSellOrders=" + XbuUrls.giveprice + "?" + "method=cancelSellOrders&mid=" + mid + "&aid=" + sellId + "&status=" + status);
    }

    /**
     * 卖家发布报价
     * @param responseHandler
     * @param mid             用户ID
     * @param price           主图价格
     * @param goodsStatus     商品状态
     * @param message         描述
     * @param pics            详情图
     * @param reqId           求购单id
     * @param buyerId         求购方用户id
     * @param descSound       描述语音（本地路径上传文件，http开头则作为地址传递）
     * @param goodsId         商品id
     * @param goodsImages     商品图片json
     * @param priceBig        主图价格
     * @param need            需求
     * @param order_quantity1_low 区间段1：下限
     * @param order_quantity1_price 区间段1：价格
     * @param order_quantity2_low   区间段2：下限
     * @param order_quantity2_price 区间段2：价格
     * @param order_quantity3_low   区间段3：下限
     * @param order_quantity3_price 区间段3：价格
     * @param min_order_quantity    最小下单量
     * @param sample_price          样品价格
     * @param taxRate               税率
     * @param units                 单位
     * @param goodsName             产品名称
     * @param old_price             原价
     * @param bargain               讲价
     * @param metersLong            米长
     */
    public static void sellOrders(AsyncHttpResponseHandler responseHandler, String mid, String price, String goodsStatus, String message, List<String> pics,
                                  String reqId, String buyerId, String descSound, String goodsId, String goodsImages,
                                  String priceBig, String need, String order_quantity1_low, String order_quantity1_price, String order_quantity2_low, String order_quantity2_price, String order_quantity3_low, String order_quantity3_price, String min_order_quantity, String reference_price,
                                  String sample_price, String taxRate, String units, String goodsName, String old_price, String bargain, String metersLong) {
        // 发送请求
        RequestParams params = new RequestParams();
        // Every text field is put whatever its value. The three order_quantity pairs each give a
        // lower quantity bound and its price, for example low "100" with price "8.5", and
        // reference_price is sent alongside them. goodsImages must already be a JSON string built
        // by the caller.
        params.put("method", "sellOrders");
        params.put("mid", mid);
        params.put("goodsName",goodsName);
        params.put("price", price);
        params.put("message", message);
        params.put("goodsStatus", goodsStatus);
        params.put("buyerId", buyerId);
        params.put("goodsId", goodsId);
        params.put("priceBig", priceBig);
        params.put("need", need);
        params.put("reqId", reqId);
        params.put("goodsImages", goodsImages);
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
        params.put("units", units);
        params.put("old_price", old_price);
        params.put("bargain", bargain);
        params.put("metersLong", metersLong);
        int picCount = 0;
        // Pictures are handled the same way as in givePrice: picCount is put first, files go under
        // pic0 upward, and exceptions are ignored so the request still goes out.
        if (pics != null && pics.size() > 0) {
            try {

                picCount = pics.size();
                params.put("picCount", picCount + "");
                // 传递中文
                params.put("data1", URLEncoder.encode("中文可处理", "UTF-8"));
                params.put("data2", "200");
                for (int i = 0; i < picCount; i++) {
                    String path = "";
                    path += pics.get(i);
                    File file = new File(path);
                    params.put("pic" + i, file);
                }

            } catch (Exception e) {
            }
        }


        // An empty descSound sends no sound at all. A value starting with "http" is sent as text
        // under mp3Path, so an already uploaded address is passed on rather than uploaded again.
        // Any other value is read as a local path and attached as the file descSound.
        if (!StringUtils.isEmpty(descSound)) {
            if (!descSound.startsWith("http")) {
                try {
                    // 传递中文
                    params.put("data1", URLEncoder.encode("中文可处理", "UTF-8"));
                    params.put("data2", "200");
                    LogUtil.debugD(TAG, "调试==>descSound=" + descSound);
                    File file = new File(descSound);
                    params.put("descSound", file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                params.put("mp3Path", descSound);
            }
        }

        // Unlike givePrice, this method posts through the application's shared helper and writes
        // no debug line for the whole request.
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.giveprice, params, responseHandler);
    }
}
