/*
 * Wraps the Sensors Data analytics SDK for the playback screens. init starts the SDK and its
 * auto-tracking, and most track* helpers build a JSONObject from the key constants below and hand
 * it to track. track stamps each such event with the shared static ids from setCommonData, fixed
 * product and business names, and a slide type derived from the app channel, then sends it through
 * the SDK singleton. Some paths skip track: trackOnlineClassInfo and trackRequestSuccess go
 * through PlaybackAnalysisHelper, and trackEvent and trackEventWithProperties call the SDK
 * directly, so those events carry no common data. init is expected to run first, and setCommonData
 * before any event that should carry the ids.
 */
package analytics2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.app.playback.helper.PlaybackAnalysisHelper;
import com.cyvonex.app.playback.net.moudle.GatewayResponseBean;
import com.cyvonex.app.playback.utils.LogUtils;

import app.config5.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsTracker {
    public static Context appContext;

    //通用信息
    public static final String PRODUCT_NAME = "onlineclass_parent_app_android";
    /**
     * BUSINESS_NAME and PRODUCT_NAME above it are written by track as the business and product
     * properties of every event it sends.
     */
    public static final String BUSINESS_NAME = "playback_1v1";

    /**
     * These three fields stay null until setCommonData runs. track still writes them, and
     * org.json's put with a null value removes the key, so events sent earlier carry no ids.
     */
    public static String studentId;
    public static String parentId;
    public static String onlineClassId;

    public static final String PROPERTY_REQUEST_PARAMS = "app_kid_request_params";
    public static final String PROPERTY_REQUEST_ERROR_INFO = "app_kid_request_error_info";
    public static final String PROPERTY_REQUEST_ERROR_CODE = "app_kid_request_error_code";
    public static final String PROPERTY_REQUEST_STATUS_CODE = "app_kid_request_status_code";
    public static final String PROPERTY_REQUEST_STATUS_DESCRIPTION = "app_kid_request_status_description";
    /**
     * Shared key: track writes the common student id under it, and trackOnlineClassInfo writes its
     * own student id argument under it, so both kinds of event use the same property name.
     */
    public static final String PROPERTY_STUDENT_ID = "student_id";

    //----------event_name---------
    public static final String EVENT_PAGE_VIEW = "page_view";
    public static final String EVENT_PAGE_CLICK = "page_click";
    public static final String EVENT_PAGE_TRIGGER = "page_trigger";
    /**
     * Most helpers here send work_flow and tell their events apart by the process value: error,
     * share, load_duration, course_load, connect_rate, switch_window, key_moment,
     * switch_window_on_off or gesture_control.
     */
    public static final String EVENT_WORK_FLOW = "work_flow";
    /**
     * Sent only by trackInterfaceError, whose properties carry no process key, unlike the
     * work_flow events.
     */
    public static final String EVENT_INTERFACE = "interface";

    //----------event_key----------
    public static final String KEY_CLICK_ID = "click_id";

    /*************work_flow事件*****************/
    public static final String PROCESS = "process";
    //录播器加载
    public static final String LOAD_COURSE = "load_course";
    public static final String LOAD_CONTAINER = "load_container";
    //点击转场回放
    public static final String CLICK_KEYMOMENT = "click_keymoment";
    //自动拖拽转场回放
    public static final String SEEK_KEYMOMENT = "seek_keymoment";
    //视频连接
    public static final String CONNECT_SUCC = "connect_succ";

    public static final String CONNECT_VIDEO_FAILED = "connect_video_failed";
    public static final String CONNECT_GATEWAY_SUCC = "connect_gateway_succ";
    public static final String CONNECT_GATEWAY_FAILED = "connect_gateway_failed";
    public static final String CONNECT_VPS_FAILED = "connect_vps_failed";
    public static final String CONNECT_START = "connect_start";

    //回放视频首次加载时长
    public static final String FIRST_LOAD = "first_load";
    //前后台切换
    public static final String BACKGROUND = "background";
    public static final String FOREGROUND = "foreground";
    //上课握手
    public static final String LOOP_TIMEOUT = "loop_timeout";
    /**
     * trackKeyMoment sends this underscored value as its process; KEYMOMENT below is a different
     * string and cannot stand in for it.
     */
    public static final String KEY_MOMENT = "key_moment";
    public static final String KEYMOMENT = "keymoment";
    //课程加载
    public static final String COURSE_LOAD = "course_load";

    public static final String SWITCH_WINDOW = "switch_window";

    //自动退场
    public static final String ADEXIT = "adExit";

    //分享
    public static final String SHARE = "share";
    /**
     * trackError writes the same key as the literal "msg" instead of this constant, so changing
     * MSG alone would leave that method's key as it is.
     */
    public static final String MSG = "msg";
    public static final String BEGIN = "begin";
    public static final String SUCC = "succ";

    public static final String CHANNEL_ID = "channel_id";
    public static final String DURATION = "duration";
    public static final String qq = "qq";
    public static final String wechat = "wechat";
    public static final String moments = "moments";
    public static final String weibo = "weibo";
    public static final String SHARE_VIEW_CANCEL ="share_view_cancel";
  public static final String SHARE_VIEW_BACK ="share_view_back";

  public static final String SHARE_FLOAT_SHOW = "share_float_show";
  public static final String SHARE_FLOAT_CLICK = "share_float_click";
  public static final String SHARE_RESULT = "share_result";
  public static final String RETRY_SHARE = "retry_share";
  public static final String RETRY_PLAY = "retry_play";
  public static final String RETRY_COURSE = "retry_course";

  /***************手势控制************************/
    public static final String GESTURE_CONTROL = "gesture_control";
    public static final String VOLUME = "volume";
    public static final String BRIGHTNESS = "brightness";
    public static final String SEEK = "seek";
    public static final String PLAY = "play";
    public static final String PAUSE = "pause";
    /**
     * The name and the value differ: the string sent is release, not exit.
     */
    public static final String EXIT = "release";

    //msg
    public static final String TV = "tv";
    public static final String PLAYER = "player";
    public static final String GATEWAY = "gateway";
    public static final String COURSE = "course";
    public static final String VPS = "vps";
    public static final String CHATBOX = "chatbox";

    //课件类型
    public static final String INTERACTIVE_SLIDE = "interactive_slide";
    /**
     * getSlideType returns the same two strings as literals rather than through INTERACTIVE_SLIDE
     * and this constant, so changing either constant alone does not change the message property.
     */
    public static final String GC_SLIDE = "gc_slide";

    //操作耗时时长
    public static final String SWITCH_TIME = "switch_time";

    //比率
    public static final String CONNECT_RATE = "connect_rate";
    public static final String GETMOMENTS = "getMoments";
    public static final String TOOPENCLASS = "toOpenClass";
    public static final String SHOWAD = "showAd";
    public static final String WINDOWSWITCH = "windowSwitch";
    public static final String MOMENTS_TIME = "moments_time";
    public static final String MOMENT_MSG = "moment_msg";
    public static final String MOMENT_SIZE = "moment_size";

    public static final String COMMENTS_NO_NOTICE = "comments_no_notice";
  public static final String COMMENTS_SHOW = "comments_show";
  public static final String COMMENTS_JUMP = "comments_jump";
  public static final String COMMENTS_CANCEL = "comments_cancel";
    public static final String LOADING = "loading";
    //窗口切换
    public static final String SWITCH_WINDOW_CLICK = "switch_window_click";
    public static final String SWITCH_WINDOW_ON_OFF = "switch_window_on_off";
    public static final String SWITCH_WINDOW_STUDENT = "switch_window_student";
    public static final String SWITCH_WINDOW_TEACHER = "switch_window_teacher";
    public static final String SWITCH_WINDOW_PPT = "switch_window_ppt";
    //id
    public static final String EVENT_ID = "event_id";
    public static final String CODE = "code";
    public static final String URL = "url";


    //全局-----trigger_id
    public static final String TRIGGER_ID = "trigger_id";
    public static final String EVENT_PARENT_APP_PLAYBACK_PLAY_ERROR = "parent_app_playback_play_error";

    public static final String EVENT_PARENT_APP_PLAYBACK_PARENT_REST = "parent_app_playback_parent_rest";
    public static final String EVENT_PARENT_APP_PLAYBACK_ENTER = "parent_app_playback_enter";
    public static final String EVENT_PARENT_APP_PLAYBACK_VK_ROOM_URL = "parent_app_playback_vk_room_url";
    public static final String EVENT_PARENT_APP_PLAYBACK_DBY_ROOM_URL = "parent_app_playback_dby_room_url";


    /**
     * Starts the SDK with a server URL and a remote config URL, then turns on auto-tracking; it
     * needs the Application and should run before any track call.
     */
    public static void init(Application app) {

        //初始化神策 SDK
        SensorsDataAPI.startWithConfigOptions(app,
                new com.sensorsdata.analytics.android.sdk.SAConfigOptions("https://tracking.example:8006/sa?project=default")
                        .setRemoteConfigUrl("https://tracking.example:8006/api/vtrack/config?project=default"));

        // Auto-tracking is turned on before appContext is set, so appContext is still null while
        // the SDK setup runs. Any failure from enableAutoTrack is caught there and does not stop
        // init.
        enableAutoTrack(app);
        appContext = app;

    }

    /**
     * The try/catch means a failed auto-track setup only prints a stack trace. Events sent through
     * track keep working without auto-tracking.
     */
    public static void enableAutoTrack(Application app) {
        try {
            //开启自动采集：启动、退出、浏览页面、点击
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            // Four automatic event kinds: app start, app end, screen views and clicks; these
            // automatic screen views are separate from the manual page_view sent by trackPageView.
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);

            SensorsDataAPI.sharedInstance(app).enableAutoTrack(eventTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * page_click事件 传递参数click_id
     *
     * @param clickId
     */
    public static void trackPageClick(String clickId) {
        // A null clickId leaves click_id out, since put with a null value removes the key, while
        // the common data is still added by track.
        JSONObject properties = new JSONObject();
        try {
            properties.put(KEY_CLICK_ID, clickId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(EVENT_PAGE_CLICK, properties);
    }

    public static void trackError(String eventId, String msg) {
        // A JSON failure is only printed, so the event is still sent with whatever keys were put
        // before the failure.
        JSONObject properties = new JSONObject();
        try {
            properties.put(PROCESS, "error");
            properties.put(EVENT_ID, eventId);
            properties.put("msg", msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(EVENT_WORK_FLOW, properties);
    }

    /**
     * page_trigger事件
     *
     * @param triggerId
     */
    public static void trackPageTrigger(String triggerId) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(TRIGGER_ID, triggerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike app_trigger events sent through TriggerTracker, this page_trigger event goes
        // through track and so carries the common ids and channel data.
        track(EVENT_PAGE_TRIGGER, properties);
    }

    /**
     * 设置通用数据，随每个事件一起上报
     */
    public static void setCommonData(String student_id, String parent_id, String online_class_id) {

        // The values sit in static fields that track reads at send time, so each later event
        // carries the ids from the most recent call until it is called again.
        studentId = student_id;
        parentId = parent_id;
        onlineClassId = online_class_id;
        // Logs at error level under the tag Sensor with "--" between the ids, e.g. ids 7, 8 and 9
        // give the message setCommonData7--8--9.
        LogUtils.logErrorWithTag("Sensor", "setCommonData" + studentId + "--" + parentId + "--" + onlineClassId);
    }

    /*分享相关触发点 begin*/

    /**
     * 分享流程，channel_id 为分享渠道
     */
    public static void trackShare(String channelId, String msg) {
        // A null channelId or msg drops that key; the event is still sent with process share.
        JSONObject properties = new JSONObject();
        try {
            properties.put(PROCESS, SHARE);
            properties.put(CHANNEL_ID, channelId);
            properties.put(MSG, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(EVENT_WORK_FLOW, properties);
    }

    /**
     * 加载耗时
     */
    public static void trackLoadDuration(String eventId, long duration) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(PROCESS, "load_duration");
            properties.put(EVENT_ID, eventId);
            // Stored as a JSON number; nothing here converts it, so its unit is whatever the
            // caller measured.
            properties.put(DURATION, duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(EVENT_WORK_FLOW, properties);
    }

    public static void trackCourseLoad(String eventId, String msg, String url, long duration) {
        // Carries the fields of a load_duration event plus msg and url under process course_load;
        // keys are put in order, so a JSON failure leaves out the later keys but the event is
        // still sent.
        JSONObject properties = new JSONObject();
        try {
            properties.put(PROCESS, COURSE_LOAD);
            properties.put(EVENT_ID, eventId);
            properties.put(MSG, msg);
            properties.put(URL, url);
            properties.put(DURATION, duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(EVENT_WORK_FLOW, properties);
    }

    public static void trackPageView() {
        // No properties of its own, so the page_view event holds only what track adds.
        JSONObject properties = new JSONObject();
        track(EVENT_PAGE_VIEW, properties);
    }

    /**
     * The three nullable values are only added when they are non-null. JSON errors are swallowed,
     * and the event is still passed on, possibly empty. This goes through PlaybackAnalysisHelper
     * rather than track, so no common data is appended. The activity must not be null, because
     * its application context is read.
     */
    public static void trackOnlineClassInfo(int mCurrentCallType, String mRoomType, String studentId, String studentInfo, String onlineClass_id, Activity activity) {
        JSONObject properties = new JSONObject();
        try {
            // Uses the same student_id and online_class_id key names as track, so these events
            // match the common data on other events though track is not involved.
            if (null != studentId) {
                properties.put(PROPERTY_STUDENT_ID, studentId);
            }
            if (null != studentInfo) {
                properties.put("student_name", studentInfo);
            }
            if (null != onlineClass_id) {
                properties.put("online_class_id", onlineClass_id);
            }
        } catch (JSONException e) {
        }
        PlaybackAnalysisHelper.getInstance(activity.getApplicationContext()).trackCallbackType(1, properties, null, null, mCurrentCallType, mRoomType);
    }

    /**
     * 追加通用数据：studentId，parentId，onlineClassId
     *         sdk_version
     *         product
     *         business
     *         message
     * @param eventName
     * @param properties
     */
    public static void track(String eventName, JSONObject properties) {
        // A null properties object sends nothing at all, rather than an event holding only common
        // data.
        if (properties == null) {
            return;
        }

        // The caller's object is changed in place, and any existing key with one of these seven
        // names is overwritten, e.g. a caller-set message is replaced by the slide type.
        try {
            properties.put(PROPERTY_STUDENT_ID, studentId);
            properties.put("parent_id", parentId);
            properties.put("online_class_id", onlineClassId);

            // A fixed literal here, not read from the SDK at run time.
            properties.put("sdk_version", "2.4.14");
            properties.put("product", PRODUCT_NAME);
            properties.put("business", BUSINESS_NAME);
            // getSlideType returns an empty string rather than null, so the message key is always
            // present on events sent through track.
            properties.put("message", getSlideType());

        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // The no-argument sharedInstance depends on init having already run with the Application.
        // If track is called earlier, it relies on whatever the SDK returns without a context.
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    /**
     * Maps the app channel by exact, case-sensitive match: original gives interactive_slide,
     * gaming gives gc_slide, and null, empty or any other channel, such as Gaming, gives an empty
     * string.
     */
    public static String getSlideType() {
        // TextUtils.isEmpty treats null like an empty string, so a missing channel takes this
        // early return.
        if (TextUtils.isEmpty(AppConfig.getChannel())) {
            return "";
        }
        if (AppConfig.getChannel().equals("original")) {
            return "interactive_slide";
        } else if (AppConfig.getChannel().equals("gaming")) {
            return "gc_slide";
        }
        return "";
    }


    /**
     * 请求成功时上报 app_trigger 事件，内容为网关返回的教室信息
     *
     * @param data
     * @param activity
     */
    public static void trackRequestSuccess(GatewayResponseBean.DataBean data, Activity activity) {
        // data and activity must not be null: data's getters are called while building the string,
        // and activity supplies the application context.
        JSONObject triggerJson = new JSONObject();
        StringBuilder sb = new StringBuilder();
        try {
            triggerJson.put(TriggerTracker.KEY_TRIGGER_ID, "parent_app_playback_xrequest_success");
            // Five fields joined by commas in fixed order: classroom, vendor, vps flag, record
            // flag, interactive flag; e.g. R1, V, true, false, true gives R1,V,true,false,true,
            // and a null classroom or vendor appears as the text null.
            triggerJson.put("trigger_content", sb.append(data.getClassroom()).append(",").append(data.getVendor()).append(",").append(data.isIsVps()).append(",").append(data.isCanRecord()).append(",").append(data.isInteractive()).toString());
        } catch (JSONException e1) {
            // ignore
        }
        // This event is sent through PlaybackAnalysisHelper rather than track, so no common data
        // is appended to it.
        PlaybackAnalysisHelper.getInstance(activity.getApplicationContext()).trackEvent(TriggerTracker.EVENT_APP_TRIGGER, triggerJson);
    }

    public static void trackConnectRate(String eventId) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(PROCESS, CONNECT_RATE);
            properties.put(EVENT_ID, eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(EVENT_WORK_FLOW, properties);
    }

    /**
     * switch_time is passed through as a string, so the caller chooses its format and no
     * arithmetic is done here.
     */
    public static void trackSwitchWindow(String eventId, String switch_time) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(PROCESS, SWITCH_WINDOW);
            properties.put(EVENT_ID, eventId);
            properties.put(SWITCH_TIME, switch_time);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(EVENT_WORK_FLOW, properties);
    }

  /**
   * moments_size goes in as a JSON number under moment_size, while the time and message stay
   * strings.
   */
  public static void trackKeyMoment(String eventId, String moments_time, String moment_msg, int moments_size) {
    JSONObject properties = new JSONObject();
    try {
      properties.put(PROCESS, KEY_MOMENT);
      properties.put(EVENT_ID, eventId);
      properties.put(MOMENTS_TIME, moments_time);
      properties.put(MOMENT_MSG, moment_msg);
      properties.put(MOMENT_SIZE, moments_size);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    track(EVENT_WORK_FLOW, properties);
  }


    /**
     * The flag is stored as a JSON boolean under windowSwitch, beside process
     * switch_window_on_off.
     */
    public static void trackWindowSwitchOnOff(boolean b) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(PROCESS, SWITCH_WINDOW_ON_OFF);
            properties.put(WINDOWSWITCH, b);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(EVENT_WORK_FLOW, properties);
    }

  public static void trackGestureControl(String eventId) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(PROCESS, GESTURE_CONTROL);
            properties.put(EVENT_ID, eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(EVENT_WORK_FLOW, properties);
    }


    /**
     * Sends the interface event instead of work_flow; code is stored as a JSON number, e.g. code
     * 404 appears as the number 404.
     */
    public static void trackInterfaceError(String eventId, int code, String msg, String url) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(EVENT_ID, eventId);
            properties.put(CODE, code);
            properties.put(MSG, msg);
            properties.put(URL, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(EVENT_INTERFACE, properties);
    }

    /**
     * Calls the SDK directly with the given context, so no common data is added; it returns true
     * in every case, and the result says nothing about delivery.
     */
    public static boolean trackEvent(Context context, String eventName) {
        SensorsDataAPI.sharedInstance(context).track(eventName);
        return true;
    }

    /**
     * The caller's properties are sent as they are, with none of track's common fields and no null
     * check; TriggerTracker sends app_trigger events through this path.
     */
    public static boolean trackEventWithProperties(Context context, String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance(context).track(eventName, properties);
        return true;
    }

}
