/*
 * Holds the process-wide Application and a debug flag in static fields. Setting the Application
 * also hooks ActivityHelper's lifecycle callbacks into it, so activity tracking starts.
 */
package com.cyvonex.appengine.utils;

import android.app.Activity;
import android.app.Application;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ApplicationHelper {
    private static boolean debug;
    private static Application sAppContext;
    private static List<Activity> list = Collections.synchronizedList(new LinkedList<Activity>());

    public static Application getAppContext() {
        return sAppContext;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * The context must be non-null. Only activities created after this call are recorded by
     * ActivityHelper.
     */
    public static void setAppContext(Application context) {
        sAppContext = context;
        sAppContext.registerActivityLifecycleCallbacks(ActivityHelper.getActivityListener());
    }

    public static void setDebug(boolean debug) {
        ApplicationHelper.debug = debug;
    }
}
