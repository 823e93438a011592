package cn.cyvalor.jianye.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import cn.cyvalor.jianye.api.VersionApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.config.XBconfig;
import cn.cyvalor.jianye.constant.ShareKey;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.model.UnKownMan;

import io.rong.imkit.RongIM;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 订单、聊天、广播等处共用的小工具
 */
public class Util {

    private static final String TAG = "Util";

    /** 保留两位小数（四舍五入），如 "12.345" 得到 12.35；不是数字时为 null */
    public static BigDecimal retainDigit(String number) {
        try {
            return new BigDecimal(number.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            return null;
        }
    }

    /** 指示条等 View 的平移动画，停在终点 */
    public static void SetImageSlide(View view, float fromX, float toX, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(300);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /** 与对方（会员 id）发起融云单聊，title 为对方名字 */
    public static void conversation(String id, Context context, String title) {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().startPrivateChat(context, XBconfig.IM_Default_first + id, title);
        }
    }

    /** 打开拨号界面并填好号码 */
    public static void Phone(String number, Context context) {
        if (StringUtils.isEmpty2(number)) {
            Toast.makeText(context, "暂无联系电话", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 发本应用内的广播 */
    public static void sendBroadcast(Context context, String action) {
        sendBroadcast(context, action, null);
    }

    /** 发本应用内的广播，parms 放在 extra "parms" 里 */
    public static void sendBroadcast(Context context, String action, String parms) {
        Intent intent = new Intent(action);
        // 接收方有的以 RECEIVER_NOT_EXPORTED 注册，广播须指明本应用
        intent.setPackage(context.getPackageName());
        if (parms != null) {
            intent.putExtra("parms", parms);
        }
        context.sendBroadcast(intent);
    }

    /** 倒计时秒数写成 "d天 HH:mm:ss"，不足一天时为 "HH:mm:ss"；负数按 0 */
    public static String mmTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long day = seconds / 86400;
        String hms = String.format("%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return day > 0 ? day + "天 " + hms : hms;
    }

    /** 按最后一条消息时间（毫秒文字）排序，最新的在前；没有时间的排在最后 */
    public static void mySorts(List<UnKownMan.ManBean> list) {
        Collections.sort(list, new Comparator<UnKownMan.ManBean>() {
            @Override
            public int compare(UnKownMan.ManBean a, UnKownMan.ManBean b) {
                long ta = toLong(a.getLastTime());
                long tb = toLong(b.getLastTime());
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
    }

    private static long toLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 文字 [start, end) 用 bigSize、[end, length) 用 smallSize（像素）显示 */
    public static Spannable SizeText(String text, int start, int end, int length, int bigSize, int smallSize) {
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new AbsoluteSizeSpan(bigSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (end < length) {
            sp.setSpan(new AbsoluteSizeSpan(smallSize), end, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /** 把 view 当前显示的画面存进系统相册，并提示结果 */
    public static void savaImage(View view, Context context) {
        boolean ok = false;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "xiaobu_" + System.currentTimeMillis(), "小布试衣");
            ok = uri != null;
            bitmap.recycle();
        }
        Toast.makeText(context, ok ? "图片已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 检查新版本：把本机版本号报给服务器（versionLast），回复里 datas 的 version 比本机新时，
     * 把 version、url、content、isForce("1" 为强制) 存到 UpdateNumber、UpdateUrl、UpdateContent、
     * loseUpdate，并置 IsUpdate；否则清掉 IsUpdate。首页据 IsUpdate 弹出更新提示。
     */
    public static void getVersion(final Context context) {
        final String current = OtherUtil.getVersion(context);
        LoginBean user = XBuApplication.getXbuClientApplication().getUserBean();
        String selfId = user == null || user.getMid() == null ? "" : user.getMid();
        VersionApi.versionLast(selfId, "android", current, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogUtil.debugD(TAG, "versionLast==>" + content);
                try {
                    if (content != null && content.startsWith("\uFEFF")) {
                        content = content.substring(1);
                    }
                    JSONObject datas = new JSONObject(content).optJSONObject("datas");
                    String latest = datas == null ? "" : datas.optString("version", "");
                    boolean newer = compareVersion(latest, current) > 0;
                    SharedPreferencesUtil.saveBoolean(context, ShareKey.IsUpdate, newer);
                    if (newer) {
                        SharedPreferencesUtil.saveStr(context, ShareKey.UpdateNumber, latest);
                        SharedPreferencesUtil.saveStr(context, ShareKey.UpdateUrl, datas.optString("url", ""));
                        SharedPreferencesUtil.saveStr(context, ShareKey.UpdateContent, datas.optString("content", ""));
                        SharedPreferencesUtil.saveBoolean(context, ShareKey.loseUpdate,
                                "1".equals(datas.optString("isForce", "0")));
                    }
                } catch (Exception e) {
                    LogUtil.debugE(TAG, "versionLast parse error: " + e.getMessage());
                }
            }
        });
    }

    /** 按点分的数字逐段比较版本号，如 "1.10.0" 比 "1.9" 新；空的版本号最旧 */
    private static int compareVersion(String a, String b) {
        if (StringUtils.isEmpty(a)) {
            return StringUtils.isEmpty(b) ? 0 : -1;
        }
        if (StringUtils.isEmpty(b)) {
            return 1;
        }
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long va = i < pa.length ? toLong(pa[i].replaceAll("\\D", "")) : 0;
            long vb = i < pb.length ? toLong(pb[i].replaceAll("\\D", "")) : 0;
            if (va != vb) {
                return va > vb ? 1 : -1;
            }
        }
        return 0;
    }
}
