package com.allenex.app.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类. Times as text use "yyyy-MM-dd HH:mm:ss", the format the study logs are parsed with.
 */
public class DateUtil {

    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Current time in milliseconds since the epoch.
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * Current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    /**
     * The given time in milliseconds as "yyyy-MM-dd HH:mm:ss" in the default time zone.
     */
    public static String getTime(long timeInMillis) {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date(timeInMillis));
    }
}
