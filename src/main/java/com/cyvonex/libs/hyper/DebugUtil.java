/*
 * Forwards debug-tracking calls by reflection to a recorder class that is loaded by name, so
 * nothing here links to that class directly. initDebug sets a static flag and calls the recorder's
 * initDebug; each track method does nothing until that flag is set. Each call finds a public
 * method by name and invokes it statically, and any failure, such as a missing class or method, is
 * only logged.
 */
package com.cyvonex.libs.hyper;

import android.app.Application;
import android.util.Log;
import android.webkit.ConsoleMessage;

import androidx.annotation.Keep;

import java.lang.reflect.Method;

import org.json.JSONObject;

@Keep
public class DebugUtil {

    private static boolean isDebug;

    public static void initDebug(Application application) {
        // The flag is set before the reflective call, so tracking stays on even if the recorder's
        // own init fails.
        isDebug = true;
        invokeMethod("initDebug", application);
    }

    /**
     * Matches on name alone, so the first public method with that name in getMethods order is
     * chosen. The arguments must fit its parameters, or invoke throws and the error is only
     * logged. The null receiver means the target must be static.
     */
    private static void invokeMethod(String methodName, Object... args) {

        try {
            Class<?> debugClass = Class.forName("cn.com.cyvonex.hyper.helper.HelperRecorder");
            Method[] methods = debugClass.getMethods();
            for (Method method : methods) {
                if (method.getName().equals(methodName)) {
                    method.setAccessible(true);
                    method.invoke(null, args);
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("debug", "error:" + e.getLocalizedMessage());
        }
    }

    public static void trackConsole(ConsoleMessage consoleMessage) {
        if (isDebug) {
            invokeMethod("recorderConsoleLog", consoleMessage);
        }
    }

    public static void trackEnd(String url, long duration) {

        if (isDebug) {
            invokeMethod("recorderUrlInvokeTime", url, duration);
        }
    }

    public static void trackErrorMessage(String url, String message) {

        if (isDebug) {
            invokeMethod("recorderErrorMsg", url, message);
        }
    }


    public static void trackH5Callback(String url, JSONObject api) {

        if (isDebug) {
            invokeMethod("recorderH5Callback", url, api);
        }
    }

    public static void trackInvokeJs(String url, String startTime, String method, String params, String callbackId) {
        if (isDebug) {
            invokeMethod("recorderInvokeJs", url, startTime, method, params, callbackId);
        }
    }

    public static void trackParse(String url, String startTime, String endTime, String jsonStr) {
        if (isDebug) {
            invokeMethod("recorderUrlParse", url, startTime, endTime, jsonStr);
        }
    }

    public static void trackUrl(String url, String method) {
        if (isDebug) {
            invokeMethod("recorderUrlStart", url, method);
        }
    }

    public static void trackUrlLoadEnd(String url, long time) {
        if (isDebug) {
            invokeMethod("recorderUrlLoadEnd", url, time);
        }

    }
}
