/*
 * Turns server calendar responses into course reminders for the remind manager. processEmasBean
 * first syncs the manager's server clock. It then keeps only events flagged as into-class-window,
 * copies their id, start, end and entry link, tags each with the response's student id, and hands
 * the list to updateRemindList. processEmasBeans repeats this for each response in order.
 */
package calendar.remind;

import com.cyvonex.app.lib.calendar.courseremind.CourseRemidInfo;
import com.cyvonex.app.lib.calendar.net.bean.CalendarEmasBean;
import com.cyvonex.app.lib.calendar.net.bean.CalendarEventBean;

import java.util.ArrayList;
import java.util.List;

public class RemindDataLoader {

    public static void processEmasBean(CalendarEmasBean emasBean) {
        if (emasBean == null) {
            return;
        }
        // Set before the update, so scheduling and the saved cache both use this response's time.
        CourseRemindManager.getInstance().setServerTime(emasBean.getSystemTime());

        List<CalendarEventBean> calendarDataBeans = emasBean.getCalendarData();
        List<CourseRemidInfo> remidInfos = new ArrayList<>();
        if (calendarDataBeans != null) {
            for (CalendarEventBean calendarDataBean : calendarDataBeans) {
                if (calendarDataBean != null && calendarDataBean.isIntoClassWindow()) {
                    CourseRemidInfo remidInfo = new CourseRemidInfo();
                    remidInfo.onlineClassId = calendarDataBean.getOnlineClassId();
                    remidInfo.courseStartTime = calendarDataBean.getStartDate();
                    remidInfo.courseEndTime = calendarDataBean.getEndDate();
                    remidInfo.studentId = emasBean.getStudentId();
                    remidInfo.intoClassWindowUrl = calendarDataBean.getIntoClassWindowUrl();
                    remidInfos.add(remidInfo);
                }
            }
        }

        // An empty list still replaces the student's stored reminders, clearing them.
        CourseRemindManager.getInstance().updateRemindList(emasBean.getStudentId(), remidInfos);
    }

    public static void processEmasBeans(List<CalendarEmasBean> emasBeans) {
        if (emasBeans == null) {
            return;
        }

        for (CalendarEmasBean emasBean : emasBeans) {
            processEmasBean(emasBean);
        }
    }
}
