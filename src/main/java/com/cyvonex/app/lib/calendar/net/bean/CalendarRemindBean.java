/*
 * Mutable holder pairing a calendar event id and an online class id with the list of reminder
 * times for that event.
 */
package com.cyvonex.app.lib.calendar.net.bean;

import java.util.List;

/**
 * 功能描述 ：日历提醒模型
 */
public class CalendarRemindBean {

    /**
     * 日历事件id
     */
    private long eventId = -1;

    /**
     * 提醒时间
     */
    private List<Integer> alarmArray;

    /**
     * 在线课程id，配合{@link CalendarRemindBean#eventId}
     */
    private String onlineClassId = "-1";

    public long getEventId() {
        return eventId;
    }

    public List<Integer> getAlarmArray() {
        return alarmArray;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setAlarmArray(List<Integer> alarmArray) {
        this.alarmArray = alarmArray;
    }

    public String getOnlineClassId() {
        return onlineClassId;
    }

    public void setOnlineClassId(String onlineClassId) {
        this.onlineClassId = onlineClassId;
    }
}
