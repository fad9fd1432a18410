/*
 * Measures how long the app stays in the foreground by counting started activities through the
 * lifecycle callbacks that register() installs. A session begins when an activity resumes while a
 * start is pending and the screen is on, and resumeTime is recorded at that moment. The session
 * ends when the started count drops to zero, and the elapsed time is reported through EventLogger.
 * Configuration changes are skipped, so a rotation neither ends nor restarts a session. saveUsage
 * stores the running time and an error stack in PreferenceStore, and the next register() reports
 * that pair and clears it.
 */
package com.cyvonex.app.track;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;

import app.log.VipLog;
import app.prefs6.PreferenceStore;

/**
 * 应用使用情况统计
 */
public class AppUsageTracker implements Application.ActivityLifecycleCallbacks {

    public int startedCount = 0;
    public boolean configChanging = false;
    public boolean waitingForResume = false;
    public boolean inForeground = false;
    public long resumeTime = 0;
    public String currentActivity = "";

    /**
     * The instance comes from the nested holder, which is initialised on first access.
     */
    public static AppUsageTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        // Runs at registration, so a duration saved by saveUsage in an earlier process is reported
        // before new tracking starts.
        reportPendingCrash(application);
    }

    public final void reportPendingCrash(Application application) {
        long time = PreferenceStore.getCrashTime(application);
        if (time > 0) {
            String stack = PreferenceStore.getErrorStack(application);
            reportUsage(time, null, null, null, String.format("errorStack:%s", stack));
            PreferenceStore.setCrashTime(application, 0);// 仅上报一次
            PreferenceStore.setErrorStack(application, "");
        }
    }

    public void saveUsage(Context context, String stack) {
        // Saves only while a session is running. For example, resumed at 5,000 ms and called at
        // 65,000 ms, it stores 60,000.
        if (resumeTime > 0) {
            PreferenceStore.setCrashTime(context, elapsedTime() - resumeTime);
            PreferenceStore.setErrorStack(context, stack);
        }
    }

    public final void reportForegroundTime(Activity activity) {
        long endTime = elapsedTime();
        // Example: a resumeTime of 10,000 and a stop at 70,000 report 60,000 ms, along with the
        // activity name and both timestamps as strings. resumeTime is then zeroed so the same
        // session is not reported twice.
        long time = endTime - resumeTime;
        logDebug("应用使用时间：" + time);
        reportUsage(time, activity.getLocalClassName(), String.valueOf(resumeTime), String.valueOf(endTime), null);
        resumeTime = 0;
    }

    public final void reportUsage(long time, String str2, String str3, String str4, String str5) {
        // Positive durations go to the usage event; zero or negative ones go to the separate
        // underground event, which carries no duration.
        if (time > 0) {
            EventLogger.reportAppUsage(time, currentActivity, str2, str3, str4, str5);
        } else {
            EventLogger.reportUndergroundUsage(currentActivity, str2, str3, str4, str5);
        }
    }

    public final long elapsedTime() {
        return SystemClock.elapsedRealtime();    // 系统开机后到现在运行的毫秒数
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // waitingForResume is set only in onActivityStarted, so a resume with no pending start, or
        // with the screen off, opens no session.
        if (waitingForResume && isScreenOn(activity)) {
            inForeground = true;
            resumeTime = elapsedTime();
            currentActivity = activity.getLocalClassName();
            logDebug("开始浏览应用");
        }
        if (inForeground) {
            waitingForResume = false;
        }
    }

    @SuppressWarnings("deprecation")
    public final boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
            return pm.isInteractive();
        else
            return pm.isScreenOn();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (0 == startedCount || !inForeground) {
            waitingForResume = true;
        }
        // Pairs with onActivityStopped: a stop during a configuration change skips the decrement,
        // so the next start skips the increment. Across a rotation with one activity, the count
        // stays at 1.
        if (configChanging) {
            configChanging = false;
            return;
        }
        startedCount += 1;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity.isChangingConfigurations()) {
            configChanging = true;
            return;
        }
        startedCount -= 1;

        // Only the last visible activity stopping ends the session; stops that leave other
        // activities started keep it running.
        if (0 == startedCount) {
            inForeground = false;
            logDebug("不浏览应用了");
            if (resumeTime > 0) {
                reportForegroundTime(activity);
            }
        }
    }

    public static class InstanceHolder {
        public static final AppUsageTracker INSTANCE = new AppUsageTracker();

        private InstanceHolder() {
        }

        public static AppUsageTracker getInstance() {
            return INSTANCE;
        }
    }

    public void logDebug(String content) {
        VipLog.debug("LogU", content);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
