/*
 * Holds string constants, event names plus short keys such as code, msg and state, and a lookup
 * from each event name to a readable description. contentMap is null until initEventContent runs,
 * so that call has to come before any lookup; after it, every EVENT_ constant's value has an
 * entry. Most event names start with vk_PRE_, while the two status events use the lowercase
 * event_vk_pre_ form.
 */
package cn.com.cyvonex.vkpreclass.datastatis;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class DataConstants {
    /**
     * Short key strings; unlike the EVENT_ values, none of these has an entry in contentMap.
     */
    public static final String CLICK_CONTENT = "click_content";
    public static final String CODE = "code";
    /**
     * Static and mutable: null before initEventContent, then one map shared by all callers, so a
     * put from anywhere changes what every reader sees.
     */
    public static HashMap<String, String> contentMap;
    public static final String DIALOG_TYPE = "dialog_type";
    public static final String EVENT_VK_PRE_CHANGE_TAB = "vk_PRE_change_tab";
    public static final String EVENT_VK_PRE_CHANGE_WINDOW = "vk_PRE_change_window";
    public static final String EVENT_VK_PRE_CLASS_COMING = "vk_PRE_class_coming";
    public static final String EVENT_VK_PRE_DIALOG_CLOSE = "vk_PRE_dialog_close";
    public static final String EVENT_VK_PRE_DIALOG_HIDE = "vk_PRE_dialog_hide";
    public static final String EVENT_VK_PRE_DIALOG_LEFT = "vk_PRE_dialog_left";
    public static final String EVENT_VK_PRE_DIALOG_RIGHT = "vk_PRE_dialog_right";
    public static final String EVENT_VK_PRE_DIALOG_SHOW = "vk_PRE_dialog_show";
    public static final String EVENT_VK_PRE_ENTER_CLASS = "vk_PRE_enter_class";
    public static final String EVENT_VK_PRE_ENTER_CLASSROOM = "vk_PRE_enter_classroom";
    public static final String EVENT_VK_PRE_ENTER_CLASS_STATE = "vk_PRE_enter_class_state";
    public static final String EVENT_VK_PRE_ENTER_ROOM = "vk_PRE_enter_room";
    public static final String EVENT_VK_PRE_EXIT_CLICK = "vk_PRE_exit_click";
    public static final String EVENT_VK_PRE_HTML = "vk_PRE_html";
    public static final String EVENT_VK_PRE_HTML_LOAD = "vk_PRE_html_load";
    public static final String EVENT_VK_PRE_KICK_OFF = "vk_PRE_kick_off";
    public static final String EVENT_VK_PRE_LEAVE_ROOM = "vk_PRE_leave_room";
    public static final String EVENT_VK_PRE_NET_BREAK = "vk_PRE_net_break";
    public static final String EVENT_VK_PRE_NET_CONNECTION = "vk_PRE_net_connection";
    public static final String EVENT_VK_PRE_PPT_STATE = "vk_PRE_ppt_state";
    public static final String EVENT_VK_PRE_QUIT_CLICK = "vk_PRE_quit_click";
    public static final String EVENT_VK_PRE_REMOTE_APPDATA = "vk_PRE_remote_appdata";
    public static final String EVENT_VK_PRE_REQUEST_RESURCE = "vk_PRE_request_resource";
    public static final String EVENT_VK_PRE_REQUEST_ROOMINFO = "vk_PRE_request_room_info";
    public static final String EVENT_VK_PRE_REQUEST_SAVEVIDEO = "vk_PRE_request_save_video";
    /**
     * This value and its response counterpart use the lowercase event_vk_pre_ prefix, so a match
     * on vk_PRE_ does not catch them.
     */
    public static final String EVENT_VK_PRE_REQUEST_STATUS = "event_vk_pre_request_status";
    public static final String EVENT_VK_PRE_RESET_CLICK = "vk_PRE_reset_click";
    public static final String EVENT_VK_PRE_RESPONSE_RESURCE = "vk_PRE_response_resource";
    public static final String EVENT_VK_PRE_RESPONSE_ROOMINFO = "vk_PRE_response_room_info";
    public static final String EVENT_VK_PRE_RESPONSE_SAVEVIDEO = "vk_PRE_response_save_video";
    public static final String EVENT_VK_PRE_RESPONSE_STATUS = "event_vk_pre_response_status";
    public static final String EVENT_VK_PRE_SEMINOLE_LOG = "vk_PRE_seminole_log";
    /**
     * Same value as EVENT_VK_PRE_VIDEO; the two constants are equal strings and share one
     * contentMap entry.
     */
    public static final String EVENT_VK_PRE_STATIC_COURSE = "vk_PRE_video";
    public static final String EVENT_VK_PRE_SWITCH_LINE = "vk_PRE_switch_line";
    public static final String EVENT_VK_PRE_VIDEO = "vk_PRE_video";
    public static final String MSG = "msg";
    public static final String NET_TYPE = "net_type";
    public static final String REQUEST_START = "request_start";
    public static final String REQUEST_URL = "request_url";
    public static final String RESOURCE = "resource";
    public static final String RESPONSE_CODE = "response_code";
    public static final String RESPONSE_DATA = "response_data";
    public static final String RESPONSE_MESSAGE = "response_message";
    public static final String STATE = "state";
    public static final String TYPE = "type";

    public DataConstants() {
    }

    /**
     * Builds a new HashMap from 35 puts over 34 distinct keys and installs it as contentMap;
     * calling it again replaces the previous map, dropping anything added to it from outside.
     */
    public static void initEventContent() {
        // The map is installed in contentMap before it is filled; both names point at the same
        // object, so the puts below fill the installed map.
        HashMap<String, String> map = new HashMap<>();
        contentMap = map;
        // Keys are string literals equal to the EVENT_ values rather than references to the
        // constants, so changing a constant's value needs a matching change here.
        map.put("vk_PRE_enter_class", "PRE event 进入上课页面");
        contentMap.put("vk_PRE_enter_room", "PRE event 开始进教室");
        contentMap.put("vk_PRE_leave_room", "PRE event 开始退教室");
        contentMap.put("vk_PRE_enter_class_state", "PRE seminole 返回进教室结果");
        contentMap.put("vk_PRE_ppt_state", "PRE ppt");
        contentMap.put("vk_PRE_request_resource", "PRE 资源请求");
        contentMap.put("vk_PRE_response_resource", "PRE 资源请求结果");
        contentMap.put("vk_PRE_request_room_info", "PRE roominfo 请求");
        contentMap.put("vk_PRE_response_room_info", "PRE roominfo 请求响应");
        contentMap.put("vk_PRE_request_save_video", "PRE 视频观看完成 请求");
        contentMap.put("vk_PRE_response_save_video", "PRE 视频观看完成 请求响应");
        contentMap.put("vk_PRE_dialog_show", "ightning dialog显示");
        contentMap.put("vk_PRE_dialog_hide", "PRE dialog隐藏");
        contentMap.put("vk_PRE_dialog_left", "PRE dialog点击做左按键");
        contentMap.put("vk_PRE_dialog_right", "PRE dialog点击右按键");
        contentMap.put("vk_PRE_dialog_close", "PRE dialog点击关闭按键");
        contentMap.put("vk_PRE_switch_line", "PRE 切线");
        contentMap.put("vk_PRE_kick_off", "PRE 被踢");
        contentMap.put("vk_PRE_reset_click", "PRE 用户点击重置");
        contentMap.put("vk_PRE_exit_click", "PRE 用户点击退出（弹出二次确认弹窗)");
        contentMap.put("vk_PRE_quit_click", "PRE 用户点击退出 直接退出");
        contentMap.put("vk_PRE_net_break", "PRE 断网");
        contentMap.put("vk_PRE_net_connection", "PRE 网络连接上");
        contentMap.put("vk_PRE_seminole_log", "PRE seminole 底层日志");
        contentMap.put("vk_PRE_enter_classroom", "PRE 用户点击退出预习（弹出二次确认弹窗");
        // First put for vk_PRE_video; the later put for the same key overwrites this description.
        contentMap.put("vk_PRE_video", "PRE video 资源");
        contentMap.put("vk_PRE_html", "PRE html/动态课件 资源");
        // HashMap.put replaces the value for an existing key, so vk_PRE_video ends up with this
        // description for both EVENT_VK_PRE_VIDEO and EVENT_VK_PRE_STATIC_COURSE.
        contentMap.put("vk_PRE_video", "PRE 静态课件 资源");
        contentMap.put("vk_PRE_change_window", "切换课件大小屏");
        contentMap.put("vk_PRE_remote_appdata", "PRE onappdata");
        contentMap.put("vk_PRE_change_tab", "PRE 切换tab");
        contentMap.put("vk_PRE_html_load", "PRE html/动态课件 加载状态");
        contentMap.put("vk_PRE_class_coming", "PRE 到上课时间");
        // Literal keys for the two lowercase status events, matching EVENT_VK_PRE_REQUEST_STATUS
        // and EVENT_VK_PRE_RESPONSE_STATUS.
        contentMap.put("event_vk_pre_request_status", "PRE 查询预习状态请求");
        contentMap.put("event_vk_pre_response_status", "PRE 查询预习状态响应");
    }
}
