/*
 * Front end for logging. Every level method forwards its message, tag and logcat flag to
 * VkLoggerConfig.dlogic, together with the matching Logger priority. Crash, JSON and XML messages
 * are handled here directly. Output goes to the Logger library when the build is debuggable, and
 * JSON and XML also go to the NormalLogCat file when VkLoggerConfig reports writing enabled and
 * the caller asks for it. Configuration changes pass straight to the VkLoggerConfig instance.
 */
package com.cyvonex.study.utils;

import com.orhanobut.logger.Logger;
import com.cyvonex.study.utils.crashCapture.NormalLogCat;
import com.cyvonex.study.utils.crashCapture.VkLoggerConfig;

public class Vklogger {
    public static void configInput(long time, String configInfo) {
        VkLoggerConfig.CustomInstance().managerConfig(time, configInfo);
    }

    public static void crashInput(String message, String tag) {
        // Crash messages go out at error level whenever file writing is on or the build is
        // debuggable; a null message is dropped before either check.
        if (message != null && (VkLoggerConfig.getIsWrite() || ApplicationHelper.isDebug())) {
            Logger.log(Logger.ERROR, tag, message, null);
        }

    }

    public static void crashInput(String message) {
        if (message != null) {
            crashInput(message, null);
        }

    }

    public static void d(String message) {
        // The shorter overloads default the tag to null and the logcat flag to false, so they
        // reach dlogic with isLogCat false.
        d(message, null);
    }

    public static void d(String msg, String tag) {
        d(msg, tag, false);
    }

    public static void e(String msg) {
        e(msg, null);
    }

    public static void e(String msg, String tag) {
        e(msg, tag, false);
    }

    public static void i(String msg) {
        i(msg, null);
    }

    public static void i(String msg, String tag) {
        i(msg, tag, false);
    }

    public static void json(String message, boolean isLogCat) {
        json(message, isLogCat, null);
    }

    public static void json(String message, boolean isLogCat, String tag) {
        if (message != null) {
            // The pretty-printed JSON goes to Logger only in debug builds, while the file copy
            // depends on the write switch and isLogCat, so either, both or neither can happen.
            if (ApplicationHelper.isDebug()) {
                Logger.json(message);
            }

            if (VkLoggerConfig.getIsWrite() && isLogCat) {
                // -2 is handed to NormalLogCat as the priority recorded with a JSON entry; XML
                // entries use -1.
                NormalLogCat.normalInput(message, tag, -2);
            }
        }

    }

    public static void v(String message) {
        v(message, null);
    }

    public static void v(String msg, String tag) {
        v(msg, tag, false);
    }

    public static void w(String message) {
        w(message, null);
    }

    public static void w(String msg, String tag) {
        w(msg, tag, false);
    }

    public static void wtf(String message) {
        wtf(message, null);
    }

    public static void wtf(String msg, String tag) {
        wtf(msg, tag, false);
    }

    public static void xml(String message, boolean isLogCat) {
        xml(message, isLogCat, null);
    }

    public static void xml(String message, boolean isLogCat, String tag) {
        if (message != null) {
            if (ApplicationHelper.isDebug()) {
                Logger.xml(message);
            }

            if (VkLoggerConfig.getIsWrite() && isLogCat) {
                NormalLogCat.normalInput(message, tag, -1);
            }
        }

    }

    public static void d(String msg, String tag, boolean isLogCat) {
        // Each full-argument level method differs only in the Logger priority constant it hands to
        // dlogic.
        VkLoggerConfig.dlogic(msg, tag, isLogCat, Logger.DEBUG);
    }

    public static void e(String msg, String tag, boolean isLogCat) {
        VkLoggerConfig.dlogic(msg, tag, isLogCat, Logger.ERROR);
    }

    public static void i(String msg, String tag, boolean isLogCat) {
        VkLoggerConfig.dlogic(msg, tag, isLogCat, Logger.INFO);
    }

    public static void v(String msg, String tag, boolean isLogCat) {
        VkLoggerConfig.dlogic(msg, tag, isLogCat, Logger.VERBOSE);
    }

    public static void w(String msg, String tag, boolean isLogCat) {
        VkLoggerConfig.dlogic(msg, tag, isLogCat, Logger.WARN);
    }

    public static void wtf(String msg, String tag, boolean isLogCat) {
        VkLoggerConfig.dlogic(msg, tag, isLogCat, Logger.ASSERT);
    }
}
