package com.wellalor.zgbmapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings shown in forms and sent to the server: days as "yyyy-MM-dd", times as
 * "yyyy-MM-dd HH:mm:ss" (read back by getDate), medical dates as "yyyyMMdd".
 */
public class DateFormatUtil {

    private static final String DAY = "yyyy-MM-dd";
    private static final String LONG = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getDateToString(Date date) {
        return format(DAY, date);
    }

    public static String getDateToStringDay(Date date) {
        return format(DAY, date);
    }

    public static String getDateToStringDay(long time) {
        return format(DAY, new Date(time));
    }

    public static String getDateToStringLong(Date date) {
        return format(LONG, date);
    }

    public static String getDateToStringForMedical(Date date) {
        return format("yyyyMMdd", date);
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" time; null when it does not parse.
     */
    public static Date getDate(String time) {
        try {
            return new SimpleDateFormat(LONG, Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
