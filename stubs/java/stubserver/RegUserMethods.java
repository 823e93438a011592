/*
 * Stands in for the app server's account methods on regUser.php (RegUserApi: getSms, vSMScode,
 * newUser, login, userCenter) and rongcloud.php (getRongCloudToken), the ones the app's start path
 * calls. Users, sessions and SMS codes live in the Store.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegUserMethods {

    public static void register(StubServer server) {
        server.on("regUser.php", "getSms", RegUserMethods::getSms);
        server.on("regUser.php", "vSMScode", RegUserMethods::vSMScode);
        server.on("regUser.php", "newUser", RegUserMethods::newUser);
        server.on("regUser.php", "login", RegUserMethods::login);
        server.on("regUser.php", "userCenter", RegUserMethods::userCenter);
        server.on("rongcloud.php", "getRongCloudToken", RegUserMethods::getRongCloudToken);
    }

    /**
     * Sends a verification code: p = phone, optype = "newReg" (the phone must be new) or "zhmm"
     * (the phone must be registered). There is no SMS here: the code is printed on the console.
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
        String code = store.issueSmsCode(phone);
        System.out.println("[stubserver] SMS code for " + phone + ": " + code);
        return Json.ok();
    }

    /** Checks a code: p, vcode. The code stays valid for newUser / zhmm. */
    static String vSMScode(Request req) {
        if (!req.store().checkSmsCode(req.param("p", ""), req.param("vcode"))) {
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
        if (!store.checkSmsCode(phone, req.param("vcode"))) {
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
        store.useSmsCode(phone);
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
}
