/*
 * Records taps and chat activity from the AI speaking features (post-class discussion, reports,
 * free conversation, settings, energy, KET and pet practice) as analytics events. Each method
 * builds a new JSONObject, puts the event name under "event_id_", adds a "content" value when it
 * takes an argument, and passes the object to EventTracker.logEvent exactly once. Nothing is kept
 * between calls, so the methods can be called in any order and need no setup. Many of the ids are
 * the same strings sent by SpeakingAiTracker and PracticeEventTracker, so the logged event alone
 * does not show which class sent it.
 */
package app.track.ai;

import app.track.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and every member is a static method, so a caller never needs an instance.
 */
public class AiEventTracker {

    /**
     * Template for the argument-free methods that follow: the id is the only key, and a failed put
     * is printed and then ignored.
     */
    public static void logPostClassContinueDiscussionClick() {
        JSONObject params = new JSONObject();
        try {
            // Keep the key spelled exactly "event_id_", with the trailing underscore; every
            // tracker in these files uses this key for the event name.
            params.put("event_id_", "adult_master_app_ai_post_class_continue_discussion_click");
        } catch(JSONException e) {
            // Only prints the trace; control falls through to logEvent, which then receives an
            // object lacking the id.
            e.printStackTrace();
        }
        // Sits after the catch so exactly one event is sent per call, whether the put succeeded or
        // not.
        EventTracker.logEvent(params);
    }

    /**
     * The counterpart of logPostClassContinueDiscussionClick; only the id string differs.
     */
    public static void logPostClassEndDiscussionClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_post_class_end_discussion_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logPostClassBackClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_post_class_back_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * Logs only the tap; the report being refreshed is not identified in the payload.
     */
    public static void logRefreshReportClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_refresh_report_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logTestHistoryClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_test_history_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logTopicChatClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_topic_chat_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * This id (enter_free_conversation) differs from the ones in logFreeConversationClick and
     * logFreeChatClick, so the three methods produce three separate event names.
     */
    public static void logEnterFreeConversationClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_enter_free_conversation_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logPartnerMoreTopicsClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_partner_more_topics_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * Logs free text rather than a click: content is stored unchanged under "content", with no
     * trimming or length limit here. With org.json a null content removes the key, so the event
     * then carries only its id. Its id lacks the "_app" segment that the click ids have; keep it
     * exact.
     */
    public static void logChatLog(String content) {
        JSONObject params = new JSONObject();
        try {
            // Both puts share one try, so if the first throws the second is skipped.
            params.put("event_id_", "adult_master_ai_chat_log");
            params.put("content", content);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logSettingClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_setting_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logSettingAutoRandomTopicOffClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_setting_auto_random_topic_off_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logSettingShowTextClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_setting_show_text_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * The speed choice arrives as a string and is stored as is; nothing here checks it against a
     * set of allowed values.
     */
    public static void logSettingSpeedClick(String content) {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_setting_speed_click");
            params.put("content", content);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * Maps an option key to a study-center id by exact, case-sensitive equals. Six keys are known;
     * for example op = "key_word" logs the id ending in "_aitalk_guide", while "Key_word", an
     * unlisted key or null falls through to the one ending in "_aitalk_default". The key itself is
     * not sent, so the id is the only trace of which option was chosen.
     */
    public static void logAitalkOption(String op) {
        String id;
        // The literal sits on the left of equals so a null op reaches the default branch instead
        // of throwing.
        if("show_text".equals(op)) {
            id = "study_center_index_classtask_click_aitalk_showtext";
        } else if("translate".equals(op)) {
            id = "study_center_index_classtask_click_aitalk_translate";
        } else if("suggestion".equals(op)) {
            id = "study_center_index_classtask_click_aitalk_suggest";
        } else if("correct_error".equals(op)) {
            id = "study_center_index_classtask_click_aitalk_correction";
        } else if("optimize".equals(op)) {
            id = "study_center_index_classtask_click_aitalk_optimize";
        } else if("key_word".equals(op)) {
            id = "study_center_index_classtask_click_aitalk_guide";
        }else {
            id = "study_center_index_classtask_click_aitalk_default";
        }
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", id);
        } catch(JSONException e) {
        }
        // As in the other methods, the event is sent even if put failed.
        EventTracker.logEvent(params);
    }

    /**
     * A fixed study-center id with no argument; it follows the same naming scheme as
     * logAitalkOption rather than the adult_master one.
     */
    public static void logAitalkDiscussionContinueClick() {
        String id = "study_center_index_classtask_click_aitalk_discussion_continue";
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", id);
        } catch(JSONException e) {
        }
        EventTracker.logEvent(params);
    }

    public static void logEnergyCenterClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_energy_center_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logEnergyExplanationClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_energy_explanation_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * cardId goes in as a JSON number, so "content" here holds an int while logChatLog and
     * logGoChatClick store strings under the same key.
     */
    public static void logEnergyRedeemClick(int cardId) {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_energy_redeem_click");
            params.put("content", cardId);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logChatHistoryClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_chat_history_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logFreeChatClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_free_chat_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logFreeConversationHotQuestionsClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_free_conversation_hot_questions_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logFreeConversationChangeTopicsClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_free_conversation_change_topics_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * assistantId is stored as a string; a null one removes "content", as in logChatLog.
     */
    public static void logGoChatClick(String assistantId) {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_go_chat_click");
            params.put("content", assistantId);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logFreeConversationClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_free_conversation_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * Sends the very same id as logChatHistoryClick, so the two calls cannot be told apart once
     * logged.
     */
    public static void logChatHistoryButtonClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_chat_history_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logKetClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_ket_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * Takes no practice id, while SpeakingAiTracker.logKetStartClick sends one under "content"
     * with the same event id.
     */
    public static void logKetStartClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_ket_start_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * These two report ids are also sent by PracticeEventTracker and both speaking trackers.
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

    public static void logViewPartReportClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_view_part_report_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logPetClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_pet_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * Like logKetStartClick here, it omits the practice id that SpeakingAiTracker.logPetStartClick
     * attaches.
     */
    public static void logPetStartClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_pet_start_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * Like the continue, end and back post-class events, it carries no class or lesson identifier,
     * only the id.
     */
    public static void logPostClassRedoClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_post_class_redo_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }
}
