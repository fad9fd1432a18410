package com.cyvonex.appengine.videoshooting.utils;

import android.util.Log;

/**
 * Log of the video-shooting screens, under one tag.
 */
public class LogTools {
    private static final String TAG = "VideoShooting";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void trace(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
