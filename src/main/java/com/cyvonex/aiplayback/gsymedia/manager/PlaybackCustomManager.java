/*
 * Keeps a static map from a string key to its own GSYVideoBaseManager subclass, so several players
 * each keep separate media player state. getCustomManager creates the manager for a key on first
 * use, releaseAllVideos removes that manager and releases it, and backFromWindowFull removes the
 * view with FULLSCREEN_ID from the activity's content view and puts back the key's saved listener.
 * Once a key is released, the next getCustomManager call makes a fresh manager with the flag
 * passed then.
 */
package com.cyvonex.aiplayback.gsymedia.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One player manager per key, so that the AI playback page's players play side by side; the static
 * helpers act on the manager of one key.
 */
public class PlaybackCustomManager extends GSYVideoBaseManager {
    /**
     * Generated once when the class is loaded; the full-screen view is looked up by this id.
     */
    public static final int FULLSCREEN_ID = View.generateViewId();
    public static final int SMALL_ID = View.generateViewId();

    private static final Map<String, PlaybackCustomManager> sManagers = new HashMap<>();

    /**
     * Fixed when the manager is created and only read back through isAccurateSeek.
     */
    private final boolean mAccurateSeek;

    private PlaybackCustomManager(boolean accurateSeek) {
        mAccurateSeek = accurateSeek;
    }

    public boolean isAccurateSeek() {
        return mAccurateSeek;
    }

    /**
     * The flag only matters when the key's manager is created; an existing one is returned as it is.
     */
    public static synchronized PlaybackCustomManager getCustomManager(String key, boolean accurateSeek) {
        // A null or empty key throws IllegalStateException.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalStateException("key not be empty");
        }
        PlaybackCustomManager manager = sManagers.get(key);
        if (manager == null) {
            manager = new PlaybackCustomManager(accurateSeek);
            sManagers.put(key, manager);
        }
        return manager;
    }

    /**
     * Tells the key's player that it is done, frees its media player and forgets the manager.
     */
    public static synchronized void releaseAllVideos(String key) {
        PlaybackCustomManager manager = sManagers.remove(key);
        if (manager == null) {
            return;
        }
        // The current listener hears onCompletion before its media player is released.
        if (manager.listener() != null) {
            manager.listener().onCompletion();
        }
        manager.releaseMediaPlayer();
    }

    /**
     * Leaves the key's full-screen window, if one is open; true when there was one.
     */
    public static boolean backFromWindowFull(Context context, String key) {
        android.app.Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        // Whatever the key, the one view with FULLSCREEN_ID in the content view is removed, even
        // when the key has no manager.
        View full = root == null ? null : root.findViewById(FULLSCREEN_ID);
        if (full == null) {
            return false;
        }
        root.removeView(full);
        PlaybackCustomManager manager = sManagers.get(key);
        if (manager != null && manager.lastListener() != null) {
            // Makes the saved listener current again and clears the saved one, then tells it that
            // full screen has been left.
            manager.setListener(manager.lastListener());
            manager.setLastListener(null);
            manager.listener().onBackFullscreen();
        }
        return true;
    }
}
