/*
 * Forwards trigger events to TraceHelperUtil.sensorsTrigger. The shorter overloads fill the
 * missing arguments with null, so every call ends in the six-argument version.
 */
package com.cyvonex.appengine.warmup.utils;

import java.util.Map;

public class SensorHelperUtil {

    /**
     * sensor  报埋点
     */
    public static void sensorsTrigger(String event, String action, Map<String, String> params) {
        TraceHelperUtil.sensorsTrigger(event, action, params, null, null, null);
    }

    /**
     * sensor  报埋点
     */
    public static void sensorsTrigger(String event, String action) {
        // Goes through TraceHelperUtil's three-argument overload, which then calls its
        // six-argument one.
        TraceHelperUtil.sensorsTrigger(event, action, null);
    }

    /**
     * sensor  报埋点
     */
    public static void sensorsTrigger(String event, String action, Map<String, String> extra, final String className, String type, String emptyName) {
        TraceHelperUtil.sensorsTrigger(event, action, extra, className, type, emptyName);
    }
}
