/*
 * Forwards playback analytics events to a callback supplied by the host app; the helper records
 * nothing itself. getInstance lazily creates one shared instance using double-checked locking.
 * Both track methods quietly drop events until setSensorCallback has stored a non-null callback.
 */
package com.cyvonex.openclassback.helper;

import android.content.Context;

import org.json.JSONObject;

public class PlaybackAnalysisHelper {
    public static PlaybackAnalysisHelper instance = null;
    public SensorCallback sensorCallback;

    /**
     * Integer codes 0 to 4, one for success and one for each failure source.
     */
    public static final int CALLBACK_TYPE_REQUEST_SUCCESS = 0;
    public static final int CALLBACK_TYPE_REQUEST_ERROR_PARENT_REST = 1;
    public static final int CALLBACK_TYPE_REQUEST_ERROR_DBY_ROOM_URL = 2;
    public static final int CALLBACK_TYPE_PLAYER_ERROR = 3;
    public static final int CALLBACK_TYPE_REQUEST_ERROR_VK_ROOM_URL = 4;

    public static final String EVENT_APP_TRIGGER = "app_trigger";
    public static final String PROPERTY_TRIGGER_CONTENT = "trigger_content";
    public static final String PROPERTY_TRIGGER_ID = "trigger_id";
    public static final String PROPERTY_TRIGGER_ID_VALUE = "parent_app_playback_xrequest_success";

    /**
     * The context argument is ignored, and every call after the first returns the same object.
     */
    public static PlaybackAnalysisHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PlaybackAnalysisHelper.class) {
                if (instance == null) {
                    instance = new PlaybackAnalysisHelper();
                }
            }
        }
        return instance;
    }

    public void setSensorCallback(SensorCallback sensorCallback) {
        this.sensorCallback = sensorCallback;
    }


    /**
     * Passes every argument through unchanged, including null boxed Integers; it is a no-op when
     * no callback is set.
     */
    public void trackWithType(int type, JSONObject jsonObject, Integer lessonType, String lessonNumber, Integer statusCode, String errorMsg) {
        if (sensorCallback != null) {
            sensorCallback.track(type, jsonObject, lessonType, lessonNumber, statusCode, errorMsg);
        }
    }

    public void trackEvent(String eventName, JSONObject jsonObject) {
        if (sensorCallback != null) {
            sensorCallback.track(eventName, jsonObject);
        }
    }

    /**
     * The two track overloads differ by their first parameter: an int type code or an event name.
     */
    public interface SensorCallback {
        void track(int type, JSONObject jsonObject, Integer lessonType, String lessonNumber, Integer statusCode, String errorMsg);
        void track(String eventName, JSONObject jsonObject);
    }
}
