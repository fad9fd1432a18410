/*
 * Defines the string names of analytics tracking events and the parameter keys sent with them,
 * plus a lookup from each event name to a short human-readable description. The constants are
 * plain compile-time strings that callers pass when reporting an event; the description table
 * lives in the shared static field contentMap. That field stays null until initEventContent runs,
 * so any lookup of a description needs that call first. No other state is kept and nothing here
 * sends data itself.
 */
package cn.com.cyvonex.lightning.datastatis;

import java.util.HashMap;

/**
 * 埋点常量
 */
public class DataConstants {

    /**
     * Request and response events come in pairs, one string for the outgoing call and one for its
     * result; the room info, star info, QOE and hardware groups below follow the same pattern.
     */
    public static final String EVENT_VK_LIGHTNING_REQUEST_HELPLIST = "vk_lightning_request_help_list";
    public static final String EVENT_VK_LIGHTNING_RESPONSE_HELPLIST = "vk_lightning_response_help_list";
    public static final String EVENT_VK_LIGHTNING_REQUEST_HELPSEND = "vk_lightning_request_help_send";
    public static final String EVENT_VK_LIGHTNING_RESPONSE_HELPSEND = "vk_lightning_response_help_send";

    /**
     * Each of these values is also a key in contentMap, so renaming a string here changes which
     * description a reporter finds for it.
     */
    public static final String EVENT_VK_LIGHTNING_REQUEST_ROOMINFO = "vk_lightning_request_room_info";
    public static final String EVENT_VK_LIGHTNING_RESPONSE_ROOMINFO = "vk_lightning_response_room_info";
    public static final String EVENT_VK_LIGHTNING_REQUEST_STARINFO = "vk_lightning_request_star_info";
    public static final String EVENT_VK_LIGHTNING_RESPONSE_STARINFO = "vk_lightning_response_star_info";
    public static final String EVENT_VK_LIGHTNING_SIGN_STAR = "vk_lightning_sign_star";

    /**
     * Enter class and enter room are separate events with different strings, and enter class state
     * has its own string too, so each maps to its own description.
     */
    public static final String EVENT_VK_LIGHTNING_ENTER_CLASS = "vk_lightning_enter_class";
    /**
     * The exit, pause, resume and reset constants all hold the identical string, so a reporter
     * cannot tell them apart by name alone, and they share one slot in contentMap.
     */
    public static final String EVENT_VK_LIGHTNING_EXIT_ROOM = "vk_lightning_leave_room";
    public static final String EVENT_VK_LIGHTNING_PAUSE_ROOM = "vk_lightning_leave_room";
    public static final String EVENT_VK_LIGHTNING_RESUME_ROOM = "vk_lightning_leave_room";
    public static final String EVENT_VK_LIGHTNING_RESET_ROOM = "vk_lightning_leave_room";
    public static final String EVENT_VK_LIGHTNING_ENTER_ROOM = "vk_lightning_enter_room";
    public static final String EVENT_VK_LIGHTNING_ENTER_CLASS_STATE = "vk_lightning_enter_class_state";

    /**
     * PPT_TYPE further down is the matching parameter key for extra data sent with this event.
     */
    public static final String EVENT_VK_LIGHTNING_PPT_STATE = "vk_lightning_ppt_state";
    public static final String EVENT_VK_LIGHTNING_DIALOG_SHOW = "vk_lightning_dialog_show";
    public static final String EVENT_VK_LIGHTNING_DIALOG_HIDE = "vk_lightning_dialog_hide";

    public static final String EVENT_VK_LIGHTNING_DIALOG_LEFT = "vk_lightning_dialog_left";//左按键
    public static final String EVENT_VK_LIGHTNING_DIALOG_RIGHT = "vk_lightning_dialog_right";//右按键
    public static final String EVENT_VK_LIGHTNING_DIALOG_CLOSE = "vk_lightning_dialog_close";//关闭按键
    public static final String EVENT_VK_LIGHTNING_SWITCH_LINE = "vk_lightning_switch_line";
    public static final String EVENT_VK_LIGHTNING_KICK_OFF = "vk_lightning_kick_off";
    public static final String EVENT_VK_LIGHTNING_RESET_CLICK = "vk_lightning_reset_click";
    public static final String EVENT_VK_LIGHTNING_EXIT_CLICK = "vk_lightning_exit_click";

    public static final String EVENT_VK_LIGHTNING_QUIT_CLICK = "vk_lightning_quit_click";
    public static final String EVENT_VK_LIGHTNING_NET_BREAK = "vk_lightning_net_break";
    public static final String EVENT_VK_LIGHTNING_NET_CONNECTION = "vk_lightning_net_connection";

    /**
     * Carries log output from the seminole layer, as its contentMap description says, rather than
     * a user action.
     */
    public static final String EVENT_VK_LIGHTNING_SEMINOLE_LOG = "vk_lightning_seminole_log";

    public static final String EVENT_VK_LIGHTNING_REQUEST_QOE = "vk_lightning_request_qoe";
    public static final String EVENT_VK_LIGHTNING_RESPONSE_QOE = "vk_lightning_response_qoe";

    public static final String EVENT_VK_LIGHTNING_REQUEST_HARDWARE = "vk_lightning_request_hardware";
    public static final String EVENT_VK_LIGHTNING_RESPONSE_HARDWARE = "vk_lightning_response_hardware";

    public static final String EVENT_VK_LIGHTNING_ACTIVITY_STATE = "vk_lightning_activity_state";
    public static final String EVENT_VK_LIGHTNING_CLICK_MENU = "vk_lightning_click_menu";

    /**
     * Classroom events from this one on use an app_ prefix instead of vk_lightning_, so code that
     * filters by prefix must include both forms.
     */
    public static final String APP_STUDENT_CLASSROOM_WEAKNET_POPUP_APPEAR = "app_student_classroom_weaknet_popup_appear";

    //针对护眼模式引导的统计
    public static final String APP_STUDENT_CLASSROOM_EYEPROTECT_GUIDE= "app_student_classroom_eyeprotect_guide";
    //护眼开关统计
    public static final String APP_STUDENT_CLASSROOM_EYEPROTECT_SWITCH_CLICK="app_student_classroom_eyeprotect_switch_click";

    // invoke 请求对应的响应时间
    public static final String EVENT_VK_LIGHTNING_INVOKE_FETCHED = "vk_lightning_invoke_fetched";

    // 进入教室的课件类型
    public static final String EVENT_VK_LIGHTNING_ROOM_COURSE_WARE_TYPE = "vk_lightning_course_ware_type";

    /**
     * Letter case in these values differs from entry to entry ("AIReview" here, "aireview" in the
     * next one). HashMap keys are case-sensitive, so each string must be used exactly as written.
     */
    public static final String APP_KID_CLASSROOM_UNFINISHED_AIREVIEW_RESIDENT_NOCLICK_NOTICE = "app_kid_classroom_unfinished_AIReview_resident_noclick_notice";

    public static final String APP_KID_CLASSROOM_UNFINISHED_AIREVIEW_RESIDENT_NOCLICK_NOTICE_LATER= "app_kid_classroom_unfinished_aireview_resident_noclick_notice_later";

    public static final String APP_KID_CLASSROOM_UNFINISHED_AIREVIEW_CLICK_GOTOCLASS= "app_kid_classroom_unfinished_AIReview_click_gotoclass";

    public static final String APP_KID_CLASSROOM_UNFINISHED_AIREVIEW_NOTICE_CLOSE= "app_kid_classroom_unfinished_AIReview_notice_close";

    public static final String APP_KID_CLASSROOM_UNFINISHED_AIREVIEW_CLICK_AUTO_GOTOCLASS= "app_kid_classroom_unfinished_AIReview_click_auto_gotoclass";

    public static final String APP_KID_CLASSROOM_UNFINISHED_AIREVIEW_NOTICE= "app_kid_classroom_unfinished_AIReview_notice";

    public static final String  APP_KID_CLASSROOM_UNFINISHED_AIREVIEW_RESIDENT_NOTICE_CLICK_ENTER= "app_kid_classroom_unfinished_AIReview_resident_notice_click_enter";

    /**
     * Unlike its neighbours, this value starts with an event_ prefix, and reporting code must use
     * it as written.
     */
    public static final String EVENT_VK_LIGHTNING_VERIFY_EXIT = "event_vk_lightning_verify_exit";

    public static final String EVENT_VK_LIGHTNING_ROOM_VERSION = "vk_lightning_room_version";

    /**
     * This value is spelled "lighting" in both the constant name and the string, so it must be
     * matched exactly as given.
     */
    public static final String EVENT_VK_LIGHTING_HELP_CLICK = "vk_lighting_help_click";

    public static final String EVENT_VK_LIGHTNING_HELP_POPUP_TO_SUPERVISOR_CLICK = "vk_lightning_help_popup_to_supervisor_click";

    public static final String EVENT_VK_LIGHTNING_HELP_POPUP_CLOSE_CLICK = "vk_lightning_help_popup_close_click";

    public static final String EVENT_VK_LIGHTNING_HELP_POPUP_CANCEL_CLICK  = "vk_lightning_help_popup_cancel_click";

    /**
     * From here down the constants are parameter keys that go inside an event's payload, not event
     * names. None of them is a key in contentMap.
     */
    public static final String CLICK_CONTENT = "click_content";

    public static final String DIALOG_TYPE = "dialog_type";

    /**
     * Keys for describing a network request and its outcome, used with the request and response
     * event pairs above.
     */
    public static final String REQUEST_START = "request_start";
    public static final String REQUEST_URL = "request_url";
    public static final String TYPE = "type";
    public static final String RESPONSE_CODE = "response_code";
    public static final String RESPONSE_MESSAGE = "response_message";
    public static final String RESPONSE_DATA = "response_data";

    /**
     * CODE and MSG are generic keys, distinct from RESPONSE_CODE and RESPONSE_MESSAGE, so a
     * payload can carry both sets.
     */
    public static final String CODE = "code";
    public static final String NET_TYPE = "net_type";
    public static final String PPT_TYPE = "ppt_type";

    public static final String MSG = "msg";

    /**
     * Public and mutable, holding null until initEventContent is called. Each call replaces it
     * with a new map, so a reference read before a later call keeps pointing to the old map.
     */
    public static HashMap<String, String> contentMap;

    /**
     * Builds the description table by putting one entry per event constant. There are 54 puts, but
     * four go to the same string, so the map ends with 51 entries. Calling it again rebuilds the
     * same content.
     */
    public static void initEventContent(){
        // A new HashMap is built and assigned before it is filled, so another thread reading
        // contentMap during this method can see a map that is only partly filled.
        contentMap = new HashMap<>();
        contentMap.put(EVENT_VK_LIGHTNING_ENTER_CLASS,"lightning event 进入上课页面");
        contentMap.put(EVENT_VK_LIGHTNING_ENTER_ROOM,"lightning event 开始进教室");
        // These four puts all use the same key. Each replaces the one before, so after the method
        // returns the shared key maps only to the last description, the one given for RESET_ROOM.
        contentMap.put(EVENT_VK_LIGHTNING_EXIT_ROOM,"lightning event 操作退教室");
        contentMap.put(EVENT_VK_LIGHTNING_PAUSE_ROOM,"lightning event 操作刷新教室");
        contentMap.put(EVENT_VK_LIGHTNING_RESUME_ROOM,"lightning event 操作切前台");
        contentMap.put(EVENT_VK_LIGHTNING_RESET_ROOM,"lightning event 操作切后台");
        contentMap.put(EVENT_VK_LIGHTNING_ENTER_CLASS_STATE,"lightning seminole 返回进教室结果");
        contentMap.put(EVENT_VK_LIGHTNING_PPT_STATE,"lightning ppt");
        contentMap.put(EVENT_VK_LIGHTNING_REQUEST_HELPLIST,"lightning helplist 请求");
        contentMap.put(EVENT_VK_LIGHTNING_REQUEST_HELPSEND,"lightning 发送（取消）请求");
        contentMap.put(EVENT_VK_LIGHTNING_REQUEST_ROOMINFO,"lightning roominfo 请求");
        contentMap.put(EVENT_VK_LIGHTNING_REQUEST_STARINFO,"lightning starinfo 请求");
        contentMap.put(EVENT_VK_LIGHTNING_RESPONSE_HELPLIST,"lightning helplist 请求响应");
        contentMap.put(EVENT_VK_LIGHTNING_RESPONSE_HELPSEND,"lightning 发送（取消）请求响应");
        contentMap.put(EVENT_VK_LIGHTNING_RESPONSE_ROOMINFO,"lightning roominfo 请求响应");
        contentMap.put(EVENT_VK_LIGHTNING_RESPONSE_STARINFO,"lightning starinfo 请求响应");
        contentMap.put(EVENT_VK_LIGHTNING_SIGN_STAR,"lightning star信令");
        contentMap.put(EVENT_VK_LIGHTNING_DIALOG_SHOW,"ightning dialog显示");
        contentMap.put(EVENT_VK_LIGHTNING_DIALOG_HIDE,"lightning dialog隐藏");
        contentMap.put(EVENT_VK_LIGHTNING_DIALOG_LEFT,"lightning dialog点击做左按键");
        contentMap.put(EVENT_VK_LIGHTNING_DIALOG_RIGHT,"lightning dialog点击右按键");
        contentMap.put(EVENT_VK_LIGHTNING_DIALOG_CLOSE,"lightning dialog点击关闭按键");
        contentMap.put(EVENT_VK_LIGHTNING_SWITCH_LINE,"lightning 切线");
        contentMap.put(EVENT_VK_LIGHTNING_KICK_OFF,"lightning 被踢");
        contentMap.put(EVENT_VK_LIGHTNING_RESET_CLICK,"lightning 用户点击重置");
        contentMap.put(EVENT_VK_LIGHTNING_EXIT_CLICK,"lightning 用户点击退出（弹出二次确认弹窗)");
        contentMap.put(EVENT_VK_LIGHTNING_QUIT_CLICK,"lightning 用户点击退出 直接退出");
        contentMap.put(EVENT_VK_LIGHTNING_NET_BREAK,"lightning 断网");
        contentMap.put(EVENT_VK_LIGHTNING_NET_CONNECTION,"lightning 网络连接上");
        contentMap.put(EVENT_VK_LIGHTNING_SEMINOLE_LOG,"lightning seminole 底层日志");
        contentMap.put(EVENT_VK_LIGHTNING_REQUEST_QOE,"lightning qoe开关请求");
        contentMap.put(EVENT_VK_LIGHTNING_RESPONSE_QOE,"lightning qoe开关请求结果");
        contentMap.put(EVENT_VK_LIGHTNING_REQUEST_HARDWARE,"lightning 课件关闭硬件加速设备列表请求");
        contentMap.put(EVENT_VK_LIGHTNING_RESPONSE_HARDWARE,"ightning 课件关闭硬件加速设备列表结果");
        contentMap.put(EVENT_VK_LIGHTNING_ACTIVITY_STATE,"lightning activity 切换前后台");
        contentMap.put(EVENT_VK_LIGHTNING_CLICK_MENU,"lightning 点击home或多任务键");
        // Entries from here on are keyed by the app_ prefixed constants and use descriptions
        // without the "lightning" prefix.
        contentMap.put(APP_STUDENT_CLASSROOM_WEAKNET_POPUP_APPEAR,"学生弱网提示弹出");
        contentMap.put(APP_STUDENT_CLASSROOM_EYEPROTECT_GUIDE,"护眼新手引导提示");

        contentMap.put(APP_STUDENT_CLASSROOM_EYEPROTECT_SWITCH_CLICK,"点击护眼开关");

        contentMap.put(EVENT_VK_LIGHTNING_INVOKE_FETCHED,"lightning invoke 请求响应");
        contentMap.put(EVENT_VK_LIGHTNING_ROOM_COURSE_WARE_TYPE,"lightning CourseWareType 教室容器类型");
        // The time ranges in these two descriptions are text only; nothing in this class measures
        // or checks a duration.
        contentMap.put(APP_KID_CLASSROOM_UNFINISHED_AIREVIEW_RESIDENT_NOCLICK_NOTICE,"AI教室常驻提示弹出25~30minutes");
        contentMap.put(APP_KID_CLASSROOM_UNFINISHED_AIREVIEW_RESIDENT_NOCLICK_NOTICE_LATER,
                "AI教室常驻提示弹出30minutes之后");

        contentMap.put(APP_KID_CLASSROOM_UNFINISHED_AIREVIEW_CLICK_GOTOCLASS,"AI弹窗点击去上课");

        contentMap.put(APP_KID_CLASSROOM_UNFINISHED_AIREVIEW_RESIDENT_NOTICE_CLICK_ENTER,"常驻提示点击”进入教室");

        contentMap.put(APP_KID_CLASSROOM_UNFINISHED_AIREVIEW_NOTICE_CLOSE,"AI倒计时弹窗关闭");

        contentMap.put(APP_KID_CLASSROOM_UNFINISHED_AIREVIEW_CLICK_AUTO_GOTOCLASS,"AI倒计时结束自动跳转");

        contentMap.put(APP_KID_CLASSROOM_UNFINISHED_AIREVIEW_NOTICE,"AI倒计时弹窗开启");

        // The key comes from the constant whose value carries the event_ prefix, so the lookup
        // only works with that exact string.
        contentMap.put(EVENT_VK_LIGHTNING_VERIFY_EXIT,"lighting event退出教室验证弹窗");

        contentMap.put(EVENT_VK_LIGHTNING_ROOM_VERSION,"lighting 教室版本");

        contentMap.put(EVENT_VK_LIGHTING_HELP_CLICK,"教室一级页面help入口点击");

        // Last three entries cover the help popup actions, so every event-name constant above now
        // has an entry, while none of the parameter keys do.
        contentMap.put(EVENT_VK_LIGHTNING_HELP_POPUP_TO_SUPERVISOR_CLICK,"help点击“求助监课老师");
        contentMap.put(EVENT_VK_LIGHTNING_HELP_POPUP_CLOSE_CLICK,"help点击“关闭”");
        contentMap.put(EVENT_VK_LIGHTNING_HELP_POPUP_CANCEL_CLICK,"help点击“取消求助”");


    }
}
