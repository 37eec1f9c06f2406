/*
 * Formats dates and times for display: today's date or the current date-time as text, unix-second
 * server timestamps as date-time text, millisecond times through a given or shared
 * SimpleDateFormat, and a relative "time ago" label. format() first rescales a timestamp to the
 * digit count of the current millisecond clock, then picks a label by elapsed-time band, using the
 * toX chain that divides milliseconds down by fixed units.
 */
package com.android.mjoil.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Today's date only, "yyyy-MM-dd" (also the key of the per-day gesture error count).
     */
    public static String getCurDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Now, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * A server timestamp in unix seconds as text to "yyyy-MM-dd HH:mm:ss" (one space between date
     * and time). Null or empty gives "".
     */
    public static String timedateToDate(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        // The trimmed text must parse as a long, else NumberFormatException is thrown; seconds are
        // multiplied by 1000 because Date takes milliseconds, e.g. "1500000000" becomes
        // 1500000000000.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(Long.parseLong(seconds.trim()) * 1000L));
    }

    /**
     * Shared instances that use the default locale and time zone; getTime(long) and
     * getDateTimeFromSeconds format through dateTimeFormat.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static long toSeconds(long value) {
        return value / 1000L;
    }

    private static long toMinutes(long value) {
        return toSeconds(value) / 60L;
    }

    private static long toHours(long value) {
        return toMinutes(value) / 60L;
    }

    private static long toDays(long value) {
        return toHours(value) / 24L;
    }

    /**
     * A month is a fixed 30 days and a year 12 such months, so a year here is 360 days.
     */
    private static long toMonths(long value) {
        return toDays(value) / 30L;
    }

    private static long toYears(long value) {
        return toMonths(value) / 12L;
    }

    public static String format(long time) {
        // Brings time to the clock's digit count: with a 13-digit clock and a 10-digit seconds
        // value, s becomes "1000" and time is multiplied by 1000; a longer value is divided
        // instead.
        if (String.valueOf(System.currentTimeMillis()).length() != String.valueOf(time).length()) {
            String s = "1";
            for (int i = 0; i < Math.abs(String.valueOf(System.currentTimeMillis()).length()
                    - String.valueOf(time).length()); i++) {
                s += "0";
            }
            if (String.valueOf(System.currentTimeMillis()).length() > String.valueOf(time).length())
                time = time * Long.valueOf(s);
            else {
                time = time / Long.valueOf(s);
            }
        }
        long start = time;
        long end = System.currentTimeMillis();
        long msec = end - start;
        StringBuilder sb = new StringBuilder();

        // A time in the future gives a negative msec and so also lands here as "1分钟前".
        if (msec < 60000L) {
            sb.append("1分钟前");
        } else if (msec < 45L * 60 * 1000) {
            long value = toMinutes(msec);
            value = value <= 0 ? 1 : value;
            sb.append(value).append("分钟前");
        } else if (msec < 24L * 60 * 60 * 1000) {
            long value = toHours(msec);
            value = value <= 0 ? 1 : value;
            sb.append(value).append("小时前");
        } else if (msec < 48L * 60 * 60 * 1000) {
            sb.append("昨天");
        } else if (msec < 720L * 60 * 60 * 1000) {
            long value = toDays(msec);
            value = value <= 0 ? 1 : value;
            sb.append(value).append("天前");
        } else if (msec < 8064L * 60 * 60 * 1000) {
            long value = toMonths(msec);
            value = value <= 0 ? 1 : value;
            sb.append(value).append("月前");
        } else {
            long value = toYears(msec);
            // The clamp matters here: 336 days gives 11 months and so 0 years, shown as "1年前".
            value = value <= 0 ? 1 : value;
            sb.append(value).append("年前");

        }
        String string = sb.toString();
        return string;
    }

    
    /** 获取当前时间的毫秒表示 */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /** 获取当前时间的表示 */
    public static String getCurrentTimeInString() {
        long time = getCurrentTimeInLong();
        return getTime(time);
    }

    /** 按指定格式获取当前时间的表示 */
    public static String getCurrentTimeInString(SimpleDateFormat formatType) {
        long time = getCurrentTimeInLong();
        return getTime(time, formatType);
    }

    /** 获得对应 格式为YYYY-MM-DD HH:mm:ss */
    public static String getDateTimeFromSeconds(Long seconds) {
        // A null argument throws on unboxing.
        return dateTimeFormat.format(new Date(seconds * 1000L));
    }

    /** 获取当前时间的毫秒表示 */
    public static long getNowTime(){
        return System.currentTimeMillis();
    }
    
    /**
     * 
     * @param time
     *            需转换的时间
     * @return 格式为YYYY-MM-DD HH:mm:ss
     */
    public static String getTime(long time) {
        return getTime(time, dateTimeFormat);
    }

    /**
     * 
     * @param time
     *            需转换的时间
     * @param formatType
     *            转换的格式
     * @return 格式为formatType
     */
    public static String getTime(long time, SimpleDateFormat formatType) {
        // The result follows formatType's own pattern and time zone.
        return formatType.format(new Date(time));
    }
}
