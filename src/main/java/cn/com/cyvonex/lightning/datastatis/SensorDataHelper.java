/*
 * Holds the shared fields attached to every analytics record and forwards events to SensorHelper.
 * setCommonData fills class id, sdk version and sub name, and setTraceid swaps the trace id. Each
 * track call looks up the event's content in DataConstants.contentMap, writes traceid and the
 * current process id into the caller's map, and sends.
 */
package cn.com.cyvonex.lightning.datastatis;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import java.util.Map;

public class SensorDataHelper {

    public static void setCommonData(String class_id) {
        SensorDataHelper.class_id = class_id;
        SensorDataHelper.sdk_version = "3.0.9-dkparent";
        SensorDataHelper.subName = "Lightning-Android";
    }

    private static String class_id;
    private static String sdk_version;
    private static String subName;
    /**
     * This starts as the literal string "null", not a null reference, so events sent before any
     * setTraceid call carry traceid=null as text.
     */
    private static String traceid = "null";

    public static void setTraceid(String id) {
        traceid = id;
    }

    //点击事件
    public static void trackClick(String eventId, Map<String, String> properties) {

        String content = DataConstants.contentMap.get(eventId);

        properties.put("traceid", traceid);
        properties.put("vk_pid", String.valueOf(android.os.Process.myPid()));
        SensorHelper.sensorsClick(
                eventId,
                content,
                properties,
                class_id,
                sdk_version,
                subName
        );
    }


    public static void trackEvent(String eventId, Map<String, String> properties) {

        if (properties == null) {
            return;
        }

        String content = DataConstants.contentMap.get(eventId);
        properties.put("traceid", traceid);
        properties.put("vk_pid", String.valueOf(android.os.Process.myPid()));
        SensorHelper.sensorsTrigger(
                eventId,
                content,
                properties,
                class_id,
                sdk_version,
                subName
        );
    }

}
