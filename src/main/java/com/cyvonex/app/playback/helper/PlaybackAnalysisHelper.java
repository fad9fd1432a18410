/*
 * Serves as a process-wide relay for analytics. Playback code reports request outcomes and named
 * events here, and they are forwarded to the most recently registered SensorCallback. When no
 * callback is set, the reports are dropped.
 */
package com.cyvonex.app.playback.helper;

import android.content.Context;

import org.json.JSONObject;

public class PlaybackAnalysisHelper {

    public static PlaybackAnalysisHelper instance;
    /**
     * Uses double-checked lazy creation; the Context argument is not needed to build the instance.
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

    /**
     * Replaced by each setSensorCallback call; setting null makes both track methods do nothing.
     */
    public SensorCallback callback;

    public void setSensorCallback(SensorCallback callback) {
        this.callback = callback;
    }

    /**
     * The error and server fields are boxed so a caller can pass null when one does not apply.
     * They are passed on unchanged, together with a CALLBACK_TYPE value.
     */
    public void trackCallbackType(int callbackType, JSONObject jsonObject, Integer requestErrorCode, String requestErrorMsg, Integer requestServerCode, String requestServerMsg) {
        if (callback != null) {
            callback.track(callbackType, jsonObject, requestErrorCode, requestErrorMsg, requestServerCode, requestServerMsg);
        }
    }

    public void trackEvent(String eventName, JSONObject propertyVaule) {
        if (callback != null) {
            callback.track(eventName, propertyVaule);
        }
    }

    public interface SensorCallback {
        public void track(int callbackType, JSONObject jsonObject, Integer requestErrorCode, String requestErrorMsg, Integer requestServerCode, String requestServerMsg);
        public void track(String eventName, JSONObject propertyVaule);
    }

    //回调类型，成功为0，其余为各类错误
    public static final int CALLBACK_TYPE_REQUEST_SUCCESS = 0;
    public static final int CALLBACK_TYPE_REQUEST_ERROR_PARENT_REST = 1;
    public static final int CALLBACK_TYPE_REQUEST_ERROR_DBY_ROOM_URL = 2;
    public static final int CALLBACK_TYPE_PLAYER_ERROR = 3;
    public static final int CALLBACK_TYPE_REQUEST_ERROR_VK_ROOM_URL = 4;

    public static final String EVENT_APP_TRIGGER = "app_trigger";
    public static final String PROPERTY_TRIGGER_ID = "trigger_id";
    public static final String PROPERTY_TRIGGER_CONTENT = "trigger_content";

    public static final String PROPERTY_TRIGGER_ID_VALUE = "parent_app_playback_xrequest_success";

}
