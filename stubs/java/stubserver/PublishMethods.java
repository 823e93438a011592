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
 *   price, price_big, price_cut, units, units_big, units_cut, price_units (= units), price_open,
 *   bargain, need, expire (int, days), code, supplier_item, sample, cut, taxRate, min_order_quantity,
 *   reference_price, sample_price, cut_quantity_low, order_quantity{1,2,3}_{low,price}
 *   colors, stocks  comma-joined colour and stock texts as sellPublish sends them
 *   desc_text, desc_sound (address of the voice note or ""), remark, remark_sound, is_public
 *                   ("1" everyone, "2" whitelist, "0" only self)
 *   photos          List of Map {id, url, litpic, midpic, color, stock} (PhotoBean)
 *   url, litpic     the first photo's address ("" without photos)
 *   isActive        "1" on sale, "0" delisted (sellCancel)
 *   goods_date, add_date   "yyyy-MM-dd HH:mm:ss" of publishing
 *   click, favor_count, buyer_count, trader_count   counters as Strings ("0")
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
 *   status, require_status   "1" open, "2" found (closed by the buyer, setRequireStatus), "0" cancelled
 *                   (buyCancel)
 *   goods_date, require_date   "yyyy-MM-dd HH:mm:ss"
 *   trader_count    number of quotes received (String)
 * Add one with {@link #addRequire(Store, String, Map)}.
 *
 * Table "quotes": a seller's quote on a request (ReqFeekBackApi), kept by this file.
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
        goods.putAll(fields);
        goods.put("goods_id", fields.containsKey("goods_id") ? String.valueOf(fields.get("goods_id")) : store.newId());
        goods.put("seller_id", sellerMid);
        Map<String, Object> seller = store.user(sellerMid);
        goods.put("compId", seller == null ? "" : seller.get("compId"));
        fillCommon(goods);
        goods.put("goodsStatus", goods.get("goodstatus"));
        goods.put("goods_status", goods.get("goodstatus"));
        goods.put("goodsstatus", goods.get("goodstatus"));
        goods.put("price_units", goods.get("units"));
        goods.put("expire", toInt(String.valueOf(goods.get("expire"))));
        if (!fields.containsKey("isActive")) {
            goods.put("isActive", "1");
        }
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
                "need", "expire", "goodsStatus", "desc_text", "desc_sound"}) {
            require.put(key, "");
        }
        require.put("photos", new ArrayList<Map<String, Object>>());
        require.put("status", "1");
        require.put("trader_count", "0");
        require.putAll(fields);
        String id = fields.containsKey("goods_id") ? String.valueOf(fields.get("goods_id")) : store.newId();
        require.put("goods_id", id);
        require.put("req_id", id);
        require.put("require_id", id);
        require.put("buyer_id", buyerMid);
        fillCommon(require);
        require.put("req_name", require.get("title"));
        require.put("require_name", require.get("title"));
        require.put("require_date", require.get("goods_date"));
        require.put("require_status", require.get("status"));
        require.put("amount", require.get("buy_count"));
        require.put("buy_units", require.get("units"));
        List<Map<String, Object>> table = store.table("requires");
        synchronized (table) {
            table.add(require);
        }
        return require;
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
