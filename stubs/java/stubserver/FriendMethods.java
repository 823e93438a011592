/*
 * Stands in for the app server's methods of friends, chat, messages, news, gold and invitations
 * (FriendApi, MessageApi, ArticleApi, ServiceApi, InvitationApi; SearchApi findMembers; RegUserApi
 * userList, compInfo, and the friendship fields of userCenter).
 *
 * Tables (Store.table):
 * - "friends": one row per side of a friend request: selfId, friendId, status, message,
 *   remarkName, hidden, time. status as the app's verify list reads it: 3 = self asked and waits,
 *   2 = the other asked and waits for self, 4 = self asked and the other agreed, 1 = the other asked
 *   and self agreed. Friends are the rows with status 1 or 4.
 * - "blacklist": selfId, friendId (self blocked friend).
 * - "xbMessages": Xiaobu notices to a user: mid, groupId, groupTitle, title, content, icon, time,
 *   typeId (the screen the notice opens, PushMessgeDisposeUtil area id), value.
 * - "goldLogs": mid, title, money (signed), date. The balance is their sum.
 * - "openedServices": mid, serviceId.
 * - "goodsMessages": buyer's messages on a goods item: id, mid, sellerId, goodsId, message, time,
 *   timeStamp (seconds).
 * - "invitations": selfId, mobile, text, time (the text message is recorded, not sent).
 * Reference data: data/articles.json (industry news), data/services.json (app services, gold rules,
 * invitation rules).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FriendMethods {

    /** Gold given to both sides when a friend request is agreed (data/services.json says so). */
    static final int GOLD_PER_FRIEND = 10;

    public static void register(StubServer server) {
        server.on("friend.php", "request", FriendMethods::request);
        server.on("friend.php", "agree", FriendMethods::agree);
        server.on("friend.php", "friendList", FriendMethods::friendList);
        server.on("friend.php", "requestList", FriendMethods::requestList);
        server.on("friend.php", "waitAgreeList", FriendMethods::waitAgreeList);
        server.on("friend.php", "deleteFriend", FriendMethods::deleteFriend);
        server.on("friend.php", "getVerifyMessages", FriendMethods::getVerifyMessages);
        server.on("friend.php", "move2Black", FriendMethods::move2Black);
        server.on("friend.php", "delVerifyMessage", FriendMethods::delVerifyMessage);
        server.on("friend.php", "remarkFriend", FriendMethods::remarkFriend);
        server.on("friend.php", "rank", FriendMethods::rank);
        server.on("other.php", "recommendSellers", FriendMethods::recommendSellers);
        server.on("other.php", "recommendBuyers", FriendMethods::recommendBuyers);
        server.on("regUser.php", "userList", FriendMethods::userList);
        server.on("regUser.php", "compInfo", FriendMethods::compInfo);
        server.on("regUser.php", "userCenter", FriendMethods::userCenter);
        server.on("search.php", "findMembers", FriendMethods::findMembers);
        server.on("messagelist.php", "msgLists", FriendMethods::msgLists);
        server.on("messagelist.php", "msgDetailLists", FriendMethods::msgDetailLists);
        server.on("message.php", "buyMessage", FriendMethods::buyMessage);
        server.on("message.php", "buySelfMessageList", FriendMethods::buySelfMessageList);
        server.on("message.php", "buyMessageList", FriendMethods::buyMessageList);
        server.on("message.php", "allMessageListByDay", FriendMethods::allMessageListByDay);
        server.on("article.php", "articleLists", FriendMethods::articleLists);
        server.on("service.php", "serviceLists", FriendMethods::serviceLists);
        server.on("service.php", "goldLogs", FriendMethods::goldLogs);
        server.on("service.php", "openService", FriendMethods::openService);
        server.on("invitation.php", "inviteInfo", FriendMethods::inviteInfo);
        server.on("invitation.php", "inviteSendMsg", FriendMethods::inviteSendMsg);
    }

    // ---------------------------------------------------------------- friends

    /** A friend request: selfId asks friendId, or the user of mobile when friendId is empty (message). */
    static String request(Request req) {
        Store store = req.store();
        Map<String, Object> self = store.user(req.param("selfId"));
        Map<String, Object> friend = store.user(req.param("friendId"));
        String mobile = req.param("mobile", "");
        if (friend == null && !mobile.isEmpty()) {
            friend = store.userByMobile(mobile);
            if (self != null && friend == null) {
                return Json.fail(3013, "该手机号还没有注册小布");
            }
        }
        if (self == null || friend == null) {
            return Json.fail(9000, "用户不存在");
        }
        String selfId = mid(self), friendId = mid(friend);
        if (selfId.equals(friendId)) {
            return Json.fail(3001, "不能添加自己为商友");
        }
        if (isFriend(store, selfId, friendId)) {
            return Json.fail(3002, "你们已经是商友了");
        }
        if (blocked(store, friendId, selfId)) {
            return Json.fail(3003, "对方拒绝了你的申请");
        }
        String message = req.param("message", "");
        List<Map<String, Object>> friends = store.table("friends");
        synchronized (friends) {
            side(friends, selfId, friendId, 3, message);
            side(friends, friendId, selfId, 2, message);
        }
        notice(store, friendId, "商友申请", name(self) + " 请求添加你为商友", "", "");
        return Json.ok();
    }

    /** Answers a request: selfId agrees (agree "1") or refuses (other values) friendId's request. */
    static String agree(Request req) {
        Store store = req.store();
        String selfId = req.param("selfId", "");
        String friendId = req.param("friendId", "");
        List<Map<String, Object>> friends = store.table("friends");
        Map<String, Object> self = store.user(selfId);
        synchronized (friends) {
            Map<String, Object> mine = row(friends, selfId, friendId);
            Map<String, Object> theirs = row(friends, friendId, selfId);
            if (self == null || mine == null || theirs == null) {
                return Json.fail(3004, "没有该商友申请");
            }
            int status = (Integer) mine.get("status");
            if (status == 1 || status == 4) {
                return Json.fail(3002, "你们已经是商友了");
            }
            if (status != 2) {
                return Json.fail(3005, "请等待对方验证");
            }
            if (!"1".equals(req.param("agree"))) {
                friends.remove(mine);
                friends.remove(theirs);
                return Json.ok();
            }
            mine.put("status", 1);
            mine.put("time", now());
            theirs.put("status", 4);
            theirs.put("time", now());
        }
        gold(store, selfId, "添加商友", GOLD_PER_FRIEND);
        gold(store, friendId, "添加商友", GOLD_PER_FRIEND);
        notice(store, friendId, "商友通知", name(self) + " 已同意添加你为商友", "", "");
        return Json.ok();
    }

    /** selfId's friends (not blocked), filtered by keyword and friendType ("1" buyers, "2" sellers). */
    static String friendList(Request req) {
        Store store = req.store();
        String selfId = req.param("selfId", "");
        String keyword = req.param("keyword", "");
        String friendType = req.param("friendType", "");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows(store, selfId)) {
            int status = (Integer) row.get("status");
            String friendId = (String) row.get("friendId");
            Map<String, Object> friend = store.user(friendId);
            if ((status != 1 && status != 4) || friend == null || blocked(store, selfId, friendId)) {
                continue;
            }
            if (!friendType.isEmpty() && !friendType.equals("1".equals(friend.get("userType")) ? "1" : "2")) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("friend_id", friendId);
            item.put("friend_type", Integer.parseInt((String) friend.get("userType")));
            item.put("name", shownName(row, friend));
            item.put("company", friend.get("company"));
            item.put("face", friend.get("face"));
            item.put("mobile", friend.get("mobile"));
            item.put("certified", String.valueOf(friend.get("certified")));
            if (!keyword.isEmpty() && !(item.get("name") + " " + item.get("company") + " " + item.get("mobile")).contains(keyword)) {
                continue;
            }
            list.add(item);
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("friendList", page(list, req.param("page", "1"), req.param("perNumber", "20")));
        return Json.ok(datas);
    }

    /** The requests selfId sent that wait for the other side. */
    static String requestList(Request req) {
        return pending(req, 3, "requestList");
    }

    /** The requests that wait for selfId to agree. */
    static String waitAgreeList(Request req) {
        return pending(req, 2, "waitAgreeList");
    }

    private static String pending(Request req, int status, String key) {
        Store store = req.store();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows(store, req.param("selfId", ""))) {
            Map<String, Object> friend = store.user((String) row.get("friendId"));
            if ((Integer) row.get("status") == status && friend != null) {
                Map<String, Object> item = person(friend);
                item.put("friend_id", mid(friend));
                item.put("message", row.get("message"));
                item.put("time", row.get("time"));
                list.add(item);
            }
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put(key, page(list, req.param("page", "1"), "20"));
        return Json.ok(datas);
    }

    /** Ends a friendship on both sides. */
    static String deleteFriend(Request req) {
        Store store = req.store();
        String selfId = req.param("selfId", "");
        String friendId = req.param("friendId", "");
        if (!isFriend(store, selfId, friendId)) {
            return Json.fail(3006, "对方还不是你的商友");
        }
        List<Map<String, Object>> friends = store.table("friends");
        synchronized (friends) {
            friends.remove(row(friends, selfId, friendId));
            friends.remove(row(friends, friendId, selfId));
        }
        return Json.ok();
    }

    /** selfId's friend requests, sent and received, newest first, without the ones self deleted. */
    static String getVerifyMessages(Request req) {
        Store store = req.store();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows(store, req.param("selfId", ""))) {
            Map<String, Object> friend = store.user((String) row.get("friendId"));
            if (Boolean.TRUE.equals(row.get("hidden")) || friend == null) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("friend_id", mid(friend));
            item.put("friend_type", friend.get("userType"));
            item.put("face", friend.get("face"));
            item.put("name", shownName(row, friend));
            item.put("message", row.get("message"));
            item.put("status", row.get("status"));
            item.put("time", row.get("time"));
            list.add(0, item);
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("verifyMessageList", list);
        return Json.ok(datas);
    }

    /** Blocks (status -1) or unblocks (status 1) friendId for selfId. */
    static String move2Black(Request req) {
        Store store = req.store();
        String selfId = req.param("selfId", "");
        String friendId = req.param("friendId", "");
        String status = req.param("status", "");
        if (store.user(selfId) == null || store.user(friendId) == null) {
            return Json.fail(9000, "用户不存在");
        }
        if (!"-1".equals(status) && !"1".equals(status)) {
            return Json.fail(3007, "参数错误");
        }
        List<Map<String, Object>> blacklist = store.table("blacklist");
        synchronized (blacklist) {
            blacklist.removeIf(b -> selfId.equals(b.get("selfId")) && friendId.equals(b.get("friendId")));
            if ("-1".equals(status)) {
                Map<String, Object> b = new LinkedHashMap<String, Object>();
                b.put("selfId", selfId);
                b.put("friendId", friendId);
                blacklist.add(b);
            }
        }
        return Json.ok();
    }

    /** Takes one request off selfId's verify list (the friendship itself stays). */
    static String delVerifyMessage(Request req) {
        List<Map<String, Object>> friends = req.store().table("friends");
        synchronized (friends) {
            Map<String, Object> mine = row(friends, req.param("selfId", ""), req.param("friendId", ""));
            if (mine == null) {
                return Json.fail(3004, "没有该验证消息");
            }
            mine.put("hidden", true);
        }
        return Json.ok();
    }

    /** selfId's remark name for a friend. */
    static String remarkFriend(Request req) {
        Store store = req.store();
        String selfId = req.param("selfId", "");
        String friendId = req.param("friendId", "");
        String remark = req.param("remarkName", "").trim();
        if (remark.isEmpty()) {
            return Json.fail(3008, "备注为空");
        }
        if (!isFriend(store, selfId, friendId)) {
            return Json.fail(3006, "对方还不是你的商友");
        }
        List<Map<String, Object>> friends = store.table("friends");
        synchronized (friends) {
            row(friends, selfId, friendId).put("remarkName", remark);
        }
        return Json.ok();
    }

    /**
     * Shops ranked by their number of friends (compId of the asking shop; a seller without a
     * company number is its own shop, keyed by its member id).
     */
    static String rank(Request req) {
        Store store = req.store();
        String compId = req.param("compId", "");
        List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : store.users()) {
            if ("1".equals(u.get("userType"))) {
                continue;
            }
            Map<String, Object> shop = new LinkedHashMap<String, Object>();
            shop.put("compId", shopKey(u));
            shop.put("shopName", shopName(u));
            shop.put("face", u.get("face"));
            shop.put("background", u.get("background"));
            shop.put("rankScore", String.valueOf(friendCount(store, mid(u))));
            shops.add(shop);
        }
        shops.sort((a, b) -> Integer.parseInt((String) b.get("rankScore")) - Integer.parseInt((String) a.get("rankScore")));
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        for (int i = 0; i < shops.size(); i++) {
            Map<String, Object> shop = shops.get(i);
            shop.put("num", String.valueOf(i + 1));
            boolean mine = !compId.isEmpty() && compId.equals(shop.get("compId"));
            shop.put("mySelf", mine ? "1" : "0");
            if (mine) {
                answer.put("num", shop.get("num"));
                answer.put("shopName", shop.get("shopName"));
                answer.put("rankScore", shop.get("rankScore"));
                answer.put("face", shop.get("face"));
                answer.put("background", shop.get("background"));
            }
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("rankLists", shops);
        answer.put("datas", datas);
        return Json.GSON.toJson(answer);
    }

    /** Sellers selfId may add (not self), with the friendship status. */
    static String recommendSellers(Request req) {
        Store store = req.store();
        String selfId = req.param("selfId", "");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : store.users()) {
            if (!"1".equals(u.get("userType")) && !mid(u).equals(selfId)) {
                Map<String, Object> item = seller(u);
                item.put("status", relation(store, selfId, mid(u)));
                list.add(item);
            }
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("sellerList", list);
        return Json.ok(datas);
    }

    /** Buyers selfId may add (not self), with the friendship status. */
    static String recommendBuyers(Request req) {
        Store store = req.store();
        String selfId = req.param("selfId", "");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : store.users()) {
            if ("1".equals(u.get("userType")) && !mid(u).equals(selfId)) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("buyer_id", mid(u));
                item.put("face", u.get("face"));
                item.put("name", u.get("userName"));
                item.put("status", relation(store, selfId, mid(u)));
                list.add(item);
            }
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("buyerList", list);
        return Json.ok(datas);
    }

    /** People found by name, shop, company or mobile (keyword), other than self. */
    static String findMembers(Request req) {
        Store store = req.store();
        String selfId = req.param("selfId", "");
        String keyword = req.param("keyword", "").trim();
        if (keyword.isEmpty()) {
            return Json.fail(3009, "请输入搜索内容");
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : store.users()) {
            String text = u.get("userName") + " " + u.get("shopName") + " " + u.get("company") + " " + u.get("mobile");
            if (!mid(u).equals(selfId) && text.contains(keyword)) {
                Map<String, Object> item = seller(u);
                item.put("status", isFriend(store, selfId, mid(u)) ? 1 : 0);
                list.add(item);
            }
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("sellerList", page(list, "1", req.param("perNumber", "20")));
        return Json.ok(datas);
    }

    /** The people of a chat list: mids = member ids ("0xb" prefix allowed), comma separated. */
    static String userList(Request req) {
        Store store = req.store();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String id : req.param("mids", "").split(",")) {
            id = id.trim();
            Map<String, Object> u = store.user(id.startsWith("0xb") ? id.substring(3) : id);
            if (u != null) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("mid", mid(u));
                item.put("userId", "0xb" + mid(u));
                item.put("userName", u.get("userName"));
                item.put("company", u.get("company"));
                item.put("face", u.get("face"));
                item.put("userType", Integer.parseInt((String) u.get("userType")));
                list.add(item);
            }
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("list", list);
        return Json.ok(datas);
    }

    /** A company's shop and its members (compId = company number, or a seller's member id). */
    static String compInfo(Request req) {
        Store store = req.store();
        String compId = req.param("compId", "");
        Map<String, Object> owner = null;
        List<Map<String, Object>> crew = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : store.users()) {
            if (!"1".equals(u.get("userType")) && compId.equals(shopKey(u))) {
                if (owner == null) {
                    owner = u;
                }
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("crewId", mid(u));
                item.put("face", u.get("face"));
                item.put("name", u.get("userName"));
                item.put("status", String.valueOf(relation(store, req.param("selfId", ""), mid(u))));
                crew.add(item);
            }
        }
        if (owner == null) {
            return Json.fail(9000, "店铺不存在");
        }
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.put("name", shopName(owner));
        answer.put("background", owner.get("background"));
        answer.put("product", owner.get("product"));
        answer.put("products", owner.get("products"));
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("crewList", crew);
        answer.put("datas", datas);
        return Json.GSON.toJson(answer);
    }

    /**
     * userCenter as RegUserMethods answers it, plus what the asker (selfId) is to that user:
     * is_friend (1 or 0) and the asker's remark name for them.
     */
    static String userCenter(Request req) {
        String answer = RegUserMethods.userCenter(req);
        JsonObject json = Json.GSON.fromJson(answer, JsonObject.class);
        if (json.get("result").getAsInt() == 0) {
            List<Map<String, Object>> friends = req.store().table("friends");
            Map<String, Object> mine;
            synchronized (friends) {
                mine = row(friends, req.param("selfId", ""), req.param("mid", ""));
            }
            boolean friend = mine != null && ((Integer) mine.get("status") == 1 || (Integer) mine.get("status") == 4);
            json.addProperty("is_friend", friend ? 1 : 0);
            json.addProperty("remarkName", friend && mine.get("remarkName") != null ? (String) mine.get("remarkName") : "");
        }
        return Json.GSON.toJson(json);
    }

    // ---------------------------------------------------------------- Xiaobu messages

    /** selfId's notice groups, each with its newest notice; id = the group's typeId. */
    static String msgLists(Request req) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> n : notices(req.store(), req.param("selfId", ""))) {
            Map<String, Object> g = new LinkedHashMap<String, Object>();
            g.put("id", n.get("groupId"));
            g.put("typeId", n.get("groupId"));
            g.put("title", n.get("groupTitle"));
            g.put("icon", n.get("icon"));
            g.put("content", n.get("content"));
            g.put("time", n.get("time"));
            groups.put((String) n.get("groupId"), g);
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("msgLists", new ArrayList<Map<String, Object>>(groups.values()));
        return Json.ok(datas);
    }

    /** The notices of one group (typeId), newest first, perNumber a page. */
    static String msgDetailLists(Request req) {
        String typeId = req.param("typeId", "");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> n : notices(req.store(), req.param("selfId", ""))) {
            if (typeId.equals(n.get("groupId"))) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("title", n.get("title"));
                item.put("content", n.get("content"));
                item.put("icon", n.get("icon"));
                item.put("time", n.get("time"));
                item.put("typeId", n.get("typeId"));
                item.put("value", n.get("value"));
                list.add(0, item);
            }
        }
        int per = number(req.param("perNumber", "8"), 8);
        int page = number(req.param("page", "1"), 1);
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("msgDetailLists", page(list, String.valueOf(page), String.valueOf(per)));
        answer.put("datas", datas);
        answer.put("pageinfo", pageInfo(list.size(), page, per));
        return Json.GSON.toJson(answer);
    }

    // ---------------------------------------------------------------- goods enquiries

    /** A buyer's (mid) message on a seller's goods item. */
    static String buyMessage(Request req) {
        Store store = req.store();
        String mid = req.param("mid", "");
        String message = req.param("message", "").trim();
        if (store.user(mid) == null || store.user(req.param("sellerId")) == null) {
            return Json.fail(9000, "用户不存在");
        }
        if (message.isEmpty()) {
            return Json.fail(3010, "留言内容不能为空");
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", store.newId());
        m.put("mid", mid);
        m.put("sellerId", req.param("sellerId"));
        m.put("goodsId", req.param("goodsId", ""));
        m.put("message", message);
        m.put("time", now());
        m.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        List<Map<String, Object>> table = store.table("goodsMessages");
        synchronized (table) {
            table.add(m);
        }
        return Json.ok();
    }

    /** The messages the buyer (mid) left, newest first (BuyerMyMessageListBean). */
    static String buySelfMessageList(Request req) {
        List<Map<String, Object>> list = goodsMessages(req.store(), m -> req.param("mid", "").equals(m.get("mid")));
        int page = number(req.param("page", "1"), 1);
        int per = number(req.param("perPage", "20"), 20);
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("messageList", page(list, String.valueOf(page), String.valueOf(per)));
        answer.put("datas", datas);
        answer.put("pageinfo", pageInfo(list.size(), page, per));
        return Json.GSON.toJson(answer);
    }

    /**
     * The messages left on a seller's (mid) goods item (goodsId; all items when empty), by day
     * (SellerLookResponseListBean: messageList = {"yyyy-MM-dd 星期X": [at most 3 messages]}).
     */
    static String buyMessageList(Request req) {
        String goodsId = req.param("goodsId", "");
        List<Map<String, Object>> list = goodsMessages(req.store(), m -> req.param("mid", "").equals(m.get("sellerId"))
                && (goodsId.isEmpty() || goodsId.equals(m.get("goodsId"))));
        int page = number(req.param("page", "1"), 1);
        int per = number(req.param("perPage", "20"), 20);
        Map<String, List<Map<String, Object>>> days = new LinkedHashMap<String, List<Map<String, Object>>>();
        for (Map<String, Object> m : page(list, String.valueOf(page), String.valueOf(per))) {
            String day = m.get("date") + " " + new SimpleDateFormat("EEEE", java.util.Locale.CHINA)
                    .format(java.sql.Date.valueOf((String) m.get("date")));
            List<Map<String, Object>> ofDay = days.computeIfAbsent(day, d -> new ArrayList<Map<String, Object>>());
            if (ofDay.size() < 3) {
                ofDay.add(m);
            }
        }
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("messageList", days);
        answer.put("datas", datas);
        answer.put("pageinfo", pageInfo(list.size(), page, per));
        return Json.GSON.toJson(answer);
    }

    /** The messages left on a seller's (mid) goods on one day (date yyyy-MM-dd). */
    static String allMessageListByDay(Request req) {
        String goodsId = req.param("goodsId", "");
        String date = req.param("date", "");
        List<Map<String, Object>> list = goodsMessages(req.store(), m -> req.param("mid", "").equals(m.get("sellerId"))
                && (goodsId.isEmpty() || goodsId.equals(m.get("goodsId")))
                && ((String) m.get("time")).startsWith(date));
        int page = number(req.param("page", "1"), 1);
        int per = number(req.param("perPage", "20"), 20);
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("messageList", page(list, String.valueOf(page), String.valueOf(per)));
        answer.put("datas", datas);
        answer.put("pageinfo", pageInfo(list.size(), page, per));
        return Json.GSON.toJson(answer);
    }

    /** The goods messages that match, newest first, as MessageBean (goods from the publishing area's "goods"). */
    private static List<Map<String, Object>> goodsMessages(Store store, java.util.function.Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> table = store.table("goodsMessages");
        synchronized (table) {
            for (Map<String, Object> m : table) {
                if (!which.test(m)) {
                    continue;
                }
                Map<String, Object> buyer = store.user((String) m.get("mid"));
                Map<String, Object> goods = goods(store, (String) m.get("goodsId"));
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("buyerId", m.get("mid"));
                item.put("buyerName", buyer == null ? "" : buyer.get("userName"));
                item.put("face", buyer == null ? "" : buyer.get("face"));
                item.put("mobile", buyer == null ? "" : buyer.get("mobile"));
                item.put("address", buyer == null ? "" : buyer.get("address"));
                item.put("seller_id", m.get("sellerId"));
                item.put("goods_id", m.get("goodsId"));
                item.put("goodsName", goods == null ? "" : goods.get("title"));
                item.put("litpic", goods == null ? "" : goods.get("litpic"));
                item.put("price", goods == null ? "" : goods.get("price"));
                item.put("units", goods == null ? "" : goods.get("units"));
                item.put("message", m.get("message"));
                item.put("date", ((String) m.get("time")).substring(0, 10));
                item.put("timeStamp", m.get("timeStamp"));
                item.put("is_friend", String.valueOf(relation(store, (String) m.get("sellerId"), (String) m.get("mid")) == 1 ? 1 : 0));
                item.put("is_public", "1");
                list.add(0, item);
            }
        }
        return list;
    }

    private static Map<String, Object> goods(Store store, String goodsId) {
        List<Map<String, Object>> goods = store.table("goods");
        synchronized (goods) {
            for (Map<String, Object> g : goods) {
                if (String.valueOf(g.get("goods_id")).equals(goodsId)) {
                    return g;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- news

    /** Industry news (data/articles.json), classId "" = all, paged. */
    static String articleLists(Request req) throws Exception {
        String classId = req.param("classId", "");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonElement e : req.store().data("articles.json").getAsJsonObject().getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (classId.isEmpty() || classId.equals(a.get("classId").getAsString())) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("title", a.get("title").getAsString());
                item.put("pic", a.get("pic").getAsString());
                item.put("url", a.get("url").getAsString());
                list.add(item);
            }
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("lists", page(list, req.param("page", "1"), req.param("perPage", "10")));
        return Json.ok(datas);
    }

    // ---------------------------------------------------------------- gold and services

    /** selfId's gold balance, the gold rules and the services (status "1" = opened by self). */
    static String serviceLists(Request req) throws Exception {
        Store store = req.store();
        String selfId = req.param("selfId", "");
        if (store.user(selfId) == null) {
            return Json.fail(9000, "用户不存在");
        }
        JsonObject data = store.data("services.json").getAsJsonObject();
        List<Map<String, Object>> services = new ArrayList<Map<String, Object>>();
        for (JsonElement e : data.getAsJsonArray("services")) {
            Map<String, Object> s = Json.GSON.fromJson(e, Map.class);
            s.put("status", opened(store, selfId, (String) s.get("id")) ? "1" : "0");
            services.add(s);
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("gold", String.valueOf(balance(store, selfId)));
        datas.put("goldRule", data.get("goldRule"));
        datas.put("serviceLists", services);
        return Json.ok(datas);
    }

    /** selfId's gold log, newest first, 10 a page. */
    static String goldLogs(Request req) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> logs = req.store().table("goldLogs");
        synchronized (logs) {
            for (Map<String, Object> log : logs) {
                if (req.param("selfId", "").equals(log.get("mid"))) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    int money = (Integer) log.get("money");
                    item.put("title", log.get("title"));
                    item.put("money", (money > 0 ? "+" : "") + money);
                    item.put("date", log.get("date"));
                    list.add(0, item);
                }
            }
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("logLists", page(list, req.param("page", "1"), "10"));
        return Json.ok(datas);
    }

    /** Opens a service for selfId, paid with gold. */
    static String openService(Request req) throws Exception {
        Store store = req.store();
        String selfId = req.param("selfId", "");
        String serviceId = req.param("serviceId", "");
        JsonObject service = null;
        for (JsonElement e : store.data("services.json").getAsJsonObject().getAsJsonArray("services")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(serviceId)) {
                service = e.getAsJsonObject();
            }
        }
        if (store.user(selfId) == null || service == null) {
            return Json.fail(9000, "服务不存在");
        }
        int cost = service.get("costMoney").getAsInt();
        synchronized (FriendMethods.class) {
            if (opened(store, selfId, serviceId)) {
                return Json.fail(3011, "该服务已开通");
            }
            if (balance(store, selfId) < cost) {
                return Json.fail(3012, "小布金不足");
            }
            gold(store, selfId, "开通" + service.get("title").getAsString(), -cost);
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("mid", selfId);
            o.put("serviceId", serviceId);
            List<Map<String, Object>> table = store.table("openedServices");
            synchronized (table) {
                table.add(o);
            }
        }
        notice(store, selfId, "服务通知", "你已开通" + service.get("title").getAsString(), "15", "");
        return Json.ok();
    }

    // ---------------------------------------------------------------- invitations

    /** The invitation page: selfId's rewards so far (from its invitations), the rules, the share. */
    static String inviteInfo(Request req) throws Exception {
        Store store = req.store();
        String selfId = req.param("selfId", "");
        if (store.user(selfId) == null) {
            return Json.fail(9000, "用户不存在");
        }
        JsonObject invitation = store.data("services.json").getAsJsonObject().getAsJsonObject("invitation");
        int invited = 0, joined = 0;
        List<Map<String, Object>> table = store.table("invitations");
        synchronized (table) {
            for (Map<String, Object> i : table) {
                if (selfId.equals(i.get("selfId"))) {
                    invited++;
                    if (store.userByMobile((String) i.get("mobile")) != null) {
                        joined++;
                    }
                }
            }
        }
        List<String> rewards = new ArrayList<String>();
        rewards.add("已邀请 " + invited + " 人");
        rewards.add("已注册 " + joined + " 人");
        Map<String, Object> getReward = new LinkedHashMap<String, Object>();
        getReward.put("title", "我的奖励");
        getReward.put("lists", rewards);
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("getReward", getReward);
        datas.put("rewardRule", invitation.get("rewardRule"));
        datas.put("share", invitation.get("share"));
        return Json.ok(datas);
    }

    /** Invites a phone by text message: recorded (and printed), not sent. */
    static String inviteSendMsg(Request req) {
        Store store = req.store();
        Map<String, Object> self = store.user(req.param("selfId", ""));
        String mobile = req.param("mobile", "").replaceAll("\\s", "");
        if (self == null) {
            return Json.fail(9000, "用户不存在");
        }
        if (!mobile.matches("1\\d{10}")) {
            return Json.fail(1001, "请输入正确的手机号码");
        }
        if (store.userByMobile(mobile) != null) {
            return Json.fail(1002, "该手机号已注册");
        }
        Map<String, Object> i = new LinkedHashMap<String, Object>();
        i.put("selfId", mid(self));
        i.put("mobile", mobile);
        i.put("text", name(self) + " 邀请你加入小布");
        i.put("time", now());
        List<Map<String, Object>> table = store.table("invitations");
        synchronized (table) {
            table.add(i);
        }
        System.out.println("[stubserver] invitation text to " + mobile + ": " + i.get("text"));
        return Json.ok();
    }

    // ---------------------------------------------------------------- helpers

    private static String mid(Map<String, Object> user) {
        return (String) user.get("mid");
    }

    private static String name(Map<String, Object> user) {
        return (String) user.get("userName");
    }

    private static String shopKey(Map<String, Object> user) {
        String compId = (String) user.get("compId");
        return compId == null || compId.isEmpty() ? mid(user) : compId;
    }

    private static String shopName(Map<String, Object> user) {
        String shop = (String) user.get("shopName");
        if (shop != null && !shop.isEmpty()) {
            return shop;
        }
        String company = (String) user.get("company");
        return company != null && !company.isEmpty() ? company : name(user);
    }

    private static String shownName(Map<String, Object> row, Map<String, Object> friend) {
        String remark = (String) row.get("remarkName");
        return remark != null && !remark.isEmpty() ? remark : name(friend);
    }

    private static Map<String, Object> person(Map<String, Object> u) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("name", u.get("userName"));
        item.put("face", u.get("face"));
        item.put("company", u.get("company"));
        item.put("friend_type", Integer.parseInt((String) u.get("userType")));
        item.put("background", u.get("background"));
        item.put("certified", String.valueOf(u.get("certified")));
        item.put("product", u.get("product"));
        return item;
    }

    private static Map<String, Object> seller(Map<String, Object> u) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("seller_id", mid(u));
        item.put("userId", mid(u));
        item.put("userType", u.get("userType"));
        item.put("name", u.get("userName"));
        item.put("shopName", shopName(u));
        item.put("company", u.get("company"));
        item.put("face", u.get("face"));
        item.put("background", u.get("background"));
        item.put("certified", u.get("certified"));
        item.put("products", u.get("products"));
        item.put("productStr", u.get("product"));
        return item;
    }

    /** A row of the friends table for selfId → friendId, or null. Hold the table's lock. */
    private static Map<String, Object> row(List<Map<String, Object>> friends, String selfId, String friendId) {
        for (Map<String, Object> r : friends) {
            if (selfId.equals(r.get("selfId")) && friendId.equals(r.get("friendId"))) {
                return r;
            }
        }
        return null;
    }

    private static void side(List<Map<String, Object>> friends, String selfId, String friendId, int status, String message) {
        Map<String, Object> r = row(friends, selfId, friendId);
        if (r == null) {
            r = new LinkedHashMap<String, Object>();
            r.put("selfId", selfId);
            r.put("friendId", friendId);
            r.put("remarkName", "");
            friends.add(r);
        }
        r.put("status", status);
        r.put("message", message);
        r.put("hidden", false);
        r.put("time", now());
    }

    /** A copy of selfId's rows, oldest first. */
    private static List<Map<String, Object>> rows(Store store, String selfId) {
        List<Map<String, Object>> friends = store.table("friends");
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        synchronized (friends) {
            for (Map<String, Object> r : friends) {
                if (selfId.equals(r.get("selfId"))) {
                    mine.add(new LinkedHashMap<String, Object>(r));
                }
            }
        }
        return mine;
    }

    static boolean isFriend(Store store, String selfId, String friendId) {
        return relation(store, selfId, friendId) == 1;
    }

    /** 1 friends, 2 a request waits (either way), 0 none. */
    static int relation(Store store, String selfId, String friendId) {
        List<Map<String, Object>> friends = store.table("friends");
        synchronized (friends) {
            Map<String, Object> r = row(friends, selfId, friendId);
            if (r == null) {
                return 0;
            }
            int status = (Integer) r.get("status");
            return status == 1 || status == 4 ? 1 : 2;
        }
    }

    private static int friendCount(Store store, String mid) {
        int n = 0;
        for (Map<String, Object> r : rows(store, mid)) {
            int status = (Integer) r.get("status");
            if (status == 1 || status == 4) {
                n++;
            }
        }
        return n;
    }

    private static boolean blocked(Store store, String selfId, String friendId) {
        List<Map<String, Object>> blacklist = store.table("blacklist");
        synchronized (blacklist) {
            for (Map<String, Object> b : blacklist) {
                if (selfId.equals(b.get("selfId")) && friendId.equals(b.get("friendId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Adds a Xiaobu notice for mid; group "1" 商友消息, "2" 系统消息 (typeId says what it opens). */
    static void notice(Store store, String mid, String title, String content, String typeId, String value) {
        boolean friendNotice = title.startsWith("商友");
        Map<String, Object> n = new LinkedHashMap<String, Object>();
        n.put("mid", mid);
        n.put("groupId", friendNotice ? "1" : "2");
        n.put("groupTitle", friendNotice ? "商友消息" : "系统消息");
        n.put("title", title);
        n.put("content", content);
        n.put("icon", "");
        n.put("time", now());
        n.put("typeId", typeId);
        n.put("value", value);
        List<Map<String, Object>> table = store.table("xbMessages");
        synchronized (table) {
            table.add(n);
        }
    }

    private static List<Map<String, Object>> notices(Store store, String mid) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> table = store.table("xbMessages");
        synchronized (table) {
            for (Map<String, Object> n : table) {
                if (mid.equals(n.get("mid"))) {
                    list.add(n);
                }
            }
        }
        return list;
    }

    static void gold(Store store, String mid, String title, int money) {
        Map<String, Object> log = new LinkedHashMap<String, Object>();
        log.put("mid", mid);
        log.put("title", title);
        log.put("money", money);
        log.put("date", now());
        List<Map<String, Object>> logs = store.table("goldLogs");
        synchronized (logs) {
            logs.add(log);
        }
    }

    static int balance(Store store, String mid) {
        int sum = 0;
        List<Map<String, Object>> logs = store.table("goldLogs");
        synchronized (logs) {
            for (Map<String, Object> log : logs) {
                if (mid.equals(log.get("mid"))) {
                    sum += (Integer) log.get("money");
                }
            }
        }
        return sum;
    }

    private static boolean opened(Store store, String mid, String serviceId) {
        List<Map<String, Object>> table = store.table("openedServices");
        synchronized (table) {
            for (Map<String, Object> o : table) {
                if (mid.equals(o.get("mid")) && serviceId.equals(o.get("serviceId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, String page, String per) {
        int p = Math.max(1, number(page, 1));
        int n = Math.max(1, number(per, 20));
        int from = Math.min(list.size(), (p - 1) * n);
        return new ArrayList<Map<String, Object>>(list.subList(from, Math.min(list.size(), from + n)));
    }

    private static Map<String, Object> pageInfo(int total, int page, int per) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("currentpage", page);
        info.put("totalCount", total);
        info.put("totalpage", (total + per - 1) / Math.max(1, per));
        return info;
    }

    private static int number(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
