/*
 * Holds the string names of the raptor bridge methods, integer codes for room state and for the
 * next pending room event, and string status codes for entering rooms, leaving rooms, signalling
 * and sub-channels. It also builds two JSON texts from JSON passed in by the caller.
 * buildEnterRoomJson adds fixed values and device-derived fields to the caller's object.
 * buildToken wraps a single token field. Everything is static, so nothing needs to be created or
 * initialised first. A JSON parse failure is printed and turned into a return value: null from
 * buildEnterRoomJson and an empty string from buildToken.
 */
package com.cyvonex.appengine.raptorservice;

import android.os.Build;

import androidx.annotation.Keep;

import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.DeviceUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * raptor 的工具类，统一 Method 的定义，Event 的定义，提供构造各种 json 的方法
 */
@Keep
public class AERaptorUtils {
    // AERaptor 对外开放的方法
    public static final String Method_CallNative = "callNative";
    /**
     * Method_Config is public, but getAERaptorMethods leaves it out, so any check that uses that
     * set will not treat config as one of the exposed methods.
     */
    public static final String Method_Config = "config";
    public static final String Method_Room = "vls";
    public static final String Method_Signal = "signal";
    public static final String Method_LeaveRoom = "leaveRoom";

    // raptor 内部方法
    public static String Method_Dino = "dino";
    public static String Method_Device = "device";
    public static String Method_Face = "magicFace";
    public static String Method_Face_NA = "magicFace";
    public static String Method_Signal_NA = "signal";
    public static String Method_MicVolume_NA = "volume";
    public static String Method_RemixPlay = "remixPlay";
    public static String Method_RemixPlayBackGround_NA = "remixPlayBackground";
    public static String Method_MediaPause = "pause";
    public static String Method_MediaPlay = "playMedia";
    public static String Method_MediaPrepare = "prepareMedia";
    public static String Method_MediaProgress_NA = "mediaProgress";
    public static String Method_MediaReady_NA = "prepareReady";
    public static String Method_MediaResume = "resume";
    public static String Method_MediaSeek = "seek";
    public static String Method_MediaSeekOver_NA = "seekOver";
    public static String Method_MediaStatus_NA = "mediaStatus";
    public static String Method_MediasCreate = "createMedias";
    public static String Method_MediasDestroy = "destroyMedias";


    /**
     * Builds a new HashSet on every call, so a caller can change its copy without affecting other
     * callers. It holds four names: vls, signal, leaveRoom and callNative. Iteration order is not
     * defined.
     */
    public static Set<String> getAERaptorMethods() {
        Set<String> methods = new HashSet<>();
        methods.add(Method_Room);
        methods.add(Method_Signal);
        methods.add(Method_LeaveRoom);
        methods.add(Method_CallNative);
        return methods;
    }

    /**
     * These five names are literals with no matching constants in this class, so renaming one
     * means editing this string directly. Like getAERaptorMethods, it returns a new set on each
     * call.
     */
    public static Set<String> getAERaptorInnerMethods() {
        Set<String> methods = new HashSet<>();
        methods.add("inner_enterRoom");
        methods.add("inner_exitRoom");
        methods.add("speakerCtrl");
        methods.add("micCtrl");
        methods.add("switchPcm");
        return methods;
    }


    /**
     * Room lifecycle values run in ascending order from IDLE 0 through ENTERING, ENTERED and
     * EXITING to EXITED 4.
     */
    public static final int ROOMSTATUS_IDLE = 0x00;
    public static final int ROOMSTATUS_ENTERING = 0x01;
    public static final int ROOMSTATUS_ENTERED = 0x02;
    public static final int ROOMSTATUS_EXITING = 0x03;
    public static final int ROOMSTATUS_EXITED = 0x04;

    /**
     * A separate code space from the room states above, so 0x01 here means ENTER and not ENTERING.
     */
    public static final int NEXTEVENT_IDLE = 0x00;
    public static final int NEXTEVENT_ENTER = 0x01;
    public static final int NEXTEVENT_EXIT = 0x02;

    // 进入房间 成功
    public static final String ENTER_ROOM_SUCCESS = "ENTER_ROOM_SUCCESS";


    // 通用播放机状态枚举
    //======================================公共状态码=====================================
    public static final String CYVONEX_CORE_STATUS = "CYVONEX_CORE_STATUS";
    // 进入房间错误码
    public static final String VK_CLASSROOM_STATE_JOINROOM_START = "VK_CLASSROOM_STATE_JOINROOM_START";
    public static final String VK_CLASSROOM_STATE_JOINROOM_SUCCESS = "VK_CLASSROOM_STATE_JOINROOM_SUCCESS";
    public static final String VK_CLASSROOM_STATE_JOINROOM_FAIL = "VK_CLASSROOM_STATE_JOINROOM_FAIL";
    public static final String VK_CLASSROOM_STATE_JOINROOM_REQ_START = "VK_CLASSROOM_STATE_JOINROOM_REQ_START";
    public static final String VK_CLASSROOM_STATE_JOINROOM_REQ_SUCCESS = "VK_CLASSROOM_STATE_JOINROOM_REQ_SUCCESS";
    public static final String VK_CLASSROOM_STATE_JOINROOM_REQ_ERROR = "VK_CLASSROOM_STATE_JOINROOM_REQ_ERROR";
    public static final String VK_CLASSROOM_STATE_SIGNAL_INIT_FAIL = "VK_CLASSROOM_STATE_SIGNAL_INIT_FAIL";
    public static final String VK_CLASSROOM_STATE_SIGNAL_IPLIST_NULL = "VK_CLASSROOM_STATE_SIGNAL_IPLIST_NULL";
    public static final String VK_CLASSROOM_STATE_SIGNAL_CONNECT_START = " VK_CLASSROOM_STATE_SIGNAL_CONNECT_START";
    public static final String VK_CLASSROOM_STATE_SIGNAL_CONNECT_SUCCESS = "VK_CLASSROOM_STATE_SIGNAL_CONNECT_SUCCESS";
    public static final String VK_CLASSROOM_STATE_SIGNAL_ERROR = "VK_CLASSROOM_STATE_SIGNAL_ERROR";
    public static final String VK_CLASSROOM_STATE_JOINROOM_AV_INIT_FAIL = "VK_CLASSROOM_STATE_JOINROOM_AV_INIT_FAIL";
    public static final String VK_CLASSROOM_STATE_JOINROOM_AV_INIT_PATAMS_ERROR = "VK_CLASSROOM_STATE_JOINROOM_AV_INIT_PATAMS_ERROR";
    public static final String VK_CLASSROOM_STATE_JOINROOM_AV_VENDOR_CODE_INVALID = "VK_CLASSROOM_STATE_JOINROOM_AV_VENDOR_CODE_INVALID";
    public static final String VK_CLASSROOM_STATE_JOINROOM_AV_VENDOR_UNSUPPORT = "VK_CLASSROOM_STATE_JOINROOM_AV_VENDOR_UNSUPPORT";
    public static final String VK_CLASSROOM_STATE_JOINROOM_AV_INIT_SUCCESS = "VK_CLASSROOM_STATE_JOINROOM_AV_INIT_SUCCESS";
    public static final String VK_CLASSROOM_STATE_JOINROOM_AV_JOIN_CHANNEL_SUCCESS = "VK_CLASSROOM_STATE_JOINROOM_AV_JOIN_CHANNEL_SUCCESS";
    public static final String VK_CLASSROOM_STATE_JOINROOM_CORE_INIT_FAIL = "VK_CLASSROOM_STATE_JOINROOM_CORE_INIT_FAIL";

    // 通用播放机 的 接口状态
    public static final String CYVONEX_ENTER_ROOM_FAIL_AUTH_ERROR = "CYVONEX_ENTER_ROOM_FAIL_AUTH_ERROR"; // 授权过期
    public static final String CYVONEX_ENTER_ROOM_FAIL_HTTP_ERR = "CYVONEX_ENTER_ROOM_FAIL_HTTP_ERR"; // 网络异常
    public static final String CYVONEX_ENTER_ROOM_FAIL_OPT = "CYVONEX_ENTER_ROOM_FAIL_OPT"; // 视频更换
    public static final String CYVONEX_ENTER_ROOM_FAIL_RETURN_FALSE = "CYVONEX_ENTER_ROOM_FAIL_RETURN_FALSE"; // 调用服务器接口返回false，技术人员维护系统异常

    public static final String CYVONEX_ENTER_ROOM_FAIL_CAN_WATCH_PLAYBACK = "CYVONEX_ENTER_ROOM_FAIL_CAN_WATCH_PLAYBACK";// 可以观看回放
    public static final String CYVONEX_ENTER_ROOM_FAIL_PLAYBACK_CONVERSION = "CYVONEX_ENTER_ROOM_FAIL_PLAYBACK_CONVERSION";// 回放转换中
    public static final String CYVONEX_ENTER_ROOM_FAIL_PLAYBACK_CONVERSION_FAILED = " CYVONEX_ENTER_ROOM_FAIL_PLAYBACK_CONVERSION_FAILED";// 回放转换失败
    public static final String CYVONEX_ENTER_ROOM_FAIL_NO_ONE_TO_LIVE = " CYVONEX_ENTER_ROOM_FAIL_NO_ONE_TO_LIVE";// 无人上课
    public static final String CYVONEX_ENTER_ROOM_FAIL_NOT_BEGIN = " CYVONEX_ENTER_ROOM_FAIL_NOT_BEGIN";// 课程未开始
    public static final String CYVONEX_ENTER_ROOM_FAIL = "CYVONEX_ENTER_ROOM_FAIL";// 进教室失败

    // 出教室错误码
    public static final String VK_CLASSROOM_STATE_EXITROOM_START = "VK_CLASSROOM_STATE_EXITROOM_START";
    public static final String VK_CLASSROOM_STATE_EXITROOM_FAIL = "VK_CLASSROOM_STATE_EXITROOM_FAIL";
    public static final String VK_CLASSROOM_STATE_EXITROOM_SUCCESS = "VK_CLASSROOM_STATE_EXITROOM_SUCCESS";
    public static final String VK_CLASSROOM_STATE_RELEASE_CLASSROOM_END = "VK_CLASSROOM_STATE_RELEASE_CLASSROOM_END";
    public static final String VK_CLASSROOM_STATE_RELEASE_SIGNAL_END = "VK_CLASSROOM_STATE_RELEASE_SIGNAL_END";
    public static final String VK_CLASSROOM_STATE_RELEASE_END = "VK_CLASSROOM_STATE_RELEASE_END";
    // 下课
    public static final String VK_CLASSROOM_STATE_FINISH = "VK_CLASSROOM_STATE_FINISH";


    // 信令断线错误码
    public static final String VK_CLASSROOM_STATE_SIGNAL_CONNECT_CLOSE = "VK_CLASSROOM_STATE_SIGNAL_CONNECT_CLOSE";

    // --------------------------------------------------------------------------------------------------------

    // 服务器选择
    public static final String SELECT_SERVER_SUCCESS = "SELECT_SERVER_SUCCESS";
    public static final String SELECT_SERVER_FAIL = " SELECT_SERVER_FAIL";

    // 加入子频道
    public static final String JOIN_SUBCHANNEL_SUCCESS = "JOIN_SUBCHANNEL_SUCCESS";
    public static final String JOIN_SUBCHANNEL_FAIL = "JOIN_SUBCHANNEL_FAIL";

    // 离开子频道
    public static final String LEAVE_SUBCHANNEL_SUCCESS = "LEAVE_SUBCHANNEL_SUCCESS";

    // 退出房间
    public static final String EXIT_ROOM_SUCCESS = "EXIT_ROOM_SUCCESS";


    //----------------------------------------------------------------------------------------------------------
    // 连线切换
    public static final String SIGNAL_CMD_LINE_SWITCH = "VK_CLASSROOM_CMD_LINE_SWITCH";
    public static final String SIGNAL_CMD_CONNECT_SUCCESS = "SIGNAL_CMD_CONNECT_SUCCESS";
    public static final String SIGNAL_CMD_CONNECT_CLOSE = "SIGNAL_CMD_CONNECT_CLOSE";


    // 构建 进入房间的 参数
    public static String buildEnterRoomJson(String param) {
        // 前端传递的参数包括 appId、onlineClassId、role 等

        try {
            // Throws JSONException if param is not the text of a JSON object. The catch below then
            // makes the method return null.
            JSONObject paramObj = new JSONObject(param);
            // optString returns an empty string when a key is missing. For example, {"appId":"a1"}
            // with no onlineClassId gives appid "a1" and classId "".
            paramObj.put("appid", paramObj.optString("appId"));
            paramObj.put("classId", paramObj.optString("onlineClassId"));
            paramObj.put("protocol", 1);
            paramObj.put("app", "Androidpad");
            paramObj.put("secret", 0);
            paramObj.put("role", paramObj.optString("role"));
            paramObj.put("workmode", 4);
            paramObj.put("os", "a");
            paramObj.put("ovn", DeviceUtils.getSystemVersion());
            // With model "M1" and SDK level 30 this produces "mod:M1;ovc:30;android-pad".
            paramObj.put("userAgent", "mod:" + DeviceUtils.getSystemModel() + ";ovc:" + Build.VERSION.SDK_INT + ";android-pad");
            paramObj.put("vc", 3121);
            paramObj.put("vn", "3.12.3");
            paramObj.put("uid", DeviceUtils.getAndroidId(ApplicationHelper.getAppContext()));
            // This is the Agora RTC SDK's own DeviceUtils. It is written with its full name
            // because the app's DeviceUtils is already imported under the same simple name.
            paramObj.put("deviceId", io.agora.rtc.internal.DeviceUtils.buildDeviceId());
            // A later put on the same key replaces the earlier value. So app ends as "androidPad",
            // and role ends as the integer 2 whatever the caller passed in.
            paramObj.put("app", "androidPad");
            paramObj.put("role", 2);

            // evn 不为 1 时指定 vls 环境和线路
            if (AEAccount.evn != 1) {
                // When evn is 1 neither key is written, so any vls_env or vls_line already in the
                // caller's JSON passes through unchanged.
                paramObj.put("vls_env", 3);
                paramObj.put("vls_line", 1);
            }
            paramObj.put("product", "2000");
            // The result keeps every key the caller sent. Only the keys written above are added or
            // replaced.
            return paramObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when parsing or a put fails, so callers must handle a null result.
        return null;
    }

    // 构造 token
    public static String buildToken(String param) {
        // Starting from an empty string means an unparseable param returns "" rather than null.
        String token = "";
        try {
            token = new JSONObject(param).optString("token");
            // For {"token":"abc"} this yields {"token":"abc"}. A param with no token key yields
            // {"token":""}.
            token = String.format("{\"token\":\"%s\"}", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token;
    }

}
