/*
 * Stands in for the app server's methods of cart, orders, payment, coupons, addresses, refunds, accounts, withdrawals, pickup points and bargain deals (CartApi, OrderApi, bonus, AccountApi, ActivityApi and their regUser.php methods).
 *
 * Tables (Store.table): "carts" (one row per cart line, keys of ShopCartInfo plus userId),
 * "orders" (keys of OrderLIstModel plus buyerId, parent_id, prepay_id; its "goods" rows have the
 * keys of ShopCartInfo plus order_goods_id), "consignees" (AddressList plus userId, is_default),
 * "pickups" (pickup points, AddressList keys plus compId), "bonuses" (a user's coupons,
 * BuyerWalletData keys plus userId, typeId; status not_use / use, shown as overdue or
 * uncondition when it cannot be used; the types are the shop area's "couponTypes" rows and the
 * platform's data/bonus.json), "refunds" (BuyerRefundDetailBean.Datas plus
 * order_id, order_goods_id), "cashes" (withdrawals, keyed by rebate_id = the finished order's id),
 * "bank_cards" (one per seller), "actives" (bargain deals), "fullcut" (a shop's full-cut terms:
 * compId, full, cut; no screen sets them).
 * Goods are read from the publishing area's table "goods" (keys of GoodsDetailBean: goods_id, goods_name,
 * seller_id, compId, photos [{id, url, stock, color}], order_quantityN_low/high/price, ...); stock is
 * taken at checkout and given back when an order is closed. Shops are keyed by the seller's member id.
 * Order states (cs_status): await_pay → await_ship (paid; only a payment notice sets it, never
 * the app) → shipped → finished; cancel; backing → backed / back_fail (refunds).
 * pay_status: "0" unpaid, "2" paid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TradeMethods {

    public static void register(StubServer server) {
        server.on("cart.php", "addToCart", TradeMethods::addToCart);
        server.on("cart.php", "getCartList", TradeMethods::getCartList);
        server.on("cart.php", "delFromCart", TradeMethods::delFromCart);
        server.on("order.php", "checkout", TradeMethods::checkout);
        server.on("order.php", "getWxOrder", TradeMethods::getWxOrder);
        server.on("order.php", "fullCut", TradeMethods::fullCut);
        server.on("order.php", "getOrderList", TradeMethods::getOrderList);
        server.on("order.php", "getOrderDetail", TradeMethods::getOrderDetail);
        server.on("order.php", "remindShip", TradeMethods::remindShip);
        server.on("order.php", "receiveGoods", TradeMethods::receiveGoods);
        server.on("order.php", "closeOrder", TradeMethods::closeOrder);
        server.on("order.php", "changeOrderPrice", TradeMethods::changeOrderPrice);
        server.on("order.php", "shipGoods", TradeMethods::shipGoods);
        server.on("order.php", "remarkOrder", TradeMethods::remarkOrder);
        server.on("order.php", "getOrderRedPoint", TradeMethods::getOrderRedPoint);
        server.on("order.php", "applyRefund", TradeMethods::applyRefund);
        server.on("order.php", "refundDetail", TradeMethods::refundDetail);
        server.on("order.php", "agreeRefund", TradeMethods::agreeRefund);
        server.on("regUser.php", "getDefaultConsignee", TradeMethods::getDefaultConsignee);
        server.on("regUser.php", "getConsigneeList", TradeMethods::getConsigneeList);
        server.on("regUser.php", "getConsignee", TradeMethods::getConsignee);
        server.on("regUser.php", "addConsignee", TradeMethods::addConsignee);
        server.on("regUser.php", "setDefaultConsignee", TradeMethods::setDefaultConsignee);
        server.on("regUser.php", "delConsignee", TradeMethods::delConsignee);
        server.on("regUser.php", "getPickupList", TradeMethods::getPickupList);
        server.on("regUser.php", "addPickup", TradeMethods::addPickup);
        server.on("regUser.php", "delPickup", TradeMethods::delPickup);
        server.on("bonus.php", "bonusLists", TradeMethods::bonusLists);
        server.on("bonus.php", "bonusAdd", TradeMethods::bonusAdd);
        server.on("bonus.php", "getCoupon", TradeMethods::getCoupon);
        server.on("account.php", "buyerAccount", TradeMethods::buyerAccount);
        server.on("account.php", "sellerAccount", TradeMethods::sellerAccount);
        server.on("account.php", "buyerTransactionDetail", TradeMethods::buyerTransactionDetail);
        server.on("account.php", "sellerTransactionDetail", TradeMethods::sellerTransactionDetail);
        server.on("account.php", "cashLists", TradeMethods::cashLists);
        server.on("account.php", "applyCash", TradeMethods::applyCash);
        server.on("account.php", "cashDetail", TradeMethods::cashDetail);
        server.on("account.php", "updateBankCard", TradeMethods::updateBankCard);
        server.on("active.php", "activeLists", TradeMethods::activeLists);
        server.on("active.php", "sellActiveLists", TradeMethods::sellActiveLists);
        server.on("active.php", "saveActive", TradeMethods::saveActive);
        server.on("active.php", "deleteActive", TradeMethods::deleteActive);
    }

    // ---------------------------------------------------------------- helpers

    private static final String NOT_LOGGED_IN = "请先登录";

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** An order's coupon money: "0" for none, as the order screens read it (they hide the coupon line only then). */
    static String bonus(BigDecimal value) {
        return value.signum() == 0 ? "0" : money(value);
    }

    static BigDecimal decimal(Object value) {
        try {
            return new BigDecimal(String.valueOf(value).trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    static String str(Map<String, Object> row, String key) {
        Object value = row == null ? null : row.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    static Map<String, Object> find(List<Map<String, Object>> table, String key, String value) {
        if (value == null) {
            return null;
        }
        synchronized (table) {
            for (Map<String, Object> row : table) {
                if (value.equals(str(row, key))) {
                    return row;
                }
            }
        }
        return null;
    }

    static List<Map<String, Object>> where(List<Map<String, Object>> table, String key, String value) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (table) {
            for (Map<String, Object> row : table) {
                if (value != null && value.equals(str(row, key))) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The page of rows (page from 1), or all rows when page / perNumber are missing. */
    static <T> List<T> page(List<T> rows, String page, String perNumber) {
        int p, n;
        try {
            p = Integer.parseInt(page);
            n = Integer.parseInt(perNumber);
        } catch (Exception e) {
            return rows;
        }
        int from = Math.max(0, (p - 1) * n);
        if (n <= 0 || from >= rows.size()) {
            return from == 0 ? rows : new ArrayList<T>();
        }
        return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + n)));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String noData(String message) {
        return Json.fail(9000, message);
    }

    /** The goods record of the publishing area's "goods" table. */
    static Map<String, Object> goods(Store store, String goodsId) {
        List<Map<String, Object>> goods = store.table("goods");
        Map<String, Object> row = find(goods, "goods_id", goodsId);
        return row != null ? row : find(goods, "goodsId", goodsId);
    }

    /** The shop the goods belong to: the seller's member id (orders, pickup points and coupons are keyed by it). */
    static String goodsShop(Map<String, Object> goods) {
        String seller = str(goods, "seller_id");
        return seller.isEmpty() ? str(goods, "compId") : seller;
    }

    /**
     * The member id of the shop the app names: the app sends a seller's member id or the compId of
     * the seller's user record (the goods record's compId); "" stays "".
     */
    static String shopMid(Store store, String compId) {
        if (compId == null || compId.isEmpty() || store.user(compId) != null) {
            return compId == null ? "" : compId;
        }
        for (Map<String, Object> user : store.users()) {
            if (compId.equals(str(user, "compId"))) {
                return str(user, "mid");
            }
        }
        return compId;
    }

    /** The name a shop shows: the seller's company or shop name, else user name. */
    static String shopName(Store store, String compId) {
        Map<String, Object> seller = store.user(compId);
        if (seller == null) {
            for (Map<String, Object> user : store.users()) {
                if (compId != null && !compId.isEmpty() && compId.equals(str(user, "compId"))) {
                    seller = user;
                }
            }
        }
        for (String key : new String[]{"company", "shopName", "userName"}) {
            if (!str(seller, key).isEmpty()) {
                return str(seller, key);
            }
        }
        return "";
    }

    /** The photo (colour) of the goods with this id, or the first one. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> photo(Map<String, Object> goods, String picId) {
        Object photos = goods == null ? null : goods.get("photos");
        if (!(photos instanceof List) || ((List<?>) photos).isEmpty()) {
            return null;
        }
        for (Object photo : (List<Object>) photos) {
            if (photo instanceof Map && picId != null && picId.equals(str((Map<String, Object>) photo, "id"))) {
                return (Map<String, Object>) photo;
            }
        }
        Object first = ((List<Object>) photos).get(0);
        return first instanceof Map ? (Map<String, Object>) first : null;
    }

    /** The stock left of this goods colour; "" when the goods keep none. */
    static String stock(Map<String, Object> goods, String picId) {
        String stock = str(photo(goods, picId), "stock");
        return stock.isEmpty() ? str(goods, "stock") : stock;
    }

    private static final String[] GOODS_KEYS = {"order_quantity1_low", "order_quantity1_high", "order_quantity1_price",
            "order_quantity2_low", "order_quantity2_high", "order_quantity2_price", "order_quantity3_low",
            "order_quantity3_high", "order_quantity3_price", "cut_quantity_low", "min_order_quantity", "bargain",
            "metersLong", "sample_price", "reference_price", "taxRate"};

    // ---------------------------------------------------------------- cart

    /**
     * Adds a line to the cart, or with cartId changes the quantity / price of that line. A line
     * for the same goods, colour, cut and unit is merged into the existing one.
     */
    static String addToCart(Request req) {
        Store store = req.store();
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        String userId = str(self, "mid");
        List<Map<String, Object>> carts = store.table("carts");
        int number;
        try {
            number = Integer.parseInt(req.param("goods_number", "").trim());
        } catch (NumberFormatException e) {
            return Json.fail(15001, "请输入购买数量");
        }
        if (number <= 0) {
            return Json.fail(15001, "购买数量必须大于0");
        }
        String cartId = req.param("cartId", "");
        synchronized (carts) {
            Map<String, Object> line;
            if (!cartId.isEmpty()) {
                line = find(carts, "cartId", cartId);
                if (line == null || !userId.equals(line.get("userId"))) {
                    return Json.fail(15002, "购物车中没有该商品");
                }
            } else {
                Map<String, Object> goods = goods(store, req.param("goodsId"));
                if (goods == null) {
                    return Json.fail(15002, "商品不存在或已下架");
                }
                line = null;
                for (Map<String, Object> row : where(carts, "userId", userId)) {
                    if (str(row, "goodsId").equals(req.param("goodsId", "")) && str(row, "picId").equals(req.param("picId", ""))
                            && str(row, "bigCut").equals(req.param("bigCut", "")) && str(row, "units").equals(req.param("units", ""))
                            && str(row, "color").equals(req.param("color", ""))) {
                        line = row;
                        number += Integer.parseInt(str(row, "goods_number"));
                    }
                }
                if (line == null) {
                    line = new LinkedHashMap<String, Object>();
                    line.put("cartId", store.newId());
                    line.put("userId", userId);
                    line.put("goodsId", req.param("goodsId", ""));
                    line.put("picId", req.param("picId", ""));
                    line.put("bigCut", req.param("bigCut", ""));
                    line.put("units", req.param("units", ""));
                    line.put("color", req.param("color", ""));
                    line.put("fromUID", req.param("fromUID", ""));
                    line.put("add_time", now());
                    carts.add(line);
                }
            }
            Map<String, Object> goods = goods(store, str(line, "goodsId"));
            String stock = stock(goods, str(line, "picId"));
            if (!stock.isEmpty() && number > decimal(stock).intValue()) {
                return Json.fail(15003, "库存不足");
            }
            line.put("goods_number", String.valueOf(number));
            line.put("goods_price", req.param("goods_price", str(line, "goods_price")));
        }
        Map<String, Object> answer = Json.envelope(0, 0, "已加入购物车");
        answer.put("numInCart", String.valueOf(where(carts, "userId", userId).size()));
        return Json.GSON.toJson(answer);
    }

    /** The cart grouped by shop; lines whose goods are gone or out of stock come with is_invalid 1. */
    static String getCartList(Request req) {
        Store store = req.store();
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        Map<String, Map<String, Object>> shops = new LinkedHashMap<String, Map<String, Object>>();
        int valid = 0;
        for (Map<String, Object> line : where(store.table("carts"), "userId", str(self, "mid"))) {
            Map<String, Object> goods = goods(store, str(line, "goodsId"));
            String compId = goods == null ? str(line, "compId") : goodsShop(goods);
            Map<String, Object> shop = shops.get(compId);
            if (shop == null) {
                shop = map("compId", compId, "shopName", shopName(store, compId), "notice", str(goods, "notice"),
                        "allow_use_bonus", goods == null ? "1" : str(goods, "allow_use_bonus").isEmpty() ? "1" : str(goods, "allow_use_bonus"),
                        "canPickup", where(store.table("pickups"), "compId", compId).isEmpty() ? 0 : 1,
                        "goods", new ArrayList<Map<String, Object>>());
                shops.put(compId, shop);
            }
            Map<String, Object> info = new LinkedHashMap<String, Object>(line);
            info.remove("userId");
            info.put("compId", compId);
            String stock = stock(goods, str(line, "picId"));
            boolean invalid = goods == null || "0".equals(str(goods, "goodsStatus")) || (!stock.isEmpty() && decimal(stock).signum() <= 0);
            info.put("is_invalid", invalid ? 1 : 0);
            if (!invalid) {
                valid++;
            }
            info.put("goods_name", goods == null ? str(line, "goods_name") : str(goods, "goods_name"));
            Map<String, Object> photo = photo(goods, str(line, "picId"));
            info.put("litpic", photo == null ? "" : str(photo, "litpic").isEmpty() ? str(photo, "url") : str(photo, "litpic"));
            info.put("stock", stock);
            for (String key : GOODS_KEYS) {
                info.put(key, goods == null || str(goods, key).isEmpty() ? (key.endsWith("price") ? "0" : key.endsWith("low") ? "1" : "") : str(goods, key));
            }
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> lines = (List<Map<String, Object>>) shop.get("goods");
            lines.add(info);
        }
        if (shops.isEmpty()) {
            return noData("购物车为空");
        }
        return Json.ok(map("cartList", new ArrayList<Map<String, Object>>(shops.values()), "validCnt", String.valueOf(valid)));
    }

    /** Deletes the cart lines cartIds ("a,b,c") of the caller. */
    static String delFromCart(Request req) {
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        String userId = str(self, "mid");
        List<String> ids = Arrays.asList(req.param("cartIds", "").split(","));
        List<Map<String, Object>> carts = req.store().table("carts");
        synchronized (carts) {
            carts.removeIf(row -> userId.equals(row.get("userId")) && ids.contains(str(row, "cartId")));
        }
        Map<String, Object> answer = Json.envelope(0, 0, "删除成功");
        answer.put("numInCart", String.valueOf(where(carts, "userId", userId).size()));
        return Json.GSON.toJson(answer);
    }

    // ---------------------------------------------------------------- orders

    /**
     * Places orders: orderInfo is {"orderList":[{compId,msg,bonus_id,carts:[{rec_id,goodsId,picId,
     * goods_number,goods_price,units,color}]}],...} from the cart, or {"order":{compId,goodsId,...}}
     * to buy at once. One order per shop, to address_id or pickup_point_id; stock is checked and
     * taken, a coupon is taken off the shop's goods amount, the cart lines are removed.
     */
    static String checkout(Request req) {
        Store store = req.store();
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        String buyerId = str(self, "mid");
        Map<String, Object> address = find(store.table("consignees"), "address_id", req.param("address_id", ""));
        Map<String, Object> pickup = find(store.table("pickups"), "pickup_id", req.param("pickup_point_id", ""));
        if ((address == null || !buyerId.equals(address.get("userId"))) && pickup == null) {
            return Json.fail(15004, "请选择收货地址");
        }
        JsonObject info;
        try {
            info = JsonParser.parseString(req.param("orderInfo", "")).getAsJsonObject();
        } catch (Exception e) {
            return Json.fail(15005, "订单信息有误");
        }
        List<JsonObject> shops = new ArrayList<JsonObject>();
        if (info.has("orderList")) {
            for (JsonElement shop : info.getAsJsonArray("orderList")) { // one per shop
                shops.add(shop.getAsJsonObject());
            }
        } else if (info.has("order")) {
            JsonObject order = info.getAsJsonObject("order");
            JsonObject shop = new JsonObject();
            shop.add("compId", order.get("compId"));
            shop.add("msg", order.get("msg"));
            shop.add("bonus_id", order.get("bonus_id"));
            JsonArray carts = new JsonArray();
            carts.add(order);
            shop.add("carts", carts);
            shops.add(shop);
        }
        if (shops.isEmpty()) {
            return Json.fail(15005, "订单信息有误");
        }
        List<Map<String, Object>> orders = store.table("orders");
        List<Integer> orderIds = new ArrayList<Integer>();
        String parentId = store.newId();
        BigDecimal total = BigDecimal.ZERO;
        StringBuilder body = new StringBuilder();
        synchronized (orders) {
            // check everything first, then take stock
            List<Map<String, Object>> placed = new ArrayList<Map<String, Object>>();
            for (JsonObject shop : shops) {
                String compId = shopMid(store, text(shop, "compId"));
                List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
                BigDecimal amount = BigDecimal.ZERO;
                for (JsonElement element : shop.getAsJsonArray("carts")) {
                    JsonObject cart = element.getAsJsonObject();
                    Map<String, Object> goods = goods(store, text(cart, "goodsId"));
                    if (goods == null) {
                        return Json.fail(15002, "商品不存在或已下架");
                    }
                    compId = goodsShop(goods);
                    int number = decimal(text(cart, "goods_number")).intValue();
                    if (number <= 0) {
                        return Json.fail(15001, "购买数量必须大于0");
                    }
                    String stock = stock(goods, text(cart, "picId"));
                    if (!stock.isEmpty() && number > decimal(stock).intValue()) {
                        return Json.fail(15003, str(goods, "goods_name") + "库存不足");
                    }
                    BigDecimal price = decimal(text(cart, "goods_price"));
                    Map<String, Object> photo = photo(goods, text(cart, "picId"));
                    Map<String, Object> line = map("order_goods_id", store.newId(), "goodsId", text(cart, "goodsId"),
                            "picId", text(cart, "picId"), "goods_name", str(goods, "goods_name"),
                            "litpic", photo == null ? "" : str(photo, "url"), "goods_number", String.valueOf(number),
                            "goods_price", money(price), "units", text(cart, "units"), "color", text(cart, "color"),
                            "bigCut", text(cart, "bigCut"), "compId", compId, "rec_id", text(cart, "rec_id"),
                            "productAmount", money(price.multiply(BigDecimal.valueOf(number))), "refund_cs_status", "",
                            "stock", stock);
                    lines.add(line);
                    amount = amount.add(price.multiply(BigDecimal.valueOf(number)));
                }
                BigDecimal bonus = BigDecimal.ZERO;
                String bonusId = text(shop, "bonus_id");
                if (!bonusId.isEmpty()) {
                    Map<String, Object> coupon = find(store.table("bonuses"), "bonus_id", bonusId);
                    if (coupon == null || !buyerId.equals(coupon.get("userId")) || !usable(coupon, compId, amount)) {
                        return Json.fail(15006, "优惠券不可用");
                    }
                    bonus = decimal(coupon.get("money")).min(amount);
                }
                String orderId = store.newId();
                Map<String, Object> order = map("order_id", orderId, "order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + orderId,
                        "parent_id", parentId, "buyerId", buyerId, "buyerName", str(self, "userName"), "buyer_mobile", str(self, "mobile"),
                        "compId", compId, "shopName", shopName(store, compId), "seller_mobile", str(store.user(compId), "mobile"),
                        "add_time", now(), "goods", lines, "goods_amount", money(amount), "bonus", bonus(bonus),
                        "bonus_id", bonusId, "shipping_fee", "0.00", "order_amount", money(amount.subtract(bonus)),
                        "buyer_msg", text(shop, "msg"), "cs_status", "await_pay", "pay_status", "0", "shipping_status", "0",
                        "orderType", "1", "isColorCard", req.param("isColorCard", "0"), "reminded_delivery", "0",
                        "remarks", new ArrayList<Map<String, Object>>(), "fromUID", req.param("fromUID", ""));
                if (pickup != null) {
                    order.put("is_pickup", "1");
                    order.put("pickup_shop", str(pickup, "shop_name"));
                    order.put("pickup_address", str(pickup, "province") + str(pickup, "city") + str(pickup, "district") + str(pickup, "address"));
                    order.put("pickup_business_hours", str(pickup, "business_hours"));
                    order.put("pickup_contact_way", str(pickup, "contact_way"));
                    order.put("consignee", str(self, "userName"));
                    order.put("mobile", str(self, "mobile"));
                    order.put("address", str(order, "pickup_address"));
                } else {
                    order.put("is_pickup", "0");
                    order.put("consignee", str(address, "consignee"));
                    order.put("mobile", str(address, "mobile"));
                    order.put("address", str(address, "province") + str(address, "city") + str(address, "district") + str(address, "address"));
                }
                order.put("body", lines.isEmpty() ? "" : str(lines.get(0), "goods_name"));
                order.put("subject", order.get("body"));
                placed.add(order);
            }
            List<Map<String, Object>> carts = store.table("carts");
            for (Map<String, Object> order : placed) {
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> lines = (List<Map<String, Object>>) order.get("goods");
                for (Map<String, Object> line : lines) {
                    takeStock(store, str(line, "goodsId"), str(line, "picId"), Integer.parseInt(str(line, "goods_number")));
                    String recId = str(line, "rec_id");
                    synchronized (carts) {
                        carts.removeIf(row -> buyerId.equals(row.get("userId")) && recId.equals(str(row, "cartId")));
                    }
                    line.remove("rec_id");
                }
                if (!str(order, "bonus_id").isEmpty()) {
                    Map<String, Object> coupon = find(store.table("bonuses"), "bonus_id", str(order, "bonus_id"));
                    coupon.put("status", "use");
                    coupon.put("order_id", order.get("order_id"));
                }
                orders.add(order);
                orderIds.add(Integer.parseInt(str(order, "order_id")));
                total = total.add(decimal(order.get("order_amount")));
                body.append(body.length() == 0 ? "" : ",").append(str(order, "body"));
            }
        }
        Map<String, Object> answer = Json.envelope(0, 0, "下单成功");
        answer.put("orderId", orderIds);
        answer.put("parentOrderId", Integer.parseInt(parentId));
        answer.put("order_sn", orderIds.size() == 1 ? str(find(orders, "order_id", String.valueOf(orderIds.get(0))), "order_sn") : "");
        answer.put("order_amount", money(total));
        answer.put("body", body.toString());
        answer.put("subject", body.toString());
        answer.put("numInCart", String.valueOf(where(store.table("carts"), "userId", buyerId).size()));
        answer.put("notThirdPaid", total.signum() == 0 ? "1" : "0");
        return Json.GSON.toJson(answer);
    }

    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    @SuppressWarnings("unchecked")
    private static void takeStock(Store store, String goodsId, String picId, int number) {
        Map<String, Object> goods = goods(store, goodsId);
        Map<String, Object> photo = photo(goods, picId);
        Map<String, Object> holder = photo != null && !str(photo, "stock").isEmpty() ? photo : goods;
        if (holder != null && !str(holder, "stock").isEmpty()) {
            holder.put("stock", String.valueOf(decimal(holder.get("stock")).intValue() - number));
        }
    }

    /** The caller's order by order_id (buyer or seller of it), or null. */
    static Map<String, Object> order(Request req, String orderId) {
        Map<String, Object> self = req.self();
        Map<String, Object> order = find(req.store().table("orders"), "order_id", orderId);
        if (self == null || order == null) {
            return null;
        }
        String mid = str(self, "mid");
        return mid.equals(order.get("buyerId")) || mid.equals(order.get("compId")) ? order : null;
    }

    static boolean isSeller(Request req, Map<String, Object> order) {
        return str(req.self(), "mid").equals(order.get("compId"));
    }

    /**
     * The WeChat prepay order of an unpaid order (order_id, the parent order id of a several-shop
     * checkout, or order_sn). There is no WeChat here: the prepay is recorded, nothing is paid.
     */
    static String getWxOrder(Request req) {
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        List<Map<String, Object>> orders = payable(req);
        if (orders.isEmpty()) {
            return Json.fail(16001, "订单不存在");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> order : orders) {
            if (!"await_pay".equals(order.get("cs_status"))) {
                return Json.fail(16002, "订单已支付或已关闭");
            }
            total = total.add(decimal(order.get("order_amount")));
        }
        String prepayId = "wx" + req.store().newToken();
        for (Map<String, Object> order : orders) {
            order.put("prepay_id", prepayId);
        }
        // The stub builds the payment fields itself, with a fixed appid and partnerid and a random
        // token as noncestr and as sign, and calls no payment service. WeChat Pay instead returns
        // the prepay id from its own order call, and the sign is computed over the other fields
        // with the merchant's key. The app's WeChat SDK therefore cannot complete a payment with
        // these values. No order here reaches await_ship through this call.
        Map<String, Object> pay = map("appid", "WX_APP_ID_PLACEHOLDER", "partnerid", "stubserver", "prepayid", prepayId,
                "noncestr", req.store().newToken(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", req.store().newToken(), "return_code", "SUCCESS", "err_code_des", "", "total_fee", money(total));
        return Json.ok(pay);
    }

    /** The orders a payment covers: order_id (or parent id), else order_sn. */
    private static List<Map<String, Object>> payable(Request req) {
        String buyerId = str(req.self(), "mid");
        List<Map<String, Object>> table = req.store().table("orders");
        List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
        String orderId = req.param("order_id", "");
        String orderSn = req.param("order_sn", "");
        for (Map<String, Object> order : new ArrayList<Map<String, Object>>(table)) {
            if (!buyerId.equals(order.get("buyerId"))) {
                continue;
            }
            if (!orderId.isEmpty() ? orderId.equals(order.get("order_id")) || orderId.equals(order.get("parent_id"))
                    : !orderSn.isEmpty() && orderSn.equals(order.get("order_sn"))) {
                orders.add(order);
            }
        }
        return orders;
    }

    /**
     * Pays a shop directly (优惠买单): orderAmount is what the buyer owes after the coupon bonus_id
     * (the screen takes it off); the coupon must fit the amount before it. The shop's full-cut
     * rules (table "fullcut": compId, full, cut — the shop's own terms; nothing in the app sets
     * them) are taken off as well. The answer is an unpaid order (orderType 3) to pay like any other.
     */
    static String fullCut(Request req) {
        Store store = req.store();
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        String compId = shopMid(store, req.param("compId", ""));
        BigDecimal amount = decimal(req.param("orderAmount", ""));
        if (amount.signum() <= 0) {
            return Json.fail(17001, "请输入消费金额");
        }
        if (store.user(compId) == null) {
            return Json.fail(17002, "店铺不存在");
        }
        BigDecimal bonus = BigDecimal.ZERO;
        String bonusId = req.param("bonus_id", "");
        Map<String, Object> coupon = bonusId.isEmpty() ? null : find(store.table("bonuses"), "bonus_id", bonusId);
        if (!bonusId.isEmpty()) {
            bonus = coupon == null ? BigDecimal.ZERO : decimal(coupon.get("money"));
            if (coupon == null || !str(self, "mid").equals(coupon.get("userId")) || !usable(coupon, compId, amount.add(bonus))) {
                return Json.fail(15006, "优惠券不可用");
            }
        }
        BigDecimal cut = BigDecimal.ZERO;
        for (Map<String, Object> offer : where(store.table("fullcut"), "compId", compId)) {
            if (amount.compareTo(decimal(offer.get("full"))) >= 0 && decimal(offer.get("cut")).compareTo(cut) > 0) {
                cut = decimal(offer.get("cut"));
            }
        }
        BigDecimal pay = amount.subtract(cut).max(BigDecimal.ZERO);
        List<Map<String, Object>> orders = store.table("orders");
        Map<String, Object> order = null;
        String orderSn = req.param("order_sn", "");
        if (!orderSn.isEmpty()) {
            order = find(orders, "order_sn", orderSn);
            if (order != null && !"await_pay".equals(order.get("cs_status"))) {
                return Json.fail(16002, "订单已支付或已关闭");
            }
        }
        if (order == null) {
            String orderId = store.newId();
            order = map("order_id", orderId, "order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + orderId,
                    "parent_id", orderId, "buyerId", str(self, "mid"), "buyerName", str(self, "userName"),
                    "buyer_mobile", str(self, "mobile"), "compId", compId, "shopName", shopName(store, compId),
                    "seller_mobile", str(store.user(compId), "mobile"), "add_time", now(), "goods", new ArrayList<Object>(),
                    "orderType", "3", "cs_status", "await_pay", "pay_status", "0", "shipping_status", "0", "shipping_fee", "0.00",
                    "remarks", new ArrayList<Object>(), "body", "优惠买单", "subject", "优惠买单");
            orders.add(order);
        }
        order.put("goods_amount", money(amount.add(bonus)));
        order.put("bonus", bonus(cut.add(bonus)));
        order.put("bonus_id", bonusId);
        order.put("order_amount", money(pay));
        if (coupon != null) {
            coupon.put("status", "use");
            coupon.put("order_id", order.get("order_id"));
        }
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.put("orderId", new ArrayList<Integer>(Arrays.asList(Integer.parseInt(str(order, "order_id")))));
        answer.put("parentOrderId", Integer.parseInt(str(order, "order_id")));
        answer.put("order_sn", order.get("order_sn"));
        answer.put("order_amount", money(pay));
        answer.put("totalMoney", money(pay));
        answer.put("body", "优惠买单");
        answer.put("subject", "优惠买单");
        answer.put("notThirdPaid", pay.signum() == 0 ? "1" : "0");
        return Json.GSON.toJson(answer);
    }

    /**
     * A view of the order for the app: the stored record without the server's own keys; each goods
     * line tells the most that can be refunded for it.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> view(Map<String, Object> order) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(order);
        if (order.get("goods") instanceof List) {
            List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> line : (List<Map<String, Object>>) order.get("goods")) {
                Map<String, Object> copy = new LinkedHashMap<String, Object>(line);
                copy.put("maxRefundMoney", line.get("productAmount"));
                lines.add(copy);
            }
            view.put("goods", lines);
        }
        view.remove("prepay_id");
        view.remove("fromUID");
        return view;
    }

    /**
     * The caller's orders, newest first: selfType "1" as buyer, "2" as seller; type "" = all,
     * else one cs_status (await_pay, await_ship, shipped, ...).
     */
    static String getOrderList(Request req) {
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        String key = "2".equals(req.param("selfType")) ? "compId" : "buyerId";
        String type = req.param("type", "");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> order : where(req.store().table("orders"), key, str(self, "mid"))) {
            if (type.isEmpty() || type.equals(order.get("cs_status"))) {
                rows.add(0, view(order));
            }
        }
        if (rows.isEmpty()) {
            return noData("暂无订单");
        }
        List<Map<String, Object>> page = page(rows, req.param("page"), req.param("perNumber"));
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.put("datas", map("orderList", page));
        int per = Math.max(1, decimal(req.param("perNumber", "99")).intValue());
        answer.put("pageinfo", map("currentpage", decimal(req.param("page", "1")).intValue(), "totalCount", rows.size(),
                "totalpage", (rows.size() + per - 1) / per));
        return Json.GSON.toJson(answer);
    }

    static String getOrderDetail(Request req) {
        Map<String, Object> order = order(req, req.param("order_id"));
        if (order == null) {
            return noData("订单不存在");
        }
        return Json.ok(view(order));
    }

    /** The buyer reminds the seller to ship a paid order (once). */
    static String remindShip(Request req) {
        Map<String, Object> order = order(req, req.param("order_id"));
        if (order == null || isSeller(req, order)) {
            return Json.fail(16001, "订单不存在");
        }
        if (!"await_ship".equals(order.get("cs_status"))) {
            return Json.fail(16003, "该订单不能提醒发货");
        }
        if ("1".equals(order.get("reminded_delivery"))) {
            return Json.fail(16004, "已提醒过卖家发货");
        }
        order.put("reminded_delivery", "1");
        return Json.ok();
    }

    /** The buyer confirms receipt of a shipped order (or after a refused refund). */
    static String receiveGoods(Request req) {
        Map<String, Object> order = order(req, req.param("order_id"));
        if (order == null || isSeller(req, order)) {
            return Json.fail(16001, "订单不存在");
        }
        if (!"shipped".equals(order.get("cs_status")) && !"back_fail".equals(order.get("cs_status"))) {
            return Json.fail(16003, "该订单不能确认收货");
        }
        order.put("cs_status", "finished");
        order.put("confirm_time", now());
        return Json.ok();
    }

    /**
     * The buyer closes an unpaid order, the seller an unpaid or a paid, not yet shipped one (the
     * money goes back to the buyer); the stock and coupon are given back.
     */
    static String closeOrder(Request req) {
        Map<String, Object> order = order(req, req.param("order_id"));
        if (order == null) {
            return Json.fail(16001, "订单不存在");
        }
        if (!"await_pay".equals(order.get("cs_status")) && !(isSeller(req, order) && "await_ship".equals(order.get("cs_status")))) {
            return Json.fail(16003, "该订单不能关闭");
        }
        order.put("cs_status", "cancel");
        order.put("close_reason", req.param("reason", ""));
        order.put("close_time", now());
        order.put("userCancel", isSeller(req, order) ? "卖家" : "买家");
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> lines = (List<Map<String, Object>>) order.get("goods");
        for (Map<String, Object> line : lines) {
            takeStock(req.store(), str(line, "goodsId"), str(line, "picId"), -Integer.parseInt(str(line, "goods_number")));
        }
        Map<String, Object> coupon = find(req.store().table("bonuses"), "order_id", str(order, "order_id"));
        if (coupon != null) {
            coupon.put("status", "not_use");
            coupon.put("order_id", "");
        }
        return Json.ok();
    }

    /**
     * The seller changes the prices of an unpaid order: params = {"goods":[{goodsId,
     * order_goods_id, money}], "shipping_fee" / "fee", ...}; the amounts are computed again.
     */
    static String changeOrderPrice(Request req) {
        Map<String, Object> order = order(req, req.param("order_id"));
        if (order == null || !isSeller(req, order)) {
            return Json.fail(16001, "订单不存在");
        }
        if (!"await_pay".equals(order.get("cs_status"))) {
            return Json.fail(16003, "只能修改未付款订单的价格");
        }
        JsonObject params;
        try {
            params = JsonParser.parseString(req.param("params", "")).getAsJsonObject();
        } catch (Exception e) {
            return Json.fail(15005, "参数有误");
        }
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> lines = (List<Map<String, Object>>) order.get("goods");
        if (params.has("goods")) {
            for (JsonElement element : params.getAsJsonArray("goods")) {
                JsonObject change = element.getAsJsonObject();
                BigDecimal price = decimal(text(change, "money"));
                if (price.signum() < 0) {
                    return Json.fail(15005, "价格有误");
                }
                for (Map<String, Object> line : lines) {
                    if (text(change, "order_goods_id").equals(line.get("order_goods_id"))) {
                        line.put("goods_price", money(price));
                        line.put("productAmount", money(price.multiply(decimal(line.get("goods_number")))));
                    }
                }
            }
        }
        for (String key : new String[]{"shipping_fee", "fee", "feeMoney"}) {
            if (params.has(key)) {
                order.put("shipping_fee", money(decimal(text(params, key))));
            }
        }
        BigDecimal amount = BigDecimal.ZERO;
        for (Map<String, Object> line : lines) {
            amount = amount.add(decimal(line.get("productAmount")));
        }
        order.put("goods_amount", money(amount));
        order.put("order_amount", money(amount.add(decimal(order.get("shipping_fee"))).subtract(decimal(order.get("bonus"))).max(BigDecimal.ZERO)));
        return Json.ok();
    }

    /** The seller ships a paid order with a carrier and waybill number. */
    static String shipGoods(Request req) {
        Map<String, Object> order = order(req, req.param("order_id"));
        if (order == null || !isSeller(req, order)) {
            return Json.fail(16001, "订单不存在");
        }
        if (!"await_ship".equals(order.get("cs_status"))) {
            return Json.fail(16003, "该订单不能发货");
        }
        order.put("cs_status", "shipped");
        order.put("shipping_status", "1");
        order.put("shipping_name", req.param("shipping_name", ""));
        order.put("invoice_no", req.param("invoice_no", ""));
        order.put("shipping_time", now());
        return Json.ok();
    }

    /** The seller adds a note to an order. */
    static String remarkOrder(Request req) {
        Map<String, Object> order = order(req, req.param("order_id"));
        if (order == null || !isSeller(req, order)) {
            return Json.fail(16001, "订单不存在");
        }
        String remark = req.param("remark", "").trim();
        if (remark.isEmpty()) {
            return Json.fail(15005, "备注不能为空");
        }
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> remarks = (List<Map<String, Object>>) order.get("remarks");
        remarks.add(map("content", remark, "operator", str(req.self(), "userName"), "time", now()));
        return Json.ok();
    }

    /** Counts of the caller's orders per state (selfType as in getOrderList). */
    static String getOrderRedPoint(Request req) {
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        String key = "2".equals(req.param("selfType")) ? "compId" : "buyerId";
        int pay = 0, ship = 0, shipped = 0;
        List<Map<String, Object>> orders = where(req.store().table("orders"), key, str(self, "mid"));
        for (Map<String, Object> order : orders) {
            String status = str(order, "cs_status");
            pay += "await_pay".equals(status) ? 1 : 0;
            ship += "await_ship".equals(status) ? 1 : 0;
            shipped += "shipped".equals(status) ? 1 : 0;
        }
        return Json.ok(map("await_pay", String.valueOf(pay), "await_ship", String.valueOf(ship), "shipped", String.valueOf(shipped),
                "total", String.valueOf(pay + ship + shipped)));
    }

    // ---------------------------------------------------------------- refunds

    /**
     * The buyer asks a refund for one line of a paid order: refund_type, refund_reason,
     * refund_money (at most what the line cost), refund_number, refund_remark, pic0..picN.
     */
    static String applyRefund(Request req) {
        Map<String, Object> order = order(req, req.param("order_id"));
        if (order == null || isSeller(req, order)) {
            return Json.fail(16001, "订单不存在");
        }
        String status = str(order, "cs_status");
        if (!"await_ship".equals(status) && !"shipped".equals(status) && !"back_fail".equals(status)) {
            return Json.fail(16003, "该订单不能申请退款");
        }
        Map<String, Object> line = null;
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> lines = (List<Map<String, Object>>) order.get("goods");
        for (Map<String, Object> row : lines) {
            if (req.param("order_goods_id", "").equals(row.get("order_goods_id"))) {
                line = row;
            }
        }
        if (line == null && !lines.isEmpty() && req.param("order_goods_id", "").isEmpty()) {
            line = lines.get(0);
        }
        if (line == null) {
            return Json.fail(16001, "订单商品不存在");
        }
        if (req.param("refund_reason", "").isEmpty()) {
            return Json.fail(15005, "请选择退款原因");
        }
        BigDecimal money = decimal(req.param("refund_money", ""));
        BigDecimal most = decimal(line.get("productAmount")).add(decimal(order.get("shipping_fee")));
        if (money.signum() <= 0 || money.compareTo(most) > 0) {
            return Json.fail(15005, "退款金额不能超过" + money(most) + "元");
        }
        List<String> pics = new ArrayList<String>();
        for (String field : req.files().keySet()) {
            pics.add(req.fileUrl(field));
        }
        for (Map.Entry<String, List<String>> param : req.params().entrySet()) {
            if (param.getKey().matches("pic\\d+") && !param.getValue().isEmpty() && param.getValue().get(0).startsWith("http")) {
                pics.add(param.getValue().get(0));
            }
        }
        List<Map<String, Object>> refunds = req.store().table("refunds");
        Map<String, Object> refund = find(refunds, "order_goods_id", str(line, "order_goods_id"));
        if (refund == null) {
            refund = map("back_id", req.store().newId(), "order_id", order.get("order_id"), "order_goods_id", line.get("order_goods_id"));
            refunds.add(refund);
        }
        refund.put("apply_time", String.valueOf(System.currentTimeMillis() / 1000));
        refund.put("modify_time", refund.get("apply_time"));
        refund.put("buyer_name", order.get("buyerName"));
        refund.put("seller_name", order.get("shopName"));
        refund.put("refund_type", req.param("refund_type", ""));
        refund.put("refund_reason", req.param("refund_reason", ""));
        refund.put("refund_remark", req.param("refund_remark", ""));
        refund.put("refund_money", money(money));
        refund.put("number_units", req.param("refund_number", "").isEmpty() ? "" : req.param("refund_number") + str(line, "units"));
        if (pics.isEmpty()) {
            pics.add(""); // no evidence: the detail screens read an empty first entry
        }
        refund.put("picArr", pics);
        refund.put("refuse_reason", "");
        refund.put("status", "0");
        refund.put("before_status", "back_fail".equals(status) ? "shipped" : status);
        line.put("refund_cs_status", "backing");
        order.put("cs_status", "backing");
        return Json.ok();
    }

    static String refundDetail(Request req) {
        Map<String, Object> order = order(req, req.param("order_id"));
        Map<String, Object> refund = find(req.store().table("refunds"), "order_goods_id", req.param("order_goods_id", ""));
        if (refund == null && order != null) {
            refund = find(req.store().table("refunds"), "order_id", str(order, "order_id"));
        }
        if (order == null || refund == null || !str(order, "order_id").equals(refund.get("order_id"))) {
            return noData("退款不存在");
        }
        return Json.ok(refund);
    }

    /**
     * The seller agrees ("1": the money goes back, the line is refunded) or refuses ("0", with a
     * reason). The refund's status: "0" waiting, "1" agreed, "2" refused. The order is refunded when
     * all its lines are; while another line waits for its refund it stays "backing"; else it goes on
     * as it was before the refund (a refusal after shipping leaves it "back_fail").
     */
    static String agreeRefund(Request req) {
        Map<String, Object> order = order(req, req.param("order_id"));
        if (order == null || !isSeller(req, order)) {
            return Json.fail(16001, "订单不存在");
        }
        Map<String, Object> refund = find(req.store().table("refunds"), "order_goods_id", req.param("order_goods_id", ""));
        if (refund == null || !"0".equals(refund.get("status"))) {
            return Json.fail(16003, "没有待处理的退款");
        }
        boolean agree = "1".equals(req.param("agree"));
        String status = agree ? "backed" : "back_fail";
        refund.put("status", agree ? "1" : "2");
        refund.put("refuse_reason", agree ? "" : req.param("reason", ""));
        refund.put("modify_time", String.valueOf(System.currentTimeMillis() / 1000));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> lines = (List<Map<String, Object>>) order.get("goods");
        boolean allBacked = true, waiting = false;
        for (Map<String, Object> line : lines) {
            if (str(line, "order_goods_id").equals(refund.get("order_goods_id"))) {
                line.put("refund_cs_status", status);
            }
            allBacked &= "backed".equals(line.get("refund_cs_status"));
            waiting |= "backing".equals(line.get("refund_cs_status"));
        }
        // refused before shipping, the order goes back to be shipped
        String next = !agree && "shipped".equals(refund.get("before_status")) ? status : str(refund, "before_status");
        order.put("cs_status", allBacked ? "backed" : waiting ? "backing" : next);
        return Json.ok();
    }

    // ---------------------------------------------------------------- addresses

    static List<Map<String, Object>> consignees(Request req) {
        return where(req.store().table("consignees"), "userId", str(req.self(), "mid"));
    }

    static Map<String, Object> addressView(Map<String, Object> row) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(row);
        view.remove("userId");
        return view;
    }

    /** The default address, flat (AddressList); no address_id when the user has none. */
    static String getDefaultConsignee(Request req) {
        if (req.self() == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        for (Map<String, Object> row : consignees(req)) {
            if ("1".equals(row.get("is_default"))) {
                return Json.okFlat(addressView(row));
            }
        }
        return noData("没有默认收货地址");
    }

    static String getConsigneeList(Request req) {
        if (req.self() == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : consignees(req)) {
            list.add(addressView(row));
        }
        if (list.isEmpty()) {
            return noData("暂无收货地址");
        }
        return Json.ok(map("list", list));
    }

    static String getConsignee(Request req) {
        Map<String, Object> row = find(req.store().table("consignees"), "address_id", req.param("address_id", ""));
        if (row == null || !str(req.self(), "mid").equals(row.get("userId"))) {
            return noData("地址不存在");
        }
        return Json.ok(addressView(row));
    }

    /** Adds an address, or with address_id changes it. The first address becomes the default. */
    static String addConsignee(Request req) {
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        if (req.param("consignee", "").trim().isEmpty()) {
            return Json.fail(15005, "请填写收货人");
        }
        if (!req.param("mobile", "").matches("1\\d{10}")) {
            return Json.fail(15005, "收货联系号码错误");
        }
        if (req.param("address", "").trim().isEmpty()) {
            return Json.fail(15005, "请填写详细地址");
        }
        List<Map<String, Object>> table = req.store().table("consignees");
        Map<String, Object> row;
        String addressId = req.param("address_id", "");
        if (!addressId.isEmpty()) {
            row = find(table, "address_id", addressId);
            if (row == null || !str(self, "mid").equals(row.get("userId"))) {
                return Json.fail(16001, "地址不存在");
            }
        } else {
            row = map("address_id", req.store().newId(), "userId", str(self, "mid"), "is_default", consignees(req).isEmpty() ? "1" : "0");
            table.add(row);
        }
        for (String key : new String[]{"consignee", "province", "city", "district", "address", "zipcode", "tel", "mobile"}) {
            row.put(key, req.param(key, ""));
        }
        Map<String, Object> answer = Json.envelope(0, 0, "保存成功");
        answer.put("address_id", row.get("address_id"));
        return Json.GSON.toJson(answer);
    }

    static String setDefaultConsignee(Request req) {
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        Map<String, Object> chosen = find(req.store().table("consignees"), "address_id", req.param("address_id", ""));
        if (chosen == null || !str(self, "mid").equals(chosen.get("userId"))) {
            return Json.fail(16001, "地址不存在");
        }
        for (Map<String, Object> row : consignees(req)) {
            row.put("is_default", row == chosen ? "1" : "0");
        }
        return Json.ok();
    }

    static String delConsignee(Request req) {
        Map<String, Object> self = req.self();
        Map<String, Object> row = find(req.store().table("consignees"), "address_id", req.param("address_id", ""));
        if (self == null || row == null || !str(self, "mid").equals(row.get("userId"))) {
            return Json.fail(16001, "地址不存在");
        }
        List<Map<String, Object>> table = req.store().table("consignees");
        synchronized (table) {
            table.remove(row);
        }
        List<Map<String, Object>> left = consignees(req);
        if ("1".equals(row.get("is_default")) && !left.isEmpty()) {
            left.get(0).put("is_default", "1");
        }
        return Json.ok();
    }

    // ---------------------------------------------------------------- pickup points

    /** A shop's pickup points: compId = the shop (a buyer at checkout), else the caller's own. */
    static String getPickupList(Request req) {
        String compId = shopMid(req.store(), req.param("compId", str(req.self(), "mid")));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : where(req.store().table("pickups"), "compId", compId)) {
            Map<String, Object> view = new LinkedHashMap<String, Object>(row);
            view.remove("compId");
            list.add(view);
        }
        if (list.isEmpty()) {
            return noData("暂无自提点");
        }
        return Json.ok(map("list", list));
    }

    /** A seller adds a pickup point, or with pickup_id changes one. */
    static String addPickup(Request req) {
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        if ("1".equals(self.get("userType"))) {
            return Json.fail(16005, "只有卖家可以设置自提点");
        }
        if (req.param("shop_name", "").trim().isEmpty() || req.param("address", "").trim().isEmpty()) {
            return Json.fail(15005, "请填写自提点名称和地址");
        }
        List<Map<String, Object>> table = req.store().table("pickups");
        Map<String, Object> row;
        String pickupId = req.param("pickup_id", "");
        if (!pickupId.isEmpty()) {
            row = find(table, "pickup_id", pickupId);
            if (row == null || !str(self, "mid").equals(row.get("compId"))) {
                return Json.fail(16001, "自提点不存在");
            }
        } else {
            row = map("pickup_id", req.store().newId(), "compId", str(self, "mid"));
            table.add(row);
        }
        for (String key : new String[]{"shop_name", "business_hours", "province", "city", "district", "address", "contact_way"}) {
            row.put(key, req.param(key, ""));
        }
        return Json.ok();
    }

    static String delPickup(Request req) {
        Map<String, Object> self = req.self();
        Map<String, Object> row = find(req.store().table("pickups"), "pickup_id", req.param("pickup_id", ""));
        if (self == null || row == null || !str(self, "mid").equals(row.get("compId"))) {
            return Json.fail(16001, "自提点不存在");
        }
        List<Map<String, Object>> table = req.store().table("pickups");
        synchronized (table) {
            table.remove(row);
        }
        return Json.ok();
    }

    // ---------------------------------------------------------------- coupons

    /** Whether the coupon can be used now, in this shop, on this amount. */
    static boolean usable(Map<String, Object> coupon, String compId, BigDecimal amount) {
        String shop = str(coupon, "compId");
        String date = today();
        return "not_use".equals(str(coupon, "status")) && date.compareTo(str(coupon, "start_date")) >= 0
                && date.compareTo(str(coupon, "end_date")) <= 0 && (shop.isEmpty() || shop.equals(compId))
                && (amount == null || amount.compareTo(decimal(coupon.get("minAmount"))) >= 0);
    }

    /**
     * A coupon type: a shop's (the shop area's table "couponTypes": typeId, compId, money, desc,
     * startTime, endTime, and minAmount when the shop sets one) or the platform's (data/bonus.json,
     * with the serial numbers printed for it).
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> bonusType(Store store, String key, String value) throws Exception {
        if ("typeId".equals(key)) {
            Map<String, Object> shop = find(store.table("couponTypes"), "typeId", value);
            if (shop != null) {
                return map("typeId", shop.get("typeId"), "bonus_name", str(shop, "desc").isEmpty() ? "店铺优惠券" : str(shop, "desc"),
                        "money", shop.get("money"), "minAmount", str(shop, "minAmount").isEmpty() ? "0" : shop.get("minAmount"),
                        "compId", shopMid(store, str(shop, "compId")), "start_date", str(shop, "startTime"), "end_date", str(shop, "endTime"));
            }
        }
        for (JsonElement element : store.data("bonus.json").getAsJsonObject().getAsJsonArray("types")) {
            JsonObject type = element.getAsJsonObject();
            if ("sn".equals(key)) {
                for (JsonElement sn : type.getAsJsonArray("sns")) {
                    if (sn.getAsString().equals(value)) {
                        return Json.GSON.fromJson(type, Map.class);
                    }
                }
            } else if (type.has(key) && type.get(key).getAsString().equals(value)) {
                return Json.GSON.fromJson(type, Map.class);
            }
        }
        return null;
    }

    /** Gives the user one coupon of the type. */
    static String giveBonus(Request req, Map<String, Object> type, String sn) {
        String userId = str(req.self(), "mid");
        List<Map<String, Object>> bonuses = req.store().table("bonuses");
        for (Map<String, Object> row : where(bonuses, "typeId", str(type, "typeId"))) {
            if (sn != null ? sn.equals(row.get("bonus_sn")) : userId.equals(row.get("userId"))) {
                return Json.fail(18002, sn != null ? "该优惠券已被领取" : "您已领取过该优惠券");
            }
        }
        if (today().compareTo(str(type, "end_date")) > 0) {
            return Json.fail(18003, "优惠券已过期");
        }
        String compId = str(type, "compId");
        Map<String, Object> row = map("bonus_id", req.store().newId(), "typeId", str(type, "typeId"), "bonus_sn", sn,
                "userId", userId, "bonus_name", str(type, "bonus_name"), "money", money(decimal(type.get("money"))),
                "minAmount", money(decimal(type.get("minAmount"))),
                "condition", "满" + decimal(type.get("minAmount")).stripTrailingZeros().toPlainString() + "元可用",
                "compId", compId, "shopName", compId.isEmpty() ? "全平台" : shopName(req.store(), compId),
                "face", str(req.store().user(compId), "face"), "start_date", str(type, "start_date"),
                "end_date", str(type, "end_date"), "status", "not_use", "order_id", "");
        bonuses.add(row);
        return Json.ok(row);
    }

    /**
     * The user's coupons: effective_red (usable now; with compId and goods_amount, usable in that
     * shop on that amount) and invalid_red (used, expired, or not usable there).
     */
    static String bonusLists(Request req) {
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        String compId = shopMid(req.store(), req.param("compId", ""));
        String amount = req.param("goods_amount", "");
        List<Map<String, Object>> effective = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> invalid = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : where(req.store().table("bonuses"), "userId", str(self, "mid"))) {
            Map<String, Object> view = new LinkedHashMap<String, Object>(row);
            view.remove("userId");
            if (usable(row, compId.isEmpty() ? str(row, "compId") : compId, amount.isEmpty() ? null : decimal(amount))) {
                effective.add(view);
                continue;
            }
            if (!"use".equals(row.get("status"))) {
                view.put("status", today().compareTo(str(row, "end_date")) > 0 ? "overdue" : "uncondition");
            }
            invalid.add(view);
        }
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.put("effective_red", effective);
        answer.put("invalid_red", invalid);
        return Json.GSON.toJson(answer);
    }

    /** Adds a coupon by its serial number. */
    static String bonusAdd(Request req) throws Exception {
        if (req.self() == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        String sn = req.param("bonusSn", "").trim();
        Map<String, Object> type = bonusType(req.store(), "sn", sn);
        if (type == null) {
            return Json.fail(18001, "序列号不存在");
        }
        return giveBonus(req, type, sn);
    }

    /** Claims a coupon of a type a shop offers (typeId). */
    static String getCoupon(Request req) throws Exception {
        if (req.self() == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        Map<String, Object> type = bonusType(req.store(), "typeId", req.param("typeId", ""));
        if (type == null) {
            return Json.fail(18001, "优惠券不存在");
        }
        return giveBonus(req, type, null);
    }

    // ---------------------------------------------------------------- accounts

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    /** One account line of an order. */
    static Map<String, Object> record(Map<String, Object> order, String status) {
        return map("order_id", order.get("order_id"), "order_sn", order.get("order_sn"), "rebate_id", order.get("order_id"),
                "money", order.get("order_amount"), "desc", str(order, "body"), "status", status,
                "time", str(order, "add_time"));
    }

    static String statusText(String csStatus) {
        switch (csStatus) {
            case "await_pay": return "待付款";
            case "await_ship": return "待发货";
            case "shipped": return "待收货";
            case "finished": return "交易成功";
            case "backing": return "退款中";
            case "backed": return "已退款";
            case "back_fail": return "退款失败";
            default: return "交易关闭";
        }
    }

    /**
     * The buyer's account: daifu_money = unpaid orders, daishou_money = refunds under way,
     * yue_money = refunds paid back; recordList = the orders.
     */
    static String buyerAccount(Request req) {
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        BigDecimal pay = BigDecimal.ZERO, back = BigDecimal.ZERO, backed = BigDecimal.ZERO;
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> order : where(req.store().table("orders"), "buyerId", str(self, "mid"))) {
            String status = str(order, "cs_status");
            pay = pay.add("await_pay".equals(status) ? decimal(order.get("order_amount")) : BigDecimal.ZERO);
            back = back.add("backing".equals(status) ? refundMoney(req, order) : BigDecimal.ZERO);
            backed = backed.add("backed".equals(status) ? refundMoney(req, order) : BigDecimal.ZERO);
            records.add(0, record(order, statusText(status)));
        }
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.put("daifu_money", money(pay));
        answer.put("daishou_money", money(back));
        answer.put("yue_money", money(backed));
        answer.put("datas", map("recordList", page(records, req.param("page"), req.param("perNumber"))));
        return Json.GSON.toJson(answer);
    }

    /** The money of an order's refunds, asked or paid back (a refused one is none). */
    private static BigDecimal refundMoney(Request req, Map<String, Object> order) {
        BigDecimal money = BigDecimal.ZERO;
        for (Map<String, Object> refund : where(req.store().table("refunds"), "order_id", str(order, "order_id"))) {
            money = money.add("2".equals(refund.get("status")) ? BigDecimal.ZERO : decimal(refund.get("refund_money")));
        }
        return money;
    }

    /** The money an order brings its seller (less refunds). */
    private static BigDecimal income(Request req, Map<String, Object> order) {
        return decimal(order.get("order_amount")).subtract(refundMoney(req, order)).max(BigDecimal.ZERO);
    }

    /**
     * The seller's account: daishou_money = paid orders not yet finished, daifu_money = refunds
     * under way, yue_money = finished orders not yet withdrawn; recordList = the orders.
     */
    static String sellerAccount(Request req) {
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        BigDecimal coming = BigDecimal.ZERO, back = BigDecimal.ZERO, balance = BigDecimal.ZERO;
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> order : where(req.store().table("orders"), "compId", str(self, "mid"))) {
            String status = str(order, "cs_status");
            if ("await_ship".equals(status) || "shipped".equals(status) || "back_fail".equals(status)) {
                coming = coming.add(income(req, order));
            } else if ("backing".equals(status)) {
                back = back.add(refundMoney(req, order));
            } else if ("finished".equals(status) && find(req.store().table("cashes"), "rebate_id", str(order, "order_id")) == null) {
                balance = balance.add(income(req, order));
            }
            records.add(0, record(order, statusText(status)));
        }
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.put("daishou_money", money(coming));
        answer.put("daifu_money", money(back));
        answer.put("yue_money", money(balance));
        answer.put("datas", map("recordList", page(records, req.param("page"), req.param("perNumber"))));
        return Json.GSON.toJson(answer);
    }

    /** typeId "1" = money to come in (待收), "2" = money to go out (待付). */
    static String buyerTransactionDetail(Request req) {
        return transactions(req, "buyerId", "1".equals(req.param("typeId")) ? new String[]{"backing"} : new String[]{"await_pay"});
    }

    static String sellerTransactionDetail(Request req) {
        return transactions(req, "compId", "1".equals(req.param("typeId")) ? new String[]{"await_ship", "shipped", "back_fail"}
                : new String[]{"backing"});
    }

    private static String transactions(Request req, String key, String[] states) {
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        List<Map<String, Object>> logs = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> order : where(req.store().table("orders"), key, str(self, "mid"))) {
            String status = str(order, "cs_status");
            if (Arrays.asList(states).contains(status)) {
                BigDecimal money = "backing".equals(status) ? refundMoney(req, order) : income(req, order);
                logs.add(0, map("order_id", order.get("order_id"), "order_sn", order.get("order_sn"), "money", money(money),
                        "status", statusText(status), "time", str(order, "add_time")));
            }
        }
        return Json.ok(map("logList", page(logs, req.param("page"), req.param("perNumber"))));
    }

    // ---------------------------------------------------------------- withdrawals

    /**
     * The seller's finished orders as withdrawal lines: status "2" can be withdrawn, "3" is being
     * paid out, "4" paid out; and the seller's bank card at the top level. An order whose refund was
     * refused is listed once the buyer has confirmed receipt.
     */
    static String cashLists(Request req) {
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        Map<String, Object> card = find(req.store().table("bank_cards"), "userId", str(self, "mid"));
        List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> order : where(req.store().table("orders"), "compId", str(self, "mid"))) {
            if (!"finished".equals(order.get("cs_status"))) {
                continue;
            }
            Map<String, Object> cash = find(req.store().table("cashes"), "rebate_id", str(order, "order_id"));
            lines.add(0, map("rebate_id", order.get("order_id"), "order_sn", order.get("order_sn"),
                    "money", money(income(req, order)), "status", cash == null ? "2" : str(cash, "status"),
                    "buyerId", order.get("buyerId")));
        }
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.put("retCode", "0");
        answer.put("bankName", str(card, "bankName"));
        answer.put("bankNumber", str(card, "accountNumber"));
        answer.put("bankType", card == null ? "1" : str(card, "bankType"));
        answer.put("bankAddress", str(card, "bankAddress"));
        answer.put("personName", str(card, "accountName").isEmpty() ? str(self, "userName") : str(card, "accountName"));
        answer.put("company", str(self, "company"));
        answer.put("certified", String.valueOf(self.get("certified")));
        answer.put("shopCertified", String.valueOf(self.get("certified")));
        answer.put("buyerId", str(self, "mid"));
        answer.put("firstCash", card == null ? "1" : "0"); // no bank card yet: the app adds one first
        answer.put("datas", map("cashLists", page(lines, req.param("page"), req.param("perNumber"))));
        return Json.GSON.toJson(answer);
    }

    /** The seller asks to withdraw one finished order's money to the bank card. */
    static String applyCash(Request req) {
        Map<String, Object> self = req.self();
        Map<String, Object> order = order(req, req.param("rebate_id"));
        if (self == null || order == null || !isSeller(req, order) || !"finished".equals(order.get("cs_status"))) {
            return Json.fail(16001, "该订单不能提现");
        }
        Map<String, Object> card = find(req.store().table("bank_cards"), "userId", str(self, "mid"));
        if (card == null) {
            return Json.fail(19001, "请先绑定银行卡");
        }
        if (find(req.store().table("cashes"), "rebate_id", str(order, "order_id")) != null) {
            return Json.fail(19002, "已申请过提现");
        }
        req.store().table("cashes").add(map("rebate_id", order.get("order_id"), "userId", str(self, "mid"),
                "order_sn", order.get("order_sn"), "money", money(income(req, order)), "status", "3", "addTime", now(),
                "bank", str(card, "bankName") + " " + str(card, "accountNumber"), "pic", ""));
        Map<String, Object> answer = Json.envelope(0, 0, "申请成功");
        answer.put("retCode", "0");
        return Json.GSON.toJson(answer);
    }

    static String cashDetail(Request req) {
        Map<String, Object> self = req.self();
        Map<String, Object> cash = find(req.store().table("cashes"), "rebate_id", req.param("rebate_id", ""));
        if (self == null || cash == null || !str(self, "mid").equals(cash.get("userId"))) {
            Map<String, Object> order = order(req, req.param("rebate_id"));
            if (order == null || !isSeller(req, order)) {
                return noData("提现记录不存在");
            }
            cash = map("order_sn", order.get("order_sn"), "money", money(income(req, order)), "status", "2", "addTime", "", "bank", "", "pic", "");
        }
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.put("retCode", "0");
        Map<String, Object> datas = new LinkedHashMap<String, Object>(cash);
        datas.remove("userId");
        answer.put("datas", datas);
        return Json.GSON.toJson(answer);
    }

    /** The seller binds (or changes) the bank card withdrawals go to. */
    static String updateBankCard(Request req) {
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        if (req.param("accountName", "").trim().isEmpty() || !req.param("accountNumber", "").replace(" ", "").matches("\\d{12,19}")
                || req.param("bankName", "").trim().isEmpty()) {
            return Json.fail(15005, "请填写正确的银行卡信息");
        }
        List<Map<String, Object>> cards = req.store().table("bank_cards");
        Map<String, Object> card = find(cards, "userId", str(self, "mid"));
        if (card == null) {
            card = map("userId", str(self, "mid"));
            cards.add(card);
        }
        for (String key : new String[]{"accountName", "accountNumber", "bankName", "bankType", "bankAddress"}) {
            card.put(key, req.param(key, "").trim());
        }
        card.put("accountNumber", str(card, "accountNumber").replace(" ", ""));
        Map<String, Object> answer = Json.envelope(0, 0, "保存成功");
        answer.put("retCode", "0");
        return Json.GSON.toJson(answer);
    }

    // ---------------------------------------------------------------- bargain deals

    private static long days(String from, String to) {
        try {
            return (DAY.parse(to).getTime() - DAY.parse(from).getTime()) / 86400000L;
        } catch (Exception e) {
            return -1;
        }
    }

    /** The deals running today, one line per goods: the price is the goods price times discount / 10. */
    static String activeLists(Request req) {
        Store store = req.store();
        String date = today();
        List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> act : new ArrayList<Map<String, Object>>(store.table("actives"))) {
            if (date.compareTo(str(act, "startTime")) < 0 || date.compareTo(str(act, "endTime")) > 0) {
                continue;
            }
            for (String goodsId : str(act, "goodsIds").split(",")) {
                Map<String, Object> goods = goods(store, goodsId);
                if (goods == null) {
                    continue;
                }
                BigDecimal market = decimal(str(goods, "price_big").isEmpty() ? str(goods, "order_quantity1_price") : str(goods, "price_big"));
                Map<String, Object> photo = photo(goods, null);
                lines.add(map("activeTitle", act.get("actName"), "goodsId", goodsId, "goodsName", str(goods, "goods_name"),
                        "leftDay", String.valueOf(days(date, str(act, "endTime"))), "marketPrice", money(market),
                        "price", money(market.multiply(decimal(act.get("discount"))).divide(BigDecimal.TEN)),
                        "pic", photo == null ? str(act, "poster") : str(photo, "url"), "stock", stock(goods, null)));
            }
        }
        List<Map<String, Object>> page = page(lines, req.param("page"), req.param("PerNumber"));
        if (page.isEmpty()) {
            return noData("暂无活动");
        }
        return Json.ok(map("activeLists", page, "adLists", new ArrayList<Object>()));
    }

    /** The caller's own deals, newest first, with status "1" running, "0" not yet, "-1" over. */
    static String sellActiveLists(Request req) {
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        String date = today();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> act : where(req.store().table("actives"), "compId", str(self, "mid"))) {
            Map<String, Object> view = new LinkedHashMap<String, Object>(act);
            view.remove("compId");
            String goodsIds = str(act, "goodsIds");
            view.put("goodsCount", String.valueOf(goodsIds.isEmpty() ? 0 : goodsIds.split(",").length));
            view.put("status", date.compareTo(str(act, "startTime")) < 0 ? "0" : date.compareTo(str(act, "endTime")) > 0 ? "-1" : "1");
            list.add(0, view);
        }
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.put("retCode", "0");
        answer.put("activeLists", page(list, req.param("page"), req.param("PerNumber")));
        return Json.GSON.toJson(answer);
    }

    /** Adds a deal, or with actId changes it: name, dates (yyyy-MM-dd), discount (0-10), goods of the caller. */
    static String saveActive(Request req) {
        Map<String, Object> self = req.self();
        if (self == null) {
            return Json.fail(1, NOT_LOGGED_IN);
        }
        String actName = req.param("actName", "").trim();
        String start = req.param("startTime", "");
        String end = req.param("endTime", "");
        BigDecimal discount = decimal(req.param("discount", ""));
        if (actName.isEmpty()) {
            return Json.fail(15005, "请填写活动名称");
        }
        if (days(start, end) < 0) {
            return Json.fail(15005, "结束时间不能早于开始时间");
        }
        if (discount.signum() <= 0 || discount.compareTo(BigDecimal.TEN) >= 0) {
            return Json.fail(15005, "折扣须在0到10之间");
        }
        String goodsIds = req.param("goodsIds", "");
        if (goodsIds.isEmpty()) {
            return Json.fail(15005, "请选择活动产品");
        }
        for (String goodsId : goodsIds.split(",")) {
            Map<String, Object> goods = goods(req.store(), goodsId);
            if (goods == null || !str(self, "mid").equals(goodsShop(goods))) {
                return Json.fail(15002, "商品不存在");
            }
        }
        List<Map<String, Object>> table = req.store().table("actives");
        Map<String, Object> act;
        String actId = req.param("actId", "");
        if (!actId.isEmpty()) {
            act = find(table, "actId", actId);
            if (act == null || !str(self, "mid").equals(act.get("compId"))) {
                return Json.fail(16001, "活动不存在");
            }
        } else {
            act = map("actId", req.store().newId(), "compId", str(self, "mid"), "poster", "");
            table.add(act);
        }
        act.put("actName", actName);
        act.put("startTime", start);
        act.put("endTime", end);
        act.put("discount", discount.stripTrailingZeros().toPlainString());
        markActive(req.store(), str(act, "goodsIds"), "0");
        act.put("goodsIds", goodsIds);
        markActive(req.store(), goodsIds, "1");
        if (req.fileUrl("pic0") != null) {
            act.put("poster", req.fileUrl("pic0"));
        }
        Map<String, Object> answer = Json.envelope(0, 0, "保存成功");
        answer.put("retCode", "0");
        return Json.GSON.toJson(answer);
    }

    /** The publishing area's goods flag "isActive": "1" while the goods are in a deal. */
    private static void markActive(Store store, String goodsIds, String flag) {
        for (String goodsId : goodsIds.split(",")) {
            Map<String, Object> goods = goods(store, goodsId);
            if (goods != null) {
                goods.put("isActive", flag);
            }
        }
    }

    static String deleteActive(Request req) {
        Map<String, Object> self = req.self();
        Map<String, Object> act = find(req.store().table("actives"), "actId", req.param("actId", ""));
        if (self == null || act == null || !str(self, "mid").equals(act.get("compId"))) {
            return Json.fail(16001, "活动不存在");
        }
        List<Map<String, Object>> table = req.store().table("actives");
        synchronized (table) {
            table.remove(act);
        }
        markActive(req.store(), str(act, "goodsIds"), "0");
        Map<String, Object> answer = Json.envelope(0, 0, "删除成功");
        answer.put("retCode", "0");
        return Json.GSON.toJson(answer);
    }
}
