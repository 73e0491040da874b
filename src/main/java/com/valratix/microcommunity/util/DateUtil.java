/*
 * Converts timestamp strings in the "yyyy-MM-dd HH:mm:ss" pattern into shorter display patterns,
 * or shifts them by minutes. Each method parses with a fresh SimpleDateFormat in the local time
 * zone, then re-formats the resulting millisecond value.
 */
package com.valratix.microcommunity.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {
	public static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static String MINUTE_FORMAT = "yyyy-MM-dd HH:mm";
	public static String SHORT_FORMAT = "MM-dd HH:mm";
	
    /**
     * Drops the seconds field. For example, "10:15:42" on some day becomes "10:15" on that day.
     */
    public static String formatToMinute(String time) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT);
        long dirTime = 0;
        try {
            // If parsing fails, the stack trace is printed and dirTime stays 0, so the result is
            // the epoch instant formatted in the local time zone.
            dirTime = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        format = new SimpleDateFormat(MINUTE_FORMAT);
        return format.format(new Date(dirTime));
    }

    /**
     * Drops both the year and the seconds fields, keeping month, day, hour and minute.
     */
    public static String formatToShort(String time) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT);
        long dirTime = 0;
        try {
            dirTime = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        format = new SimpleDateFormat(SHORT_FORMAT);
        return format.format(new Date(dirTime));
    }
    
    private static String addSeconds(String time, long seconds) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT);
        long dirTime = 0;
        try {
            dirTime = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
     
        // The same full pattern is reused for output, so the result keeps the seconds field.
        // Negative seconds move the time backwards.
        return format.format(new Date(dirTime + seconds * 1000));
    }
    
    public static String addMinutes(String time, long minites) {
        // Converts minutes to seconds. For example, 5 minutes becomes 300 seconds, which
        // addSeconds turns into 300000 ms added to the parsed time.
        return addSeconds(time, 60 * minites);
    }
}
