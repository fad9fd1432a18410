/*
 * Sends schedule home page analytics. Each static, stateless method builds one event from a
 * ScheduleEventIds constant and the caller's values and tracks it immediately. Clicks mostly go
 * through ViptrackEvent, exposures through PageTriggerEvent, and one title click through
 * PageViewEvent. The two popup clicks first register the student id as a Sensors Analytics super
 * property.
 */
package app.schedule;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import tracking2.PageTriggerEvent;
import tracking2.PageViewEvent;
import tracking2.ViptrackEvent;

import org.json.JSONObject;

public class ScheduleTracker {
    public static void trackTimetableMoreClick(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(ScheduleEventIds.PARENT_SCHEDULE_CLASS_LIST).build();
        event.track(context);
    }

    public static void trackExclusiveClick(Context context, int index, String courseId) {
        // Uses the same "$element_position" and "content_id" keys as trackExclusiveView, so a
        // card's exposure and its click carry matching position and course id.
        ViptrackEvent event = ViptrackEvent.Builder.create(ScheduleEventIds.PARENT_SCHEDULE_EXCLUSIVE_CLICK).put("$element_position", index)
                .put("content_id", courseId).build();
        event.track(context);
    }

    public static void trackExclusiveWangxiaoClose(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(ScheduleEventIds.PARENT_APP_EXCLUSIVE_WANGXIAO_CLOSE_CLICK).build();
        event.track(context);
    }

    public static void trackExclusiveWangxiaoOpen(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(ScheduleEventIds.PARENT_APP_EXCLUSIVE_WANGXIAO_OPEN_CLICK).build();
        event.track(context);
    }

    public static void trackInfoClick(Context context, String title) {
        ViptrackEvent event = ViptrackEvent.Builder.create(ScheduleEventIds.PARENT_SCHEDULE_INFO_CLICK)
                .put("$title", title)
                .build();
        event.track(context);
    }

    public static void trackClassTypeClick(Context context, String title) {
        ViptrackEvent event = ViptrackEvent.Builder.create(ScheduleEventIds.PARENT_SCHEDULE_CLASS_TYPE_CLICK)
                .put("$title", title)
                .build();
        event.track(context);
    }

    public static void trackStudyExtendClick(Context context, String title, int position, String content) {
        // title, position and content go under the "$title", "$element_position" and "$url" keys,
        // so content is sent as the url.
        ViptrackEvent event = ViptrackEvent.Builder.create(ScheduleEventIds.PARENT_SCHEDULE_STUDY_EXTEND_CLICK)
                .put("$title", title)
                .put("$element_position", position)
                .put("$url", content)
                .build();
        event.track(context);
    }

    public static void trackStudentSwitch(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(ScheduleEventIds.PARENT_SWITCH_STUDENT_CLICK).build();
        event.track(context);
    }

    public static void trackMedalClick(Context context, String studentId) {
        JSONObject ext = new JSONObject();
        try{
            ext.put("student_id", studentId);
            // registerSuperProperties attaches student_id to every later Sensors event, not only
            // the click below, until it is replaced or cleared. A failure here is swallowed and
            // the click is still sent.
            SensorsDataAPI.sharedInstance().registerSuperProperties(ext);
        }catch (Exception e){
        }
        // The medal click sends PARENT_SCHEDULE_COURSE_CERTIFICATE, whose value is the medal popup
        // id.
        ViptrackEvent event = ViptrackEvent.Builder.create(ScheduleEventIds.PARENT_SCHEDULE_COURSE_CERTIFICATE).build();
        event.track(context);
    }

    public static void trackCheckDetailsClick(Context context, String studentId) {
        JSONObject ext = new JSONObject();
        try{
            ext.put("student_id", studentId);
            SensorsDataAPI.sharedInstance().registerSuperProperties(ext);
        }catch (Exception e){
        }
        // Check-details sends PARENT_SCHEDULE_COURSE_MEDAL, whose value is the check-details popup
        // id.
        ViptrackEvent event = ViptrackEvent.Builder.create(ScheduleEventIds.PARENT_SCHEDULE_COURSE_MEDAL).build();
        event.track(context);
    }

    public static void trackRecentCourseShow(Context context, String content) {
        PageTriggerEvent event = PageTriggerEvent.Builder.create(ScheduleEventIds.PARENT_APP_RECENT_CLASS_TRIGGER)
                .put("content", content)
                .build();
        event.track(context);
    }

    public static void trackRecentBookedTitleClick(Context context,String title,String url) {
        // Tracked as a PageViewEvent although the id names a click, with title and url under
        // "$title" and "$url".
        PageViewEvent event = PageViewEvent.Builder.create(ScheduleEventIds.PARENT_SCHEDULE_RECENT_BOOKED_TITLE_CLICK)
                .put("$title",title)
                .put("$url",url)
                .build();
        event.track(context);
    }

    public static void trackExclusiveView(Context context, int index, String courseId) {
        // The exposure counterpart of trackExclusiveClick, built as a page trigger with the same
        // keys.
        PageTriggerEvent event = PageTriggerEvent.Builder.create(ScheduleEventIds.PARENT_SCHEDULE_EXCLUSIVE_VIEW).put("$element_position", index)
                .put("content_id", courseId).build();
        event.track(context);
    }

    public static void trackExclusiveWangxiaoView(Context context) {
        PageTriggerEvent event = PageTriggerEvent.Builder.create(ScheduleEventIds.PARENT_APP_EXCLUSIVE_WANGXIAO_TRIGGER).build();
        event.track(context);
    }

    public static void trackSubjectTrigger(Context context,String title){
        // This trigger id is sent through ViptrackEvent, the click builder, with the block title
        // under "$title".
        ViptrackEvent event = ViptrackEvent.Builder.create(ScheduleEventIds.PARENT_APP_TRIGGER_SUBJIEC)
                .put("$title",title)
                .build();
        event.track(context);
    }
}
