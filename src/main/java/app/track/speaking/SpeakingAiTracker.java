/*
 * Sends analytics events for the AI speaking features: post-class actions, reports, topic and free
 * chat, settings, energy, the English assistant, and KET and pet practice. Each method creates a
 * JSONObject, sets "event_id_" to a fixed string, optionally adds a "content" argument, and passes
 * it to EventTracker.logEvent once. The class holds no state. All but two ids, the English
 * assistant ones, are the same strings AiEventTracker sends, so shared events cannot be attributed
 * to a class from the payload.
 */
package app.track.speaking;

import app.track.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No fields and only static methods, so calls are independent and can happen in any order.
 */
public class SpeakingAiTracker {

    /**
     * The shape used throughout: put the id inside try, print any JSONException, then log outside
     * the catch so exactly one event goes out.
     */
    public static void logPostClassBackClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_post_class_back_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        // Reached even after a failed put, in which case the logged object has no id.
        EventTracker.logEvent(params);
    }

    public static void logRefreshReportClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_refresh_report_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * Neither the test nor the history entry is identified; only the tap is recorded.
     */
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
     * Logs chat text rather than a click; the text is stored as given with no trimming or length
     * check, and with org.json a null content removes the key.
     */
    public static void logChatLog(String content) {
        JSONObject params = new JSONObject();
        try {
            // The id has no "_app" segment, unlike every click id in this class; keep the exact
            // string.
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

    /**
     * Logs only that auto random topic was switched off; this class has no matching event for
     * switching it on.
     */
    public static void logSettingAutoRandomTopicOffClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_setting_auto_random_topic_off_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * Sent on each tap with no on/off value, so the resulting state of the text setting is not
     * recorded.
     */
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
     * The speed label is passed through as a string; no check limits it to known values.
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
     * cardId is stored as a JSON number, so "content" is an int here but a string in logChatLog,
     * logSettingSpeedClick and logGoChatClick.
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

    /**
     * Like the record event below, it carries no assistant id, unlike logGoChatClick.
     */
    public static void logEnglishAssistantNewChatClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_english_assistant_new_chat_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    public static void logEnglishAssistantRecordClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_english_assistant_record_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * Records the change-topics tap only; which topic was shown before or after is not sent.
     */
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
     * assistantId is stored as a string under "content"; null removes the key.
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

    /**
     * Same id as logChatHistoryClick, so these two entry points are indistinguishable once logged.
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

    /**
     * The KET entry tap takes no argument; the practice id appears only on the start event below.
     */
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
     * Attaches practiceId as a JSON number; AiEventTracker.logKetStartClick sends the same id
     * without it, so some events with this id have "content" and some do not.
     */
    public static void logKetStartClick(int practiceId) {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_ket_start_click");
            params.put("content", practiceId);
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
     * Same split as the KET pair: the entry tap has no content, the start tap has the practice id.
     */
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
     * Same arrangement as logKetStartClick: practiceId is added here but absent from
     * AiEventTracker's pet start event with the same id.
     */
    public static void logPetStartClick(int practiceId) {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_pet_start_click");
            params.put("content", practiceId);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * The post-class redo, continue and end events carry no class or lesson identifier, only the
     * id.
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

    public static void logPostClassContinueDiscussionClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_ai_post_class_continue_discussion_click");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * The counterpart of logPostClassContinueDiscussionClick; the two differ only in the id
     * string.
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
}
