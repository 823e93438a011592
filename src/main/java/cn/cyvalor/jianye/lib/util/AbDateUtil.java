/*
 * Date helpers that start from the current Calendar, or from a cleared one set to a given year and
 * month. They shift the day or month and then format through one private helper. Nothing is shared
 * between calls, so the methods can be called in any order.
 */
package cn.cyvalor.jianye.lib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期工具。带 format 参数的方法都按该格式输出，如 "yyyy-MM-dd"。
 */
public class AbDateUtil {

    /**
     * A new formatter is built for each call, so no SimpleDateFormat instance is shared. An
     * invalid pattern throws IllegalArgumentException.
     */
    private static String format(Calendar c, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(c.getTime());
    }

    /** 今天 */
    public static String getCurrentDate(String format) {
        return format(Calendar.getInstance(), format);
    }

    /** 当前时间的紧凑写法 yyyyMMddHHmmss，用于生成文件名 */
    public static String nowString() {
        return getCurrentDate("yyyyMMddHHmmss");
    }

    /** 当前年月，月份不补零，如 "2016-3"，与 年 + "-" + 月 拼出的文字相同 */
    public static String getCurrentMonth() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the third month reads 2 and is printed as 3.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1);
    }

    /** 昨天 */
    public static String getLastDay(String format) {
        Calendar c = Calendar.getInstance();
        // add rolls across months and years. On the 1st of a month the result is the last day of
        // the previous month.
        c.add(Calendar.DAY_OF_MONTH, -1);
        return format(c, format);
    }

    /** 本月第一天 */
    public static String getFirstDayOfMonth(String format) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return format(c, format);
    }

    /** 上月的第一天（"上月"时段的起点） */
    public static String getPreviousLastDayOfMonth(String format) {
        Calendar c = Calendar.getInstance();
        // Day 1 is set before the month is subtracted. On day 31, subtracting a month first would
        // clamp to the shorter month's last day; from day 1 it always lands on the previous
        // month's 1st.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        return format(c, format);
    }

    /** 本月 1 号的前一天，即上月的最后一天（"上月"时段的终点） */
    public static String getPreviousOneDayOfMonth(String format) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Stepping one day back from the 1st gives the previous month's last day whatever its
        // length, including a leap-year February.
        c.add(Calendar.DAY_OF_MONTH, -1);
        return format(c, format);
    }

    /** 某年某月（月份从 1 起）的第一天，格式 yyyy-MM-dd */
    public static String getFistDayForMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time of day, so the result depends only on year and month.
        // month - 1 turns the 1-based input into Calendar's 0-based month. Calendar is lenient by
        // default, so month 13 rolls into January of the next year.
        c.clear();
        c.set(year, month - 1, 1);
        return format(c, "yyyy-MM-dd");
    }

    /** 某年某月（月份从 1 起）的最后一天，格式 yyyy-MM-dd */
    public static String getLastDayForMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // getActualMaximum reads the length of the month just set: 28, 29, 30 or 31, for example
        // 29 for February in a leap year.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(c, "yyyy-MM-dd");
    }

    /** 某年的 1 月 1 日 */
    public static String getFistDayforYear(String format, int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        return format(c, format);
    }

    /** 某年的 12 月 31 日 */
    public static String getLastDayforYear(String format, int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.DECEMBER, 31);
        return format(c, format);
    }

    /** 同 StringUtils.formatDisplayTime：刚刚、N分钟前、今天/昨天 HH:mm 等 */
    public static String formatDisplayTimes(String time, String pattern) {
        return StringUtils.formatDisplayTime(time, pattern);
    }
}
