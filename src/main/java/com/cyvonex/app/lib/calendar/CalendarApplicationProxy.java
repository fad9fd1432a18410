/*
 * Sets up the calendar module when the application is created. It stores the Application,
 * initializes the tips and course-reminder managers, registers the Calendar class with
 * HyperEngine, starts the EMAS calendar task, then subscribes to space switches and logout. Its
 * Start annotation names it LCalendar and lists LHybrid under after.
 */
package com.cyvonex.app.lib.calendar;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import calendar.remind.CourseRemindManager;

import com.cyvonex.app.lib.calendar.js2native.Calendar;
import com.cyvonex.app.lib.calendar.task.EmasCalendarTask;
import com.cyvonex.app.preferences.iinterface.SpaceListener;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.preferences2.EmailUtils;

import executor.TipsManager;

import app.space.SpaceManager;

import calendar.remind.RemindPrefs;

@Start(name = "LCalendar", after = "LHybrid")
public class CalendarApplicationProxy implements ApplicationLifecycleCallbacks {
    /**
     * Assigned in onCreate and null until then.
     */
    public static Application mApplication;


    /**
     * The memory and configuration callbacks do nothing.
     */
    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onCreate(Application application) {
        mApplication = application;
        TipsManager.getInstance().init(application);
        CourseRemindManager.getInstance().init(application);
        HyperEngine.registerModule(Calendar.class);
        new EmasCalendarTask().init(application);
        /**
         * 监听space切换
         */
        SpaceListener spaceListener = new SpaceListener() {
            @Override
            public void onSpaceChanged(String newSpace) {
                // The reminder prefs name has its email domain swapped for the new space before
                // the reminder cache is reloaded, so the reload sees the renamed prefs.
                RemindPrefs.setPrefsName(EmailUtils.replaceEmailDomain(RemindPrefs.getPrefsName(), newSpace));
                CourseRemindManager.getInstance().loadRemindCache();
            }
        };
        SpaceManager.getInstance().addListener(spaceListener);
        //监听登出，清除数据
        CourseToCalendarManager.getInstance().registerLogoutListener(application);
    }
}
