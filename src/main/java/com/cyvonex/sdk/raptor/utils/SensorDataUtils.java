/*
 * Builds analytics events for the Sensors Analytics SDK. init starts the SDK with a collection
 * endpoint and a remote-config endpoint, then turns on automatic tracking. Each builder method
 * below puts its arguments into a JSONObject under fixed keys and passes it, with one event name,
 * to setSensorData. The work_flow builders share one event name and are told apart by the process
 * value, such as pd_duration, connect_rate or a help-status name. setCommonData keeps student,
 * parent and class ids in static fields.
 */
package com.cyvonex.sdk.raptor.utils;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorDataUtils {
    /**
     * String constants used as keys or values inside payloads. For example, setPDShowDuration
     * writes PROCESS with PD_DURATION and writes DURATION with the time.
     */
    public static final String SUCC = "succ";
    public static final String EXIT = "exit";
    public static final String BEGIN = "begin";
    public static final String DURATION = "duration";
    public static final String PD_DURATION = "pd_duration";
    public static final String PROCESS = "process";
    public static final String CONNECT_RATE = "connect_rate";
    public static final String CONNECT_SUCC = "connect_succ";
    public static final String CONNECT_START = "connect_start";
    public static final String CONNECT_SDK_FAILED = "connect_sdk_failed";
    public static final String CONNECT_GATEWAY_FAILED = "connect_gateway_failed";
    public static final String CONNECT_NORMAL_TERMINATION = "connect_normal_termination";

    //环境1
    public static int SWITCH = 1;
    //服务器错误2
    public static int ERROR = 2;
    //上课时间未到3
    public static int NOSTART = 3;
    //已上完4
    public static int FINISH = 4;
    //缺勤5
    public static int ABSENT = 5;
    //学生未通过设备检测6
    public static int NOTSUPPORT = 6;
    //kickoff done7
    public static int KICK_OFF = 7;

    public static int MOBILE;

    /**
     * Event names passed as the first argument of setSensorData. EVENT_REQUEST is not final,
     * unlike the other event names.
     */
    public static String EVENT_REQUEST = "jk_http_request";
    public static final String EVENT_STOP = "jk_release_room";
    public static final String EVENT_ENTERCLASS = "jk_enter_room";
    public static final String EVENT_DIALOG = "jk_dialog";
    public static String CLICK_GOON = "continue";
    public static String CLICK_EXIT = "exit";
    public static String CONNECT_HELP = "connect_help";
    public static final String EVENT_BACK = "jk_back";
    public static final String EVENT_DYNAMIC_COURSE = "jk_dynamic_course";

    /**
     * Private names used only in this class: click_id as the key in page_click events, page_view
     * sent with empty properties, and work_flow for the step events.
     */
    private static final String CLICK_ID = "click_id";
    private static final String PAGE_CLICK = "page_click";
    private static final String PAGE_VIEW = "page_view";

    public static final String CLICK_ID_PD = "pd";

    private static final String WORK_FLOW = "work_flow";

    /**
     * Key under which each work_flow builder stores its event argument.
     */
    public static final String EVENT_ID = "event_id";
    public static String REQUEST_GATEWAY = "gateway";
    public static String REQUEST_STAR = "star";
    public static String REQUEST_PD = "pd";
    public static String REQUEST_ROOM_INFO = "room_info";
    public static String REQUEST_GOSSIP = "gossip";
    public static String STUDENTR_ESOLVED = "student_resolved";
    public static String TEACHER_ESOLVED = "teacher_resolved";
    public static String HELP_LIST = "helplist";
    public static String HELP_STATUS = "help_status";
    /**
     * These two become the process value of the student and teacher help-status work_flow events.
     */
    public static String STUDENT_HELP_STATUS = "student_help_status";
    public static String TEACHER_HELP_STATUS = "teacher_help_status";
    public static String START_HELP = "start_help";
    public static String CANCLE_HELP = "cancle_help";
    public static String STUDENT_HELP_CANCEL = "student_cancel";
    public static String TEACHER_HELP_CANCEL = "teacher_cancel";
    public static String TEACHER_HELP = "teacher_having_problem";
    public static String STUDENT_HELP = "student_having_problem";
    public static String DIALOG_SHOW = "show";
    public static String DIALOG_CLICK = "click";
    /**
     * Key for the free-text message in the help-status events.
     */
    public static String MSG = "msg";
    private static final String BUSSINESS = "jk";

    private static final String PRODUCT = "onlineclass_parent_app_android";
    /**
     * Assigned only together by setCommonData, so each call replaces all three ids, nulls
     * included.
     */
    private static String mStudentId;
    private static String mParentId;
    private static String mClassId;
    public static final String SHOWAD = "showAd";
    public static final String TOOPENCLASS = "toOpenClass";
    //dynamic course error
    public static final String DC_TYPE_LOAD_COURSE_ERROR = "load_course_error";
    //dynamic course load container
    public static final String DC_TYPE_LOAD_CONTAINER = "load_container";
    //switch domain
    public static final String DC_TYPE_SWITCH_DOMAIN = "switch_domain";

    public static void init(Application application) {
        // The SDK is started before initAutoTrack runs, because that method works through
        // sharedInstance, which is configured by startWithConfigOptions.
        SensorsDataAPI.startWithConfigOptions(application,
                new com.sensorsdata.analytics.android.sdk.SAConfigOptions("http://analytics.example:8006/sa?project=default")
                        .setRemoteConfigUrl("http://analytics.example:8006/api/vtrack/config?project=default"));
        initAutoTrack(application);
    }

    private static void initAutoTrack(Application application) {
        // Any exception while enabling auto tracking is printed and swallowed, so init still
        // returns normally.
        try {
            // App start, app end, screen view and click events are then collected by the SDK
            // itself, with no call from this class.
            List<SensorsDataAPI.AutoTrackEventType> eventTypes = new ArrayList<>();
            eventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance(application).enableAutoTrack(eventTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCommonData(String studentId, String parentId, String classId) {
        mStudentId = studentId;
        mParentId = parentId;
        mClassId = classId;
    }

    public static void setPageViewSensorData() {
        // page_view carries no properties at all.
        setSensorData(PAGE_VIEW, new JSONObject());
    }

    public static void setClickSensorData(String clickId) {
        JSONObject properties = new JSONObject();
        // If put fails, the stack trace is printed and the page_click event is still sent, without
        // click_id.
        try {
            properties.put(CLICK_ID, clickId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setSensorData(PAGE_CLICK, properties);
    }

    /**
     * Sends work_flow with process pd_duration and the given time as is. For example, 1500 gives
     * {process: pd_duration, duration: 1500}, in whatever unit the caller measured.
     */
    public static void setPDShowDuration(long time) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PROCESS, PD_DURATION);
            jsonObject.put(DURATION, time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setSensorData(WORK_FLOW, jsonObject);
    }

    /**
     * For example, type gateway, msg timeout and state 500 give jk_http_request with {type:
     * gateway, code: 500, msg: timeout}. A null msg leaves out the msg key, because JSONObject.put
     * removes a key whose value is null.
     */
    public static void setRequestSensorData(String type, String msg, int state) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("type", type);
            properties.put("code", state);
            properties.put("msg", msg);
            // The send is inside the try, so a failed put skips the event entirely. The work_flow
            // builders instead still send a partial payload.
            setSensorData(EVENT_REQUEST, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setDialogSensorData(String event_type, int type, String click) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event_type", event_type);
            // The int type is stored as a JSON number, so passing 2 yields dialog_type: 2.
            jsonObject.put("dialog_type", type);
            jsonObject.put("click", click);
            setSensorData(EVENT_DIALOG, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * succ is stored as a JSON boolean, and the ip argument is stored under the msg key, not under
     * an ip key.
     */
    public static void setEnterClassSensorData(boolean responseState, String vendor, String kernel, String line, String containerType, String ip) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("succ", responseState);
            properties.put("vendor", vendor);
            properties.put("kernel", kernel);
            properties.put("line", line);
            properties.put("containerType", containerType);
            properties.put("msg", ip);
            setSensorData(EVENT_ENTERCLASS, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackDynamicCourse(String url, String type, String ip) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("url", url);
            properties.put("type", type);
            // As in setEnterClassSensorData, ip is stored under msg.
            properties.put("msg", ip);
            setSensorData(EVENT_DYNAMIC_COURSE, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the caller's object unchanged under the same event name as the three-argument
     * overload, so the caller chooses every key.
     */
    public static void trackDynamicCourse(JSONObject jsonObject) {
        setSensorData(EVENT_DYNAMIC_COURSE, jsonObject);
    }

    /**
     * Stores the argument under event_type. The no-argument overload below sends the same event
     * with empty properties.
     */
    public static void setBackSensorData(String type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event_type", type);
            setSensorData(EVENT_BACK, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setBackSensorData() {
        JSONObject jsonObject = new JSONObject();
        setSensorData(EVENT_BACK, jsonObject);
    }

    public static void setOnStopSensorData() {
        try {
            JSONObject jsonObject = new JSONObject();
            // type is stored as the string "0", not as a number.
            jsonObject.put("type", "0");
            setSensorData(EVENT_STOP, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, an event of CONNECT_SUCC gives work_flow {process: connect_rate, event_id:
     * connect_succ}.
     */
    public static void setConnectRateSensorData(String event) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PROCESS, CONNECT_RATE);
            jsonObject.put(EVENT_ID, event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setSensorData(WORK_FLOW, jsonObject);
    }

    /**
     * Writes process, msg and event_id. A null msg or event leaves that key out of the payload.
     */
    public static void setStudentHelpStatusSensorData(String event, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PROCESS, STUDENT_HELP_STATUS);
            jsonObject.put(MSG, msg);
            jsonObject.put(EVENT_ID, event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setSensorData(WORK_FLOW, jsonObject);
    }

    /**
     * Same payload shape as the student version but with process teacher_help_status, so both help
     * flows share one event name.
     */
    public static void setTeacherHelpStatusSensorData(String event, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PROCESS, TEACHER_HELP_STATUS);
            jsonObject.put(MSG, msg);
            jsonObject.put(EVENT_ID, event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setSensorData(WORK_FLOW, jsonObject);
    }

    /**
     * Every builder in this class ends here, passing one event name and its property object.
     */
    public static void setSensorData(String name, JSONObject properties) {
    }
}
