/*
 * Turns event lists from the server into calendar-ready events and links reminders to them, keyed
 * by getOnlineClassId. copyEventsWithDefaults and filterValidEvents build new beans only from
 * valid events. They drop events whose start or end is not positive, or whose start is after the
 * end. Both fill in a one-entry alarm list and a fallback title when those are missing; the two
 * methods differ only in that fallback title. matchAlarms copies alarm lists from events onto
 * matching reminders. The two applyCalendarId methods write a calendar id onto the existing beans
 * in place.
 */
package app.calendar;

import android.text.TextUtils;

import com.cyvonex.app.lib.calendar.net.bean.CalendarEventBean;
import com.cyvonex.app.lib.calendar.net.bean.CalendarRemindBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarEventUtil {
    /**
     * The single alarm value given to events that arrive with a null or empty alarm list.
     */
    public static final int DEFAULT_ALARM_MINUTES = 30;

    /**
     * Both lists must be non-null, because they are iterated directly; null entries inside them
     * are skipped.
     */
    public static List<CalendarRemindBean> matchAlarms(List<CalendarEventBean> calendarEventBeanList, List<CalendarRemindBean> calendarRemindBeanList) {
        List<CalendarRemindBean> resultList = new ArrayList<>();
        Map<String, CalendarEventBean> map = new HashMap<>();
        for (CalendarEventBean eventBean : calendarEventBeanList) {
            if (eventBean == null) continue;
            // If two events share an online class id, the later one overwrites the earlier in the
            // map, so its alarms are the ones copied.
            map.put(eventBean.getOnlineClassId(), eventBean);
        }
        for (CalendarRemindBean remindBean : calendarRemindBeanList) {
            if (remindBean == null) continue;
            // Reminders with no matching event are left out of the result. Matched reminders are
            // changed in place as well as being returned.
            if (map.containsKey(remindBean.getOnlineClassId())) {
                remindBean.setAlarmArray(map.get(remindBean.getOnlineClassId()).getAlarmArray());
                resultList.add(remindBean);
            }
        }
        return resultList;
    }

    //服务器传来的数据，先于默认数据copy一份。服务器有多少条数据，就copy多少份。
    public static List<CalendarEventBean> copyEventsWithDefaults(List<CalendarEventBean> calendarEventBeans) {
        List<CalendarEventBean> resultList = new ArrayList<>();
        // A null or empty input gives a new empty list, never null.
        if (calendarEventBeans == null || calendarEventBeans.size() == 0) return resultList;
        for (CalendarEventBean serviceEvent : calendarEventBeans) {
            if (serviceEvent == null) continue;
            CalendarEventBean tempEventBean = new CalendarEventBean();
            // For example, start 100 with end 50 is skipped, while start 100 with end 100 is kept,
            // because only a start greater than the end is rejected.
            if (serviceEvent.getStartDate() <= 0 || serviceEvent.getEndDate() <= 0 || serviceEvent.getStartDate() > serviceEvent.getEndDate()) {
                continue;
            }
            // A null or empty alarm list is replaced by a new list holding DEFAULT_ALARM_MINUTES,
            // so every returned event has at least one alarm.
            if (serviceEvent.getAlarmArray() == null || serviceEvent.getAlarmArray().size() == 0) {
                List<Integer> alarmList = new ArrayList<>();
                alarmList.add(CalendarEventUtil.DEFAULT_ALARM_MINUTES);
                tempEventBean.setAlarmArray(alarmList);
            } else {
                tempEventBean.setAlarmArray(serviceEvent.getAlarmArray());
            }
            // A null or empty title is replaced by a fixed fallback title that belongs to this
            // method.
            tempEventBean.setTitle(TextUtils.isEmpty(serviceEvent.getTitle()) ? "EDUAPP-月月分享-上传朋友圈截图" : serviceEvent.getTitle());
            tempEventBean.setEndDate(serviceEvent.getEndDate());
            tempEventBean.setNotes(serviceEvent.getNotes());
            tempEventBean.setStartDate(serviceEvent.getStartDate());
            tempEventBean.setLocation(serviceEvent.getLocation());
            tempEventBean.setOnlineClassId(serviceEvent.getOnlineClassId());
            resultList.add(tempEventBean);
        }
        return resultList;
    }

    public static List<CalendarEventBean> filterValidEvents(List<CalendarEventBean> calendarEventBeans) {
        List<CalendarEventBean> resultList = new ArrayList<>();
        if (calendarEventBeans == null || calendarEventBeans.size() == 0) return resultList;
        for (CalendarEventBean serviceEvent : calendarEventBeans) {
            // Applies the same validity rules as copyEventsWithDefaults, checked here before any
            // new bean is created.
            if (serviceEvent == null
                    || serviceEvent.getStartDate() <= 0 || serviceEvent.getEndDate() <= 0 || serviceEvent.getStartDate() > serviceEvent.getEndDate()) {
                continue;
            }
            CalendarEventBean tempEventBean = new CalendarEventBean();
            if (serviceEvent.getAlarmArray() == null || serviceEvent.getAlarmArray().size() == 0) {
                List<Integer> alarmList = new ArrayList<>();
                alarmList.add(CalendarEventUtil.DEFAULT_ALARM_MINUTES);
                tempEventBean.setAlarmArray(alarmList);
            } else {
                tempEventBean.setAlarmArray(serviceEvent.getAlarmArray());
            }
            // This fallback title differs from the one copyEventsWithDefaults uses; otherwise the
            // copy is built the same way.
            tempEventBean.setTitle(TextUtils.isEmpty(serviceEvent.getTitle()) ? "EDUAPP：宝贝有一节课程" : serviceEvent.getTitle());
            tempEventBean.setEndDate(serviceEvent.getEndDate());
            tempEventBean.setNotes(serviceEvent.getNotes());
            tempEventBean.setStartDate(serviceEvent.getStartDate());
            tempEventBean.setLocation(serviceEvent.getLocation());
            tempEventBean.setOnlineClassId(serviceEvent.getOnlineClassId());
            resultList.add(tempEventBean);
        }
        return resultList;
    }

    /**
     * Sets the id on the given beans themselves rather than on copies, so the caller's list items
     * change too. The input list must be non-null, and null entries are left out of the result.
     */
    public static List<CalendarEventBean> applyCalendarId(String calendarId, List<CalendarEventBean> calendarEventBeans) {
        List<CalendarEventBean> resultList = new ArrayList<>();
        for (CalendarEventBean serviceEvent : calendarEventBeans) {
            if (serviceEvent == null) continue;
            serviceEvent.setCalendarId(calendarId);
            resultList.add(serviceEvent);
        }
        return resultList;
    }

    /**
     * Sets the id in place and skips null entries exactly as applyCalendarId does.
     */
    public static List<CalendarEventBean> applyCalendarIdAlt(String calendarId, List<CalendarEventBean> calendarEventBeans) {
        List<CalendarEventBean> resultList = new ArrayList<>();
        for (CalendarEventBean serviceEvent : calendarEventBeans) {
            if (serviceEvent == null) continue;
            serviceEvent.setCalendarId(calendarId);
            resultList.add(serviceEvent);
        }
        return resultList;
    }
}
