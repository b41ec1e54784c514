/*
 * Formats timestamps and turns a day into a short relative label, counting whole calendar days in
 * the device's default time zone.
 */
package com.mibelix.baselibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers.
 */
public class DateUtil {

    /**
     * Formats a time in milliseconds with the given pattern.
     */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Turns a "yyyy-MM-dd" date into 今天, 昨天, 前天, N天前 (up to ten days) or the date itself.
     */
    public static String friendly_time(String date) {
        Date d;
        try {
            d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            // Text that does not parse is returned unchanged.
            return date;
        }
        // Both dates are moved to noon before subtracting, so a 23- or 25-hour day around a
        // daylight-saving change still divides to a whole number. Example: a date three days back
        // gives 3 and "3天前". A future date gives a negative count, so the date itself is returned.
        long days = (noonOf(new Date()) - noonOf(d)) / (24L * 60 * 60 * 1000);
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        } else if (days == 2) {
            return "前天";
        } else if (days > 2 && days <= 10) {
            return days + "天前";
        }
        return date;
    }

    private static long noonOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
