/*
 * Stands in for the app server's methods of publishing goods and purchase requests, and quotes (MyPublishListApi, ReqFeekBackApi).
 *
 * Record formats (other areas read and seed these tables; keep to them):
 *
 * Table "goods": one published goods item (a seller's). Keys are those of the app's goods beans:
 * GoodsDetailBean (the flat getSellDetail answer ProductDetailsActivityForPub parses), GoodBean and
 * SellerGoodBean (list rows). All values are Strings unless said otherwise.
 *   goods_id        the item's id (the app's "goodsId")
 *   seller_id       the seller's mid;  compId  the seller's compId (from the user record)
 *   title, goods_name   the name (the same text)
 *   cate, subCate, subcate   category and sub-category ids (subcate = subCate)
 *   component, element, shape, weave, use, season, pattern, classes, texture   composition and the
 *                   custom attributes (sellPublish's checkedDatas, keys as MyPublishListApi maps them)
 *   density_lng, density_lat, yarn_lng, yarn_lat, index_soft, index_thick, index_elastic, width, weight,
 *   metersLong
 *   goodstatus      "1" in stock (现货), "2" made to order (订做); goodsStatus, goods_status, goodsstatus
 *                   hold the same value
 *   price, price_big, price_cut (numbers as Strings, "0" when not given, as all of NUMBERS; a bulk
 *   tier's price reads "0.00"; price, when not given, is the lowest price given), units, units_big,
 *   units_cut, price_units (the price as lists show it, "12.50元/米", or "" for none), price_open,
 *   bargain, need, expire (int, days), code, supplier_item, sample, cut, taxRate, min_order_quantity,
 *   reference_price, sample_price, cut_quantity_low, order_quantity{1,2,3}_{low,price}
 *   colors, stocks  comma-joined colour and stock texts as sellPublish sends them
 *   desc_text, desc_sound (address of the voice note or ""), remark, remark_sound, is_public
 *                   ("1" everyone, "2" whitelist, "0" only self)
 *   photos          List of Map {id, url, litpic, midpic, color, stock} (PhotoBean)
 *   url, litpic     the first photo's address ("" without photos)
 *   isActive        "1" while in a bargain deal (划算, area of ActivityApi), else "0"
 *   goods_date, add_date   "yyyy-MM-dd HH:mm:ss" of publishing
 *   click, favor_count, buyer_count, trader_count   counters as Strings ("0")
 * A delisted item (sellCancel) is removed from the table.
 * Add one with {@link #addGoods(Store, String, Map)} (fields may hold "photos" as a List of Maps).
 *
 * Table "requires": one purchase request (a buyer's). Keys are those of PurchaseDetailBean (the flat
 * getBuyDetail answer BuyerPublishDetail parses) and GoodBean (list rows):
 *   goods_id        the request's id (the app sends it as "goodsId"); req_id, require_id the same
 *   buyer_id        the buyer's mid
 *   title, goods_name, req_name, require_name   the name (the same text)
 *   cate, subCate, subcate, component, element, shape, weave, use, season, pattern, classes, texture,
 *   density_lng, density_lat, yarn_lng, yarn_lat, index_soft, index_thick, index_elastic, width, weight
 *   price_low, price_high, units_low_high, amount_big, amount_cut, units_big, units_cut
 *   buy_count, amount (the quantity wanted), units, buy_units (= units), need, expire, goodsStatus
 *   desc_text, desc_sound, photos, url, litpic   as in "goods"
 *   goodstatus      "1" in stock wanted (现货), "2" made to order (定制); goodsStatus the same
 *   status, require_status   "0" still looking (寻找中), "1" found (已找到; setRequireStatus)
 *   expire          days it is valid, as sent ("" = long-term); getBuyDetail answers the days left
 *                   (9999 long-term, negative once past), counted from expire_from (else goods_date)
 *   goods_date, require_date   "yyyy-MM-dd HH:mm:ss"
 *   trader_count    number of quotes received (String)
 *   click, hit, favor_count   views, accepted quotes, favourites (Strings)
 * A cancelled request (buyCancel) is removed from the table.
 * Add one with {@link #addRequire(Store, String, Map)} (fields may hold "photos").
 *
 * Table "quotes": a seller's quote on a request (ReqFeekBackApi "sellOrders"), kept by this file:
 *   fbid (its id), reqId, buyerId, fbmid (the seller), goodsId (a goods item of the seller or ""), title
 *   (goods name), message, sound, imgs (List of {imgId, litpic, url}), litpic, picCount, time, hit ("1"
 *   accepted by the buyer, else "0"), goodsStatus, bargain, price, price_big, old_price, units,
 *   need, taxRate, metersLong, min_order_quantity, reference_price, sample_price,
 *   order_quantity{1,2,3}_{low,price} (NUMBERS read "0" when not given)
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PublishMethods {

    public static void register(StubServer server) {
        server.on("myPublishList.php", "sellPublish", PublishMethods::sellPublish);
        // getSellDetail and getSellList are also the shop area's (GoodsMethods, registered first):
        // its answers, with favourites, footprints and coupons, are kept when it has them.
        if (!declares(GoodsMethods.class, "getSellDetail")) {
            server.on("myPublishList.php", "getSellDetail", PublishMethods::getSellDetail);
        }
        if (!declares(GoodsMethods.class, "getSellList")) {
            server.on("myPublishList.php", "getSellList", PublishMethods::getSellList);
        }
        server.on("myPublishList.php", "sellCancel", PublishMethods::sellCancel);
        server.on("myPublishList.php", "buyPublish", PublishMethods::buyPublish);
        server.on("myPublishList.php", "getBuyList", PublishMethods::getBuyList);
        server.on("myPublishList.php", "setRequireStatus", PublishMethods::setRequireStatus);
        server.on("myPublishList.php", "getBuyDetail", PublishMethods::getBuyDetail);
        server.on("myPublishList.php", "buyCancel", PublishMethods::buyCancel);
        server.on("giveprice.php", "sellOrders", PublishMethods::sellOrders);
        server.on("giveprice.php", "sellOrdersList", PublishMethods::sellOrdersList);
        server.on("giveprice.php", "mySellOrdersList", PublishMethods::mySellOrdersList);
        server.on("giveprice.php", "myQuoteList", PublishMethods::myQuoteList);
        server.on("giveprice.php", "hitSellOrders", PublishMethods::hitSellOrders);
        server.on("giveprice.php", "cancelSellOrders", PublishMethods::cancelSellOrders);
    }

    private static boolean declares(Class<?> methods, String name) {
        try {
            methods.getDeclaredMethod(name, Request.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** Fields both publish methods take under the same name: request field, record key. */
    private static final String[][] COMMON_FIELDS = {{"title", "title"}, {"cate", "cate"}, {"subCate", "subCate"},
            {"component", "component"}, {"densityLng", "density_lng"}, {"densityLat", "density_lat"},
            {"yarnLng", "yarn_lng"}, {"yarnLat", "yarn_lat"}, {"indexSoft", "index_soft"},
            {"indexThick", "index_thick"}, {"indexElastic", "index_elastic"}, {"unitsBig", "units_big"},
            {"unitsCut", "units_cut"}, {"need", "need"}, {"expire", "expire"}, {"goodsStatus", "goodstatus"},
            {"weight", "weight"}, {"width", "width"}, {"units", "units"}, {"descText", "desc_text"}};

    /** The custom attributes (MyPublishListApi maps checkedDatas to these keys). */
    private static final String[] CUSTOM_FIELDS = {"shape", "weave", "use", "season", "pattern", "classes", "texture",
            "element"};

    private static final String[][] SELL_FIELDS = {{"priceBig", "price_big"}, {"priceCut", "price_cut"},
            {"code", "code"}, {"bargain", "bargain"}, {"price", "price"}, {"price_open", "price_open"},
            {"sample", "sample"}, {"cut", "cut"}, {"supplierItem", "supplier_item"}, {"isPublic", "is_public"},
            {"remark", "remark"}, {"taxRate", "taxRate"}, {"metersLong", "metersLong"},
            {"cut_quantity_low", "cut_quantity_low"}, {"min_order_quantity", "min_order_quantity"},
            {"reference_price", "reference_price"}, {"sample_price", "sample_price"},
            {"order_quantity1_low", "order_quantity1_low"}, {"order_quantity1_price", "order_quantity1_price"},
            {"order_quantity2_low", "order_quantity2_low"}, {"order_quantity2_price", "order_quantity2_price"},
            {"order_quantity3_low", "order_quantity3_low"}, {"order_quantity3_price", "order_quantity3_price"}};

    private static final String[][] BUY_FIELDS = {{"priceLow", "price_low"}, {"priceHigh", "price_high"},
            {"unitsLowHigh", "units_low_high"}, {"amountBig", "amount_big"}, {"amountCut", "amount_cut"},
            {"count", "buy_count"}};

    private static Map<String, Object> fields(Request req, String[][]... groups) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        for (String[][] group : groups) {
            for (String[] field : group) {
                fields.put(field[1], req.param(field[0], ""));
            }
        }
        for (String key : CUSTOM_FIELDS) {
            if (req.param(key) != null) {
                fields.put(key, req.param(key));
            }
        }
        return fields;
    }

    private static String[] split(String text) {
        return text == null || text.isEmpty() ? new String[0] : text.split(",");
    }

    private static String at(String[] values, int i) {
        return i < values.length ? values[i] : "";
    }

    private static Map<String, Object> photo(Store store, String url, String color, String stock) {
        Map<String, Object> photo = new LinkedHashMap<String, Object>();
        photo.put("id", store.newId());
        photo.put("url", url);
        photo.put("litpic", url);
        photo.put("midpic", url);
        photo.put("color", color);
        photo.put("stock", stock);
        return photo;
    }

    /**
     * The pictures of a publish: the kept ones sent back as picPath[k] (with oldColors / oldStocks),
     * then the new files pic0, pic1, ... (with colors / stocks).
     */
    private static List<Map<String, Object>> photos(Request req, String oldColors, String oldStocks, String colors,
            String stocks) {
        List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
        String[] oc = split(oldColors), os = split(oldStocks), nc = split(colors), ns = split(stocks);
        for (int k = 0; req.param("picPath[" + k + "]") != null; k++) {
            photos.add(photo(req.store(), req.param("picPath[" + k + "]"), at(oc, k), at(os, k)));
        }
        for (int i = 0; req.file("pic" + i) != null; i++) {
            photos.add(photo(req.store(), req.fileUrl("pic" + i), at(nc, i), at(ns, i)));
        }
        return photos;
    }

    /** An uploaded voice file's address, else the address sent in the text field, else "". */
    private static String sound(Request req, String fileField, String pathField) {
        String url = req.fileUrl(fileField);
        return url != null ? url : req.param(pathField, "");
    }

    private static Map<String, Object> find(Store store, String table, String key, String id) {
        List<Map<String, Object>> rows = store.table(table);
        synchronized (rows) {
            for (Map<String, Object> row : rows) {
                if (String.valueOf(row.get(key)).equals(id)) {
                    return row;
                }
            }
        }
        return null;
    }

    private static List<Map<String, Object>> select(Store store, String table, String key, String value) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> rows = store.table(table);
        synchronized (rows) {
            for (Map<String, Object> row : rows) {
                if (value == null || String.valueOf(row.get(key)).equals(value)) {
                    found.add(row);
                }
            }
        }
        return found;
    }

    private static void remove(Store store, String table, Map<String, Object> row) {
        List<Map<String, Object>> rows = store.table(table);
        synchronized (rows) {
            rows.remove(row);
        }
    }

    /** Page (from 1) of rows, newest first. */
    private static <T> List<T> page(List<T> rows, String page, int perPage) {
        List<T> newest = new ArrayList<T>(rows);
        java.util.Collections.reverse(newest);
        int from = Math.max(0, (Math.max(1, toInt(page)) - 1) * perPage);
        return from >= newest.size() ? new ArrayList<T>() : newest.subList(from, Math.min(newest.size(), from + perPage));
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static String answer(Map<String, ?> fields) {
        return Json.okFlat(fields);
    }

    // ---------------------------------------------------------------- goods

    /**
     * Publishes (goodsId "") or edits (goodsId of the caller's item) a goods item: mid, the fields of
     * MyPublishListApi.sellPublish, pictures pic0.. (new) and picPath[k] (kept), voice descSound /
     * remarkSound (files) or mp3Path / mp3RemarkPath (kept addresses). Answers {id}.
     */
    static String sellPublish(Request req) {
        Store store = req.store();
        String mid = req.param("mid", "");
        if (store.user(mid) == null) {
            return Json.fail(9000, "用户不存在");
        }
        Map<String, Object> fields = fields(req, COMMON_FIELDS, SELL_FIELDS);
        fields.put("colors", req.param("colors", ""));
        fields.put("stocks", req.param("stocks", ""));
        fields.put("photos", photos(req, req.param("picColors"), req.param("picStocks"), req.param("colors"),
                req.param("stocks")));
        fields.put("desc_sound", sound(req, "descSound", "mp3Path"));
        fields.put("remark_sound", sound(req, "remarkSound", "mp3RemarkPath"));
        String goodsId = req.param("goodsId", "");
        Map<String, Object> goods;
        if (goodsId.isEmpty()) {
            goods = addGoods(store, mid, fields);
        } else {
            goods = find(store, "goods", "goods_id", goodsId);
            if (goods == null || !mid.equals(goods.get("seller_id"))) {
                return Json.fail(9000, "商品不存在");
            }
            synchronized (store.table("goods")) {
                goods.putAll(fields);
                deriveGoods(goods);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("id", goods.get("goods_id"));
        return answer(answer);
    }

    /**
     * A goods item with its seller's data (GoodsDetailBean / SellerProductDetailBean): goodsId; the
     * viewer is selfId (or mid). A viewer other than the seller counts as a view.
     */
    static String getSellDetail(Request req) {
        Store store = req.store();
        Map<String, Object> goods = find(store, "goods", "goods_id", req.param("goodsId", ""));
        if (goods == null) {
            return Json.fail(9000, "该商品已下架");
        }
        String viewer = req.param("selfId", req.param("mid", ""));
        Map<String, Object> detail;
        synchronized (store.table("goods")) {
            if (!viewer.equals(goods.get("seller_id"))) {
                goods.put("click", String.valueOf(toInt(str(goods.get("click"))) + 1));
            }
            detail = new LinkedHashMap<String, Object>(goods);
        }
        Map<String, Object> seller = store.user(str(goods.get("seller_id")));
        if (seller != null) {
            detail.put("seller_name", seller.get("userName"));
            detail.put("seller_face", seller.get("face"));
            detail.put("seller_mobile", seller.get("mobile"));
            detail.put("seller_company", seller.get("company"));
            detail.put("seller_shop", seller.get("shopName"));
            detail.put("seller_shopName", seller.get("shopName"));
            detail.put("seller_background", seller.get("background"));
            detail.put("seller_products", seller.get("products"));
            detail.put("certified", str(seller.get("certified")));
            detail.put("address", seller.get("address"));
        }
        detail.put("compId", toInt(str(detail.get("compId")))); // an int in SellerProductDetailBean
        detail.put("favor_goods", "0");
        detail.put("favor_shop", "0");
        detail.put("is_friend", "0");
        if (!detail.containsKey("activity")) { // not in a bargain deal
            detail.put("activity", "0");
        }
        return answer(detail);
    }

    /**
     * A seller's goods (ShopApi.getSellList, SellerShopDateInfo with SellerGoodBean rows): mid = the
     * shop's seller (the old MyPublishListApi form names him in selfId).
     */
    static String getSellList(Request req) {
        Store store = req.store();
        String sellerId = req.param("mid", req.param("selfId", ""));
        Map<String, Object> seller = store.user(sellerId);
        if (seller == null) {
            return Json.fail(9000, "用户不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> goods : page(select(store, "goods", "seller_id", sellerId), req.param("page"),
                toInt(req.param("perPage", "10")))) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(goods);
            row.put("litpic", litpics(goods)); // SellerGoodBean: a list of picture addresses
            row.put("date", goods.get("goods_date"));
            rows.add(row);
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("goodsList", rows);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("seller_face", seller.get("face"));
        answer.put("seller_name", seller.get("userName"));
        answer.put("seller_mobile", seller.get("mobile"));
        answer.put("seller_address", seller.get("address"));
        answer.put("seller_company", seller.get("company"));
        answer.put("seller_product", seller.get("product"));
        answer.put("datas", datas);
        return answer(answer);
    }

    /** Delists the caller's goods item: mid, goodsId. */
    static String sellCancel(Request req) {
        Store store = req.store();
        Map<String, Object> goods = find(store, "goods", "goods_id", req.param("goodsId", ""));
        if (goods == null || !req.param("mid", "").equals(goods.get("seller_id"))) {
            return Json.fail(9000, "商品不存在");
        }
        remove(store, "goods", goods);
        return Json.ok();
    }

    // ---------------------------------------------------------------- purchase requests

    /**
     * Publishes (goodsId "") or edits (goodsId of the caller's request) a purchase request: mid, the
     * fields of MyPublishListApi.buyPublish, pictures pic0.. and picPath[k], voice descSound (file) or
     * mp3Path. Answers {id}.
     */
    static String buyPublish(Request req) {
        Store store = req.store();
        String mid = req.param("mid", "");
        if (store.user(mid) == null) {
            return Json.fail(9000, "用户不存在");
        }
        Map<String, Object> fields = fields(req, COMMON_FIELDS, BUY_FIELDS);
        if (str(fields.get("buy_count")).isEmpty()) {
            fields.put("buy_count", fields.get("amount_big"));
        }
        fields.put("photos", photos(req, null, null, null, null));
        fields.put("desc_sound", sound(req, "descSound", "mp3Path"));
        fields.put("expire_from", now()); // an edit sends the days still left
        String goodsId = req.param("goodsId", "");
        Map<String, Object> require;
        if (goodsId.isEmpty()) {
            require = addRequire(store, mid, fields);
        } else {
            require = find(store, "requires", "goods_id", goodsId);
            if (require == null || !mid.equals(require.get("buyer_id"))) {
                return Json.fail(9000, "采购不存在");
            }
            synchronized (store.table("requires")) {
                require.putAll(fields);
                deriveRequire(require);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("id", require.get("goods_id"));
        return answer(answer);
    }

    /** A buyer's requests (BuyerPublishListBean, RerchaseListBean): mid = the buyer, page. */
    static String getBuyList(Request req) {
        Store store = req.store();
        Map<String, Object> buyer = store.user(req.param("mid", ""));
        if (buyer == null) {
            return Json.fail(9000, "用户不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> require : page(select(store, "requires", "buyer_id", str(buyer.get("mid"))),
                req.param("page"), 10)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (String key : new String[] {"goods_id", "goods_name", "goods_date", "status", "buy_count",
                    "buy_units", "url"}) {
                row.put(key, require.get(key));
            }
            row.put("trader_count", String.valueOf(quotesOf(store, str(require.get("goods_id"))).size()));
            row.put("litpic", litpics(require));
            rows.add(row);
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("goodsList", rows);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("buyer_face", buyer.get("face"));
        answer.put("buyer_name", buyer.get("userName"));
        answer.put("datas", datas);
        return answer(answer);
    }

    /** The buyer marks a request found ("1") or looking again ("0"): selfId, reqId, status. */
    static String setRequireStatus(Request req) {
        Store store = req.store();
        Map<String, Object> require = find(store, "requires", "goods_id", req.param("reqId", ""));
        if (require == null || !req.param("selfId", "").equals(require.get("buyer_id"))) {
            return Json.fail(9000, "采购不存在");
        }
        String status = "1".equals(req.param("status")) ? "1" : "0";
        synchronized (store.table("requires")) {
            require.put("status", status);
            require.put("require_status", status);
        }
        return Json.ok();
    }

    /**
     * A request with its buyer and quotes (SellerProductDetailBean): goodsId; the viewer is sellerId
     * or buyerId. The buyer sees every quote, a seller his own.
     */
    static String getBuyDetail(Request req) {
        Store store = req.store();
        Map<String, Object> require = find(store, "requires", "goods_id", req.param("goodsId", ""));
        if (require == null) {
            return Json.fail(9000, "该采购已关闭");
        }
        String owner = str(require.get("buyer_id"));
        String viewer = req.param("sellerId", req.param("buyerId", req.param("mid", "")));
        Map<String, Object> detail;
        synchronized (store.table("requires")) {
            if (!viewer.equals(owner)) {
                require.put("click", String.valueOf(toInt(str(require.get("click"))) + 1));
            }
            detail = new LinkedHashMap<String, Object>(require);
        }
        Map<String, Object> buyer = store.user(owner);
        if (buyer != null) {
            detail.put("buyer_name", buyer.get("userName"));
            detail.put("buyer_face", buyer.get("face"));
            detail.put("buyer_mobile", buyer.get("mobile"));
            detail.put("buyer_tel", buyer.get("tel"));
            detail.put("buyer_background", buyer.get("background"));
            detail.put("address", buyer.get("address"));
        }
        List<Map<String, Object>> all = quotesOf(store, str(require.get("goods_id")));
        List<Map<String, Object>> quotes = new ArrayList<Map<String, Object>>();
        int hit = 0;
        for (Map<String, Object> quote : all) {
            if ("1".equals(quote.get("hit"))) {
                hit++;
            }
            if (viewer.equals(owner) || viewer.equals(quote.get("fbmid"))) {
                quotes.add(quoteView(store, quote));
            }
        }
        detail.put("quotes", quotes);
        detail.put("trader_count", String.valueOf(all.size()));
        detail.put("hit", String.valueOf(hit));
        detail.put("expire", daysLeft(require));
        detail.put("compId", 0);
        int favors = 0; // favourites are the shop area's table "favorRequires" {mid, require_id}
        boolean favored = false;
        for (Map<String, Object> favor : select(store, "favorRequires", "require_id", str(require.get("goods_id")))) {
            favors++;
            favored |= viewer.equals(favor.get("mid"));
        }
        detail.put("favor_count", String.valueOf(favors));
        detail.put("favor_require", favored ? "1" : "0");
        detail.put("need_url", "");
        return answer(detail);
    }

    /** The buyer closes (removes) a request: mid, goodsId. */
    static String buyCancel(Request req) {
        Store store = req.store();
        Map<String, Object> require = find(store, "requires", "goods_id", req.param("goodsId", ""));
        if (require == null || !req.param("mid", "").equals(require.get("buyer_id"))) {
            return Json.fail(9000, "采购不存在");
        }
        remove(store, "requires", require);
        return Json.ok();
    }

    /** Days a request is still valid: 9999 long-term, negative once past. */
    private static int daysLeft(Map<String, Object> require) {
        String expire = str(require.get("expire"));
        if (expire.isEmpty() || toInt(expire) == 0) {
            return 9999;
        }
        try {
            long published = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(require.get(
                    require.containsKey("expire_from") ? "expire_from" : "goods_date"))).getTime();
            long passed = (System.currentTimeMillis() - published) / (24L * 3600 * 1000);
            long left = toInt(expire) - passed;
            return left > 0 ? (int) left : -1;
        } catch (java.text.ParseException e) {
            return toInt(expire);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> litpics(Map<String, Object> record) {
        List<String> litpics = new ArrayList<String>();
        for (Map<String, Object> photo : (List<Map<String, Object>>) record.get("photos")) {
            litpics.add(str(photo.get("litpic")));
        }
        return litpics;
    }

    // ---------------------------------------------------------------- quotes

    private static List<Map<String, Object>> quotesOf(Store store, String reqId) {
        return select(store, "quotes", "reqId", reqId);
    }

    /** A quote as the request's detail lists it (quotesBean), with the seller's data. */
    private static Map<String, Object> quoteView(Store store, Map<String, Object> quote) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(quote);
        Map<String, Object> seller = store.user(str(quote.get("fbmid")));
        if (seller != null) {
            String shop = str(seller.get("shopName"));
            view.put("shopName", shop.isEmpty() ? seller.get("userName") : shop);
            view.put("face", seller.get("face"));
            view.put("mobile", seller.get("mobile"));
            view.put("company", seller.get("company"));
            view.put("product", seller.get("product"));
            view.put("products", seller.get("products"));
        }
        return view;
    }

    /**
     * A seller quotes on a request: mid (the seller), reqId, buyerId, goodsName, price fields, message,
     * pictures pic0.. or goodsImages (photo ids of the chosen goodsId), voice descSound (file) or
     * mp3Path.
     */
    @SuppressWarnings("unchecked")
    static String sellOrders(Request req) {
        Store store = req.store();
        String mid = req.param("mid", "");
        Map<String, Object> require = find(store, "requires", "goods_id", req.param("reqId", ""));
        if (store.user(mid) == null || require == null) {
            return Json.fail(9000, "采购不存在");
        }
        Map<String, Object> quote = new LinkedHashMap<String, Object>();
        quote.put("fbid", store.newId());
        quote.put("reqId", require.get("goods_id"));
        quote.put("buyerId", require.get("buyer_id"));
        quote.put("fbmid", mid);
        quote.put("goodsId", req.param("goodsId", ""));
        quote.put("title", req.param("goodsName", ""));
        quote.put("message", req.param("message", ""));
        quote.put("sound", sound(req, "descSound", "mp3Path"));
        for (String key : new String[] {"goodsStatus", "bargain", "price", "old_price", "units", "need", "taxRate",
                "metersLong", "min_order_quantity", "reference_price", "sample_price", "order_quantity1_low",
                "order_quantity1_price", "order_quantity2_low", "order_quantity2_price", "order_quantity3_low",
                "order_quantity3_price"}) {
            quote.put(key, req.param(key, ""));
        }
        quote.put("price_big", req.param("priceBig", ""));
        for (String key : NUMBERS) { // decimal columns: an empty one reads "0"
            if (quote.containsKey(key) && str(quote.get(key)).isEmpty()) {
                quote.put(key, "0");
            }
        }
        List<Map<String, Object>> imgs = new ArrayList<Map<String, Object>>();
        for (int i = 0; req.file("pic" + i) != null; i++) {
            imgs.add(img(store.newId(), req.fileUrl("pic" + i)));
        }
        Map<String, Object> goods = find(store, "goods", "goods_id", req.param("goodsId", ""));
        if (goods != null) {
            List<String> ids = java.util.Arrays.asList(split(req.param("goodsImages")));
            for (Map<String, Object> photo : (List<Map<String, Object>>) goods.get("photos")) {
                if (ids.contains(str(photo.get("id")))) {
                    imgs.add(img(str(photo.get("id")), str(photo.get("url"))));
                }
            }
        }
        quote.put("imgs", imgs);
        quote.put("picCount", String.valueOf(imgs.size()));
        quote.put("litpic", imgs.isEmpty() ? "" : imgs.get(0).get("litpic"));
        quote.put("hit", "0");
        quote.put("hitable", "1");
        quote.put("time", now());
        List<Map<String, Object>> quotes = store.table("quotes");
        synchronized (quotes) {
            quotes.add(quote);
        }
        synchronized (store.table("requires")) {
            require.put("trader_count", String.valueOf(quotesOf(store, str(require.get("goods_id"))).size()));
        }
        return Json.ok();
    }

    private static Map<String, Object> img(String id, String url) {
        Map<String, Object> img = new LinkedHashMap<String, Object>();
        img.put("imgId", id);
        img.put("litpic", url);
        img.put("url", url);
        return img;
    }

    /** The quotes on one request, for its buyer (old BuyerLookPrice, BuyerLookPriceBean): mid, reqId. */
    @SuppressWarnings("unchecked")
    static String sellOrdersList(Request req) {
        Store store = req.store();
        Map<String, Object> require = find(store, "requires", "goods_id", req.param("reqId", ""));
        if (require == null || !req.param("mid", "").equals(require.get("buyer_id"))) {
            return Json.fail(9000, "采购不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> quote : page(quotesOf(store, str(require.get("goods_id"))), req.param("page"),
                Math.max(1, toInt(req.param("perPage", "10"))))) {
            Map<String, Object> view = quoteView(store, quote);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("aid", quote.get("fbid"));
            row.put("company", view.get("company"));
            row.put("face", view.get("face"));
            row.put("mobile", view.get("mobile"));
            row.put("date", quote.get("time"));
            row.put("goodsStatus", quote.get("goodsStatus"));
            row.put("message", quote.get("message"));
            row.put("price", quote.get("price"));
            row.put("sample", quote.get("sample_price"));
            row.put("cut", quote.get("order_quantity1_price"));
            List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> img : (List<Map<String, Object>>) quote.get("imgs")) {
                pics.add(photo(store, str(img.get("url")), "", ""));
            }
            row.put("pics", pics);
            rows.add(row);
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("orderList", rows);
        int total = quotesOf(store, str(require.get("goods_id"))).size();
        int perPage = Math.max(1, toInt(req.param("perPage", "10")));
        Map<String, Object> pageinfo = new LinkedHashMap<String, Object>();
        pageinfo.put("currentpage", Math.max(1, toInt(req.param("page"))));
        pageinfo.put("totalCount", total);
        pageinfo.put("totalpage", (total + perPage - 1) / perPage);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("datas", datas);
        answer.put("pageinfo", pageinfo);
        return answer(answer);
    }

    /** A seller's quotes (old SellerMyPriceList, SellerMyPriceListBean): mid, page. */
    static String mySellOrdersList(Request req) {
        Store store = req.store();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> quote : page(select(store, "quotes", "fbmid", req.param("mid", "")),
                req.param("page"), 10)) {
            Map<String, Object> require = find(store, "requires", "goods_id", str(quote.get("reqId")));
            if (require == null) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("aid", quote.get("fbid"));
            row.put("reqId", quote.get("reqId"));
            row.put("buyerId", quote.get("buyerId"));
            row.put("date", quote.get("time"));
            row.put("price", quote.get("price"));
            row.put("units", quote.get("units"));
            row.put("title", require.get("title"));
            row.put("url", require.get("url"));
            rows.add(row);
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("orderList", rows);
        return Json.ok(datas);
    }

    /**
     * The requests a seller quoted on (QuoteListBean): selfId, page, perNumber. One row per request,
     * id = the request's id.
     */
    static String myQuoteList(Request req) {
        Store store = req.store();
        List<String> seen = new ArrayList<String>();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> quote : select(store, "quotes", "fbmid", req.param("selfId", ""))) {
            Map<String, Object> require = find(store, "requires", "goods_id", str(quote.get("reqId")));
            if (require == null || seen.contains(str(quote.get("reqId")))) {
                continue;
            }
            seen.add(str(quote.get("reqId")));
            Map<String, Object> buyer = store.user(str(require.get("buyer_id")));
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", require.get("goods_id"));
            row.put("buyerId", require.get("buyer_id"));
            row.put("title", require.get("title"));
            row.put("url", require.get("url"));
            row.put("status", require.get("status"));
            row.put("amount_big", require.get("amount_big"));
            row.put("units_big", require.get("units_big"));
            row.put("address", buyer == null ? "" : buyer.get("address"));
            row.put("date", quote.get("time"));
            rows.add(row);
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("quoteList", page(rows, req.param("page"), toInt(req.param("perNumber", "10")) > 0
                ? toInt(req.param("perNumber", "10")) : 10));
        return Json.ok(datas);
    }

    /**
     * The buyer accepts ("1") or withdraws acceptance of ("0") a quote on his request: mid, aid = the
     * quote. One quote per request is accepted at a time.
     */
    static String hitSellOrders(Request req) {
        Store store = req.store();
        Map<String, Object> quote = find(store, "quotes", "fbid", req.param("aid", ""));
        if (quote == null || !req.param("mid", "").equals(quote.get("buyerId"))) {
            return Json.fail(9000, "报价不存在");
        }
        synchronized (store.table("quotes")) {
            if ("1".equals(req.param("status"))) {
                for (Map<String, Object> other : quotesOf(store, str(quote.get("reqId")))) {
                    other.put("hit", "0");
                }
                quote.put("hit", "1");
            } else {
                quote.put("hit", "0");
            }
        }
        return Json.ok();
    }

    /** A seller withdraws his quote: mid, aid = the quote. */
    static String cancelSellOrders(Request req) {
        Store store = req.store();
        Map<String, Object> quote = find(store, "quotes", "fbid", req.param("aid", ""));
        if (quote == null || !req.param("mid", "").equals(quote.get("fbmid"))) {
            return Json.fail(9000, "报价不存在");
        }
        remove(store, "quotes", quote);
        Map<String, Object> require = find(store, "requires", "goods_id", str(quote.get("reqId")));
        if (require != null) {
            synchronized (store.table("requires")) {
                require.put("trader_count", String.valueOf(quotesOf(store, str(require.get("goods_id"))).size()));
            }
        }
        return Json.ok();
    }

    /** "yyyy-MM-dd HH:mm:ss" of now. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Adds a goods item of the seller to table "goods": fields are record keys (above); keys not
     * given get their defaults ("" / "0", photos empty, isActive "1"). Returns the record.
     */
    public static Map<String, Object> addGoods(Store store, String sellerMid, Map<String, ?> fields) {
        Map<String, Object> goods = new LinkedHashMap<String, Object>();
        for (String key : new String[] {"title", "cate", "subCate", "component", "element", "shape", "weave", "use",
                "season", "pattern", "classes", "texture", "density_lng", "density_lat", "yarn_lng", "yarn_lat",
                "index_soft", "index_thick", "index_elastic", "width", "weight", "metersLong", "goodstatus", "price",
                "price_big", "price_cut", "units", "units_big", "units_cut", "price_open", "bargain", "need", "code",
                "supplier_item", "sample", "cut", "taxRate", "min_order_quantity", "reference_price", "sample_price",
                "cut_quantity_low", "order_quantity1_low", "order_quantity1_price", "order_quantity2_low",
                "order_quantity2_price", "order_quantity3_low", "order_quantity3_price", "colors", "stocks",
                "desc_text", "desc_sound", "remark", "remark_sound", "is_public"}) {
            goods.put(key, "");
        }
        goods.put("goodstatus", "1");
        goods.put("is_public", "1");
        goods.put("price_open", "1");
        goods.put("photos", new ArrayList<Map<String, Object>>());
        for (String key : new String[] {"click", "favor_count", "buyer_count", "trader_count"}) {
            goods.put(key, "0");
        }
        goods.put("isActive", "0");
        goods.putAll(fields);
        goods.put("goods_id", fields.containsKey("goods_id") ? String.valueOf(fields.get("goods_id")) : store.newId());
        goods.put("seller_id", sellerMid);
        Map<String, Object> seller = store.user(sellerMid);
        goods.put("compId", seller == null ? "" : seller.get("compId"));
        deriveGoods(goods);
        List<Map<String, Object>> table = store.table("goods");
        synchronized (table) {
            table.add(goods);
        }
        return goods;
    }

    /**
     * Adds a purchase request of the buyer to table "requires": fields are record keys (above);
     * keys not given get their defaults (status "1"). Returns the record.
     */
    public static Map<String, Object> addRequire(Store store, String buyerMid, Map<String, ?> fields) {
        Map<String, Object> require = new LinkedHashMap<String, Object>();
        for (String key : new String[] {"title", "cate", "subCate", "component", "element", "shape", "weave", "use",
                "season", "pattern", "classes", "texture", "density_lng", "density_lat", "yarn_lng", "yarn_lat",
                "index_soft", "index_thick", "index_elastic", "width", "weight", "price_low", "price_high",
                "units_low_high", "amount_big", "amount_cut", "units_big", "units_cut", "buy_count", "units",
                "need", "expire", "desc_text", "desc_sound"}) {
            require.put(key, "");
        }
        require.put("photos", new ArrayList<Map<String, Object>>());
        require.put("status", "0");
        require.put("goodstatus", "1");
        require.put("trader_count", "0");
        require.put("click", "0");
        require.put("hit", "0");
        require.put("favor_count", "0");
        require.putAll(fields);
        String id = fields.containsKey("goods_id") ? String.valueOf(fields.get("goods_id")) : store.newId();
        require.put("goods_id", id);
        require.put("req_id", id);
        require.put("require_id", id);
        require.put("buyer_id", buyerMid);
        deriveRequire(require);
        List<Map<String, Object>> table = store.table("requires");
        synchronized (table) {
            table.add(require);
        }
        return require;
    }

    /** The goods' numeric keys. */
    private static final String[] NUMBERS = {"price", "price_big", "price_cut", "order_quantity1_low",
            "order_quantity1_price", "order_quantity2_low", "order_quantity2_price", "order_quantity3_low",
            "order_quantity3_price", "min_order_quantity", "reference_price", "sample_price", "cut_quantity_low"};

    /** The prices a goods item is sent with besides "price", each with the unit it is per. */
    private static final String[][] PRICES = {{"order_quantity1_price", "units_big"},
            {"order_quantity2_price", "units_big"}, {"order_quantity3_price", "units_big"}, {"price_cut", "units_cut"},
            {"price_big", "units"}, {"reference_price", "units"}};

    /** Fills the keys a goods record derives from others (copies, first photo, its price). */
    static void deriveGoods(Map<String, Object> goods) {
        fillCommon(goods);
        for (String key : NUMBERS) { // decimal columns: an empty one reads "0", a bulk tier's price "0.00"
            if (str(goods.get(key)).isEmpty()) {
                goods.put(key, key.matches("order_quantity\\d_price") ? "0.00" : "0");
            }
        }
        goods.put("goodsStatus", goods.get("goodstatus"));
        goods.put("goods_status", goods.get("goodstatus"));
        goods.put("goodsstatus", goods.get("goodstatus"));
        derivePrice(goods);
        goods.put("expire", toInt(String.valueOf(goods.get("expire"))));
    }

    /**
     * The price the search filter reads and lists show: "price" as sent, else the lowest price the
     * goods item was sent with (its bulk tiers, cut price, ...). price_units is that price as lists
     * show it, "12.50元/米" (a bargain's offer price, price_big), or "" when there is none (价格面议).
     */
    private static void derivePrice(Map<String, Object> goods) {
        double price = number(goods.get("price"));
        String unit = str(goods.get("units")).isEmpty() ? str(goods.get("units_big")) : str(goods.get("units"));
        if (price == 0) {
            for (String[] offer : PRICES) {
                double value = number(goods.get(offer[0]));
                if (value > 0 && (price == 0 || value < price)) {
                    price = value;
                    unit = str(goods.get(offer[1]));
                    goods.put("price", goods.get(offer[0]));
                }
            }
        }
        if ("1".equals(goods.get("bargain")) && number(goods.get("price_big")) > 0) {
            price = number(goods.get("price_big"));
        }
        goods.put("price_units", price > 0 ? String.format("%.2f元/%s", price, unit) : "");
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(str(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Fills the keys a request record derives from others (copies, first photo). */
    static void deriveRequire(Map<String, Object> require) {
        fillCommon(require);
        require.put("req_name", require.get("title"));
        require.put("require_name", require.get("title"));
        require.put("require_date", require.get("goods_date"));
        require.put("require_status", require.get("status"));
        require.put("amount", require.get("buy_count"));
        require.put("buy_units", require.get("units"));
        require.put("goodsStatus", require.get("goodstatus"));
    }

    /** Keys goods and requests share: name copies, sub-category copy, date, first photo. */
    @SuppressWarnings("unchecked")
    private static void fillCommon(Map<String, Object> record) {
        record.put("goods_name", record.get("title"));
        record.put("subcate", record.get("subCate"));
        if (!record.containsKey("goods_date")) {
            record.put("goods_date", now());
        }
        record.put("add_date", record.get("goods_date"));
        List<Map<String, Object>> photos = (List<Map<String, Object>>) record.get("photos");
        record.put("url", photos.isEmpty() ? "" : photos.get(0).get("url"));
        record.put("litpic", photos.isEmpty() ? "" : photos.get(0).get("litpic"));
    }

    static int toInt(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
