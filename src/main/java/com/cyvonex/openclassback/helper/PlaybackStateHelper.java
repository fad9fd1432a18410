/*
 * Shared singleton that holds an enabled flag, a set of recorded action ids and a close callback.
 * markAndExecute records an id, then hands the action to the callback.
 */
package com.cyvonex.openclassback.helper;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class PlaybackStateHelper {
    public static PlaybackStateHelper instance = null;
    public Set<String> executedActions = new HashSet<>();
    public boolean enabled = false;
    public CloseCallback closeCallback = null;

    public static PlaybackStateHelper getInstance() {
        if (instance == null) {
            synchronized (PlaybackStateHelper.class) {
                if (instance == null) {
                    instance = new PlaybackStateHelper();
                }
            }
        }
        return instance;
    }

    public boolean hasExecuted(String actionKey) {
        return executedActions.contains(actionKey);
    }

    /**
     * The id is recorded even when no callback is set. Nothing in this class removes entries, so
     * an id stays recorded for as long as the singleton lives.
     */
    public void markAndExecute(Activity activity, String actionId, String actionKey) {
        executedActions.add(actionId);
        if (closeCallback != null) {
            closeCallback.executeAction(activity, actionKey);
        }
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setCloseCallback(CloseCallback callback) {
        this.closeCallback = callback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public interface CloseCallback {
        void executeAction(Activity activity, String actionKey);
    }
}
