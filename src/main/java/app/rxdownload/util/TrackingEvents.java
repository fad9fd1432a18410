/*
 * Sends analytics events for a recording activity through the Sensors Data SDK. Each method builds
 * a JSON property object that carries an event_id, the activity code "ust", and the given activity
 * and student ids. It then tracks that object under either the pageview event name or the click
 * event name. Any exception while building or sending is printed and swallowed, so tracking never
 * interrupts the caller.
 */
package app.rxdownload.util;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class TrackingEvents {

    public static final String PAGE_VIEW_EVENT = "$pageview";
    public static final String PAGE_CLICK_TRACK="page_click_viptrack";
    public static final String PAGE_TRIGGER_TRACK = "page_trigger_viptrack";

    /**
     * 录制页 pageview
     * @param studentId 学生ID
     * @param activityId 活动ID
     */
    public static void trackRecordingPageView(String studentId, String activityId) {
        try {
            // A fresh object is built on each call; JSONObject.put with a null value removes the
            // key instead of storing it, so a null id is simply absent.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event_id", "student_ust_recording_pageview");
            jsonObject.put("activity_code", "ust");
            jsonObject.put("activity_id", activityId);
            jsonObject.put("student_id", studentId);
            SensorsDataAPI.sharedInstance().track(PAGE_VIEW_EVENT, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击封面页 下一步 按钮
     * @param studentId 学生ID
     * @param activityId 活动ID
     */
    public static void trackCoverNextClick(String studentId, String activityId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event_id", "student_ust_coverpage_nextbutton_cytalia_click");
            jsonObject.put("activity_code", "ust");
            jsonObject.put("activity_id", activityId);
            jsonObject.put("student_id", studentId);
            // Click events share one event name and are told apart only by their event_id
            // property.
            SensorsDataAPI.sharedInstance().track(PAGE_CLICK_TRACK, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 录制封面页 pageview
     * @param studentId 学生ID
     * @param activityId 活动ID
     */
    public static void trackCoverPageView(String studentId, String activityId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event_id", "student_ust_coverpage_pageview");
            jsonObject.put("activity_code", "ust");
            jsonObject.put("activity_id", activityId);
            jsonObject.put("student_id", studentId);
            SensorsDataAPI.sharedInstance().track(PAGE_VIEW_EVENT, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
