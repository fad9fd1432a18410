/*
 * Forwards each tracking call unchanged to the matching TraceHelperUtil method. It adds no state
 * or checks of its own, so the rules for event ids, extra maps and stored settings are those of
 * TraceHelperUtil.
 */
package com.cyvonex.appengine.module_controller.utils;

import java.util.Map;

public class SensorHelperUtil {
    public static void sensorsTrigger(String eventId, String content, Map<String, String> map) {
        // Passes null classId, type and typeInfo, so the sent event carries only event_id,
        // content, the extra data and the stored settings.
        TraceHelperUtil.sensorsTrigger(eventId,content,map,null,null,null);
    }

    public static void sensorsTrigger2(String eventId, String content, Map<String, String> map, Map<String, String> ids) {
        TraceHelperUtil.sensorsTrigger2(eventId,content,map,ids);
    }

    public static void sensorsTriggerCrash(String eventId, String content, Map<String, String> map) {

        TraceHelperUtil.sensorsTriggerCrash(eventId,content,map);

    }

    public static void sensorsTrigger(String eventId, String content) {
        TraceHelperUtil.sensorsTrigger(eventId,content,null);
    }

    public static void sensorsTrigger(String eventId, String content, Map<String, String> map, String classId, String type, String typeInfo) {
        TraceHelperUtil.sensorsTrigger(eventId,content,map,classId,type,typeInfo);
    }
}
