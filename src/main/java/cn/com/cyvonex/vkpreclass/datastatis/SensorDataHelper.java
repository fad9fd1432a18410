/*
 * Sends analytics to SensorHelper after filling in the shared fields: the event's content text
 * from DataConstants.contentMap, plus class id, SDK version and sub-name. All of these stay null
 * until setCommonData runs.
 */
package cn.com.cyvonex.vkpreclass.datastatis;

import androidx.annotation.Keep;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import java.util.Map;

@Keep
public class SensorDataHelper {

    private static String class_id;
    private static String sdk_version;
    private static String subName;
    /**
     * Nothing in this class reassigns it, so clicks carry the literal string "null".
     */
    private static String traceid = "null";

    public static void setCommonData(String classId) {
        class_id = classId;
        sdk_version = "2.0.4-zalrera";
        subName = "VKPreClass-Android";
    }

    public static void trackClick(String clickName, Map<String, String> map) {
        // Event names with no entry in contentMap give null content, and the report is still sent.
        String content = DataConstants.contentMap.get(clickName);
        map.put("traceid", traceid);
        SensorHelper.sensorsClick(clickName, content, map, class_id, sdk_version, subName);
    }

    public static void trackEvent(String eventName, Map<String, String> map) {
        // A null map ends the call without a report; trackClick has no such check.
        if(map==null){
            return;
        }
        String content = DataConstants.contentMap.get(eventName);
        SensorHelper.sensorsTrigger(eventName, content, map, class_id, sdk_version, subName);
    }

}
