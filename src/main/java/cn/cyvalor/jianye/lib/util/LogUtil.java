/*
 * Thin wrappers over android.util.Log. The one-argument forms use the tag "xbu". Every message
 * goes through String.valueOf, so a null message is logged as the text "null" rather than passed
 * on as null.
 */
package cn.cyvalor.jianye.lib.util;

import android.util.Log;

/**
 * 日志输出。只给一个参数时用默认标签 "xbu"。
 */
public class LogUtil {

    private static final String TAG = "xbu";

    public static void debugD(String msg) {
        debugD(TAG, msg);
    }

    public static void debugD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debugE(String msg) {
        debugE(TAG, msg);
    }

    public static void debugE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debugI(String msg) {
        debugI(TAG, msg);
    }

    public static void debugI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debugW(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
