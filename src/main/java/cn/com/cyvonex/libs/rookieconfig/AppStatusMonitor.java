/*
 * Foreground means at least one activity between onStart and onStop. Counting starts only once an
 * instance is registered as the application's lifecycle callbacks, and all instances share one
 * counter.
 */
package cn.com.cyvonex.libs.rookieconfig;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Counts started activities to tell whether the app is in the foreground. */
class AppStatusMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so isForeground can be asked without an instance.
     */
    private static volatile int started;

    static boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero, e.g. when an activity started before
        // registration later stops.
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
