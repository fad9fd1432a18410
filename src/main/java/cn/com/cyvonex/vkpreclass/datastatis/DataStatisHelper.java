/*
 * Gives the pre-class screens one static entry point for analytics: each method fills a HashMap of
 * string properties and hands it, with a fixed event name, to SensorDataHelper as either a trigger
 * event or a click event. setCommonData has to run first, because it stores the class id that is
 * sent with every report and then calls DataConstants.initEventContent. SensorDataHelper looks up
 * each event's content text in DataConstants.contentMap by event name. Several methods use a
 * caller-supplied string as the property key rather than the value, so one event name can carry
 * different single-property payloads.
 */
package cn.com.cyvonex.vkpreclass.datastatis;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class DataStatisHelper {

    /**
     * Passes straight through; SensorDataHelper drops the report when map is null.
     */
    public static void trackEvent(String eventName, Map<String,String> map){
        SensorDataHelper.trackEvent(eventName,map);
    }

    /**
     * SensorDataHelper adds a "traceid" entry to the map it is given, so the map must be mutable;
     * every wrapper below passes a fresh HashMap.
     */
    public static void trackClick(String clickName,Map<String,String> map){
        SensorDataHelper.trackClick(clickName, map);
    }

    public static void initEventContent() {
        DataConstants.initEventContent();
    }

    /**
     * 传入通用的公共数据 class_id
     */
    public static void setCommonData(String class_id) {
        // Class id is stored before the content lookup table is prepared, so reports sent right
        // after this call carry both.
        SensorDataHelper.setCommonData(class_id);
        initEventContent();
    }

    /**
     * 上报网络连接类型
     */
    public static void trackNetConnection(String data) {
        HashMap<String, String> map = new HashMap<>();
        map.put("net_type", data);
        trackEvent("vk_PRE_net_connection", map);
    }

    /**
     * 点击进入教室
     */
    public static void trackExitPreClass() {
        // Sends the click event "vk_PRE_enter_classroom"; the map is empty apart from the
        // "traceid" that trackClick adds.
        trackClick("vk_PRE_enter_classroom", new HashMap<String, String>());
    }

    /**
     * 成功进入教室
     */
    public static void trackEnterClass() {
        trackEvent("vk_PRE_enter_class", new HashMap<String, String>());
    }

    /**
     * 即将上课的数据统计
     */
    public static void trackClassComing() {
        trackEvent("vk_PRE_class_coming", new HashMap<String, String>());
    }

    /**
     * 重置点击
     */
    public static void trackResetHelpClick() {
        trackClick("vk_PRE_reset_click", new HashMap<String, String>());
    }

    /**
     * One "type" property, for example {"type": "2"} when the caller passes "2".
     */
    public static void trackSwitchLine(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        trackEvent("vk_PRE_switch_line", map);
    }

    /**
     * 被踢下线
     */
    public static void trackKickOff() {
        trackEvent("vk_PRE_kick_off", new HashMap<String, String>());
    }

    /**
     * PPT 数据信息
     */
    public static void trackPPTData(JSONObject data) {
        // Flattens only the top-level keys: each value goes through optString, so a nested object
        // or array is sent as its JSON text, for example {"page":3,"info":{"a":1}} becomes
        // page="3" and info="{\"a\":1}".
        Iterator<String> keys = data.keys();
        Map<String, String> map = new HashMap<>();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, data.optString(key));
        }
        trackEvent("vk_PRE_ppt_state", map);
    }

    /**
     * 星猴：只组装数据，不上报
     */
    public static void trackStarSign(String msg) {
        // The map is built here and not passed to trackEvent, as the comment above states, so
        // nothing is reported.
        HashMap<String, String> map = new HashMap<>();
        map.put("msg", msg);
    }

    public static void trackSeminoleLog(String dataName, String state) {
        HashMap<String, String> map = new HashMap<>();
        // The property name is the caller's dataName, so each call sends exactly one property
        // whose name can differ from call to call.
        map.put(dataName, state);
        trackEvent("vk_PRE_seminole_log", map);
    }

    /**
     * 网络请求的数据
     */
    public static void trackNetWork(String eventName, String dataName, String state) {
        // The event name comes from the caller; VKNetworkInterceptor uses this to report request
        // URLs and response codes under names it was built with.
        HashMap<String, String> map = new HashMap<>();
        map.put(dataName, state);
        trackEvent(eventName, map);
    }

    /**
     * 静态课程增加的数据
     */
    public static void trackAddStaticCourse(String dataName, String nextState) {
        // Sent under the same "vk_PRE_video" event name as trackAddVideo, so the two are told
        // apart only by the property key.
        HashMap<String, String> map = new HashMap<>();
        map.put(dataName, nextState);
        trackEvent("vk_PRE_video", map);
    }

    public static void trackAddVideo(String dataName, String state) {
        HashMap<String, String> map = new HashMap<>();
        map.put(dataName, state);
        trackEvent("vk_PRE_video", map);
    }

    /**
     * 学生端加载html的数据统计
     */
    public static void trackLoadHtml(String state, String loadType) {
        HashMap<String, String> map = new HashMap<>();
        // The state argument is used as the key and loadType as the value, for example
        // trackLoadHtml("start", "local") sends {"start": "local"}.
        map.put(state, loadType);
        trackEvent("vk_PRE_html_load", map);
    }

    /**
     * 学生端添加html的数据统计
     */
    public static void trackAddHtml(String state, String loadType) {
        HashMap<String, String> map = new HashMap<>();
        map.put(state, loadType);
        trackEvent("vk_PRE_html", map);
    }

    /**
     * 课程退出点击
     */
    public static void trackQuitClick() {
        trackClick("vk_PRE_quit_click", new HashMap<String, String>());
    }

    /**
     * 课程退出-退出点击
     */
    public static void trackExitClick() {
        trackClick("vk_PRE_exit_click", new HashMap<String, String>());
    }

    /**
     * 进入房间
     */
    public static void trackEnterRoom() {
        trackEvent("vk_PRE_enter_room", new HashMap<String, String>());
    }

    /**
     * 离开房间
     */
    public static void trackLeaveRoom() {
        trackEvent("vk_PRE_leave_room", new HashMap<String, String>());
    }

    /**
     * 网络断开
     */
    public static void trackNetBreakOff() {
        trackEvent("vk_PRE_net_break", new HashMap<String, String>());
    }

    /**
     * 远端日志上报
     */
    public static void trackRemoteAppData(String type, String message) {
        // type becomes the property name and message its value, one pair per report.
        HashMap<String, String> map = new HashMap<>();
        map.put(type, message);
        trackEvent("vk_PRE_remote_appdata", map);
    }

    /**
     * 视窗上报
     */
    public static void trackChangeWindow(String type, String states) {
        HashMap<String, String> map = new HashMap<>();
        map.put(type, states);
        trackEvent("vk_PRE_change_window", map);
    }

    /**
     * tab变化上报
     */
    public static void trackChangeTab(String type, String states) {
        HashMap<String, String> map = new HashMap<>();
        map.put(type, states);
        trackEvent("vk_PRE_change_tab", map);
    }

    /**
     * classroom的信息上报
     */
    public static void trackClassroomState(String msg){
        HashMap<String, String> map = new HashMap<>();
        map.put("msg", msg);
        trackEvent("vk_PRE_enter_class_state", map);
    }

    /**
     * dialog弹出
     */
    public static void trackDialogShow(String json){
        // The whole argument string, JSON or not, is sent as the single "dialog_type" value.
        HashMap<String, String> map = new HashMap<>();
        map.put("dialog_type", json);
        trackEvent("vk_PRE_dialog_show", map);
    }

    /**
     * dialog隐藏
     */
    public static void trackDialogHide(String json){
        HashMap<String, String> map = new HashMap<>();
        map.put("dialog_type", json);
        trackEvent("vk_PRE_dialog_hide", map);
    }

    /**
     * dialog右点击
     */
    public static void trackClickDialogRight(String json){
        // The dialog right, left and close clicks go through trackClick, so these reports also
        // carry "traceid".
        HashMap<String, String> map = new HashMap<>();
        map.put("dialog_type", json);
        trackClick("vk_PRE_dialog_right", map);
    }

    /**
     * dialog左点击
     */
    public static void trackClickDialogLeft(String json){
        HashMap<String, String> map = new HashMap<>();
        map.put("dialog_type", json);
        trackClick("vk_PRE_dialog_left", map);
    }

    /**
     * dialog关闭点击
     */
    public static void trackClickDialogClose(String json){
        HashMap<String, String> map = new HashMap<>();
        map.put("dialog_type", json);
        trackClick("vk_PRE_dialog_close", map);
    }
}
