/*
 * Decides whether the app is in the foreground by counting started activities, and passes
 * lifecycle events to a shared static listener list. onActivityStarted and onActivityStopped must
 * be called in pairs: the count moving from 0 to 1 fires onForeground, and moving back to 0 fires
 * onBackground. Every listener gets those two events. The per-activity events go only to listeners
 * that also implement ActivityLifecycleChangeListener.
 */
package app.lifecycle2;

import android.app.Activity;

import com.cyvonex.app.framework.iinterface.ActivityLifecycleChangeListener;
import com.cyvonex.app.framework.iinterface.LifecycleChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计已启动的 Activity 数量，并向监听者分发生命周期事件
 */
public class LifecycleTracker {

    /**
     * Listeners in registration order, kept unique by identity in addListener.
     */
    public static List<LifecycleChangeListener> listeners = new ArrayList<>();
    /**
     * Started minus stopped activities; the app counts as in the foreground while this is above
     * zero.
     */
    public static int activeCount;

    public static void addListener(LifecycleChangeListener listener) {
        if (listener == null) {
            return;
        }
        for (LifecycleChangeListener child : listeners) {
            if (child == listener) {
                return;
            }
        }
        listeners.add(listener);
    }

    public static boolean isBackground() {
        return !isForeground();
    }

    public static boolean isForeground() {
        return activeCount > 0;
    }

    public static void removeListener(LifecycleChangeListener listener) {
        if (listener == null) {
            return;
        }

        // Removes every identical entry. The index is not advanced after a removal because the
        // next entry shifts into its slot.
        int i = 0;
        while (i < listeners.size()) {
            LifecycleChangeListener child = listeners.get(i);
            if (child == listener) {
                listeners.remove(i);
                continue;
            }
            i++;
        }
    }

    public static void dispatchBackground() {
        for (LifecycleChangeListener listener : listeners) {
            listener.onBackground();
        }
    }

    public static void dispatchForeground() {
        for (LifecycleChangeListener listener : listeners) {
            listener.onForeground();
        }
    }

    /**
     * This and the per-activity dispatchers below skip listeners that implement only
     * LifecycleChangeListener.
     */
    public static void dispatchActivityCreate(Activity activity) {
        for (LifecycleChangeListener listener : listeners) {
            if (listener instanceof ActivityLifecycleChangeListener) {
                ActivityLifecycleChangeListener callback = (ActivityLifecycleChangeListener) listener;
                callback.onCreate(activity);
            }
        }
    }

    public static void dispatchActivityPause(Activity activity) {
        for (LifecycleChangeListener listener : listeners) {
            if (listener instanceof ActivityLifecycleChangeListener) {
                ActivityLifecycleChangeListener callback = (ActivityLifecycleChangeListener) listener;
                callback.onPause(activity);
            }
        }
    }

    public static void dispatchActivityResume(Activity activity) {
        for (LifecycleChangeListener listener : listeners) {
            if (listener instanceof ActivityLifecycleChangeListener) {
                ActivityLifecycleChangeListener callback = (ActivityLifecycleChangeListener) listener;
                callback.onResume(activity);
            }
        }
    }

    public static void dispatchRootViewDrawEnd(Activity activity) {
        for (LifecycleChangeListener listener : listeners) {
            if (listener instanceof ActivityLifecycleChangeListener) {
                ActivityLifecycleChangeListener callback = (ActivityLifecycleChangeListener) listener;
                callback.onRootViewDispatchDrawEnd(activity);
            }
        }
    }

    public static void dispatchWindowFocusChanged(Activity activity, boolean focus) {
        for (LifecycleChangeListener listener : listeners) {
            if (listener instanceof ActivityLifecycleChangeListener) {
                ActivityLifecycleChangeListener callback = (ActivityLifecycleChangeListener) listener;
                callback.onWindowFocusChanged(activity, focus);
            }
        }
    }

    /**
     * Fires onForeground before incrementing, so during that callback activeCount is still 0 and
     * isForeground returns false. Example: starting A and then B moves the count 0→1→2 and fires
     * only once.
     */
    public static void onActivityStarted(Activity activity) {
        if (activeCount == 0) {
            dispatchForeground();
        }
        activeCount++;
    }

    /**
     * Decrements before checking, so onBackground fires when the count reaches 0, and isBackground
     * is already true inside it. Stopping B and then A moves the count 2→1→0 and fires once, at
     * the second stop.
     */
    public static void onActivityStopped(Activity activity) {
        activeCount--;
        if (activeCount == 0) {
            dispatchBackground();
        }
    }


}
