/*
 * String helpers. The emptiness checks build on one another, with isEmpty2 and isEmpty3 also
 * treating the text "null" as empty. The precompiled regex checks trim their input first. There is
 * also tolerant int parsing, comma clean-up, random strings from one shared Random, Han-to-Latin
 * pinyin through a lazily created ICU Transliterator guarded by the class lock, and relative time
 * wording.
 */
package cn.cyvalor.jianye.lib.util;

import android.icu.text.Transliterator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * Matches the whole trimmed string: a 1, then a digit from 3 to 9, then nine digits, 11 in
     * all. A leading "+86" does not match.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * No sign and no bare dot: "0.5" passes, while ".5", "-1" and "1." do not.
     */
    private static final Pattern NUMBER = Pattern.compile("^\\d+(\\.\\d+)?$");
    /**
     * Needs at least one dot after the @, so "a@localhost" fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();
    /**
     * Created on the first getPinyin call and reused. getPinyin is synchronized, which covers both
     * the lazy creation and the shared use.
     */
    private static Transliterator hanToLatin;

    /** null、空串或只有空白时为空；"null" 这段文字不算空 */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNoEmpty(String str) {
        return !isEmpty(str);
    }

    /** 在 isEmpty 的基础上，把拼接 null 得到的文字 "null" 也当作空 */
    public static boolean isEmpty2(String str) {
        // isEmpty runs first, so trim() is never reached with null.
        return isEmpty(str) || "null".equals(str.trim());
    }

    /** 服务器提示用：空、"null"（不分大小写）都算空 */
    public static boolean isEmpty3(String str) {
        // Unlike isEmpty2, "NULL" and "Null" also count as empty.
        return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }

    /** 11 位手机号，1 开头、第二位 3-9 */
    public static boolean isMobileNo(String str) {
        return str != null && MOBILE.matcher(str.trim()).matches();
    }

    /** 非负数字，可带一个小数部分，如 "12"、"12.50" */
    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str.trim()).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str.trim()).matches();
    }

    /** 转成 int，不是整数时为 0 */
    public static int stringToInt(String str) {
        try {
            // null throws at trim and is caught. So null, "12.5" and text beyond the int range all
            // give 0, while " 42 " gives 42.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 去掉多余的逗号：连续的逗号并成一个，首尾的逗号去掉，如 ",a,,b," 得到 "a,b" */
    public static String removeDouhao(String str) {
        if (str == null) {
            return "";
        }
        // The order matters. Collapsing runs first leaves at most one comma at each end for the
        // second pattern to remove: ",a,,b," becomes ",a,b," and then "a,b".
        return str.replaceAll(",{2,}", ",").replaceAll("^,|,$", "");
    }

    /** 当前时间按给定格式输出 */
    public static String getDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** length 个随机的小写字母或数字 */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each position draws one of 36 characters with equal chance. A length of 0 or less
            // gives an empty string.
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 汉字转成大写拼音（无空格），其余字符原样大写，如 "杭州" 得到 "HANGZHOU"，"A" 仍是 "A"。
     * 空的输入得到 "#"，所以取首字母时不会越界。
     */
    public static synchronized String getPinyin(String str) {
        // Blank input also becomes "#".
        if (isEmpty(str)) {
            return "#";
        }
        if (hanToLatin == null) {
            // Han-Latin gives toned pinyin with spaces between syllables, and Latin-ASCII strips
            // the tone marks, so 杭州 becomes "hang zhou" before the spaces are removed. android.icu
            // is available from API level 24.
            hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        String pinyin = hanToLatin.transliterate(str.trim()).replaceAll("\\s+", "");
        // Input that turns into nothing still gives "#". Locale.ROOT keeps the uppercase form the
        // same in every default locale, for example Turkish, where i would otherwise become İ.
        return pinyin.length() == 0 ? "#" : pinyin.toUpperCase(Locale.ROOT);
    }

    /**
     * 把 pattern 格式的时间变成便于阅读的文字：一分钟内为"刚刚"，一小时内为"N分钟前"，
     * 今天、昨天为"今天 HH:mm"、"昨天 HH:mm"，今年为"MM-dd HH:mm"，更早为"yyyy-MM-dd"。
     * 解析不了时原样返回。
     */
    public static String formatDisplayTime(String time, String pattern) {
        if (isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            // parse(String) reads only as much as the pattern needs, so trailing text is ignored.
            // If the start cannot be parsed, the input comes back unchanged.
            date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // A time in the future is shown in full rather than as "刚刚".
        if (diff < 0) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Integer division floors: 59 minutes 59 seconds shows "59分钟前", and a full hour moves
            // on to the day checks.
            return (diff / (60 * 1000L)) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        // Midnight at the start of today, in the default time zone, is the boundary between 今天 and
        // 昨天.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (date.getTime() >= today.getTimeInMillis()) {
            return "今天 " + hm;
        }
        // Anything from 24 hours before today's midnight up to that midnight, such as 23:30 last
        // night, counts as 昨天.
        if (date.getTime() >= today.getTimeInMillis() - 24 * 60 * 60 * 1000L) {
            return "昨天 " + hm;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Times earlier in the current year but before yesterday show month, day and time; earlier
        // years show only the date.
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
