/*
 * Reads the display metrics from the context's resources and copies the width and height in pixels
 * into a new AbDisplayMetrics.
 */
package cn.cyvalor.jianye.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;

/**
 * 应用与设备信息
 */
public class AbAppUtil {

    /** 取屏幕的宽高（像素） */
    public static AbDisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        AbDisplayMetrics metrics = new AbDisplayMetrics();
        metrics.displayWidth = dm.widthPixels;
        metrics.displayHeight = dm.heightPixels;
        return metrics;
    }
}
