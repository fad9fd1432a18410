package com.cyvonex.app.lib.calendar.listener;

import com.cyvonex.app.lib.calendar.net.bean.CalendarBean;

/**
 * 功能描述 ：日历管理Inter
 */
public interface ICalendar {

    /**
     * 设置回调
     */
    void setCallback(SyncResultListener callback);

    /**
     * 同步日历数据
     */
    void syncCalendar(String tag, CalendarBean calendarBean);

    /**
     * 释放资源
     */
    void release();

}
