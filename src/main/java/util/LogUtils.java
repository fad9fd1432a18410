/*
 * Wraps Android logging so that output appears only when debug is on, and can also send chosen
 * messages to a sensors analytics event. The WithReport variants log first and then report.
 * Reporting does not depend on the debug flag.
 */
package util;

import android.util.Log;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import java.util.HashMap;
import java.util.Map;

import app.context.AppContext;

public class LogUtils {

    public static String emptyPlayerTag = "EmptyPlayer";
    public static String replayVideoTag = "ReplayVideoControl";
    /**
     * Read once when the class loads; later changes to the debug state are not picked up unless
     * this field is reassigned.
     */
    public static boolean debugEnabled = AppContext.isDebug();

    public static void logVerbose(String tag, String content){
        if (debugEnabled){
            Log.v(tag, content);
        }
    }

    public static void logDebug(String tag, String content){
        if (debugEnabled){
            Log.d(tag, content);
        }
    }

    public static void logInfo(String tag, String content){
        if (debugEnabled){
            Log.i(tag, content);
        }
    }

    public static void logWarn(String tag, String content){
        if (debugEnabled){
            Log.w(tag, content);
        }
    }

    public static void logError(String tag, String content){
        if (debugEnabled){
            Log.e(tag, content);
        }
    }

    /**
     * Changing a tag affects which later reports reach analytics, because reportToSensors compares
     * against the current value.
     */
    public static void setEmptyPlayerTag(String tag) {
        LogUtils.emptyPlayerTag = tag;
    }

    public static void setReplayVideoTag(String tag) {
        LogUtils.replayVideoTag = tag;
    }

    public static void logVerboseWithReport(String tag, String content, boolean report){

        logVerbose(tag, content);
        reportToSensors(tag, content, report);
    }

    public static void logDebugWithReport(String tag, String content, boolean report){

        logDebug(tag, content);
        reportToSensors(tag, content, report);
    }

    public static void logInfoWithReport(String tag, String content, boolean report){

        logInfo(tag, content);
        reportToSensors(tag, content, report);
    }

    public static void logWarnWithReport(String tag, String content, boolean report){

        logWarn(tag, content);
        reportToSensors(tag, content, report);
    }

    public static void logErrorWithReport(String tag, String content, boolean report){

        logError(tag, content);
        reportToSensors(tag, content, report);
    }

    public static void reportToSensors(String tag, String content, boolean report){
        if (report){
            // Only the two configured tags trigger an event; any other tag is dropped even when
            // report is true. The message goes in a state_msg property. Because equals is called
            // on the stored tag, a null incoming tag simply fails to match.
            if(emptyPlayerTag.equals(tag)){
                Map<String, Object> properties = new HashMap<>();
                properties.put("state_msg", content);
                SensorHelper.sensorsTrigger("study_center_webview_aicourse", "class_control", properties);
            } else if (replayVideoTag.equals(tag)){
                Map<String, Object> properties = new HashMap<>();
                properties.put("state_msg", content);
                SensorHelper.sensorsTrigger("study_center_webview_backplay", "replay_control", properties);
            }
        }
    }
}
