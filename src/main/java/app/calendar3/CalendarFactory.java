/*
 * Picks the ICalendar implementation for a type string.
 */
package app.calendar3;

import android.content.Context;

import com.cyvonex.app.lib.calendar.constant.SupportCalendar;
import com.cyvonex.app.lib.calendar.factory.CommonCalendar;
import com.cyvonex.app.lib.calendar.factory.CourseCalendar;
import com.cyvonex.app.lib.calendar.listener.ICalendar;

import log.AppLog;

public class CalendarFactory {
    public static final String TAG = "CalendarFactory";

    public static ICalendar createCalendar(Context context, String type) {
        ICalendar icalendar;
        if (SupportCalendar.COMMON.getType().equals(type)) {
            AppLog.debug(TAG, "通用日历");
            icalendar = new CommonCalendar(context);
        } else if (SupportCalendar.COURSE.getType().equals(type)) {
            AppLog.debug(TAG, "课表日历");
            icalendar = new CourseCalendar(context);
        } else {
            AppLog.debug(TAG, "不支持该功能日历");
            icalendar = new CommonCalendar(context);
        }
        return icalendar;
    }
}
