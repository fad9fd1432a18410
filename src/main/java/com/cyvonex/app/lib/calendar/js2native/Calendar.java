/*
 * Exposes two JavaScript-callable methods, for Weex and WebView under the module name calendar,
 * that wrap the incoming event list and JS callback in a CalendarBean and hand it to TipsManager;
 * the SupportCalendar constant passed with it selects the route, COURSE for course sync and COMMON
 * for alarms.
 */
package com.cyvonex.app.lib.calendar.js2native;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.lib.calendar.constant.SupportCalendar;
import com.cyvonex.app.lib.calendar.net.bean.CalendarBean;
import com.cyvonex.app.lib.calendar.net.bean.CalendarEventBean;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import java.util.List;

import app.calendar.CalendarEventUtil;

import executor.TipsManager;

/**
 * 功能描述 ：同步课表从JS到Native
 */
@Module(name = "calendar", forWeex = true, forWebView = true)
@Keep
public class Calendar extends HyperModule {

    /**
     * js调用原生方法，同步课程表到日历
     */
    @JSMethod
    public void syncCourse(@Param("studentId") String studentId, @Param("calendarData") List<CalendarEventBean> eventBeans, JSCallback callback) {

        CalendarBean calendarBean = new CalendarBean();
        calendarBean.setStudentId(studentId);
        calendarBean.setJsCallback(callback);
        // Only the events that CalendarEventUtil.filterValidEvents keeps are stored, so the bean
        // can carry fewer events than JavaScript sent.
        calendarBean.setCalendarData(CalendarEventUtil.filterValidEvents(eventBeans));

        TipsManager.getInstance().dispatch(SupportCalendar.COURSE, calendarBean);
    }

    /**
     * js调用原生方法，插入日历提醒
     */
    @JSMethod
    public void insertAlarm(@Param("calendarData") List<CalendarEventBean> eventBeans, JSCallback callback) {

        CalendarBean calendarBean = new CalendarBean();
        // Alarm insertion is not tied to a student, so the id is set to an empty string instead of
        // being left null.
        calendarBean.setStudentId("");
        calendarBean.setJsCallback(callback);

        //给数据添加默认参数
        calendarBean.setCalendarData(CalendarEventUtil.copyEventsWithDefaults(eventBeans));

        TipsManager.getInstance().dispatch(SupportCalendar.COMMON, calendarBean);
    }

}
