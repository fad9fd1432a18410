/*
 * Logs at error level under a fixed tag, only while ApplicationHelper.isDebug() is true; otherwise
 * messages are dropped.
 */
package com.cyvonex.appengine.warmup.utils;

import android.util.Log;

import com.cyvonex.appengine.utils.ApplicationHelper;

public class Vklogger {
    public static final String ENGINE_CLASSROOM_TAG = "ENGINE_CLASSROOM_TAG:";

    public static void e(String msg) {
        if (ApplicationHelper.isDebug()) {
            Log.e(ENGINE_CLASSROOM_TAG, msg);
        }
    }
}
