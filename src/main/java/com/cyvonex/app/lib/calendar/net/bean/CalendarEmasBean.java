/*
 * Read-only holder with getters only. The event list is returned as stored, not copied.
 */
package com.cyvonex.app.lib.calendar.net.bean;

import java.util.List;

/**
 * 服务端下发的某个学生的课表：学生id、服务端时间（毫秒）和课程事件
 */
public class CalendarEmasBean {

    private String studentId;

    private long systemTime;

    private List<CalendarEventBean> calendarData;

    public String getStudentId() {
        return studentId;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public List<CalendarEventBean> getCalendarData() {
        return calendarData;
    }
}
