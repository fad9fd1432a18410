package cn.com.cyvonex.lightning.datastatis;

import android.content.Context;

import cn.com.cyvonex.lightning.utils.DataUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.nav.RouterManager;

public class DataStatisHelper {

    public static void initEventContent() {
        DataConstants.initEventContent();
    }


    /**
     * Call once per class before any tracker. It stores the class id and fixed SDK fields in
     * SensorDataHelper, then runs DataConstants.initEventContent through initEventContent.
     */
    public static void setCommonData(String class_id) {
        SensorDataHelper.setCommonData(class_id);
        initEventContent();
    }


    /**
     * 路由记录进入教室（enterScene=1）
     */
    public static void trackRouterCreateEnterRoom(Context context, String onlineClassId, String srialnum) {
        // This is the same query as trackRouterInnerEnterRoom plus enterScene=1. classroomType is
        // always 1v1 and roomURL is sent empty. For onlineClassId 42 and srialnum 7, the URI ends
        // onlineclassId=42&classroomType=1v1&seriialnum=7&roomURL=&enterScene=1.
        String content = "vkstudy://common/recordEnterClassrooom?onlineclassId=" + onlineClassId + "&classroomType=" + "1v1" + "&seriialnum=" + srialnum + "&roomURL=" + "" + "&enterScene=" + "1";
        RouterManager.getInstance().buildPostcard(content).navigation(context);
    }

    /**
     * 路由记录退出教室（enterScene=1）
     */
    public static void trackRouterDestroyExitRoom(Context context, String onlineClassId, String srialnum) {
        // This is the exit counterpart of trackRouterCreateEnterRoom, with the same parameters and
        // enterScene=1, but routed to recordExitClassroom.
        String content = "vkstudy://common/recordExitClassroom?onlineclassId=" + onlineClassId + "&classroomType=" + "1v1" + "&seriialnum=" + srialnum + "&roomURL=" + "" + "&enterScene=" + "1";
        RouterManager.getInstance().buildPostcard(content).navigation(context);
    }

    /**
     * 路由记录进入教室
     */
    public static void trackRouterInnerEnterRoom(Context context, String onlineClassId, String srialnum) {
        // Unlike the Create variant, there is no enterScene parameter; the rest of the query is
        // identical.
        String content = "vkstudy://common/recordEnterClassrooom?onlineclassId=" + onlineClassId + "&classroomType=" + "1v1" + "&seriialnum=" + srialnum + "&roomURL=" + "";
        RouterManager.getInstance().buildPostcard(content).navigation(context);
    }

    /**
     * 路由记录退出教室
     */
    public static void trackRouterInnerExitRoom(Context context, String onlineClassId, String srialnum) {
        // This is the exit twin of trackRouterInnerEnterRoom and also has no enterScene parameter.
        String content = "vkstudy://common/recordExitClassroom?onlineclassId=" + onlineClassId + "&classroomType=" + "1v1" + "&seriialnum=" + srialnum + "&roomURL=" + "";
        RouterManager.getInstance().buildPostcard(content).navigation(context);
    }

    public static void trackEyeProtectGuide() {
        Map<String, String> map = new HashMap<>();
        DataStatisHelper.trackEvent("app_student_classroom_eyeprotect_guide", map);
    }

    public static void trackEyeSwitchClick() {
        Map<String, String> map = new HashMap<>();
        DataStatisHelper.trackEvent("app_student_classroom_eyeprotect_switch_click", map);
    }

    public static void trackAiPop() {
        Map<String, String> map = new HashMap<>();
        DataStatisHelper.trackEvent("app_kid_classroom_unfinished_AIReview_resident_noclick_notice", map);
    }

    public static void trackAiNotice() {
        Map<String, String> map = new HashMap<>();
        DataStatisHelper.trackEvent("app_kid_classroom_unfinished_AIReview_notice", map);
    }

    public static void trackAiResidentEnterClick() {
        Map<String, String> map = new HashMap<>();
        DataStatisHelper.trackEvent("app_kid_classroom_unfinished_AIReview_resident_notice_click_enter", map);
    }

    public static void trackAiNoticeClose() {
        Map<String, String> map = new HashMap<>();
        DataStatisHelper.trackEvent("app_kid_classroom_unfinished_AIReview_notice_close", map);
    }

    public static void trackAiAutoClassClick() {
        Map<String, String> map = new HashMap<>();
        DataStatisHelper.trackEvent("app_kid_classroom_unfinished_AIReview_click_auto_gotoclass", map);
    }

    public static void trackAiGoClassClick() {
        Map<String, String> map = new HashMap<>();
        DataStatisHelper.trackEvent("app_kid_classroom_unfinished_AIReview_click_gotoclass", map);
    }

    public static void trackAiPopLater() {
        Map<String, String> map = new HashMap<>();
        DataStatisHelper.trackEvent("app_kid_classroom_unfinished_aireview_resident_noclick_notice_later", map);
    }

    public static void trackWeakNetPop(String description) {
        Map<String, String> map = new HashMap<>();
        map.put("msg", description);
        DataStatisHelper.trackEvent("app_student_classroom_weaknet_popup_appear", map);
    }

    // verify 退出
    public static void trackVerifyExit(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        DataStatisHelper.trackEvent("event_vk_lightning_verify_exit", map);
    }

    public static void trackDialogShow(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("dialog_type", name);
        DataStatisHelper.trackEvent("vk_lightning_dialog_show", map);
    }

    public static void trackDialogHide(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("dialog_type", name);
        DataStatisHelper.trackEvent("vk_lightning_dialog_hide", map);
    }

    /**
     * Dialog button taps are reported through trackClick, while dialog show and hide use
     * trackEvent. All five dialog trackers put the caller's name under the same dialog_type key.
     */
    public static void trackClickDialogLeft(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("dialog_type", name);
        DataStatisHelper.trackClick("vk_lightning_dialog_left", map);
    }

    public static void trackClickDialogRight(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("dialog_type", name);
        DataStatisHelper.trackClick("vk_lightning_dialog_right", map);
    }

    public static void trackClickDialogClose(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("dialog_type", name);
        DataStatisHelper.trackClick("vk_lightning_dialog_close", map);
    }

    public static void trackClickMenu(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("msg", name);
        DataStatisHelper.trackEvent("vk_lightning_click_menu", map);
    }

    public static void trackInvokeFetched(String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("msg", msg);
        DataStatisHelper.trackEvent("vk_lightning_invoke_fetched", map);
    }

    public static void trackExitRoom() {
        Map<String, String> map = new HashMap<>();
        DataStatisHelper.trackEvent("vk_lightning_leave_room", map);
    }

    /**
     * Pause, reset and resume send the same vk_lightning_leave_room id as trackExitRoom with no
     * distinguishing property, so the recorded events are identical.
     */
    public static void trackPauseRoom() {
        Map<String, String> map = new HashMap<>();
        DataStatisHelper.trackEvent("vk_lightning_leave_room", map);
    }

    public static void trackResetRoom() {
        Map<String, String> map = new HashMap<>();
        DataStatisHelper.trackEvent("vk_lightning_leave_room", map);
    }

    public static void trackResumeRoom() {
        Map<String, String> map = new HashMap<>();
        DataStatisHelper.trackEvent("vk_lightning_leave_room", map);
    }

    public static void trackKickOff() {
        Map<String, String> map = new HashMap<>();
        DataStatisHelper.trackEvent("vk_lightning_kick_off", map);
    }

    public static void trackNetBreakOff() {
        Map<String, String> map = new HashMap<>();
        DataStatisHelper.trackEvent("vk_lightning_net_break", map);
    }

    public static void trackSeminoleLog(String key, String value) {
        Map<String, String> map = new HashMap<>();
        // The caller chooses the key. A key of traceid or vk_pid is overwritten by
        // SensorDataHelper before sending.
        map.put(key, value);
        DataStatisHelper.trackEvent("vk_lightning_seminole_log", map);
    }

    public static void trackEnterRoom() {
        // Each room entry starts a new trace. The value from DataUtils.getRandomFlag becomes the
        // traceid attached to this event and to every later one until setTraceid is called again.
        String enterTraceId = DataUtils.getRandomFlag();
        SensorDataHelper.setTraceid(enterTraceId);
        Map<String, String> map = new HashMap<>();
        DataStatisHelper.trackEvent("vk_lightning_enter_room", map);
    }

    public static void trackEnterClass() {
        // Replaces the room's trace id with the fixed string enter_class. Events after this no
        // longer carry the id set by trackEnterRoom, so the order of these two calls decides which
        // id later events get.
        String enterClassTraceId = "enter_class";
        SensorDataHelper.setTraceid(enterClassTraceId);
        Map<String, String> map = new HashMap<>();
        DataStatisHelper.trackEvent("vk_lightning_enter_class", map);
    }

    /**
     * Exit, quit and reset taps go through trackClick, while the help popup actions below go
     * through trackEvent.
     */
    public static void trackExitClick() {
        Map<String, String> map = new HashMap<>();
        trackClick("vk_lightning_exit_click", map);
    }

    public static void trackQuitClick() {
        Map<String, String> map = new HashMap<>();
        trackClick("vk_lightning_quit_click", map);
    }

    public static void trackHelpclick() {
        Map<String, String> map = new HashMap<>();
        trackEvent("vk_lighting_help_click", map);
    }

    public static void trackHelpPopupCloseClick() {
        Map<String, String> map = new HashMap<>();
        trackEvent("vk_lightning_help_popup_close_click", map);
    }

    public static void trackHelpPopupToSupervisorClick() {
        Map<String, String> map = new HashMap<>();
        trackEvent("vk_lightning_help_popup_to_supervisor_click", map);
    }

    public static void trackHelpPopupCancelClick() {
        Map<String, String> map = new HashMap<>();
        trackEvent("vk_lightning_help_popup_cancel_click", map);
    }

    public static void trackResetHelpClick() {
        Map<String, String> map = new HashMap<>();
        // This uses the event id vk_lightning_reset_click, not a help-specific id.
        trackClick("vk_lightning_reset_click", map);
    }

    public static void trackStarSign(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("msg", type);
        trackEvent("vk_lightning_sign_star", map);
    }

    public static void trackCourseWareType(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("msg", type);
        trackEvent("vk_lightning_course_ware_type", map);
    }

    public static void trackActivityState(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("msg", type);
        trackEvent("vk_lightning_activity_state", map);
    }


    public static void trackNetConnection(String netType) {
        Map<String, String> map = new HashMap<>();
        map.put("net_type", netType);
        DataStatisHelper.trackEvent("vk_lightning_net_connection", map);
    }

    public static void trackSwitchLine(String room) {
        Map<String, String> map = new HashMap<>();
        map.put("msg", room);
        DataStatisHelper.trackEvent("vk_lightning_switch_line", map);
    }

    public static void trackNetWork(String eventId, String key, String value) {
        Map<String, String> map = new HashMap<>();
        // As in trackSeminoleLog, a key of traceid or vk_pid would be replaced downstream.
        map.put(key, value);
        DataStatisHelper.trackEvent(eventId, map);
    }

    /**
     * jsonObject must be non-null, since keys() is called on it directly.
     */
    public static void trackPPTData(JSONObject jsonObject) {

        // Copies every top-level key into a string property. optString yields the string form of
        // any value, so numbers, booleans and nested objects arrive as text.
        Iterator<String> iterator = jsonObject.keys();
        Map<String, String> map = new HashMap<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = jsonObject.optString(key);
            // A type key is stored as ppt_type. If the object holds both type and ppt_type, both
            // land on ppt_type and the key iterated later wins, so the value depends on key order.
            if ("type".equals(key)) {
                key = "ppt_type";
            }
            map.put(key, value);
        }

        DataStatisHelper.trackEvent("vk_lightning_ppt_state", map);
    }

    public static void trackClassroomState(String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("msg", msg);
        trackEvent("vk_lightning_enter_class_state", map);
    }

    public static void trackRoomVersion() {
        Map<String, String> map = new HashMap<>();
        // These version values are fixed literals written into every room version event.
        map.put("lighting_version", "2.2.2");
        map.put("lighting_room_version", "2.4.6");
        map.put("lighting_pre_version", "1.9.1");
        DataStatisHelper.trackEvent("vk_lightning_room_version", map);
    }

    /**
     * This is the single entry for ordinary events. The map is changed in place because
     * SensorDataHelper adds traceid and vk_pid. An immutable map such as Map.of() therefore throws
     * UnsupportedOperationException, and a null map makes the event be dropped silently.
     */
    public static void trackEvent(String eventId, Map<String, String> properties) {
        SensorDataHelper.trackEvent(eventId, properties);
    }

    /**
     * Click events go to SensorHelper.sensorsClick instead of sensorsTrigger. This path has no
     * null check, so a null map throws NullPointerException when traceid is added.
     */
    public static void trackClick(String eventId, Map<String, String> properties) {
        SensorDataHelper.trackClick(eventId, properties);
    }

}
