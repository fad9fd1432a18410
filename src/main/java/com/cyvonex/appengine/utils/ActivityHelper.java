/*
 * Tracks live activities in a static synchronized list that the lifecycle callbacks from
 * getActivityListener keep up to date. Creation appends to the list and destruction removes from
 * it, so the last element is treated as the top. The finish methods and topActivity read that
 * list. The callbacks only fill it once an Application has registered them, which
 * ApplicationHelper.setAppContext does.
 */
package com.cyvonex.appengine.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ActivityHelper {

    /**
     * Insertion order is creation order, so index size()-1 is the most recently created activity
     * that is still alive.
     */
    private static List<Activity> list = Collections.synchronizedList(new LinkedList<Activity>());
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private static void addActivity(Activity activity) {
        if (activity == null){
            return;
        }
        list.add(activity);
    }

    /**
     * 关闭指定activity
     */
    public static void finishActivity(Activity activity) {
        if (list == null || list.isEmpty()){
            return;
        }
        if (activity == null){
            return;
        }
        // Removing before finish() lets loops that read the list see progress at once. The later
        // onActivityDestroyed removal then finds nothing and does nothing.
        removeActivity(activity);
        activity.finish();
    }

    /**
     * 关闭所有activity
     */
    public static void finishAllActivity() {
        // Each pass finishes and removes the current last element. With three activities the loop
        // runs three times and ends when the list is empty.
        while (!isAllActivityFinished()){
            finishActivity(list.get(list.size()-1));
        }
    }

    /**
     * 关闭最上层activity
     */
    public static void finishTopActivity() {
        if (list == null || list.isEmpty()){
            return;
        }
        finishActivity(list.get(list.size()-1));
    }

    public static Application.ActivityLifecycleCallbacks getActivityListener() {
        // Created lazily once and then reused, so every caller registers the same callback object.
        if (lifecycleCallbacks == null){
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    addActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    removeActivity(activity);
                }
            };
        }
        return lifecycleCallbacks;
    }

    /**
     * 判断是否无存活activity
     */
    public static boolean isAllActivityFinished() {
        return list == null || list.isEmpty();
    }

    private static void removeActivity(Activity activity) {
        if (activity == null){
            return;
        }
        list.remove(activity);
    }

    public static Activity topActivity() {
        if (list == null || list.isEmpty()){
            return null;
        }
        // Returns null on an empty list, so callers that dereference the result need at least one
        // live activity.
        return list.get(list.size()-1);
    }
}
