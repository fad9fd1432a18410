/*
 * Logs taps from the speaking practice screens (part introduction, recording, reports,
 * interlocutor audio and text, KP practice) as analytics events. Every method puts a fixed id
 * under "event_id_" in a new JSONObject, prints any JSONException, and passes the object to
 * EventTracker.logEvent; none take arguments or keep state. All nine ids match
 * SpeakingPracticeTracker method for method.
 */
package app.track.ai;

import app.track.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class PracticeEventTracker {

    /**
     * The put is the only step that can throw; logEvent follows the catch, so one event is sent
     * per call even when the id could not be set.
     */
    public static void logPartIntroductionClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_part_introduction_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logCancelRecordingClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_cancel_recording_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * The two report ids here are the same strings AiEventTracker uses, so report views from
     * either path land on one event name.
     */
    public static void logViewPartReportClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_view_part_report_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logViewMockReportClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_view_mock_report_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logListenInterlocutorAudioClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_listen_interlocutor_audio_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logViewInterlocutorTextClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_view_interlocutor_text_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * The KP ids use an uppercase "KP" and drop the "ai" segment found in the other ids; match the
     * case exactly when searching or filtering for them.
     */
    public static void logKpPracticeAgainClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_KP_practice_again_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logKpPracticeBackClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_KP_practice_back_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logNextPracticeClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_next_practice_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }
}
