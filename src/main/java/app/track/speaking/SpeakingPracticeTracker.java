/*
 * Logs taps from the speaking practice flow (part introduction, recording cancel, part and mock
 * reports, interlocutor audio and text, KP practice, next practice) as analytics events. Each
 * method fills a new JSONObject with a fixed id under "event_id_" and passes it to
 * EventTracker.logEvent, printing and ignoring any JSONException. Methods take no arguments and
 * share no state. Its nine methods send the same ids, in the same order, as
 * PracticeEventTracker's.
 */
package app.track.speaking;

import app.track.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeakingPracticeTracker {

    /**
     * Only the put can throw; the logEvent call after the catch still runs, so a failure yields an
     * event without its id rather than no event.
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

    public static void logViewPartReportClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_view_part_report_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * The mock and part report ids are also sent by AiEventTracker and SpeakingAiTracker, so the
     * name alone does not show which tracker sent the view.
     */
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
     * Note the uppercase "KP" and the missing "ai" segment in both KP ids; string matches on these
     * names are case-sensitive.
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
