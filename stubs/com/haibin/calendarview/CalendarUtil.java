// Stand-in for CalendarView (com.haibin.calendarview): date helpers.
package com.haibin.calendarview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CalendarUtil {
    private CalendarUtil() {
    }

    /** The number the pattern (e.g. "yyyy", "MM", "dd") gives for the date. */
    public static int getDate(String formatStr, Date date) {
        return Integer.parseInt(new SimpleDateFormat(formatStr, Locale.getDefault()).format(date));
    }

    static int getMonthDaysCount(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    static Calendar of(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    static Calendar of(java.util.Calendar jc) {
        return of(jc.get(java.util.Calendar.YEAR), jc.get(java.util.Calendar.MONTH) + 1, jc.get(java.util.Calendar.DAY_OF_MONTH));
    }

    static java.util.Calendar toJava(Calendar c) {
        java.util.Calendar jc = java.util.Calendar.getInstance();
        jc.clear();
        jc.set(c.getYear(), c.getMonth() - 1, c.getDay());
        return jc;
    }

    /** The 6 weeks (Sunday first) shown for a month. */
    static List<Calendar> monthGrid(int year, int month) {
        java.util.Calendar jc = java.util.Calendar.getInstance();
        jc.clear();
        jc.set(year, month - 1, 1);
        // Always Sunday first and always 42 days in this stub; the library can start weeks on
        // Monday or Saturday and can show only the rows a month needs.
        jc.add(java.util.Calendar.DAY_OF_MONTH, -(jc.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        List<Calendar> days = new ArrayList<>(42);
        for (int i = 0; i < 42; i++) {
            days.add(of(jc));
            jc.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** The week (Sunday first) that holds the day. */
    static List<Calendar> weekOf(Calendar day) {
        java.util.Calendar jc = toJava(day);
        jc.add(java.util.Calendar.DAY_OF_MONTH, -(jc.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        List<Calendar> days = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            days.add(of(jc));
            jc.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
