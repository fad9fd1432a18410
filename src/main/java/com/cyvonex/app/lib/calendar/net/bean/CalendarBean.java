/*
 * Mutable holder that carries a student id, the event list and the JavaScript callback together
 * through a single dispatch call.
 */
package com.cyvonex.app.lib.calendar.net.bean;

import com.taobao.weex.bridge.JSCallback;

import java.util.List;

/**
 * Calendar 日历传输模型
 */
public class CalendarBean {

    /**
     * Calendar.insertAlarm sets this to an empty string, so a blank id marks a request that is not
     * tied to a student.
     */
    private String studentId;

    private List<CalendarEventBean> calendarData;

    /**
     * Travels with the data so that the code handling the dispatched bean can answer the
     * JavaScript caller.
     */
    private JSCallback jsCallback;

    public JSCallback getJsCallback() {
        return jsCallback;
    }

    public void setJsCallback(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public List<CalendarEventBean> getCalendarData() {
        return calendarData;
    }

    public void setCalendarData(List<CalendarEventBean> calendarData) {
        this.calendarData = calendarData;
    }
}
