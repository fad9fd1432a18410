/*
 * Holds one lesson as a calendar event. Every field has a getter and a setter except the
 * classroom-window pair, which has getters only, so nothing in this class can change those two.
 * The alarm list and the times are stored exactly as given.
 */
package com.cyvonex.app.lib.calendar.net.bean;

import java.util.List;

/**
 * 日历事件模型：一节课在系统日历中的一条事件
 */
public class CalendarEventBean {

    /**
     * 系统日历账户id
     */
    private String calendarId;

    private String title;

    private String notes;

    private String location;

    /**
     * 开始、结束时间（毫秒）
     */
    private long startDate;

    /**
     * Uses the same unit as startDate, and nothing in this class checks that it comes after
     * startDate.
     */
    private long endDate;

    /**
     * 提前提醒的分钟数
     */
    private List<Integer> alarmArray;

    /**
     * 在线课程id
     */
    private String onlineClassId;

    /**
     * 是否有进教室窗口，以及进教室的地址
     */
    private boolean intoClassWindow;

    /**
     * Like intoClassWindow, this has no setter, so code that uses the setters cannot change it.
     */
    private String intoClassWindowUrl;

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public List<Integer> getAlarmArray() {
        return alarmArray;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setAlarmArray(List<Integer> alarmArray) {
        this.alarmArray = alarmArray;
    }

    public String getOnlineClassId() {
        return onlineClassId;
    }

    public void setOnlineClassId(String onlineClassId) {
        this.onlineClassId = onlineClassId;
    }

    public boolean isIntoClassWindow() {
        return intoClassWindow;
    }

    public String getIntoClassWindowUrl() {
        return intoClassWindowUrl;
    }
}
