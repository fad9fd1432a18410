/*
 * Global tracking hook plus helpers that turn evaluation events into JSON and hand them to the
 * registered TrackListener. Each helper does nothing when no listener is set, tags the event with
 * a trigger_id, and passes a null param to doOnEvaluationLog. A JSONException is only printed, so
 * the listener still receives whatever keys were added before it.
 */
package com.cyvonex.libraryeva.core;

import android.content.Context;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Constants {
    /**
     * Set through EvaluateService.setTrakListener and read on each tracking call.
     */
    public static TrackListener lanvatiaTrakListener;

    /**
     * Milliseconds per volume sample window, used by EvaluateManager's sample operator.
     */
    public static final int INTERVAL_VOLUME_DEFUALT = 200;


    /**
     * Returns null for a null context; otherwise the path of an evaluate_audio entry in the app
     * cache directory, which is not created here.
     */
    public static String getDefaultRecordFilePath(Context context) {
        if (context == null) {
            return null;
        }
        File recordDir = context.getCacheDir();
        File recordFile = new File(recordDir, "evaluate_audio");
        return recordFile.getAbsolutePath();
    }

    public static void trackError(String error, String iscp) {
        if (lanvatiaTrakListener != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("trigger_id", "iscp_error");
                jsonObject.put("description", error);
                jsonObject.put("app_status_description", iscp);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            lanvatiaTrakListener.doOnEvaluationLog(null, jsonObject);
        }
    }

    public static void trackResponseTime(long time, String iscp) {
        if (lanvatiaTrakListener != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("trigger_id", "iscp_response_time");
                jsonObject.put("timeslot", time);
                jsonObject.put("app_status_description", iscp);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            lanvatiaTrakListener.doOnEvaluationLog(null, jsonObject);
        }
    }

    public static void trackStep(String error, String iscp) {
        if (lanvatiaTrakListener != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("trigger_id", "iscp_status");
                jsonObject.put("description", error);
                jsonObject.put("app_status_description", iscp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            lanvatiaTrakListener.doOnEvaluationLog(null, jsonObject);
        }
    }

    /**
     * The trigger_id is built from status, so "success" gives voice_engine_success; time goes
     * under timeslot.
     */
    public static void trackVoiceResult(String status, long time, String iscp) {
        if (lanvatiaTrakListener != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("trigger_id", "voice_engine_" + status);
                jsonObject.put("timeslot", time);
                jsonObject.put("app_status_description", iscp);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            lanvatiaTrakListener.doOnEvaluationLog(null, jsonObject);
        }
    }
}
