/*
 * Process-wide singleton that records which keys have been acted on, forwards close actions to a
 * registered callback, and holds an active flag. handleAction marks the key before invoking the
 * callback, so isHandled returns true for that key even when no callback is set.
 */
package com.cyvonex.app.playback.helper;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class PlaybackStateHelper {

    public static PlaybackStateHelper instance;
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

    /**
     * This class never removes keys, and a HashSet is not synchronized.
     */
    public Set<String> handledKeys = new HashSet<String>();

    public boolean isHandled(String key) {
        return handledKeys.contains(key);
    }

    public void handleAction(Activity activity, String key, String action) {
        handledKeys.add(key);
        if (closeCallback != null) {
            closeCallback.executeAction(activity, action);
        }
    }

    public CloseCallback closeCallback;

    public void setCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    /**
     * Changed only through setActive; handleAction does not read it.
     */
    public boolean active = false;
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public static interface CloseCallback {
        public void executeAction(Activity activity, String action);
    }



}
