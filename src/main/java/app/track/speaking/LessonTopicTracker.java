/*
 * Logs lesson and topic selections, each as one event with the chosen id under "content".
 */
package app.track.speaking;

import app.track.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class LessonTopicTracker {


    public static void logSelectLessonClick(long lessonId) {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_select_lesson_click");
            // lessonId is stored as a JSON number, whereas bookId in the topic event is stored as
            // a string.
            params.put("content", lessonId);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    /**
     * With org.json a null bookId removes the key.
     */
    public static void logSelectTopicClick(String bookId) {
        JSONObject params = new JSONObject();
        try {
            params.put("event_id_", "adult_master_app_select_topic_click");
            params.put("content", bookId);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }
}
