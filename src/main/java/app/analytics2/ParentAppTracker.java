/*
 * Holds the event names, property keys and fixed values used for analytics in the parent-facing
 * app, plus thin static helpers that hand them to the Statistician singleton.
 * trackSensorProperties copies a JSON object's top-level entries into a map and registers them as
 * public properties. trackSensorEvent and the deprecated name-only variant send one event to the
 * sensor destination. trackRequestStatus builds a payload from whichever request-result arguments
 * are non-null and sends it through trackSensorEvent. The class keeps no state of its own, every
 * helper returns true, and none of them reads its Context argument.
 */
package app.analytics2;

import android.content.Context;

import com.cyvonex.app.lib.evmonitor.Statistician;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentAppTracker {

    /**
     * Log tag string; the helpers below do not use it.
     */
    public static final String SENSORS_TAG = "SensorsDataUtils";

    public static final String EVENT_APP_TRIGGER = "app_trigger";
    /**
     * These trigger strings end in an underscore, so callers must append their own suffix before
     * sending them.
     */
    public static final String TRIGGER_ID_OPENCLASS_PREFIX = "parent_app_openclass_trigger_";
    public static final String TRIGGER_CONTENT_PING_ = "ping_";
    public static final String TRIGGER_CONTENT_DNS_ = "dns_";
    public static final String AFREQUESTURL = "AFRequestUrl";
    public static final String APP_STATUS_DESCRIPTION = "app_status_description";

    public static final String EVENT_VIEW_PAGE = "app_pageview";//页面浏览
    public static final String EVENT_CLICK = "app_click";//页面关键事件的点击

    public static final String VALUE_PARENT_CLOSE_NOTIFICATION_APP = "close_appnoti";
    public static final String VALUE_PARENT_CLOSE_NOTIFICATION_WECHAT = "close_wechatnoti";
    public static final String VALUE_PARENT_CLOSE_NOTIFICATION_MESSAGE = "close_messagenoti";

    public static final String EVENT_APP_PUSH = "app_push";
    public static final String EVENT_APP_LAUNCH = "app_launch";
    public static final String EVENT_APP_LAUNCH_TIME = "app_launch_time";
    public static final String EVENT_PARENT_LOGIN = "app_parent_login";
    /**
     * Prefix shared by most names below. Changing it renames every derived event and value at
     * once; for example, EVENT_PARENT_APP_LIVE_ENTER would stop being "parent_app_live_enter".
     * Because each concatenation is a compile-time constant, the full strings are inlined into
     * calling classes, so those classes must be recompiled after any change.
     */
    public static final String EVENT_PARENT_APP_ = "parent_app_";
    public static final String EVENT_PARENT_APP_LIVE_PLAY_ERROR = EVENT_PARENT_APP_ + "live_play_error"; //直播播放失败
    public static final String EVENT_PARENT_APP_LIVE_ENTER = EVENT_PARENT_APP_ + "live_enter"; //进入直播
    public static final String EVENT_PARENT_APP_LIVE_PARENT_REST = EVENT_PARENT_APP_ + "live_parent_rest"; //家长休息
    public static final String EVENT_PARENT_APP_LIVE_CALLBACK_STATUS_CODE = EVENT_PARENT_APP_ + "live_callback_status_code"; //直播结束课堂接口
    public static final String EVENT_PARENT_APP_PPT_ENTER = EVENT_PARENT_APP_ + "ppt_enter"; //进入占位ppt
    public static final String EVENT_PARENT_APP_PPT_PARENT_REST = EVENT_PARENT_APP_ + "ppt_parent_rest"; //占位ppt家长休息
    public static final String EVENT_PARENT_APP_PPT_GET_IMAGE = EVENT_PARENT_APP_ + "ppt_get_image"; //占位ppt请求
    public static final String EVENT_PARENT_APP_PLAYBACK_ENTER = EVENT_PARENT_APP_ + "playback_enter"; //进入回放ppt
    public static final String EVENT_PARENT_APP_PLAYBACK_PARENT_REST = EVENT_PARENT_APP_ + "playback_parent_rest"; //回放ppt家长休息
    public static final String EVENT_PARENT_APP_PLAYBACK_PLAY_ERROR = EVENT_PARENT_APP_ + "playback_play_error"; //回放视频播放失败
    public static final String EVENT_PARENT_APP_PLAYBACK_VK_ROOM_URL = EVENT_PARENT_APP_ + "playback_vk_room_url"; //回放VKRoom地址
    public static final String EVENT_PARENT_APP_PLAYBACK_DBY_ROOM_URL = EVENT_PARENT_APP_ + "playback_dby_room_url"; //回放DBY房间地址
    public static final String EVENT_PARENT_APP_ROUTER_SERVER_CONFIG = EVENT_PARENT_APP_ + "router_server_config"; //路由初始化  设置了服务器类型
    public static final String EVENT_PARENT_APP_ROUTER_REPLACE = EVENT_PARENT_APP_ + "router_replace_option"; //路由替换字符串
    public static final String EVENT_PARENT_APP_ROUTER_DEGRADE = EVENT_PARENT_APP_ + "router_replace_degrade"; //路由降级
    public static final String EVENT_PARENT_APP_NET_CHECK_TRIGGER = EVENT_PARENT_APP_ + "net_check_trigger"; //进入网络侦测触发的webview


    /**
     * Property keys sent to the analytics backend; a value's exact spelling and case is the key
     * that gets recorded.
     */
    public static final String PROPERTY_PRODUCT = "product";
    public static final String PROPERTY_BUSINESS = "business";
    public static final String PROPERTY_PROCESS = "process";
    public static final String PROPERTY_BEHAVIOR = "behavior";
    public static final String PROPERTY_TYPE = "type";
    public static final String PROPERTY_PACKAGENAME = "app";
    public static final String PROPERTY_KID_ID = "app_kid_id";
    /**
     * The keys from here through PROPERTY_REQUEST_ERROR_INFO are the ones trackRequestStatus
     * writes; the others are left to callers.
     */
    public static final String PROPERTY_REQUEST_PARAMS = "app_kid_request_params";
    public static final String PROPERTY_REQUEST_STATUS_CODE = "app_kid_request_status_code";
    public static final String PROPERTY_REQUEST_STATUS_DESCRIPTION = "app_kid_request_status_description";
    public static final String PROPERTY_REQUEST_ERROR_CODE = "app_kid_request_error_code";
    public static final String PROPERTY_REQUEST_ERROR_INFO = "app_kid_request_error_info";
    public static final String PROPERTY_CHANNEL_ID = "channel_id";
    /**
     * The underscore-terminated form is a separate key from PROPERTY_EVENT_ID and must not be used
     * in its place.
     */
    public static final String PROPERTY_EVENT_ID_ = "event_id_";
    public static final String PROPERTY_EVENT_ID = "event_id";
    public static final String PROPERTY_PHONE_NUMBER = "spn";
    public static final String PROPERTY_PARENT_APP_VERIFYCODEKEY = "verifyCodeKey";
    public static final String PROPERTY_PARENT_ID = "parent_id";
    public static final String PROPERTY_STUDENT_ID = "student_id";
    public static final String PROPERTY_APP_PUSH_ID = "app_push_id";
    public static final String PROPERTY_APP_PUSH_STATUS = "status";
    /**
     * The leading dollar sign is part of the key.
     */
    public static final String PROPERTY_VIEW_PAGE_SITE = "$url";
    public static final String PROPERTY_CLICK_ID = "click_id";
    public static final String PROPERTY_CLICK_CONTENT = "click_content";
    public static final String PROPERTY_LAUNCH_ID = "launch_id";
    public static final String PROPERTY_LAUNCH_TIME_VALUE = "app_launch_time_value";
    public static final String PROPERTY_APP_PARENT_CHANNEL = "app_parent_channel";
    public static final String PROPERTY_TRIGGER_ID = "trigger_id";
    public static final String PROPERTY_TRIGGER_CONTENT = "trigger_content";

    /**
     * Integer values for PROPERTY_APP_PUSH_STATUS: 1 when a push arrives, 2 when it is clicked.
     */
    public static final int VALUE_APP_PUSH_STATUS_ARRIVE = 1;
    public static final int VALUE_APP_PUSH_STATUS_CLICK = 2;

    /**
     * Values built on the same prefix, sent as property values rather than used as event names by
     * the helpers here.
     */
    public static final String VALUE_PARENT_APP_LAUNCH = EVENT_PARENT_APP_ + "launch";
    public static final String VALUE_PARENT_APP_FIRST_LAUNCH = EVENT_PARENT_APP_ + "launch_first";
    public static final String VALUE_PARENT_APP_LOGIN_VOICE_VERIFY_CLICK = EVENT_PARENT_APP_ + "login_voice_verify_click";
    public static final String VALUE_PARENT_APP_LOGIN_SMS_VERIFY_CLICK = EVENT_PARENT_APP_ + "login_sms_verify_click";
    public static final String VALUE_PARENT_APP_LOGIN_IMAGE_VERIFY_CLICK = EVENT_PARENT_APP_ + "login_image_verify_click";
    public static final String VALUE_PARENT_APP_SMS_VERIFY_RESPONSE = EVENT_PARENT_APP_ + "sms_verify_response";
    public static final String VALUE_PARENT_APP_IMAGE_VERIFY_RESPONSE = EVENT_PARENT_APP_ + "image_verify_response";
    /**
     * These two values are not prefixed and pair by name with PROPERTY_PARENT_APP_VERIFYCODEKEY.
     */
    public static final String VALUE_PARENT_APP_VERIFYCODEKEY_OK = "OK";
    public static final String VALUE_PARENT_APP_VERIFYCODEKEY_ERROR = "ERROR";
    public static final String VALUE_PARENT_APP_LOGIN_REGISTER_CLICK = EVENT_PARENT_APP_ + "login_register_click";
    public static final String VALUE_PARENT_APP_LOGIN_REGISTER_CANCEL = EVENT_PARENT_APP_ + "login_register_cancel";

    public static final String VALUE_PARENT_CLICK_AT_LAUNCH_PAGE = EVENT_PARENT_APP_ + "launchpage_click";
    public static final String VALUE_PARENT_CLICK_AT_KEBIAO_DISCOVERTEACHER = EVENT_PARENT_APP_ + "kebiao_discoverteacher_click";
    public static final String VALUE_PARENT_CLICK_AT_KEBIAO_GONGKAIKE = EVENT_PARENT_APP_ + "kebiao_gongkaike_click";
    public static final String VALUE_PARENT_CLICK_AT_SEE_GONGKAIKE = EVENT_PARENT_APP_ + "seegongkaike_click";
    public static final String VALUE_TPARENT_CLICK_AT_KEBIAO_FANKUI = EVENT_PARENT_APP_ + "kebiao_fankui_click";
    public static final String VALUE_PARENT_CLICK_AT_PRIORITYBOOKINLET = EVENT_PARENT_APP_ + "priorityBookInlet_click";
    public static final String VALUE_TPARENT_CLICK_AT_GONGKAIKEREVIEW = EVENT_PARENT_APP_ + "gongkaikereview_click";
    public static final String VALUE_PARENT_CLICK_AT_ME_REFERRAL = EVENT_PARENT_APP_ + "me_referral_click";

    public static final String VALUE_PARENT_VIEW_TAB_CLASS_HOMEPAGE = EVENT_PARENT_APP_ + "homepage_view";
    public static final String VALUE_PARENT_VIEW_TAB_CLASS_SUB = EVENT_PARENT_APP_ + "yueke_view";
    public static final String VALUE_PARENT_VIEW_TAB_CLASS_ACCOMPANY = EVENT_PARENT_APP_ + "accompany_view";
    public static final String VALUE_PARENT_VIEW_TAB_CLASS_FINISHED = EVENT_PARENT_APP_ + "yishangkecheng_view";
    public static final String VALUE_PARENT_VIEW_TAB_ME = EVENT_PARENT_APP_ + "me_view";



    public static final String VALUE_PARENT_CLICK_AT_UAREPORT = EVENT_PARENT_APP_ + "completedCourse_uaReport_click";
    public static final String VALUE_PARENT_CLICK_AT_SHARE = EVENT_PARENT_APP_ + "picksharechannel_click";
    public static final String VALUE_PARENT_PICKSHARE_SUCCESS = EVENT_PARENT_APP_ + "pickshare_success_trigger";
    public static final String VALUE_PARENT_SHARECHANNEL_TRIGGER = EVENT_PARENT_APP_ + "sharechannel_trigger";
    /**
     * Key for the share channel; the values below go with it, and their mixed case (e.g.
     * "sharechannel_Qzone") is what gets recorded.
     */
    public static final String PROPERTY_PARENT_SHARE_CHANNEL_ID = "sharechannel_id";
    public static final String VALUE_PARENT_SHARE_CHANNEL_WECHAT = "sharechannel_wechat";
    public static final String VALUE_PARENT_SHARE_CHANNEL_MOMENT = "sharechannel_moment";
    public static final String VALUE_PARENT_SHARE_CHANNEL_QQZONE = "sharechannel_Qzone";
    public static final String VALUE_PARENT_SHARE_CHANNEL_SINA = "sharechannel_sina";
    public static final String VALUE_PARENT_SHARE_CHANNEL_DOUYIN = "sharechannel_douyin";

    public static final String VALUE_PARENT_APP_SUB_MESSAGE_ITEM_CLICK = EVENT_PARENT_APP_ + "message_item_click";

    public static final String VALUE_PARENT_CLICK_AT_HOME_LIST_TITLE = EVENT_PARENT_APP_ + "home_list_title_click";// 标题
    public static final String VALUE_PARENT_CLICK_AT_HOME_LIST_ITEM_VIDEO = EVENT_PARENT_APP_ + "home_list_item_video_click";// 课程视频
    public static final String VALUE_PARENT_CLICK_AT_HOME_LIST_ITEM = EVENT_PARENT_APP_ + "home_list_item_click";// 文章等除了课程视频剩余的
    public static final String VALUE_PARENT_CLICK_AT_HOME_FUNCTION_MENU = EVENT_PARENT_APP_ + "home_function_menu_click";// 页面菜单
    public static final String VALUE_PARENT_APP_HOME_BANNER_CLICK = EVENT_PARENT_APP_ + "home_banner_click";// 页面开课轮播图点击
    public static final String VALUE_PARENT_CLICK_AT_SEARCH = EVENT_PARENT_APP_ + "search_click";//首页搜索

    public static final String VALUE_PARENT_CLICK_AT_REGISTER = EVENT_PARENT_APP_ + "signup_click";  // app 注册
    public static final String VALUE_PARENT_CLICK_AT_REBOOK_CLASS = EVENT_PARENT_APP_ + "yishangkecheng_rebookclass_click";  // 已上课程显示重新预定某课

    public static final String VALUE_PARENT_CLICK_AT_CLOSE_NOTIFICATION = EVENT_PARENT_APP_ + "closenotifiation_click";
    /**
     * Key that goes with the VALUE_PARENT_CLOSE_NOTIFICATION_* strings declared near the top.
     */
    public static final String PROPERTY_PARENT_CLOSE_NOTIFICATION_NAME = "closed_notiname";
    public static final String VALUE_PARENT_CLICK_AT_KNOW_CYVONEX = EVENT_PARENT_APP_ + "knowvipkid_click";

    public static final String VALUE_PARENT_CLICK_AT_CLASS_PERSON_BILL = EVENT_PARENT_APP_ + "classpbill_click"; // 上课约课页面 点击课时余额进入课时流水的event_id
    public static final String PROPERTY_ACCOMPANY_HISTORY_MENU_UNITID = "unitId";// 陪伴上课，点击单元进入历史课程表
    public static final String PROPERTY_ACCOMPANY_ONLINE_CLASSID = "online_classid";// 陪伴上课，上课按钮会进入直播
    /**
     * A bare "index" key with no prefix, unlike most keys here.
     */
    public static final String PARENT_APP_ME_BABYINFO_COURSE_INDEX ="index";



    /**
     * Registers each top-level key of json as a public property. A null json returns true without
     * calling Statistician. A key whose get throws is still added, with a null value, after its
     * stack trace prints. For example, {"a":1,"b":"x"} becomes the map {a=1, b=x}, passed in one
     * call. Nested objects go in as JSONObject values and are not flattened. The result is always
     * true, so a caller cannot detect a failure from it.
     */
    public static boolean trackSensorProperties(Context context, JSONObject json) {
        if (json == null) {
            return true;
        }

        // A HashMap keeps no key order, so the order of the JSON keys is not carried over.
        Map<String, Object> properties = new HashMap<>();

        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Reset to null on each pass, so a failed get stores null and never the previous key's
            // value.
            Object value = null;
            try {
                value = json.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A null value is put as well, so the key itself is always forwarded.
            properties.put(key, value);
        }

        // This runs only after the whole object has been copied, so all properties are handed over
        // in a single call.
        Statistician.getInstance().addPublicProperties(properties);

        return true;
    }

    /**
     * Sends the event with null properties. Calling trackSensorEvent with a null json makes the
     * same call.
     */
    @Deprecated
    public static boolean trackSensorEventName(Context context, String eventName) {
        Statistician.getInstance().track(Statistician.Destination.sensor, eventName, null);
        return true;
    }

    /**
     * json is passed through unchanged to the sensor destination, and true is returned whatever
     * the outcome.
     */
    public static boolean trackSensorEvent(Context context, String eventName, JSONObject json) {
        Statistician.getInstance().track(Statistician.Destination.sensor, eventName, json);
        return true;
    }

    /**
     * Each nullable argument adds its key only when it is non-null, so missing data is left out of
     * the payload rather than sent as null. For example, status code 200 with description "OK" and
     * every other argument null gives
     * {"app_kid_request_status_code":200,"app_kid_request_status_description":"OK"}. If all
     * arguments are null, an empty object is still tracked under eventName.
     */
    public static boolean trackRequestStatus(Context context, String eventName,
                                             final JSONObject requestParams,
                                             final Integer requestStatusCode,
                                             final String requestStatusDescription,
                                             final Integer requestErrorCode,
                                             final String requestErrorInfo) {

        // A new object is built on every call, so nothing carries over between requests.
        JSONObject trackParams = new JSONObject();
        try {
            if (requestParams != null) {
                // Stored as its string form, so the backend receives one text property rather than
                // a nested object.
                trackParams.put(PROPERTY_REQUEST_PARAMS, requestParams.toString());
            }
            if (requestStatusCode != null) {
                // intValue unboxes the code, so it is sent as a JSON number.
                trackParams.put(PROPERTY_REQUEST_STATUS_CODE, requestStatusCode.intValue());
            }
            if (requestStatusDescription != null) {
                trackParams.put(PROPERTY_REQUEST_STATUS_DESCRIPTION, requestStatusDescription);
            }
            if (requestErrorCode != null) {
                trackParams.put(PROPERTY_REQUEST_ERROR_CODE, requestErrorCode.intValue());
            }
            if (requestErrorInfo != null) {
                trackParams.put(PROPERTY_REQUEST_ERROR_INFO, requestErrorInfo);
            }
        } catch (JSONException e) {
        }

        // If put threw earlier, the keys added before it stay and the event is still sent, because
        // the exception is swallowed and execution reaches this call. Going through
        // trackSensorEvent keeps the destination the same as for ordinary events.
        return trackSensorEvent(context, eventName, trackParams);
    }
}
