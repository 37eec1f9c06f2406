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
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(Long.parseLong(seconds.trim()) * 1000L));
    }
}
