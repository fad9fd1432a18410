/*
 * Process-wide map from an Activity to the one callback object it registered. Both methods take
 * the instance lock, so they can be called from any thread.
 */
package common.app.modules.core.callback.manager.impl;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the callback each activity registered for results coming back to it; setting null drops it.
 */
public class ActivityCallbackManager {
    private static final ActivityCallbackManager INSTANCE = new ActivityCallbackManager();

    /**
     * Weak keys let an activity's entry go once the activity itself is no longer strongly
     * reachable elsewhere.
     */
    private final Map<Activity, Object> callbacks = new WeakHashMap<>();

    public static ActivityCallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCallback(Activity activity, Object callback) {
        // A null activity is ignored, so no null key is ever stored.
        if (activity == null) {
            return;
        }
        if (callback == null) {
            callbacks.remove(activity);
        } else {
            callbacks.put(activity, callback);
        }
    }

    public synchronized Object getCallback(Activity activity) {
        return callbacks.get(activity);
    }
}
