package com.cyvonex.zalrera.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Locale;

/**
 * Stand-in for GSYVideoPlayer's common player utilities (not served by any registry): the time
 * text of the progress labels and hiding the navigation keys in full screen.
 */
public class PlayerUtils {

    /**
     * "mm:ss", or "h:mm:ss" from one hour on; negative or zero gives "00:00".
     */
    public static String stringForTime(long timeMs) {
        if (timeMs <= 0 || timeMs >= 24L * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static void hideNavKey(Context context) {
        Activity activity = VideoUtils.findActivity(context);
        if (activity == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
