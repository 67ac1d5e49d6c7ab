package com.seldenex.starflicker.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration texts. Times are epoch milliseconds in the device's time zone; durations are
 * milliseconds.
 */
public class DateUtil {

    /**
     * e.g. "2017-11-02 17:24:37".
     */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * A point in time as a list shows it, e.g. "11-02 17:24".
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * A remaining time given as int milliseconds (the music countdown), e.g. 83000 -> "01:23".
     */
    public static String formatTime(int millis) {
        return formatDuration(millis);
    }

    /**
     * e.g. 83000 -> "01:23"; minutes go past 59 for an hour or more.
     */
    public static String formatDuration(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Only the date part, e.g. "2017-11-02".
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static Date parseDate(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    public static long parseTime(String text, String pattern) throws ParseException {
        return parseDate(text, pattern).getTime();
    }
}
