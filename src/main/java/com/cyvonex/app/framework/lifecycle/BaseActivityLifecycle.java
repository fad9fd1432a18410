/*
 * Static registry of the app's activities, fed by the on... callbacks and read through
 * getTopActivity, getActivityCount and finishAllActivities. Create and resume events both move the
 * activity to the end of the activities list, destroy removes it, and pause clears
 * resumedActivity, so the list runs from least to most recently created or resumed. Lifecycle
 * events and listener registration are forwarded to LifecycleTracker, which also answers isStarted
 * and isResumed, while inBackground is a separate flag changed only by enterBackground and
 * exitBackground. Activity results pass through an ordered list of interceptors until one of them
 * consumes the result.
 */
package com.cyvonex.app.framework.lifecycle;

import android.app.Activity;
import android.content.Intent;

import com.cyvonex.app.framework.iinterface.LifecycleChangeListener;

import java.util.ArrayList;
import java.util.List;

import app.lifecycle2.LifecycleTracker;

/**
 * This is a utility class to track the visibility state of your app's activities.
 */
public class BaseActivityLifecycle {

    /**
     * Set on resume and cleared on pause, so it is null while no activity is resumed.
     */
    public static Activity resumedActivity;
    public static List<Activity> activities = new ArrayList<>();
    public static boolean inBackground;
    public static List<ActivityResultInterceptor> interceptors = new ArrayList<>();

    public static void addActivityResultInterceptor(ActivityResultInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        // Duplicates are found by reference, so the same interceptor object is never added twice.
        for (ActivityResultInterceptor activityResultInceptor : interceptors) {
            if (activityResultInceptor == interceptor) {
                return;
            }
        }
        interceptors.add(interceptor);
    }

    public static void addLifecycleChangeListener(LifecycleChangeListener listener) {
        LifecycleTracker.addListener(listener);
    }

    public static void enterBackground() {
        inBackground = true;
    }

    public static void exitBackground() {
        inBackground = false;
    }

    public static void finishAllActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    public static int getActivityCount() {
        return activities.size();
    }

    /**
     * Prefers the resumed activity; between a pause and the next resume it falls back to the last
     * entry of the list, and returns null when the list is empty.
     */
    public static Activity getTopActivity() {
        Activity activity = null;
        if (resumedActivity != null) {
            activity = resumedActivity;
        } else if (activities.size() > 0) {
            activity = activities.get(activities.size() - 1);
        }
        return activity;
    }

    /**
     * True while an activity of the app is started, i.e. not in the background.
     */
    public static boolean isStarted() {
        return !LifecycleTracker.isBackground();
    }

    public static boolean isResumed() {
        return LifecycleTracker.isForeground();
    }

    public static boolean isInBackground() {
        return inBackground;
    }

    public static void dispatchActivityResult(
            int requestCode, int resultCode, Intent data) {
        // Interceptors run in the order they were added; the first that returns true consumes the
        // result and the later ones never see it.
        for (ActivityResultInterceptor interceptor : interceptors) {
            if (interceptor == null) {
                continue;
            }
            if (interceptor.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }

    public static void onActivityPaused(Activity activity) {
        LifecycleTracker.dispatchActivityPause(activity);
        resumedActivity = null;
    }

    public static void onActivityResumed(Activity activity) {
        addActivity(activity);

        LifecycleTracker.dispatchActivityResume(activity);

        resumedActivity = activity;
    }

    public static void onActivityStarted(Activity activity) {
        LifecycleTracker.dispatchRootViewDrawEnd(activity);
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        LifecycleTracker.dispatchWindowFocusChanged(activity, hasFocus);
    }

    public static void removeActivity(Activity activity) {
        int i = 0;
        // The index is not advanced after a removal because the next element has shifted into slot
        // i; for example, removing A from [A, B, A] leaves [B].
        while (i < activities.size()) {
            if (activities.get(i) == activity) {
                activities.remove(i);
                continue;
            }
            i++;
        }
    }

    public static void addActivity(Activity activity) {
        int i = 0;
        while (i < activities.size()) {
            if (activities.get(i) == activity) {
                activities.remove(i);
                continue;
            }
            i++;
        }
        // Appending after removing any earlier entry keeps each activity listed once and puts the
        // latest one at the end, where getTopActivity looks.
        activities.add(activity);
    }

    public static void onActivityCreated(Activity activity) {
        LifecycleTracker.dispatchActivityCreate(activity);
        addActivity(activity);
    }

    public static void removeActivityResultInterceptor(ActivityResultInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        for (int i = 0; i < interceptors.size(); i++) {
            ActivityResultInterceptor activityResultInceptor = interceptors.get(i);
            if (activityResultInceptor == interceptor) {
                interceptors.remove(i);
                return;
            }
        }
    }

    public static void removeLifecycleChangeListener(LifecycleChangeListener listener) {
        LifecycleTracker.removeListener(listener);
    }

    public static void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }

    public interface ActivityResultInterceptor {

        boolean onActivityResult(int requestCode, int resultCod, Intent data);
    }
}
