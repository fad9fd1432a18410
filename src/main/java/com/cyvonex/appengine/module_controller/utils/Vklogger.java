/*
 * Writes error-level log lines under one fixed tag, only when ApplicationHelper.isDebug() is true.
 */
package com.cyvonex.appengine.module_controller.utils;

import android.util.Log;

import com.cyvonex.appengine.utils.ApplicationHelper;

public class Vklogger {
    public static void e(String msg) {
        if (ApplicationHelper.isDebug()) {
            Log.e("ENGINE_CLASSROOM_TAG:", msg);
        }
    }
}
