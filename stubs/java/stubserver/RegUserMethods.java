/*
 * Stands in for the app server's account methods on regUser.php (RegUserApi: getSms, vSMScode,
 * newUser, login, zhmm, changePwd, userCenter, updateBuyer, updateSeller, portrait, background,
 * getAuthenticationInfo, authenticationBuyer, authenticationSeller, sellerApplyInfo,
 * getSellerApplyResult, changeAccount) and rongcloud.php (getRongCloudToken). Users and sessions
 * live in the Store; SMS codes in its table "sms", certification requests in "authentications",
 * shop applications in "sellerApplies".
 */
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegUserMethods {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(StubServer server) {
        server.on("regUser.php", "getSms", RegUserMethods::getSms);
        server.on("regUser.php", "vSMScode", RegUserMethods::vSMScode);
        server.on("regUser.php", "newUser", RegUserMethods::newUser);
        server.on("regUser.php", "login", RegUserMethods::login);
        server.on("regUser.php", "userCenter", RegUserMethods::userCenter);
        server.on("regUser.php", "zhmm", RegUserMethods::zhmm);
        server.on("regUser.php", "changePwd", RegUserMethods::changePwd);
        server.on("regUser.php", "updateBuyer", RegUserMethods::updateBuyer);
        server.on("regUser.php", "updateSeller", RegUserMethods::updateSeller);
        server.on("regUser.php", "portrait", RegUserMethods::portrait);
        server.on("regUser.php", "background", RegUserMethods::background);
        server.on("regUser.php", "getAuthenticationInfo", RegUserMethods::getAuthenticationInfo);
        server.on("regUser.php", "authenticationBuyer", RegUserMethods::authenticationBuyer);
        server.on("regUser.php", "authenticationSeller", RegUserMethods::authenticationSeller);
        server.on("regUser.php", "sellerApplyInfo", RegUserMethods::sellerApplyInfo);
        server.on("regUser.php", "getSellerApplyResult", RegUserMethods::getSellerApplyResult);
        server.on("regUser.php", "changeAccount", RegUserMethods::changeAccount);
        server.on("rongcloud.php", "getRongCloudToken", RegUserMethods::getRongCloudToken);
    }

    /**
     * Sends a verification code: p = phone, optype = "newReg" (the phone must be new) or "zhmm"
     * (the phone must be registered). There is no SMS here: the code (four digits, as the app's
     * code screen takes) is kept in the table "sms" {p, code} and printed on the console.
     */
    static String getSms(Request req) {
        Store store = req.store();
        String phone = req.param("p", "");
        String optype = req.param("optype", "");
        if (!phone.matches("1\\d{10}")) {
            return Json.fail(1001, "请输入正确的手机号码");
        }
        boolean registered = store.userByMobile(phone) != null;
        if ("newReg".equals(optype) && registered) {
            return Json.fail(1002, "该手机号已注册");
        }
        if ("zhmm".equals(optype) && !registered) {
            return Json.fail(1003, "该手机号未注册");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        List<Map<String, Object>> sms = store.table("sms");
        synchronized (sms) {
            sms.remove(smsRow(store, phone));
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("p", phone);
            row.put("code", code);
            sms.add(row);
        }
        System.out.println("[stubserver] SMS code for " + phone + ": " + code);
        return Json.ok();
    }

    /** Checks a code: p, vcode. The code stays valid for newUser / zhmm. */
    static String vSMScode(Request req) {
        if (!checkSmsCode(req.store(), req.param("p", ""), req.param("vcode"))) {
            return Json.fail(1004, "验证码错误");
        }
        return Json.ok();
    }

    /**
     * Registers: p, psw, vcode, userName, lat, lng, userType ("1" buyer, "2"/"3" seller). Logs the
     * new user in and answers like login.
     */
    static String newUser(Request req) {
        Store store = req.store();
        String phone = req.param("p", "");
        String password = req.param("psw", "");
        if (!checkSmsCode(store, phone, req.param("vcode"))) {
            return Json.fail(1004, "验证码错误");
        }
        if (store.userByMobile(phone) != null) {
            return Json.fail(1002, "该手机号已注册");
        }
        if (password.isEmpty()) {
            return Json.fail(1005, "请输入密码");
        }
        Map<String, Object> user = store.addUser(phone, password, req.param("userType", "1"), req.param("userName", ""));
        user.put("lat", req.param("lat", ""));
        user.put("lng", req.param("lng", ""));
        useSmsCode(store, phone);
        req.startSession((String) user.get("mid"));
        return Json.okFlat(store.publicView(user));
    }

    /**
     * Logs in: p, psw, compId (enterprise number; when given it must match the user's). Opens a
     * session (cookie) and answers with the user's record at the top level (LoginBean).
     */
    static String login(Request req) {
        Store store = req.store();
        Map<String, Object> user = store.userByMobile(req.param("p", ""));
        if (user == null || !user.get("psw").equals(req.param("psw"))) {
            return Json.fail(4001, "手机号或密码错误");
        }
        String compId = req.param("compId", "");
        if (!compId.isEmpty() && !compId.equals(user.get("compId"))) {
            return Json.fail(4002, "企业号不正确");
        }
        req.startSession((String) user.get("mid"));
        return Json.okFlat(store.publicView(user));
    }

    /**
     * A user's profile: mid = whose, selfId = who asks. Someone else's profile comes without the
     * login token.
     */
    static String userCenter(Request req) {
        Store store = req.store();
        Map<String, Object> user = store.user(req.param("mid"));
        if (user == null) {
            return Json.fail(9000, "用户不存在");
        }
        Map<String, Object> view = store.publicView(user);
        Map<String, Object> self = req.self();
        if (self == null || self != user) {
            view.remove("token");
        }
        return Json.okFlat(view);
    }

    /**
     * The IM token of a user: userId = "0xb" + mid (name and portraitUri are the IM profile).
     * The same user always gets the same token, the one the IM stand-in (io.rong.*) accepts.
     */
    static String getRongCloudToken(Request req) {
        Store store = req.store();
        String userId = req.param("userId", "");
        Map<String, Object> user = store.user(userId.startsWith("0xb") ? userId.substring(3) : userId);
        if (user == null) {
            return Json.fail(9000, "用户不存在");
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("userId", userId);
        datas.put("token", "uid:" + userId); // the IM stand-in accepts "uid:<userId>"
        return Json.ok(datas);
    }

    /** Resets a password: p, psw (the new one), vcode (issued by getSms with optype "zhmm"). */
    static String zhmm(Request req) {
        Store store = req.store();
        String phone = req.param("p", "");
        if (!checkSmsCode(store, phone, req.param("vcode"))) {
            return Json.fail(1004, "验证码错误");
        }
        Map<String, Object> user = store.userByMobile(phone);
        if (user == null) {
            return Json.fail(1003, "该手机号未注册");
        }
        String password = req.param("psw", "");
        if (password.isEmpty()) {
            return Json.fail(1005, "请输入密码");
        }
        user.put("psw", password);
        useSmsCode(store, phone);
        return Json.ok();
    }

    /** Changes a password: mid, old, new. A wrong old password is refused with 4003. */
    static String changePwd(Request req) {
        Map<String, Object> user = req.store().user(req.param("mid"));
        if (user == null) {
            return Json.fail(9000, "用户不存在");
        }
        if (!user.get("psw").equals(req.param("old"))) {
            return Json.fail(4003, "原密码错误");
        }
        String password = req.param("new", "");
        if (password.isEmpty()) {
            return Json.fail(1005, "请输入密码");
        }
        user.put("psw", password);
        return Json.ok();
    }

    /** Saves a buyer's profile: mid, userName, email, occupation, address, tel, sex, company. */
    static String updateBuyer(Request req) {
        Map<String, Object> user = req.store().user(req.param("mid"));
        if (user == null) {
            return Json.fail(9000, "用户不存在");
        }
        for (String key : new String[] {"userName", "email", "occupation", "address", "tel", "sex", "company"}) {
            user.put(key, req.param(key, ""));
        }
        return Json.ok();
    }

    /**
     * Saves a seller's profile: mid, userName, email, address, tel, company, sex, contact (the
     * record's linkman), companyAddress, companyEmail, companyTel, url, discretion, occupation and
     * products[0..2] (main business: fabric ids, yarn ids, description).
     */
    static String updateSeller(Request req) {
        Map<String, Object> user = req.store().user(req.param("mid"));
        if (user == null) {
            return Json.fail(9000, "用户不存在");
        }
        for (String key : new String[] {"userName", "email", "address", "tel", "company", "sex", "companyAddress",
                "companyEmail", "companyTel", "url", "discretion", "occupation"}) {
            user.put(key, req.param(key, ""));
        }
        user.put("linkman", req.param("contact", ""));
        List<String> products = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            products.add(req.param("products[" + i + "]", ""));
        }
        user.put("products", products);
        user.put("product", products.get(0));
        return Json.ok();
    }

    /** A new avatar: mid and the file "face"; the user's face becomes its address. */
    static String portrait(Request req) {
        return savePicture(req, "face");
    }

    /** A new banner: mid and the file "background". */
    static String background(Request req) {
        return savePicture(req, "background");
    }

    private static String savePicture(Request req, String field) {
        Map<String, Object> user = req.store().user(req.param("mid"));
        if (user == null) {
            return Json.fail(9000, "用户不存在");
        }
        String url = req.fileUrl(field);
        if (url == null) {
            return Json.fail(1006, "请选择图片");
        }
        user.put(field, url);
        return Json.ok();
    }

    /**
     * A user's certification state (RenzhengBean): mid. certified "0" none, "-1" waiting for review,
     * "1" passed, "-2" refused (certifiedRemark says why).
     */
    static String getAuthenticationInfo(Request req) {
        Map<String, Object> user = req.store().user(req.param("mid"));
        if (user == null) {
            return Json.fail(9000, "用户不存在");
        }
        Map<String, Object> request = authentication(req.store(), (String) user.get("mid"));
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("certified", String.valueOf(user.get("certified")));
        datas.put("certifiedRemark", request == null ? "" : request.get("remark"));
        return Json.okFlat(datas);
    }

    /**
     * A buyer's identity certification: mid, realName, email, card_id, files card0.. (ID card) and
     * businessCard0.. (business card); a name and a photo are needed. Kept for review; the user's
     * certified becomes -1.
     */
    static String authenticationBuyer(Request req) {
        if (req.param("realName", "").isEmpty()) {
            return Json.fail(1007, "请填写真实姓名");
        }
        if (req.files().isEmpty() && req.param("card0", "").isEmpty() && req.param("businessCard0", "").isEmpty()) {
            return Json.fail(1006, "请上传证件照片");
        }
        return authenticate(req, "1", "realName", "email", "card_id");
    }

    /**
     * A company certification: mid, company, legalPerson, regTime, legalPhone, files license0,
     * card0.. (legal person's ID) and officePhoto0... Kept for review with its pictures; certified
     * becomes -1.
     */
    static String authenticationSeller(Request req) {
        if (req.param("company", "").isEmpty()) {
            return Json.fail(1007, "请填写公司名称");
        }
        return authenticate(req, "2", "company", "legalPerson", "regTime", "legalPhone");
    }

    private static String authenticate(Request req, String type, String... keys) {
        Store store = req.store();
        Map<String, Object> user = store.user(req.param("mid"));
        if (user == null) {
            return Json.fail(9000, "用户不存在");
        }
        Map<String, Object> request = new LinkedHashMap<String, Object>();
        request.put("mid", user.get("mid"));
        request.put("type", type);
        for (String key : keys) {
            request.put(key, req.param(key, ""));
        }
        Map<String, String> photos = new LinkedHashMap<String, String>();
        for (String field : req.params().keySet()) {
            if (field.matches("(card|businessCard|license|officePhoto)\\d+")) {
                photos.put(field, req.param(field));
            }
        }
        for (String field : req.files().keySet()) {
            photos.put(field, req.fileUrl(field));
        }
        request.put("photos", photos);
        request.put("remark", "");
        List<Map<String, Object>> table = store.table("authentications");
        synchronized (table) {
            table.remove(authentication(store, (String) user.get("mid")));
            table.add(request);
        }
        user.put("certified", -1);
        return Json.ok();
    }

    private static Map<String, Object> authentication(Store store, String mid) {
        List<Map<String, Object>> table = store.table("authentications");
        synchronized (table) {
            for (Map<String, Object> row : table) {
                if (row.get("mid").equals(mid)) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * A buyer's application to open a shop: selfId, company, shopName, linkman, linkmobile, address,
     * products[0..2], regTime, location, email, fax, legalPerson, lat, lng, baiduUID, inviteId, the
     * licence pictures license0.. (licenseCount) and the shop pictures officePhoto0..
     * (officePhotoCount), each a file or the address of one sent before. Kept for review with
     * status "0" (a new one replaces the earlier one).
     */
    static String sellerApplyInfo(Request req) {
        Store store = req.store();
        Map<String, Object> user = store.user(req.param("selfId"));
        if (user == null) {
            return Json.fail(9000, "用户不存在");
        }
        Map<String, Object> apply = new LinkedHashMap<String, Object>();
        apply.put("buyerId", user.get("mid"));
        for (String key : new String[] {"company", "shopName", "linkman", "linkmobile", "address"}) {
            if (req.param(key, "").isEmpty()) {
                return Json.fail(1007, "资料不完整");
            }
            apply.put(key, req.param(key));
        }
        for (String key : new String[] {"regTime", "location", "email", "fax", "legalPerson", "lat", "lng", "baiduUID",
                "inviteId"}) {
            apply.put(key, req.param(key, ""));
        }
        List<String> products = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            products.add(req.param("products[" + i + "]", ""));
        }
        apply.put("products", products);
        apply.put("licenses", pictures(req, "license"));
        apply.put("officePhotos", pictures(req, "officePhoto"));
        apply.put("status", "0");
        apply.put("reason", "");
        apply.put("compId", "");
        List<Map<String, Object>> table = store.table("sellerApplies");
        synchronized (table) {
            table.remove(sellerApply(store, (String) user.get("mid")));
            table.add(apply);
        }
        return Json.ok();
    }

    /** The pictures NAME0.. of a request (NAMECount of them): uploaded files' or sent addresses. */
    private static List<String> pictures(Request req, String name) {
        List<String> pictures = new ArrayList<String>();
        int count = Integer.parseInt(req.param(name + "Count", "0"));
        for (int i = 0; i < count; i++) {
            String url = req.fileUrl(name + i);
            if (url != null || req.param(name + i) != null) {
                pictures.add(url != null ? url : req.param(name + i));
            }
        }
        return pictures;
    }

    /**
     * The state of a user's shop application (OpenShopBean): buyerId. datas {status "0" waiting,
     * "1" approved, "-1" refused; reason; compId}. No application: 9000.
     */
    static String getSellerApplyResult(Request req) {
        Map<String, Object> apply = sellerApply(req.store(), req.param("buyerId", ""));
        if (apply == null) {
            return Json.fail(9000, "未申请开店");
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("status", apply.get("status"));
        datas.put("reason", apply.get("reason"));
        datas.put("compId", apply.get("compId"));
        return Json.ok(datas);
    }

    private static Map<String, Object> sellerApply(Store store, String mid) {
        List<Map<String, Object>> table = store.table("sellerApplies");
        synchronized (table) {
            for (Map<String, Object> row : table) {
                if (row.get("buyerId").equals(mid)) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * Switches a user between buyer and seller: selfId, userType (the current one). A seller becomes
     * a buyer; a buyer becomes a seller again only with a shop (registered as a seller, or an
     * approved application, which brings the modules a seller has). Answers like login.
     */
    static String changeAccount(Request req) {
        Store store = req.store();
        Map<String, Object> user = store.user(req.param("selfId"));
        if (user == null) {
            return Json.fail(9000, "用户不存在");
        }
        if ("1".equals(req.param("userType"))) {
            Object sellerType = user.get("sellerType");
            Map<String, Object> apply = sellerApply(store, (String) user.get("mid"));
            if (sellerType == null && apply != null && "1".equals(apply.get("status"))) {
                sellerType = "2";
                user.put("compId", apply.get("compId"));
                user.put("company", apply.get("company"));
                user.put("shopName", apply.get("shopName"));
                user.put("hadCustomer", 1);
                user.put("privileges_jxc", Store.LEDGER_PRIVILEGES);
            }
            if (sellerType == null) {
                return Json.fail(4005, "您还未开店");
            }
            user.put("userType", sellerType);
        } else {
            user.put("sellerType", user.get("userType"));
            user.put("userType", "1");
        }
        return Json.okFlat(store.publicView(user));
    }

    private static Map<String, Object> smsRow(Store store, String phone) {
        List<Map<String, Object>> sms = store.table("sms");
        synchronized (sms) {
            for (Map<String, Object> row : sms) {
                if (row.get("p").equals(phone)) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Whether the code is the one last issued for the phone. */
    private static boolean checkSmsCode(Store store, String phone, String code) {
        Map<String, Object> row = smsRow(store, phone);
        return row != null && row.get("code").equals(code);
    }

    /** Forgets the phone's code once it has been used. */
    private static void useSmsCode(Store store, String phone) {
        List<Map<String, Object>> sms = store.table("sms");
        synchronized (sms) {
            sms.remove(smsRow(store, phone));
        }
    }
}
