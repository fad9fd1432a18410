package com.cyvonex.zalrera.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library: follows the screen orientation for a player.
 */
public class OrientationUtils {
    private final Activity activity;
    private final GSYBaseVideoPlayer player;
    private boolean enable = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        // No orientation sensor is listened to, so the screen turns only on resolveByClick, unlike
        // GSYVideoPlayer's OrientationUtils, which follows the device's rotation.
        this.activity = activity;
        this.player = player;
    }

    public static boolean isLandscape(Context context) {
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Toggles between portrait and landscape, as the full-screen button does.
     */
    public void resolveByClick() {
        if (activity == null || !enable) {
            return;
        }
        if (isLandscape(activity)) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Goes back to portrait; returns 500 (ms to wait) when the screen was turned, else 0.
     */
    public int backToProtVideo() {
        if (activity != null && isLandscape(activity)) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return 500;
        }
        return 0;
    }

    public void release() {
        enable = false;
    }
}
