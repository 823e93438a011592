package cn.cyvalor.jianye.lib.util;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class AbViewUtil {

    /** dp 转 px，四舍五入 */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** px 转 dp，四舍五入 */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
