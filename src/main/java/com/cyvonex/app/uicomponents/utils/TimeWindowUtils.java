/*
 * Compares dates with the current moment, using the device's default time zone and locale
 * calendar. isDateStringToday parses a "yyyy-MM-dd" string with parseDate and then checks it with
 * isToday. A string that does not parse falls back to the current moment, so it counts as today.
 */
package com.cyvonex.app.uicomponents.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeWindowUtils {
    public static boolean isDateStringToday(String date) {
        // An unparsable string leaves parseDate's default of the current moment, so this returns
        // true for it.
        return isToday(parseDate(date));
    }

    /**
     * Returns true when the year and the day of the year both match today, whatever the time of
     * day.
     */
    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar compareCal = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();

        java.util.Date nowDate = new Date();
        nowCal.setTime(nowDate);
        compareCal.setTime(date);

        // 比较
        if (nowCal.get(Calendar.YEAR) == compareCal.get(Calendar.YEAR) &&
                nowCal.get(Calendar.DAY_OF_YEAR) == compareCal.get(Calendar.DAY_OF_YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * WEEK_OF_YEAR follows the locale's first day of the week. Two dates in the same week but in
     * different calendar years, such as 31 December and 1 January, differ on YEAR and return
     * false.
     */
    public static boolean isSameWeek(Date date) {
        if (date == null) {
            return false;
        }
        Calendar compareCal = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();

        java.util.Date nowDate = new Date();
        nowCal.setTime(nowDate);
        compareCal.setTime(date);

        // 比较
        if (nowCal.get(Calendar.YEAR) == compareCal.get(Calendar.YEAR) &&
                nowCal.get(Calendar.WEEK_OF_YEAR) == compareCal.get(Calendar.WEEK_OF_YEAR)) {
            return true;
        }
        return false;
    }


    /**
     * Parses "yyyy-MM-dd" with the default lenient SimpleDateFormat, so "2023-13-01" rolls over
     * into January of the next year. On a ParseException the method returns the moment it was
     * called instead of null.
     */
    public static Date parseDate(String timeStr) {
        Date data = new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            data = sdf.parse(timeStr);
        } catch (ParseException e) {
            // 日期格式转换错误
        }
        return data;
    }
}
