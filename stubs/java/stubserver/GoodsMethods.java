/*
 * Stands in for the app server's methods of homes, search, shops and goods, favourites and reviews
 * (AdvertisementApi, FindApi, SearchApi, ShopApi, FavourtApi; FriendApi recommendSellers / rank;
 * MyPublishListApi getSellDetail; bonus getCoupon).
 *
 * Goods and purchase requests are those of the publishing area (tables "goods" and "requires", in
 * the record format stubserver.PublishMethods describes: GoodsDetailBean / GoodBean keys, "photos"
 * a list of PhotoBean maps, "url"/"litpic" the first photo; a delisted item is removed). A shop's id
 * is its seller's compId, or the seller's mid while the seller has none.
 *
 * Tables of this file: "searches" (photo and code searches: id, mid, type "1" photo / "2" code,
 * url, upload, supplier_item, results), "favorGoods" / "favorRequires" (fid, mid, goods_id /
 * require_id), "footprints" (mid, goods_id, date), "news" (id, compId, body, pics, date),
 * "comments" (id, compId, selfId, content, score, service, delivery, quality, price, hideUsername,
 * date), "bonus" (id, mid, typeId, compId, money, desc, startTime, endTime). Coupon types a shop
 * offers are read from "couponTypes" (typeId, compId, money, desc, startTime, endTime). Banners and
 * hot words are the operator's: data/home.json.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class GoodsMethods {

    public static void register(StubServer server) {
        server.on("ad.php", "indexAd", GoodsMethods::indexAd);
        server.on("find.php", "productDiscover", GoodsMethods::productDiscover);
        server.on("find.php", "needDiscover", GoodsMethods::needDiscover);
        server.on("search.php", "hot", GoodsMethods::hot);
        server.on("search.php", "cloths", GoodsMethods::cloths);
        server.on("search.php", "requires", GoodsMethods::requires);
        server.on("search.php", "filterSearchResult", GoodsMethods::filterSearchResult);
        server.on("search.php", "upload", GoodsMethods::upload);
        server.on("search.php", "resultList", GoodsMethods::resultList);
        server.on("search.php", "pathUpload", GoodsMethods::pathUpload);
        server.on("search.php", "uploadHistory", GoodsMethods::uploadHistory);
        server.on("search.php", "goodsIdUpload", GoodsMethods::goodsIdUpload);
        server.on("search.php", "supplierItemUpload", GoodsMethods::supplierItemUpload);
        server.on("search.php", "hotGoods", GoodsMethods::hotGoods);
        server.on("search.php", "searchShop", GoodsMethods::searchShop);
        server.on("search.php", "sellers", GoodsMethods::sellers);
        server.on("search.php", "myFootprint", GoodsMethods::myFootprint);
        server.on("other.php", "recommendSellers", GoodsMethods::recommendSellers);
        server.on("friend.php", "rank", GoodsMethods::rank);
        server.on("myPublishList.php", "getSellDetail", GoodsMethods::getSellDetail);
        server.on("myPublishList.php", "getSellList", GoodsMethods::getSellList);
        server.on("myPublishList.php", "getSellListNew", GoodsMethods::getSellListNew);
        server.on("bonus.php", "getCoupon", GoodsMethods::getCoupon);
        server.on("collect.php", "addFavorGoods", GoodsMethods::addFavorGoods);
        server.on("collect.php", "delFavorGoods", GoodsMethods::delFavorGoods);
        server.on("collect.php", "myFavorGoodsList", GoodsMethods::myFavorGoodsList);
        server.on("collect.php", "addFavorRequire", GoodsMethods::addFavorRequire);
        server.on("collect.php", "delFavorRequire", GoodsMethods::delFavorRequire);
        server.on("collect.php", "myFavorRequireList", GoodsMethods::myFavorRequireList);
        server.on("collect.php", "addFavorShop", GoodsMethods::addFavorShop);
        server.on("collect.php", "delFavorShop", GoodsMethods::delFavorShop);
        server.on("collect.php", "myFavorShopList", GoodsMethods::myFavorShopList);
        server.on("news.php", "getNewsList", GoodsMethods::getNewsList);
        server.on("news.php", "newsPublish", GoodsMethods::newsPublish);
        server.on("regUser.php", "compInfo", GoodsMethods::compInfo);
        server.on("comment.php", "commentLists", GoodsMethods::commentLists);
        server.on("comment.php", "myComment", GoodsMethods::myComment);
        server.on("comment.php", "commentSubmit", GoodsMethods::commentSubmit);
    }

    // ------------------------------------------------------------------ records

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** A copy of a table, safe to walk while other requests change it. */
    static List<Map<String, Object>> rows(Request req, String table) {
        List<Map<String, Object>> rows = req.store().table(table);
        synchronized (rows) {
            return new ArrayList<Map<String, Object>>(rows);
        }
    }

    static void add(Request req, String table, Map<String, Object> row) {
        List<Map<String, Object>> rows = req.store().table(table);
        synchronized (rows) {
            rows.add(0, row);
        }
    }

    static int remove(Request req, String table, String key, List<String> values, String mid) {
        List<Map<String, Object>> rows = req.store().table(table);
        int removed = 0;
        synchronized (rows) {
            for (int i = rows.size() - 1; i >= 0; i--) {
                Map<String, Object> row = rows.get(i);
                if (values.contains(str(row.get(key))) && str(row.get("mid")).equals(mid)) {
                    rows.remove(i);
                    removed++;
                }
            }
        }
        return removed;
    }

    static List<String> split(String ids) {
        List<String> list = new ArrayList<String>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    /** A shop's id: the seller's compId, or the mid while it has none. */
    static String shopId(Map<String, Object> user) {
        return str(user.get("compId")).isEmpty() ? str(user.get("mid")) : str(user.get("compId"));
    }

    /** The seller whose shop this is (by compId or mid), or null. */
    static Map<String, Object> shopOwner(Request req, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (Map<String, Object> user : req.store().users()) {
            if (!"1".equals(user.get("userType")) && (id.equals(user.get("compId")) || id.equals(user.get("mid")))) {
                return user;
            }
        }
        return null;
    }

    static String shopName(Map<String, Object> seller) {
        String name = str(seller.get("shopName"));
        if (name.isEmpty()) {
            name = str(seller.get("company"));
        }
        return name.isEmpty() ? str(seller.get("userName")) : name;
    }

    /** The goods on sale, newest first (the publishing area appends them). */
    static List<Map<String, Object>> goodsOnSale(Request req) {
        return newestFirst(rows(req, "goods"));
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        Collections.reverse(rows);
        return rows;
    }

    static Map<String, Object> goods(Request req, String id) {
        for (Map<String, Object> g : rows(req, "goods")) {
            if (str(g.get("goods_id")).equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** The addresses of a record's photos ("photos": PhotoBean maps; "pics": plain addresses). */
    @SuppressWarnings("unchecked")
    static List<String> pics(Map<String, Object> row) {
        List<String> list = new ArrayList<String>();
        Object photos = row.get("photos") != null ? row.get("photos") : row.get("pics");
        if (photos instanceof List) {
            for (Object photo : (List<Object>) photos) {
                list.add(photo instanceof Map ? str(((Map<String, Object>) photo).get("url")) : str(photo));
            }
        }
        return list;
    }

    static String firstPic(Map<String, Object> row) {
        List<String> pics = pics(row);
        return pics.isEmpty() ? str(row.get("url")) : pics.get(0);
    }

    /** "1" when the two users are friends (the friends area's table "friends"), else "0". */
    static String isFriend(Request req, String selfId, String friendId) {
        for (Map<String, Object> r : rows(req, "friends")) {
            if (str(r.get("selfId")).equals(selfId) && str(r.get("friendId")).equals(friendId)
                    && ("1".equals(str(r.get("status"))) || "4".equals(str(r.get("status"))))) {
                return "1";
            }
        }
        return "0";
    }

    /** A goods item as GoodBean reads it: the record with its seller's shop, for the caller. */
    static Map<String, Object> goodView(Request req, Map<String, Object> g) {
        Map<String, Object> seller = req.store().user(str(g.get("seller_id")));
        Map<String, Object> v = new LinkedHashMap<String, Object>(g);
        v.remove("photos");
        v.put("litpic", firstPic(g));
        v.put("url", firstPic(g));
        v.put("seller_name", seller == null ? "" : shopName(seller));
        v.put("compId", seller == null ? "" : shopId(seller));
        v.put("address", seller == null ? "" : str(seller.get("address")));
        v.put("is_friend", isFriend(req, mid(req, "mid", "selfId"), str(g.get("seller_id"))));
        return v;
    }

    /** A purchase request as GoodBean reads it: the record with its buyer's address. */
    static Map<String, Object> requireView(Request req, Map<String, Object> r) {
        Map<String, Object> buyer = req.store().user(str(r.get("buyer_id")));
        Map<String, Object> v = new LinkedHashMap<String, Object>(r);
        v.remove("photos");
        v.put("litpic", firstPic(r));
        v.put("url", firstPic(r));
        v.put("address", buyer == null ? "" : str(buyer.get("address")));
        return v;
    }

    /** Whether every word of the keyword is in the item's name, component, description or code. */
    static boolean matches(Map<String, Object> row, String keyword, String... keys) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(str(row.get(key))).append(' ');
        }
        for (String word : keyword.trim().split("\\s+")) {
            if (!text.toString().toLowerCase().contains(word.toLowerCase())) {
                return false;
            }
        }
        return true;
    }

    static final String[] GOODS_TEXT = {"goods_name", "component", "desc_text", "supplier_item", "code", "texture", "element"};
    static final String[] ATTRIBUTES = {"element", "weave", "use", "season", "pattern", "texture", "classes", "shape"};

    /** The filters of the filter screen: cate, subCate, priceLow, priceHigh, units, goodsStatus, attributes. */
    static boolean filtered(Request req, Map<String, Object> row) {
        if (!req.param("cate", "").isEmpty() && !req.param("cate").equals(str(row.get("cate")))) {
            return false;
        }
        if (!req.param("subCate", "").isEmpty() && !req.param("subCate").equals(str(row.get("subCate")))) {
            return false;
        }
        if (!req.param("units", "").isEmpty() && !Arrays.asList(str(row.get("units")), str(row.get("units_big")),
                str(row.get("units_cut"))).contains(req.param("units"))) {
            return false; // goods priced in tiers keep their unit in units_big / units_cut, units empty
        }
        if (!req.param("goodsStatus", "").isEmpty() && !req.param("goodsStatus").equals(str(row.get("goodsStatus")))) {
            return false;
        }
        double price = number(str(row.get("price")));
        if (!req.param("priceLow", "").isEmpty() && price < number(req.param("priceLow"))) {
            return false;
        }
        if (!req.param("priceHigh", "").isEmpty() && price > number(req.param("priceHigh"))) {
            return false;
        }
        for (String attribute : ATTRIBUTES) {
            String wanted = req.param(attribute, "");
            if (!wanted.isEmpty() && Collections.disjoint(split(wanted), split(str(row.get(attribute))))) {
                return false; // the filter's ids of one attribute: any of them will do
            }
        }
        return true;
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int page(Request req) {
        return Math.max(1, (int) number(req.param("page", "1")));
    }

    static <T> List<T> page(List<T> list, int page, int perPage) {
        int from = Math.min(list.size(), (page - 1) * perPage);
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + perPage)));
    }

    static Map<String, Object> pageinfo(int page, int total, int perPage) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("currentpage", page);
        info.put("totalCount", total);
        info.put("totalpage", (total + perPage - 1) / perPage);
        return info;
    }

    /** {"datas":{listName:[...]},"pageinfo":{...}} with one page of the list. */
    static String listAnswer(String listName, List<Map<String, Object>> all, int page, int perPage) {
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put(listName, page(all, page, perPage));
        answer.put("datas", datas);
        answer.put("pageinfo", pageinfo(page, all.size(), perPage));
        return Json.GSON.toJson(answer);
    }

    static List<Map<String, Object>> views(Request req, List<Map<String, Object>> goods) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : goods) {
            list.add(goodView(req, g));
        }
        return list;
    }

    static String mid(Request req, String... fields) {
        for (String field : fields) {
            if (!req.param(field, "").isEmpty()) {
                return req.param(field);
            }
        }
        Map<String, Object> self = req.self();
        return self == null ? "" : str(self.get("mid"));
    }

    // ------------------------------------------------------------------ homes and discover

    /**
     * Home page: the operator's banners ("top", "bottom") from data/home.json, and "bottom2": for a
     * buyer the categories, each with its newest goods; for a seller the newest purchase requests
     * (page, turnPage "1" for the next page).
     */
    static String indexAd(Request req) throws Exception {
        JsonObject home = req.store().data("home.json").getAsJsonObject();
        Map<String, Object> self = req.store().user(req.param("selfId"));
        List<Object> datas = new ArrayList<Object>();
        for (JsonElement banner : home.getAsJsonArray("banners")) {
            datas.add(Json.GSON.fromJson(banner, Map.class));
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        if (self != null && !"1".equals(self.get("userType"))) {
            List<Map<String, Object>> requires = newestFirst(rows(req, "requires"));
            for (Map<String, Object> r : page(requires, "1".equals(req.param("turnPage")) ? page(req) : 1, 20)) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("purchaseId", str(r.get("require_id")));
                item.put("buyerId", str(r.get("buyer_id")));
                item.put("title", str(r.get("require_name")));
                item.put("pic", firstPic(r));
                item.put("picUrl", firstPic(r));
                item.put("senddate", str(r.get("require_date")));
                item.put("amount_units", str(r.get("amount")) + str(r.get("units")));
                items.add(item);
            }
        } else {
            List<Map<String, Object>> goods = goodsOnSale(req);
            for (JsonElement cate : home.getAsJsonArray("categories")) {
                Map<String, Object> item = Json.GSON.fromJson(cate, Map.class);
                List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> g : goods) {
                    if (str(g.get("cate")).equals(item.get("cateId")) && children.size() < 6) {
                        Map<String, Object> seller = req.store().user(str(g.get("seller_id")));
                        Map<String, Object> child = new LinkedHashMap<String, Object>();
                        child.put("compId", seller == null ? "" : shopId(seller));
                        child.put("goodsId", str(g.get("goods_id")));
                        child.put("litPic", firstPic(g));
                        children.add(child);
                    }
                }
                item.put("children", children);
                items.add(item);
            }
        }
        Map<String, Object> bottom2 = new LinkedHashMap<String, Object>();
        bottom2.put("position", "bottom2");
        bottom2.put("items", items);
        datas.add(bottom2);
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.put("datas", datas);
        answer.put("newsTitle", home.get("newsTitle").getAsString());
        return Json.GSON.toJson(answer);
    }

    /** New goods feed (FindDateBean): keyword, cate, subCate and the filters; newest first. */
    static String productDiscover(Request req) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : goodsOnSale(req)) {
            if (!matches(g, req.param("keyword"), GOODS_TEXT) || !filtered(req, g)) {
                continue;
            }
            Map<String, Object> seller = req.store().user(str(g.get("seller_id")));
            Map<String, Object> v = new LinkedHashMap<String, Object>();
            v.put("goodsId", str(g.get("goods_id")));
            v.put("goodsName", str(g.get("goods_name")));
            v.put("userId", str(g.get("seller_id")));
            v.put("userName", seller == null ? "" : shopName(seller));
            v.put("face", seller == null ? "" : str(seller.get("face")));
            v.put("compId", seller == null ? "" : shopId(seller));
            v.put("address", seller == null ? "" : str(seller.get("address")));
            v.put("date", str(g.get("goods_date")));
            v.put("price", (int) Math.round(number(str(g.get("price")))));
            v.put("old_price", str(g.get("price")));
            v.put("price_units", str(g.get("price_units")));
            v.put("price_open", g.get("price_open") == null ? "1" : str(g.get("price_open")));
            v.put("is_public", g.get("is_public") == null ? "1" : str(g.get("is_public")));
            v.put("isActive", str(g.get("isActive")));
            v.put("goodsStatus", str(g.get("goodsStatus")));
            v.put("bargain", str(g.get("bargain")).isEmpty() ? "0" : str(g.get("bargain")));
            for (String key : new String[] {"price_big", "units_big", "price_cut", "units_cut"}) {
                v.put(key, str(g.get(key)));
            }
            v.put("is_friend", Integer.parseInt(isFriend(req, mid(req, "selfId"), str(g.get("seller_id")))));
            v.put("litpic", pics(g));
            v.put("midpic", pics(g));
            v.put("bigpic", pics(g));
            list.add(v);
        }
        return listAnswer("goodsList", list, page(req), (int) Math.max(1, number(req.param("perPage", "10"))));
    }

    /** New purchase requests feed (SellerFindDateBean), for sellers. */
    static String needDiscover(Request req) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : newestFirst(rows(req, "requires"))) {
            if (!matches(r, req.param("keyword"), "require_name") || !filtered(req, r)) {
                continue;
            }
            Map<String, Object> buyer = req.store().user(str(r.get("buyer_id")));
            Map<String, Object> v = new LinkedHashMap<String, Object>();
            v.put("needId", str(r.get("require_id")));
            v.put("title", str(r.get("require_name")));
            v.put("userId", str(r.get("buyer_id")));
            v.put("userName", buyer == null ? "" : str(buyer.get("userName")));
            v.put("face", buyer == null ? "" : str(buyer.get("face")));
            v.put("address", buyer == null ? "" : str(buyer.get("address")));
            v.put("date", str(r.get("require_date")));
            v.put("amount_big", str(r.get("amount_big")));
            v.put("units_big", str(r.get("units_big")));
            v.put("status", str(r.get("status")));
            v.put("is_friend", Integer.parseInt(isFriend(req, mid(req, "selfId"), str(r.get("buyer_id")))));
            v.put("litpic", pics(r));
            v.put("midpic", pics(r));
            list.add(v);
        }
        return listAnswer("needList", list, page(req), (int) Math.max(1, number(req.param("perPage", "10"))));
    }

    // ------------------------------------------------------------------ text search

    /** Hot words (HotTextBean): the operator's lists, then the words searched most. */
    static String hot(Request req) throws Exception {
        JsonObject home = req.store().data("home.json").getAsJsonObject();
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (Map<String, Object> s : rows(req, "keywords")) {
            String word = str(s.get("keyword"));
            counts.put(word, counts.containsKey(word) ? counts.get(word) + 1 : 1);
        }
        List<String> words = new ArrayList<String>(counts.keySet());
        Collections.sort(words, (a, b) -> counts.get(b) - counts.get(a));
        List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
        for (String word : words.subList(0, Math.min(10, words.size()))) {
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            d.put("keyword", word);
            datas.add(d);
        }
        answer.put("datas", datas);
        answer.put("searchKeyInfo", Json.GSON.fromJson(home.get("searchKeyInfo"), List.class));
        answer.put("areaHotTitle", home.get("areaHotTitle").getAsString());
        answer.put("areaHot", Json.GSON.fromJson(home.get("areaHot"), List.class));
        return Json.GSON.toJson(answer);
    }

    static void countKeyword(Request req) {
        String keyword = req.param("keyword", "").trim();
        if (!keyword.isEmpty() && page(req) == 1) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("keyword", keyword);
            row.put("mid", mid(req, "mid", "selfId"));
            add(req, "keywords", row);
        }
    }

    /**
     * Goods by keyword and filters (BuyerSearchBean goodsList); sellerId limits to one shop (by
     * shop id or mid); 10 a page.
     */
    static String cloths(Request req) {
        countKeyword(req);
        String shop = req.param("sellerId", "");
        Map<String, Object> owner = shopOwner(req, shop);
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : goodsOnSale(req)) {
            if (!shop.isEmpty() && (owner == null || !str(owner.get("mid")).equals(g.get("seller_id")))) {
                continue;
            }
            if (matches(g, req.param("keyword"), GOODS_TEXT) && filtered(req, g)
                    && inArea(req.store().user(str(g.get("seller_id"))), req.param("area", ""))) {
                found.add(goodView(req, g));
            }
        }
        return listAnswer("goodsList", found, page(req), 10);
    }

    /** Whether the user's address is in the area ("city" or "city,district"; "" is anywhere). */
    static boolean inArea(Map<String, Object> user, String area) {
        String address = user == null ? "" : str(user.get("address"));
        for (String place : split(area)) {
            if (!address.contains(place) && !address.contains(place.replaceAll("[市区县]$", ""))) {
                return false;
            }
        }
        return true;
    }

    /** Purchase requests by keyword and filters (BuyerSearchBean requireList). */
    static String requires(Request req) {
        countKeyword(req);
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : newestFirst(rows(req, "requires"))) {
            if (matches(r, req.param("keyword"), "require_name") && filtered(req, r)) {
                found.add(requireView(req, r));
            }
        }
        return listAnswer("requireList", found, page(req), 10);
    }

    /** Of the goods ids given (ids, comma separated), the ones the filters keep (ScreenBean ids). */
    static String filterSearchResult(Request req) {
        List<String> kept = new ArrayList<String>();
        for (String id : split(req.param("ids", ""))) {
            Map<String, Object> g = goods(req, id);
            if (g != null && filtered(req, g)) {
                kept.add(id);
            }
        }
        if (kept.isEmpty()) {
            return Json.fail(2001, "没有筛选结果");
        }
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.put("ids", String.join(",", kept));
        return Json.GSON.toJson(answer);
    }

    // ------------------------------------------------------------------ photo and code search

    /** A small grey thumbnail (8x8 averages) of a picture, or null when it can't be read. */
    static int[] thumb(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null) {
                return null;
            }
            int[] cells = new int[8 * 8 * 3];
            int w = image.getWidth();
            int h = image.getHeight();
            for (int cy = 0; cy < 8; cy++) {
                for (int cx = 0; cx < 8; cx++) {
                    long r = 0, g = 0, b = 0, n = 0;
                    for (int y = cy * h / 8; y < Math.max(cy * h / 8 + 1, (cy + 1) * h / 8); y++) {
                        for (int x = cx * w / 8; x < Math.max(cx * w / 8 + 1, (cx + 1) * w / 8); x++) {
                            int rgb = image.getRGB(Math.min(x, w - 1), Math.min(y, h - 1));
                            r += (rgb >> 16) & 0xff;
                            g += (rgb >> 8) & 0xff;
                            b += rgb & 0xff;
                            n++;
                        }
                    }
                    int i = (cy * 8 + cx) * 3;
                    cells[i] = (int) (r / n);
                    cells[i + 1] = (int) (g / n);
                    cells[i + 2] = (int) (b / n);
                }
            }
            return cells;
        } catch (Exception e) {
            return null;
        }
    }

    /** The stored upload a served address (…/files/ID/NAME) points at, or null. */
    static Store.Upload uploadOf(Request req, String url) {
        int at = url == null ? -1 : url.indexOf("files/");
        if (at < 0) {
            return null;
        }
        String[] parts = url.substring(at).split("/");
        return parts.length > 1 ? req.store().upload(parts[1]) : null;
    }

    /**
     * The goods ranked by how alike their first picture is to the picture: mean colour distance of
     * their 8x8 thumbnails, closest first; goods whose picture can't be read come last.
     */
    static List<Map<String, Object>> rankByPicture(Request req, byte[] picture, String sellerMid) {
        int[] wanted = thumb(picture);
        List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
        Map<Map<String, Object>, Double> distance = new HashMap<Map<String, Object>, Double>();
        for (Map<String, Object> g : goodsOnSale(req)) {
            if (sellerMid != null && !sellerMid.equals(g.get("seller_id"))) {
                continue;
            }
            Store.Upload upload = uploadOf(req, firstPic(g));
            int[] cells = upload == null || wanted == null ? null : thumb(upload.bytes);
            double d = Double.MAX_VALUE;
            if (cells != null) {
                d = 0;
                for (int i = 0; i < cells.length; i++) {
                    d += Math.abs(cells[i] - wanted[i]);
                }
                d /= cells.length;
            }
            distance.put(g, d);
            goods.add(g);
        }
        goods.sort(Comparator.comparing(distance::get));
        return goods;
    }

    static Map<String, Object> saveSearch(Request req, String type, String url, String uploadId, String item, List<Map<String, Object>> results) {
        List<String> ids = new ArrayList<String>();
        for (Map<String, Object> g : results) {
            ids.add(str(g.get("goods_id")));
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", req.store().newId());
        row.put("mid", mid(req, "mid", "selfId"));
        row.put("type", type);
        row.put("url", url);
        row.put("upload", uploadId);
        row.put("supplier_item", item);
        row.put("results", ids);
        row.put("date", now());
        add(req, "searches", row);
        return row;
    }

    /** SellerMyPublicBean: {"datas":{"goodsList":[...]}} with the search id as selfURL. */
    static String goodsAnswer(Request req, List<Map<String, Object>> goods, String searchId) {
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("goodsList", views(req, goods));
        answer.put("datas", datas);
        answer.put("selfURL", searchId);
        answer.put("pageinfo", pageinfo(1, goods.size(), Math.max(1, goods.size())));
        return Json.GSON.toJson(answer);
    }

    /** Photo search: pic0 = the photo; searchSelf "1" = only the caller's own goods. Kept in history. */
    static String upload(Request req) {
        Store.Upload photo = req.file("pic0");
        if (photo == null) {
            return Json.fail(2002, "请上传图片");
        }
        String self = "1".equals(req.param("searchSelf")) ? mid(req, "mid") : null;
        List<Map<String, Object>> ranked = rankByPicture(req, photo.bytes, self);
        Map<String, Object> search = saveSearch(req, "1", req.fileUrl("pic0"), photo.id, "", ranked);
        return goodsAnswer(req, ranked, str(search.get("id")));
    }

    /** A past photo search again: imgURL = its picture, resultId = its id. */
    static String pathUpload(Request req) {
        Store.Upload photo = uploadOf(req, req.param("imgURL"));
        if (photo == null) {
            return Json.fail(2003, "图片不存在");
        }
        return goodsAnswer(req, rankByPicture(req, photo.bytes, null), req.param("resultId", ""));
    }

    /** The goods a past search found (goodsId = the search's id), or the goods itself. */
    @SuppressWarnings("unchecked")
    static String resultList(Request req) {
        String id = req.param("goodsId", "");
        List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : rows(req, "searches")) {
            if (str(s.get("id")).equals(id)) {
                for (String goodsId : (List<String>) s.get("results")) {
                    Map<String, Object> g = goods(req, goodsId);
                    if (g != null) {
                        goods.add(g);
                    }
                }
            }
        }
        Map<String, Object> g = goods(req, id);
        if (goods.isEmpty() && g != null) {
            goods.add(g);
        }
        return goodsAnswer(req, goods, id);
    }

    /** The caller's past searches (type "1" photo, "2" code), newest first (UploadSearchHistoryBean). */
    static String uploadHistory(Request req) {
        String mid = mid(req, "mid");
        String type = req.param("type", "1");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : rows(req, "searches")) {
            if (str(s.get("mid")).equals(mid) && str(s.get("type")).equals(type)) {
                Map<String, Object> v = new LinkedHashMap<String, Object>();
                v.put("goods_id", str(s.get("id")));
                v.put("url", str(s.get("url")));
                v.put("supplier_item", str(s.get("supplier_item")));
                v.put("good", 0);
                list.add(v);
            }
        }
        int perPage = (int) Math.max(1, number(req.param("perNumber", "25")));
        Map<String, Object> answer = Json.GSON.fromJson(listAnswer("goodsList", list, page(req), perPage), Map.class);
        answer.put("show", 1);
        return Json.GSON.toJson(answer);
    }

    /** Scan of a goods code (a goods id): the goods (BuyerSearchBean). Kept in history. */
    static String goodsIdUpload(Request req) {
        Map<String, Object> g = goods(req, req.param("goodsId", "").trim());
        if (g == null) {
            return Json.fail(2004, "额，什么都没找到..");
        }
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>(Arrays.asList(g));
        saveSearch(req, "2", firstPic(g), "", str(g.get("supplier_item")), found);
        return listAnswer("goodsList", views(req, found), 1, 10);
    }

    /**
     * Scan of a seller's item code: goods whose supplier_item is the code (match "1": exactly, else
     * containing it: the similar goods), or the goods with that id. A scan (match "1") is kept in
     * history.
     */
    static String supplierItemUpload(Request req) {
        String code = req.param("supplierItem", "").trim();
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : goodsOnSale(req)) {
            String item = str(g.get("supplier_item"));
            boolean hit = "1".equals(req.param("match")) ? item.equalsIgnoreCase(code)
                    : !code.isEmpty() && item.toLowerCase().contains(code.toLowerCase());
            if (hit || str(g.get("goods_id")).equals(code)) {
                found.add(g);
            }
        }
        if (code.isEmpty() || found.isEmpty()) {
            return Json.fail(2004, "额，什么都没找到..");
        }
        if ("1".equals(req.param("match"))) {
            saveSearch(req, "2", firstPic(found.get(0)), "", code, found);
        }
        return listAnswer("goodsList", views(req, found), 1, Math.max(1, found.size()));
    }

    /** The goods found most by everyone's photo and code searches (NewSearchHistoryBean hotList). */
    @SuppressWarnings("unchecked")
    static String hotGoods(Request req) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (Map<String, Object> s : rows(req, "searches")) {
            List<String> results = (List<String>) s.get("results");
            if (!results.isEmpty()) {
                String id = results.get(0);
                counts.put(id, counts.containsKey(id) ? counts.get(id) + 1 : 1);
            }
        }
        List<String> ids = new ArrayList<String>(counts.keySet());
        Collections.sort(ids, (a, b) -> counts.get(b) - counts.get(a));
        List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
        for (String id : ids) {
            Map<String, Object> g = goods(req, id);
            if (g != null && hot.size() < 12) {
                Map<String, Object> v = new LinkedHashMap<String, Object>();
                v.put("goods_id", id);
                v.put("url", firstPic(g));
                hot.add(v);
            }
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("hotList", hot);
        return Json.ok(datas);
    }

    // ------------------------------------------------------------------ shops

    static List<Map<String, Object>> sellerUsers(Request req) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> user : req.store().users()) {
            if ("2".equals(user.get("userType")) || "3".equals(user.get("userType"))) {
                list.add(user);
            }
        }
        return list;
    }

    static int goodsCount(Request req, Map<String, Object> seller) {
        int n = 0;
        for (Map<String, Object> g : goodsOnSale(req)) {
            if (str(seller.get("mid")).equals(g.get("seller_id"))) {
                n++;
            }
        }
        return n;
    }

    static int favorCount(Request req, Map<String, Object> seller) {
        int n = 0;
        for (Map<String, Object> f : rows(req, "favorShops")) {
            if (shopId(seller).equals(f.get("fid"))) {
                n++;
            }
        }
        return n;
    }

    static List<Map<String, Object>> comments(Request req, String compId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : rows(req, "comments")) {
            if (str(c.get("compId")).equals(compId)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The mean of one score of a shop's reviews, one decimal ("0" without reviews). */
    static String average(List<Map<String, Object>> comments, String key) {
        double sum = 0;
        int n = 0;
        for (Map<String, Object> c : comments) {
            if (!str(c.get(key)).isEmpty()) {
                sum += number(str(c.get(key)));
                n++;
            }
        }
        return n == 0 ? "0" : String.valueOf(Math.round(sum / n * 10) / 10.0);
    }

    /**
     * Shops by keyword (name, company, products) and area ("city" or "city,district", matched in the
     * address); orderBy "2" most favourited first, "3" best score first, else the newest goods first.
     */
    static String searchShop(Request req) {
        String keyword = req.param("keyword", "");
        List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> seller : sellerUsers(req)) {
            Map<String, Object> text = new HashMap<String, Object>(seller);
            text.put("products", String.valueOf(seller.get("products")));
            text.put("shop", shopName(seller));
            if (!matches(text, keyword, "shop", "company", "product", "products")) {
                continue;
            }
            if (!inArea(seller, req.param("area", ""))) {
                continue;
            }
            List<Map<String, Object>> comments = comments(req, shopId(seller));
            Map<String, Object> v = new LinkedHashMap<String, Object>();
            v.put("compId", shopId(seller));
            v.put("name", str(seller.get("company")));
            v.put("shopName", shopName(seller));
            v.put("address", str(seller.get("address")));
            v.put("addressShop", str(seller.get("address")));
            v.put("phoneNum", str(seller.get("mobile")));
            v.put("product", str(seller.get("product")));
            v.put("lat", str(seller.get("lat")));
            v.put("lng", str(seller.get("lng")));
            v.put("certified", str(seller.get("certified")));
            v.put("certifiedShop", str(seller.get("certified")));
            v.put("allGoodsCount", String.valueOf(goodsCount(req, seller)));
            v.put("commentCount", String.valueOf(comments.size()));
            v.put("popularity", String.valueOf(favorCount(req, seller)));
            v.put("score", average(comments, "score"));
            v.put("guarantee", "0");
            v.put("busYear", "1");
            shops.add(v);
        }
        String orderBy = req.param("orderBy", "1");
        if ("2".equals(orderBy)) {
            shops.sort(Comparator.comparing((Map<String, Object> s) -> -number(str(s.get("popularity")))));
        } else if ("3".equals(orderBy)) {
            shops.sort(Comparator.comparing((Map<String, Object> s) -> -number(str(s.get("score")))));
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("sellerList", shops);
        return Json.ok(datas);
    }

    static Map<String, Object> sellerCard(Request req, Map<String, Object> seller) {
        Map<String, Object> v = new LinkedHashMap<String, Object>();
        v.put("seller_id", shopId(seller));
        v.put("userId", str(seller.get("mid")));
        v.put("userType", str(seller.get("userType")));
        v.put("name", str(seller.get("userName")));
        v.put("shopName", shopName(seller));
        v.put("company", str(seller.get("company")));
        v.put("face", str(seller.get("face")));
        v.put("background", str(seller.get("background")));
        v.put("productStr", str(seller.get("product")));
        v.put("products", seller.get("products"));
        v.put("certified", (int) number(str(seller.get("certified"))));
        v.put("status", 0);
        return v;
    }

    /** Sellers by keyword (AddFriendSellerBean sellerList), 10 a page. */
    static String sellers(Request req) {
        String mid = mid(req, "mid");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> seller : sellerUsers(req)) {
            Map<String, Object> text = new HashMap<String, Object>(seller);
            text.put("shop", shopName(seller));
            text.put("products", String.valueOf(seller.get("products")));
            if (!str(seller.get("mid")).equals(mid) && matches(text, req.param("keyword"), "shop", "userName", "company", "product", "products")) {
                list.add(sellerCard(req, seller));
            }
        }
        return listAnswer("sellerList", list, page(req), 10);
    }

    /** Sellers for the caller: those with the most goods on sale first, not the caller. */
    static String recommendSellers(Request req) {
        String mid = mid(req, "selfId");
        List<Map<String, Object>> sellers = sellerUsers(req);
        sellers.sort(Comparator.comparing((Map<String, Object> s) -> -goodsCount(req, s)));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> seller : sellers) {
            if (!str(seller.get("mid")).equals(mid) && list.size() < 20) {
                list.add(sellerCard(req, seller));
            }
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("sellerList", list);
        return Json.ok(datas);
    }

    /**
     * Shops ranked by popularity: favourites + reviews + goods on sale (RankingBean); the caller's
     * shop (compId) with its own place at the top level.
     */
    static String rank(Request req) {
        String compId = req.param("compId", "");
        List<Map<String, Object>> sellers = sellerUsers(req);
        Map<Map<String, Object>, Integer> score = new HashMap<Map<String, Object>, Integer>();
        for (Map<String, Object> s : sellers) {
            score.put(s, favorCount(req, s) + comments(req, shopId(s)).size() + goodsCount(req, s));
        }
        sellers.sort(Comparator.comparing((Map<String, Object> s) -> -score.get(s)));
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < sellers.size(); i++) {
            Map<String, Object> s = sellers.get(i);
            Map<String, Object> v = new LinkedHashMap<String, Object>();
            v.put("compId", shopId(s));
            v.put("shopName", shopName(s));
            v.put("face", str(s.get("face")));
            v.put("num", String.valueOf(i + 1));
            v.put("score", String.valueOf(score.get(s)));
            v.put("rankScore", String.valueOf(score.get(s)));
            v.put("mySelf", shopId(s).equals(compId) ? "1" : "0");
            list.add(v);
            if (shopId(s).equals(compId)) {
                answer.put("shopName", shopName(s));
                answer.put("face", str(s.get("face")));
                answer.put("background", str(s.get("background")));
                answer.put("num", String.valueOf(i + 1));
                answer.put("score", String.valueOf(score.get(s)));
                answer.put("rankScore", String.valueOf(score.get(s)));
            }
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("rankLists", list);
        answer.put("datas", datas);
        return Json.GSON.toJson(answer);
    }

    /** The coupon types a shop offers (SellerShopDateInfo.CouponList). */
    static List<Map<String, Object>> couponTypes(Request req, String compId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : rows(req, "couponTypes")) {
            if (str(c.get("compId")).equals(compId)) {
                list.add(c);
            }
        }
        return list;
    }

    /** A shop page (SellerShopDateInfo): header, scores, counts, coupons and its goods. */
    static Map<String, Object> shopAnswer(Request req, Map<String, Object> seller, List<Map<String, Object>> goods, int page, int perPage) {
        String compId = shopId(seller);
        String selfId = req.param("selfId", "");
        List<Map<String, Object>> comments = comments(req, compId);
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.put("compId", compId);
        answer.put("seller_shop", shopName(seller));
        answer.put("seller_company", str(seller.get("company")));
        answer.put("seller_name", str(seller.get("userName")));
        answer.put("seller_face", str(seller.get("face")));
        answer.put("seller_mobile", str(seller.get("mobile")));
        answer.put("seller_address", str(seller.get("address")));
        answer.put("seller_product", str(seller.get("product")));
        answer.put("seller_background", str(seller.get("background")));
        answer.put("seller_qrcode", "");
        answer.put("store_url", req.url("shop/" + compId));
        answer.put("certified", str(seller.get("certified")));
        answer.put("certifiedShop", str(seller.get("certified")));
        answer.put("Pbuy", "0");
        answer.put("score", average(comments, "score"));
        answer.put("service", average(comments, "service"));
        answer.put("delivery", average(comments, "delivery"));
        answer.put("quality", average(comments, "quality"));
        answer.put("price", average(comments, "price"));
        answer.put("popularity", String.valueOf(favorCount(req, seller)));
        answer.put("seller_total_favor", favorCount(req, seller));
        boolean favor = false;
        for (Map<String, Object> f : rows(req, "favorShops")) {
            favor |= compId.equals(f.get("fid")) && selfId.equals(f.get("mid"));
        }
        answer.put("favor", favor ? 1 : 0);
        answer.put("is_friend", 0);
        answer.put("busYear", "1");
        answer.put("guarantee", "0");
        answer.put("allGoodsCount", String.valueOf(goodsCount(req, seller)));
        int fresh = 0;
        String weekAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000));
        for (Map<String, Object> g : goods) {
            if (str(g.get("goods_date")).compareTo(weekAgo) >= 0) {
                fresh++;
            }
        }
        answer.put("newGoodsCount", String.valueOf(fresh));
        answer.put("commentCount", String.valueOf(comments.size()));
        int news = 0;
        for (Map<String, Object> n : rows(req, "news")) {
            if (compId.equals(n.get("compId"))) {
                news++;
            }
        }
        answer.put("dynamicCount", String.valueOf(news));
        answer.put("couponLists", couponTypes(req, compId));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : page(goods, page, perPage)) {
            Map<String, Object> v = goodView(req, g);
            v.put("litpic", pics(g));
            v.put("date", str(g.get("goods_date")));
            v.put("is_friend", 0);
            list.add(v);
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("goodsList", list);
        answer.put("datas", datas);
        answer.put("pageinfo", pageinfo(page, goods.size(), perPage));
        return answer;
    }

    static List<Map<String, Object>> goodsOf(Request req, Map<String, Object> seller) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : goodsOnSale(req)) {
            if (str(seller.get("mid")).equals(g.get("seller_id"))) {
                list.add(g);
            }
        }
        return list;
    }

    /** A shop with its goods: mid = the shop (compId or seller mid), selfId = who looks. */
    static String getSellList(Request req) {
        Map<String, Object> seller = shopOwner(req, req.param("mid"));
        if (seller == null) {
            return Json.fail(3001, "店铺不存在");
        }
        int perPage = (int) Math.max(1, number(req.param("perPage", "10")));
        return Json.GSON.toJson(shopAnswer(req, seller, goodsOf(req, seller), page(req), perPage));
    }

    /** A shop's goods of the last seven days. */
    static String getSellListNew(Request req) {
        Map<String, Object> seller = shopOwner(req, req.param("mid"));
        if (seller == null) {
            return Json.fail(3001, "店铺不存在");
        }
        String weekAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000));
        List<Map<String, Object>> fresh = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : goodsOf(req, seller)) {
            if (str(g.get("goods_date")).compareTo(weekAgo) >= 0) {
                fresh.add(g);
            }
        }
        int perPage = (int) Math.max(1, number(req.param("perNumber", "20")));
        Map<String, Object> answer = shopAnswer(req, seller, fresh, page(req), perPage);
        // the tab's rows are days, each with its goods under items
        Map<String, Map<String, Object>> days = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> g : (List<Map<String, Object>>) ((Map<String, Object>) answer.get("datas")).get("goodsList")) {
            String day = str(g.get("date")).length() < 10 ? str(g.get("date")) : str(g.get("date")).substring(0, 10);
            if (!days.containsKey(day)) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("date", day);
                row.put("items", new ArrayList<Map<String, Object>>());
                days.put(day, row);
            }
            ((List<Map<String, Object>>) days.get(day).get("items")).add(g);
        }
        ((Map<String, Object>) answer.get("datas")).put("goodsList", new ArrayList<Map<String, Object>>(days.values()));
        return Json.GSON.toJson(answer);
    }

    /** A shop's basic information (ShopBasiciinformationBean): compId = the shop. */
    static String compInfo(Request req) {
        Map<String, Object> seller = shopOwner(req, req.param("compId"));
        if (seller == null) {
            return Json.fail(3001, "店铺不存在");
        }
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.put("name", shopName(seller));
        answer.put("address", str(seller.get("address")));
        answer.put("certified", str(seller.get("certified")));
        answer.put("product", str(seller.get("product")));
        answer.put("products", seller.get("products"));
        answer.put("seller_mobile", str(seller.get("mobile")));
        answer.put("seller_qrcode", "");
        List<Map<String, Object>> crew = new ArrayList<Map<String, Object>>();
        Map<String, Object> owner = new LinkedHashMap<String, Object>();
        owner.put("crewId", str(seller.get("mid")));
        owner.put("face", str(seller.get("face")));
        owner.put("name", str(seller.get("userName")));
        owner.put("status", "1");
        crew.add(owner);
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("crewList", crew);
        answer.put("datas", datas);
        return Json.GSON.toJson(answer);
    }

    // ------------------------------------------------------------------ goods item

    /**
     * One goods item (GoodsDetailBean, flat): goodsId; selfId = who looks (counted as a view and kept
     * in the looker's footprints when it isn't the seller's own).
     */
    static String getSellDetail(Request req) {
        Map<String, Object> g = goods(req, req.param("goodsId", ""));
        if (g == null) {
            return Json.fail(3002, "商品不存在");
        }
        String selfId = req.param("selfId", "");
        Map<String, Object> seller = req.store().user(str(g.get("seller_id")));
        if (!selfId.isEmpty() && !selfId.equals(g.get("seller_id"))) {
            synchronized (g) {
                g.put("click", String.valueOf((int) number(str(g.get("click"))) + 1));
            }
            remove(req, "footprints", "goods_id", Arrays.asList(str(g.get("goods_id"))), selfId);
            Map<String, Object> step = new LinkedHashMap<String, Object>();
            step.put("mid", selfId);
            step.put("goods_id", str(g.get("goods_id")));
            step.put("date", now());
            add(req, "footprints", step);
        }
        Map<String, Object> d = new LinkedHashMap<String, Object>(Json.envelope(0, 0, "成功"));
        d.putAll(g);
        for (String key : new String[] {"order_quantity1_price", "order_quantity2_price", "order_quantity3_price",
                "order_quantity1_low", "order_quantity2_low", "order_quantity3_low", "price_cut"}) {
            if (str(g.get(key)).isEmpty()) {
                d.put(key, key.endsWith("_price") ? "0.00" : "0"); // numbers, as the app reads them
            }
        }
        d.put("click", str(g.get("click")).isEmpty() ? "0" : str(g.get("click")));
        int favors = 0;
        boolean mine = false;
        for (Map<String, Object> f : rows(req, "favorGoods")) {
            if (str(f.get("goods_id")).equals(g.get("goods_id"))) {
                favors++;
                mine |= selfId.equals(f.get("mid"));
            }
        }
        d.put("favor_count", String.valueOf(favors));
        d.put("favor_goods", mine ? "1" : "0");
        d.put("is_friend", isFriend(req, selfId, str(g.get("seller_id"))));
        d.put("activity", "0");
        d.put("goods_url", req.url("goods/" + g.get("goods_id")));
        if (seller != null) {
            d.put("compId", shopId(seller));
            d.put("seller_name", str(seller.get("userName")));
            d.put("seller_face", str(seller.get("face")));
            d.put("seller_mobile", str(seller.get("mobile")));
            d.put("seller_shop", shopName(seller));
            d.put("seller_shopName", shopName(seller));
            d.put("seller_company", str(seller.get("company")));
            d.put("certified", str(seller.get("certified")));
            d.put("address", str(seller.get("address")));
            d.put("couponLists", couponTypes(req, shopId(seller)));
        }
        return Json.GSON.toJson(d);
    }

    /** Claims a coupon of a shop's coupon type: selfId, typeId; once per user and type. */
    static String getCoupon(Request req) {
        String mid = mid(req, "selfId");
        String typeId = req.param("typeId", "");
        Map<String, Object> type = null;
        for (Map<String, Object> c : rows(req, "couponTypes")) {
            if (str(c.get("typeId")).equals(typeId)) {
                type = c;
            }
        }
        if (mid.isEmpty() || req.store().user(mid) == null) {
            return Json.fail(9001, "请先登录");
        }
        if (type == null) {
            return Json.fail(3003, "优惠券不存在");
        }
        for (Map<String, Object> b : rows(req, "bonus")) {
            if (mid.equals(b.get("mid")) && typeId.equals(b.get("typeId"))) {
                return Json.fail(3004, "您已领取过该优惠券");
            }
        }
        Map<String, Object> bonus = new LinkedHashMap<String, Object>(type);
        bonus.put("id", req.store().newId());
        bonus.put("mid", mid);
        add(req, "bonus", bonus);
        Map<String, Object> answer = Json.envelope(0, 0, "领取成功");
        return Json.GSON.toJson(answer);
    }

    // ------------------------------------------------------------------ favourites and footprints

    static String addFavor(Request req, String table, String key, String value) {
        String mid = mid(req, "mid");
        if (req.store().user(mid) == null) {
            return Json.fail(9001, "请先登录");
        }
        for (Map<String, Object> f : rows(req, table)) {
            if (mid.equals(f.get("mid")) && value.equals(f.get(key))) {
                return Json.fail(3005, "已收藏");
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("fid", req.store().newId());
        row.put("mid", mid);
        row.put(key, value);
        row.put("date", now());
        add(req, table, row);
        return Json.ok();
    }

    static String addFavorGoods(Request req) {
        if (goods(req, req.param("goodsId", "")) == null) {
            return Json.fail(3002, "商品不存在");
        }
        return addFavor(req, "favorGoods", "goods_id", req.param("goodsId"));
    }

    /** fids = the goods ids to take out of the caller's favourites. */
    static String delFavorGoods(Request req) {
        remove(req, "favorGoods", "goods_id", split(req.param("fids", "")), mid(req, "mid"));
        return Json.ok();
    }

    static String myFavorGoodsList(Request req) {
        String mid = mid(req, "mid");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> f : rows(req, "favorGoods")) {
            Map<String, Object> g = goods(req, str(f.get("goods_id")));
            if (mid.equals(f.get("mid")) && g != null) {
                list.add(goodView(req, g));
            }
        }
        return listAnswer("goodsList", list, page(req), 10);
    }

    static String addFavorRequire(Request req) {
        return addFavor(req, "favorRequires", "require_id", req.param("reqId", ""));
    }

    /** reqs = the request ids to take out of the caller's favourites. */
    static String delFavorRequire(Request req) {
        remove(req, "favorRequires", "require_id", split(req.param("reqs", "")), mid(req, "mid"));
        return Json.ok();
    }

    static String myFavorRequireList(Request req) {
        String mid = mid(req, "mid");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> f : rows(req, "favorRequires")) {
            for (Map<String, Object> r : newestFirst(rows(req, "requires"))) {
                if (mid.equals(f.get("mid")) && str(r.get("require_id")).equals(f.get("require_id"))) {
                    list.add(requireView(req, r));
                }
            }
        }
        return listAnswer("goodsList", list, page(req), 10);
    }

    static String addFavorShop(Request req) {
        if (shopOwner(req, req.param("fid")) == null) {
            return Json.fail(3001, "店铺不存在");
        }
        String mid = mid(req, "mid");
        if (req.store().user(mid) == null) {
            return Json.fail(9001, "请先登录");
        }
        for (Map<String, Object> f : rows(req, "favorShops")) {
            if (mid.equals(f.get("mid")) && req.param("fid").equals(f.get("fid"))) {
                return Json.fail(3005, "已关注");
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("mid", mid);
        row.put("fid", req.param("fid"));
        row.put("fuserId", req.param("fuserId", ""));
        row.put("fuserName", req.param("fuserName", ""));
        add(req, "favorShops", row);
        return Json.ok();
    }

    static String delFavorShop(Request req) {
        remove(req, "favorShops", "fid", split(req.param("fids", "")), mid(req, "mid"));
        return Json.ok();
    }

    static String myFavorShopList(Request req) {
        String mid = mid(req, "mid");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> f : rows(req, "favorShops")) {
            Map<String, Object> seller = shopOwner(req, str(f.get("fid")));
            if (mid.equals(f.get("mid")) && seller != null) {
                list.add(sellerCard(req, seller));
            }
        }
        return listAnswer("sellerList", list, page(req), 10);
    }

    /** The goods the caller looked at, last seen first (SellerMyPublicBean goodsList). */
    static String myFootprint(Request req) {
        String mid = mid(req, "mid");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> step : rows(req, "footprints")) {
            Map<String, Object> g = goods(req, str(step.get("goods_id")));
            if (mid.equals(step.get("mid")) && g != null) {
                Map<String, Object> v = goodView(req, g);
                v.put("add_date", str(step.get("date")));
                list.add(v);
            }
        }
        return listAnswer("goodsList", list, page(req), 10);
    }

    // ------------------------------------------------------------------ shop news and reviews

    /** A seller posts news for its shop: compId, body, pic0.. (picCount). */
    static String newsPublish(Request req) {
        Map<String, Object> self = req.self();
        String compId = req.param("compId", "");
        Map<String, Object> seller = shopOwner(req, compId);
        if (seller == null || self == null || seller != self) {
            return Json.fail(3006, "只能发布自己店铺的动态");
        }
        if (req.param("body", "").trim().isEmpty() && req.files().isEmpty()) {
            return Json.fail(3007, "请输入动态内容");
        }
        List<String> pics = new ArrayList<String>();
        for (String field : req.files().keySet()) {
            pics.add(req.fileUrl(field));
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", req.store().newId());
        row.put("compId", compId);
        row.put("body", req.param("body", ""));
        row.put("pics", pics);
        row.put("date", now());
        add(req, "news", row);
        return Json.ok();
    }

    /** A shop's news, newest first (DynamicBean newsList). */
    static String getNewsList(Request req) {
        String compId = req.param("compId", "");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> n : rows(req, "news")) {
            if (compId.equals(n.get("compId"))) {
                Map<String, Object> v = new LinkedHashMap<String, Object>();
                v.put("body", str(n.get("body")));
                v.put("date", str(n.get("date")));
                v.put("litpicList", pics(n));
                v.put("urlList", pics(n));
                list.add(v);
            }
        }
        return listAnswer("newsList", list, page(req), (int) Math.max(1, number(req.param("perPage", "10"))));
    }

    static Map<String, Object> commentView(Request req, Map<String, Object> c) {
        Map<String, Object> author = req.store().user(str(c.get("selfId")));
        Map<String, Object> v = new LinkedHashMap<String, Object>();
        boolean hide = "1".equals(c.get("hideUsername"));
        v.put("userName", author == null ? "" : hide ? "匿名用户" : str(author.get("userName")));
        v.put("face", author == null || hide ? "" : str(author.get("face")));
        v.put("content", str(c.get("content")));
        v.put("score", str(c.get("score")));
        v.put("date", str(c.get("date")));
        return v;
    }

    static String commentAnswer(Request req, List<Map<String, Object>> comments) {
        int perPage = (int) Math.max(1, number(req.param("perNumber", "10")));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : comments) {
            list.add(commentView(req, c));
        }
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("avgScore", average(comments, "score"));
        datas.put("commentLists", page(list, page(req), perPage));
        answer.put("datas", datas);
        answer.put("pageinfo", pageinfo(page(req), list.size(), perPage));
        return Json.GSON.toJson(answer);
    }

    /** A shop's reviews, newest first, with their mean score. */
    static String commentLists(Request req) {
        return commentAnswer(req, comments(req, req.param("compId", "")));
    }

    /** The reviews the caller wrote. */
    static String myComment(Request req) {
        String selfId = mid(req, "selfId");
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : rows(req, "comments")) {
            if (selfId.equals(c.get("selfId"))) {
                mine.add(c);
            }
        }
        return commentAnswer(req, mine);
    }

    /**
     * A review of a shop: compId, selfId, content, score, service, delivery, quality, price (1-5),
     * hideUsername. Only certified shops take reviews, and not from themselves.
     */
    static String commentSubmit(Request req) {
        Map<String, Object> seller = shopOwner(req, req.param("compId"));
        String selfId = mid(req, "selfId");
        if (seller == null) {
            return Json.fail(3001, "店铺不存在");
        }
        if (req.store().user(selfId) == null) {
            return Json.fail(9001, "请先登录");
        }
        if (str(seller.get("mid")).equals(selfId)) {
            return Json.fail(3008, "不能点评自己的店铺");
        }
        if (!"1".equals(str(seller.get("certified")))) {
            return Json.fail(3010, "该商家未开通点评功能");
        }
        if (req.param("content", "").trim().isEmpty()) {
            return Json.fail(3009, "请输入点评内容");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", req.store().newId());
        row.put("compId", req.param("compId"));
        row.put("selfId", selfId);
        row.put("parentId", req.param("parentId", ""));
        row.put("content", req.param("content"));
        for (String key : new String[]{"score", "service", "delivery", "quality", "price"}) {
            row.put(key, req.param(key, ""));
        }
        row.put("hideUsername", req.param("hideUsername", "0"));
        row.put("date", now());
        add(req, "comments", row);
        return Json.GSON.toJson(Json.envelope(0, 0, "点评成功"));
    }
}
