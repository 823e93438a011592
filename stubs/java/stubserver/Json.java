/*
 * Stands in for the app server's JSON answers: the envelope every api/ caller parses
 * (result, retCode, message, sTimeStamp, datas), built with Gson.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The envelope. Success: result 0, retCode 0. Failure: result 1 and a non-zero retCode
 * (9000 = no data), message says why. Beans read retCode as int or as String ("0"); Gson on the
 * app side turns the number into either.
 */
public final class Json {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** {"result":0,"retCode":0,"message":"成功","sTimeStamp":...} */
    public static String ok() {
        return GSON.toJson(envelope(0, 0, "成功"));
    }

    /** The envelope with "datas" (a map, list or bean; Gson writes it as is). */
    public static String ok(Object datas) {
        Map<String, Object> answer = envelope(0, 0, "成功");
        answer.put("datas", datas);
        return GSON.toJson(answer);
    }

    /** The envelope with the given fields at its top level, for beans that are flat (LoginBean). */
    public static String okFlat(Map<String, ?> fields) {
        Map<String, Object> answer = envelope(0, 0, "成功");
        answer.putAll(fields);
        return GSON.toJson(answer);
    }

    /** {"result":1,"retCode":retCode,"message":message,...} */
    public static String fail(int retCode, String message) {
        return GSON.toJson(envelope(1, retCode, message));
    }

    public static Map<String, Object> envelope(int result, int retCode, String message) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("result", result);
        answer.put("retCode", retCode);
        answer.put("message", message);
        answer.put("sTimeStamp", (int) (System.currentTimeMillis() / 1000));
        return answer;
    }
}
