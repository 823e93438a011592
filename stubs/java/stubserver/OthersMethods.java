/*
 * Stands in for the app server's reference-data methods on others.php (OthersApi): getCategory,
 * getBaseList and getProductCate, read from data/category.json, and increaseContact; also
 * question.php (QuestionApi addQuestion, kept in the table "questions") and version.php
 * (VersionApi versionLast, read from data/version.json).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OthersMethods {

    public static void register(StubServer server) {
        server.on("others.php", "getCategory", OthersMethods::getCategory);
        server.on("others.php", "getBaseList", OthersMethods::getBaseList);
        server.on("others.php", "getProductCate", OthersMethods::getProductCate);
        server.on("others.php", "increaseContact", OthersMethods::increaseContact);
        server.on("question.php", "addQuestion", OthersMethods::addQuestion);
        server.on("version.php", "versionLast", OthersMethods::versionLast);
    }

    /** The category tree (LeiMuDatasBean): datas[0] fabric (cate 1), datas[1] accessories (cate 11). */
    static String getCategory(Request req) throws Exception {
        return Json.ok(req.store().data("category.json").getAsJsonObject().get("categories"));
    }

    /**
     * The names by id (BaseListBean): fabric = the fabric kinds, accessory = the accessory kinds,
     * component = every fabric's 成分 entries; defaultPic = the default faces and backgrounds
     * (none here: the app shows its own placeholders).
     */
    static String getBaseList(Request req) throws Exception {
        JsonArray categories = req.store().data("category.json").getAsJsonObject().getAsJsonArray("categories");
        Map<String, String> fabric = new LinkedHashMap<String, String>();
        Map<String, String> accessory = new LinkedHashMap<String, String>();
        Map<String, String> component = new LinkedHashMap<String, String>();
        for (JsonElement top : categories) {
            boolean isFabric = "1".equals(top.getAsJsonObject().get("id").getAsString());
            for (JsonElement kind : top.getAsJsonObject().getAsJsonArray("children")) {
                JsonObject k = kind.getAsJsonObject();
                (isFabric ? fabric : accessory).put(k.get("id").getAsString(), k.get("name").getAsString());
                for (JsonElement bar : k.getAsJsonArray("children")) {
                    if (isFabric && "成分".equals(bar.getAsJsonObject().get("name").getAsString())) {
                        for (JsonElement c : bar.getAsJsonObject().getAsJsonArray("children")) {
                            component.put(c.getAsJsonObject().get("id").getAsString(),
                                    c.getAsJsonObject().get("name").getAsString());
                        }
                    }
                }
            }
        }
        Map<String, String> defaultPic = new LinkedHashMap<String, String>();
        for (String key : new String[] {"buyer_face", "seller_face", "buyer_background", "seller_background"}) {
            defaultPic.put(key, "");
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("fabric", fabric);
        datas.put("accessory", accessory);
        datas.put("component", component);
        datas.put("defaultPic", defaultPic);
        return Json.ok(datas);
    }

    /** The main-business choices (WeaveBean): fabric and accessory kinds, and the yarns. */
    static String getProductCate(Request req) throws Exception {
        JsonObject data = req.store().data("category.json").getAsJsonObject();
        JsonArray categories = data.getAsJsonArray("categories");
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("fabric", categories.get(0).getAsJsonObject().get("children"));
        datas.put("accessory", categories.get(1).getAsJsonObject().get("children"));
        datas.put("weave", data.get("weave"));
        return Json.ok(datas);
    }

    /**
     * Counts one contact (chat or call) about a goods item or purchase request: selfId, goodsId.
     * The item's "contact" count goes up by one.
     */
    static String increaseContact(Request req) {
        String id = req.param("goodsId", "");
        for (String name : new String[] {"goods", "requires"}) {
            List<Map<String, Object>> table = req.store().table(name);
            synchronized (table) {
                for (Map<String, Object> row : table) {
                    if (id.equals(String.valueOf(row.get("goods_id")))) {
                        Object count = row.get("contact");
                        row.put("contact", (count == null ? 0 : Integer.parseInt(String.valueOf(count))) + 1);
                        return Json.ok();
                    }
                }
            }
        }
        return Json.fail(9000, "商品不存在");
    }

    /** Feedback: mid, desc and the pictures pic0.. (picCount). Kept in the table "questions". */
    static String addQuestion(Request req) {
        Map<String, Object> user = req.store().user(req.param("mid"));
        if (user == null) {
            return Json.fail(9000, "用户不存在");
        }
        if (req.param("desc", "").isEmpty()) {
            return Json.fail(1007, "请填写问题描述");
        }
        Map<String, Object> question = new LinkedHashMap<String, Object>();
        question.put("id", req.store().newId());
        question.put("mid", user.get("mid"));
        question.put("desc", req.param("desc"));
        List<String> pics = new ArrayList<String>();
        for (String field : req.files().keySet()) {
            pics.add(req.fileUrl(field));
        }
        question.put("pics", pics);
        question.put("time", System.currentTimeMillis() / 1000);
        List<Map<String, Object>> table = req.store().table("questions");
        synchronized (table) {
            table.add(question);
        }
        return Json.ok();
    }

    /** The latest release for the platform (selfId, platform, version): datas {version, url, content, isForce}. */
    static String versionLast(Request req) throws Exception {
        JsonElement latest = req.store().data("version.json").getAsJsonObject().get(req.param("platform", "android"));
        if (latest == null) {
            return Json.fail(9000, "无版本信息");
        }
        return Json.ok(latest);
    }
}
