/*
 * Static date helpers that work in the device's default time zone: formatting epoch milliseconds
 * into fixed patterns, weekday names for a yyyy-MM-dd string, and the start and end of today. Each
 * call builds its own SimpleDateFormat or Calendar, so no formatter is shared between threads.
 */
package com.pelnetro.smartcampus.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具
 */
public class TimeUtils {
    /**
     * Ordered from Sunday so that DAY_OF_WEEK minus one indexes it; Sunday is 1, which gives index
     * 0.
     */
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String format(long millis, String pattern) {
        // Locale.CHINA fixes the month and digit output, while the time zone stays the device
        // default.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 时间戳转 yyyy.MM.dd
     */
    public static String stampToDateYear02(long millis) {
        return format(millis, "yyyy.MM.dd");
    }

    /**
     * 时间戳转 yyyy-MM-dd
     */
    public static String stampToDateYear(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * 时间戳转 MM月dd日
     */
    public static String stampToDateMonth(long millis) {
        return format(millis, "MM月dd日");
    }

    /**
     * 时间戳转 HH:mm
     */
    public static String stampToDateHour(long millis) {
        return format(millis, "HH:mm");
    }

    /**
     * yyyy-MM-dd 是星期几，无法解析时返回空串
     */
    public static String getWeek(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The parser is lenient, so an out-of-range day rolls into the next month instead of
            // failing, and text after the date is ignored.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return "";
        }
        // For example, Calendar.MONDAY is 2, which gives WEEKS[1], "星期一".
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 今天0点的时间戳
     */
    public static long getTimesmorning() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 今天24点的时间戳
     */
    public static long getTimesnight() {
        // Adds exactly 86,400,000 ms to today's midnight, which gives the start of tomorrow.
        return getTimesmorning() + 24 * 60 * 60 * 1000L;
    }
}
