// Stands for com.yuandi.lbrary.util.DataUtil: date and time formatting in the device's time zone; a time that is missing or doesn't parse gives "--".
package com.yuandi.lbrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataUtil {

    private static final String NONE = "--";

    /** seconds (as text) since 1970 in pattern. */
    public static String CSDN_Time(String seconds, String pattern) {
        try {
            return FormatTime(Long.parseLong(seconds.trim()) * 1000L, pattern);
        } catch (RuntimeException e) {
            return NONE;
        }
    }

    /** millis since 1970 in pattern. */
    public static String FormatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** millis as date and hour, e.g. 2018-03-29 10:00. */
    public static String formatDay(long millis) {
        return FormatTime(millis, "yyyy-MM-dd HH:mm");
    }

    /** millis as 2018年03月29日10时. */
    public static String formattime(long millis) {
        return FormatTime(millis, "yyyy年MM月dd日HH时");
    }

    /** Now in pattern. */
    public static String getFormatTime(String pattern) {
        return FormatTime(System.currentTimeMillis(), pattern);
    }

    /** text read with pattern, as millis (text); "--" when it doesn't parse. */
    public static String getStringToTime(String text, String pattern) {
        try {
            return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime());
        } catch (ParseException | RuntimeException e) {
            return NONE;
        }
    }

    /** millis (text) in pattern; "--" when it is no number. */
    public static String getTimeToString(String millis, String pattern) {
        try {
            return FormatTime(Long.parseLong(millis.trim()), pattern);
        } catch (RuntimeException e) {
            return NONE;
        }
    }

    /** text read with pattern from, written with pattern to; "--" when it doesn't parse. */
    public static String getStringToTimeToString(String text, String from, String to) {
        return getTimeToString(getStringToTime(text, from), to);
    }

    /** Whether it is past noon: daily values then run to yesterday whether one goes back 12 or 24 hours. */
    public static boolean Judge() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12;
    }

    /** Whether half the hour has passed, by which time the last hour's values are out. */
    public static boolean JudgeMin() {
        return Calendar.getInstance().get(Calendar.MINUTE) >= 30;
    }
}
