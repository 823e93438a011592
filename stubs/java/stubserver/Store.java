/*
 * Stands in for the app server's database: users, login sessions, SMS codes, uploaded files and
 * whatever lists the methods keep, all in memory and filled by the calls themselves. Reference
 * lists a real server holds (categories, ...) are read from data/*.json beside this file.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** Where the data files are when they are not on the class path (relative to the project). */
    public static final String DATA_DIR = "stubs/java/stubserver/data";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<String, Map<String, Object>>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, Upload> uploads = new HashMap<String, Upload>();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
    private final Map<String, JsonElement> data = new HashMap<String, JsonElement>();
    private int lastId = 10000;

    /** The ledger rights (privileges_jxc) a seller's company holds: every part of SellerMasterDataActivity. */
    public static final String LEDGER_PRIVILEGES = "sales_order,cust_info,purchase_report,sales_report,inventory,"
            + "operations_report,performance_report";

    /** A new id, unique within this store ("10001", "10002", ...). */
    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    // ---------------------------------------------------------------- users

    /**
     * Adds a user; the record's keys are those of the app's LoginBean, so a login or userCenter
     * answer is the record itself (without "psw"). A seller ("2"/"3") has customer reception
     * (hadCustomer 1) and the ledger rights, as a server gives a company with those modules.
     * Returns the record.
     */
    public synchronized Map<String, Object> addUser(String mobile, String password, String userType, String userName) {
        String mid = newId();
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("mid", mid);
        user.put("userId", mid);
        user.put("mobile", mobile);
        user.put("psw", password);
        user.put("userName", userName == null ? "" : userName);
        user.put("userType", userType);
        user.put("compId", "");
        user.put("company", "");
        user.put("sex", "");
        user.put("face", "");
        user.put("background", "");
        user.put("email", "");
        user.put("tel", "");
        user.put("address", "");
        user.put("officePosition", "");
        user.put("inCompany", "");
        user.put("occupation", "");
        user.put("shopName", "");
        user.put("product", "");
        user.put("products", new ArrayList<String>());
        user.put("lastGoods", new ArrayList<String>());
        user.put("certified", 0);
        user.put("hadCustomer", "1".equals(userType) ? 0 : 1);
        user.put("newFriend", 0);
        user.put("totalMsg", 0);
        user.put("totalNoSawMsg", 0);
        user.put("totalOrder", 0);
        user.put("totalNoSawOrder", 0);
        user.put("privileges", "");
        user.put("privileges_jxc", "1".equals(userType) ? "" : LEDGER_PRIVILEGES);
        user.put("token", newToken());
        users.put(mid, user);
        return user;
    }

    /** The user with this member id, or null. */
    public synchronized Map<String, Object> user(String mid) {
        return mid == null ? null : users.get(mid);
    }

    /** The user registered with this mobile number, or null. */
    public synchronized Map<String, Object> userByMobile(String mobile) {
        for (Map<String, Object> user : users.values()) {
            if (user.get("mobile").equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    public synchronized List<Map<String, Object>> users() {
        return new ArrayList<Map<String, Object>>(users.values());
    }

    /** The user's record as the app may see it: everything but the password. */
    public synchronized Map<String, Object> publicView(Map<String, Object> user) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(user);
        view.remove("psw");
        view.remove("rongToken");
        return view;
    }

    // ---------------------------------------------------------------- sessions

    /** Opens a session for the member; returns the session id the server sends as a cookie. */
    public synchronized String openSession(String mid) {
        String sid = newToken();
        sessions.put(sid, mid);
        return sid;
    }

    /** The member id of this session, or null. */
    public synchronized String sessionMid(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    public synchronized void closeSession(String sid) {
        sessions.remove(sid);
    }

    // ---------------------------------------------------------------- SMS codes

    /** Issues a 6-digit code for the phone (replacing an earlier one) and returns it. */
    public synchronized String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** Whether the code is the one last issued for the phone. */
    public synchronized boolean checkSmsCode(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    /** Forgets the phone's code once it has been used. */
    public synchronized void useSmsCode(String phone) {
        smsCodes.remove(phone);
    }

    // ---------------------------------------------------------------- uploads

    /** Keeps an uploaded file; it is served back at Upload.path(). */
    public synchronized Upload addUpload(String field, String fileName, String contentType, byte[] bytes) {
        Upload upload = new Upload(newId(), field, fileName, contentType, bytes);
        uploads.put(upload.id, upload);
        return upload;
    }

    public synchronized Upload upload(String id) {
        return uploads.get(id);
    }

    // ---------------------------------------------------------------- lists kept by methods

    /**
     * A named list of records (orders, goods, ...) for the methods to keep their rows in.
     * Created empty on first use. Synchronize on the returned list when changing it.
     */
    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> table = tables.get(name);
        if (table == null) {
            table = new ArrayList<Map<String, Object>>();
            tables.put(name, table);
        }
        return table;
    }

    // ---------------------------------------------------------------- reference data

    /**
     * A data file from data/ (class path resource stubserver/data/NAME, else the file in
     * DATA_DIR), parsed; read once.
     */
    public synchronized JsonElement data(String name) throws IOException {
        JsonElement element = data.get(name);
        if (element == null) {
            InputStream in = Store.class.getResourceAsStream("data/" + name);
            if (in == null) {
                in = Files.newInputStream(new File(DATA_DIR, name).toPath());
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                element = JsonParser.parseReader(reader);
            }
            data.put(name, element);
        }
        return element;
    }

    /** A random token (32 hex digits). */
    public String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** One uploaded file. */
    public static class Upload {
        public final String id;
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String id, String field, String fileName, String contentType, byte[] bytes) {
            this.id = id;
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        /** The path it is served at: files/ID/NAME. */
        public String path() {
            String name = fileName == null || fileName.isEmpty() ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            return "files/" + id + "/" + name;
        }
    }
}
