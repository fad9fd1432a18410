/*
 * Prepares and tracks the live-classroom state that passes between an H5 page and native code for
 * an AI course. changeInterRoomJson turns the H5 room info into enter-room JSON and stores it,
 * together with a callback prefix, in RoomStatusManager. It also sets the token shared through the
 * companion. getInterRoomStatus later closes that prefix with a status code, and
 * invokeClassRoomError sends the result with code -1 to a JSCallback, so both depend on
 * changeInterRoomJson having run. Room status and close type live in RoomStatusManager rather than
 * in the instance, and most steps also send a tracking event through sensorData.
 */
package com.cyvonex.studypad.aicourse.living.model

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

import com.taobao.weex.bridge.JSCallback
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.cyvonex.raptor.IRaptor
import com.cyvonex.study.baseelement.RoomStatusType
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.DeviceUtils
import com.cyvonex.study.utils.Vklogger
import com.cyvonex.studypad.aicourse.base.AiCourseBaseModule
import com.cyvonex.studypad.aicourse.living.RaptorEnum.RoomStatusManager
import com.cyvonex.studypad.aicourse.living.bean.LivingVideoData
import com.cyvonex.studypad.aicourse.living.presenter.AiLivingRaptorPresenter

import base.lib.core.track.sensors.SensorsTracker
import base.lib.core.log.printer.Logger2

import study.platform.data.local.config.manager.DataManager
import study.platform.bridge.weex.response.BridgeResponse

import org.json.JSONException
import org.json.JSONObject

class AiCourseLivingModule : AiCourseBaseModule() {
    companion object {
        val SIGNAL_CMD_CONNECT_CLOSE = "SIGNAL_CMD_CONNECT_CLOSE"
        val msgIdSignal_msgType = "\"msgtype\":\"64\""

        val SIGNAL_CMD_CONNECT_SUCCESS = "SIGNAL_CMD_CONNECT_SUCCESS"
        val SIGNAL_CMD_LINE_SWITCH = "VK_CLASSROOM_CMD_LINE_SWITCH"
        val Tag="AiCourse-Living:"
        val tagTai = "platform-ai"
        val camearSetting = "{\"rw\":320,\"ph\":240,\"pixformat\":\"yuyv422\",\"devicename\":\"FaceTime HD Camera\",\"preview\":true,\"pw\":320,\"deviceindex\":1,\"cameramode\":\"avfoundation\",\"action\":\"devicectrl\",\"devicestatus\":true,\"rh\":240,\"framerate\":30}"
        val mic = "{\"preview\":true,\"action\":\"devicectrl\",\"devicestatus\":true}"

        /**
         * These quoted fragments contain the same values as the bare *_code constants below, in a
         * form that can be matched against raw JSON text.
         */
        val msgIdSignal_msgid: String = "\"msgid\":\"202\""
        val msgIdSignal_srcmsgid: String = "\"srcmsgid\":\"208\""
        val msgIdSignal_msgType_code = "64"
        val msgIdSignal_msgid_code = "202"
        val msgIdSignal_srcmsgid_code = "208"
        val signalMsgRawJson = "MESSAGE_RAW_JSON"
        val signalMsgUserEnterRoom = "USER_ROOM_ENTER"
        val signalMsgUserExitRoom = "USER_ROOM_EXIT"
        val signalMsgUserKickOff = "USER_ROOM_KICKOFF"
        val data = "SIGNAL_STREAM_DATA"
        val speechStatusInAiCourse = "speechStatusInAiCourse"

        /**
         * Lives in the companion, so every instance shares one value. It stays null until
         * changeInterRoomJson gets past reading the token.
         */
        internal var token: String? = null
    }

    var persenter: AiLivingRaptorPresenter? = null

    /**
     * Inside the class this instance property shadows the companion Tag, so getInterRoomStatus
     * logs with this one.
     */
    var Tag = "AiCourse-Living:"

    /**
     * Returns the shared companion token, for example {"token":"abc"} after changeInterRoomJson
     * received token abc.
     */
    fun getToken(): String? {
        return token
    }

    /**
     * resetRoomState calls this after an enter or exit success, but its body is empty.
     */
    fun logicStauscList() {

    }

    /**
     * Catches any exception from the tracker and only prints it, so tracking never interrupts the
     * room flow that calls it.
     */
    private fun sensorData(name: String, explan: String, extraData: HashMap<String, String>) {
        try {
            SensorsTracker.trackEvent(name, explan, extraData)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 将H5传入的教室信息转换为进教室所需的json，并保存到RoomStatusManager
     */
    fun changeInterRoomJson(info: String): String? {
        // A missing appId, onlineClassId or token, or malformed info, throws a JSONException that
        // ends in a null return. Because RoomStatusManager is only written after every getString
        // succeeds, such a failure leaves the previous room JSON and callback prefix in place.
        try {
            val liveRoom = JSONObject(info)
            // Copies the values under new key names; the original appId and onlineClassId keys
            // stay in the object as well.
            liveRoom.put("appid", liveRoom.getString("appId"))
            liveRoom.put("classId", liveRoom.getString("onlineClassId"))
            liveRoom.put("os", "a")
            liveRoom.put("ovn", DeviceUtils.getSystemVersion())
            liveRoom.put("userAgent", "mod:" + DeviceUtils.getSystemModel() + ";ovc:" + Build.VERSION.SDK_INT.toString() + ";android-pad")
            liveRoom.put("vc", DeviceUtils.getVersionCode())
            liveRoom.put("vn", DeviceUtils.getVersionName())
            liveRoom.put("uid", DeviceUtils.getAndroidId(ApplicationHelper.getmAppContext()))
            liveRoom.put("deviceId", getDeviceId())
            val config = DataManager.getInstance(ApplicationHelper.getmAppContext())
            val tagEnv = config.getEnvironment()
            var map = HashMap<String, String>()
            map.put("state_msg", "教室json环境：" + tagEnv)
            sensorData("study_center_webview_aicourse", "双优上课状态记录", map)
            // Only the exact value "stage" adds vls_env 3 and vls_line 1. A null or any other
            // environment sends the JSON without those two keys.
            if (tagEnv != null) {
                if (tagEnv.equals("stage")) {
                    // 环境判断，stage：测试；其他：正式
                    liveRoom.put("vls_env", 3)
                    liveRoom.put("vls_line", 1)
                    Vklogger.e("教室json环境：" + "测试" + tagEnv)
                } else {
                    Vklogger.e("教室json环境：" + "正式" + tagEnv)
                }
            } else {
                Vklogger.e("教室json环境：" + "正式" + tagEnv)
            }
            token = liveRoom.getString("token")
            // Wraps the raw value as a JSON object string, so abc becomes {"token":"abc"}.
            token = String.format("{\"token\":\"%s\"}", token)
            liveRoom.put("product", "2000")
            RoomStatusManager.interRoomJson = liveRoom.toString()
            // Deliberately left unclosed, ending at "code":, so that getInterRoomStatus can append
            // a number and the closing brace.
            RoomStatusManager.interClassRoomCallback = "{\"roomInfo\":" + RoomStatusManager.interRoomJson + ","  + "\"extraInfo\":{},\"code\":"

            var map1 = HashMap<String, String>()
            map1.put("state_msg", "h5通知容器进教室参数" + liveRoom.optString("classId"))
            sensorData("study_center_webview_aicourse", "双优上课状态记录", map1)
            return liveRoom.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Returns -1 for null, empty or non-numeric input. parseInt does not trim, so " 5" also gives
     * -1, while "5" gives 5. An explicit "-1" cannot be told apart from these failures.
     */
    fun changeVlsAction(action: String?): Int {
        var num = -1
        try {
            if (action == null || action.length == 0) {
            } else {
                num = Integer.parseInt(action );
            }
        } catch (e: NumberFormatException) {
            num = -1
        }
        return num
    }


    /**
     * Puts every field of the shared ready event back to its empty state: onReadyNull, null or
     * false.
     */
    fun resetReadyState(){
        RoomStatusManager.mreadyEvent.setReadyStatus( RoomStatusType.onReadyNull)
        RoomStatusManager.mreadyEvent.setExitFromActivty(null)
        RoomStatusManager.mreadyEvent.setEnterJson(null)
        RoomStatusManager.mreadyEvent.setH5Enter(false)
        RoomStatusManager.mreadyEvent.setLeaveRoomRouter(null)
    }
    /**
     * The parameter is a RoomStatusType despite its name. The status is always stored, but
     * logicStauscList runs only for exitRoomSuccess or interRoomSuccess.
     */
    fun resetRoomState(boolean: RoomStatusType) {
        RoomStatusManager.classRoomStatus = boolean
        Vklogger.e("重置教室自定义classRoomStatus：" + RoomStatusManager.classRoomStatus)
        if (boolean == RoomStatusType.exitRoomSuccess || boolean == RoomStatusType.interRoomSuccess ) {

            logicStauscList()
        }
    }




    /**
     * Reads the shared field, so it returns whatever any instance last stored through
     * resetRoomState.
     */
    override fun getClassRoomStatus(): RoomStatusType {
        Vklogger.e("获取教室自定义classRoomStatus：" + RoomStatusManager.classRoomStatus)
        return RoomStatusManager.classRoomStatus

    }

    override fun getInterRoomJson(): String {
        return RoomStatusManager.interRoomJson
    }

    /**
     * Completes the stored prefix. With code 0 the result is
     * {"roomInfo":{...},"extraInfo":{},"code":0}, and the same concatenation is built for the log,
     * the tracking event and the return value.
     */
    fun getInterRoomStatus(code: Int): String {
        Vklogger.e(Tag + "回调教室状态给H5: " + RoomStatusManager.interClassRoomCallback + code + "}")
        var map = HashMap<String, String>()
        map.put("state_msg", "回调端上教室的状态给H5" + RoomStatusManager.interClassRoomCallback + code + "}")
        sensorData("study_center_webview_aicourse", "双优上课状态记录", map)
        return RoomStatusManager.interClassRoomCallback + code + "}"

    }

    /**
     * 生成流的remoteCtrl指令：两个参数都为"1"时上台（mute为false），都为"0"时下台（mute为true），其他情况返回空字符串
     */
    fun getMuteData(streamId: String, isMuteAudio: String, isMuteVideo: String): String {
        var muteData: String
        var status: Boolean
        if (isMuteAudio.equals("1") && isMuteVideo.equals("1")) {
            status = false
            Vklogger.e(tagTai + "H5-Native 上下台、退出教室的指令FIVE:getMuteData: " +
                    "上台")
            var map = HashMap<String, String>()
            map.put("state_msg", "H5-native:202上台" + isMuteAudio + " " + isMuteVideo)
            sensorData("study_center_webview_aicourse", "双优上课状态记录", map)
        } else if (isMuteAudio.equals("0") && isMuteVideo.equals("0")) {
            status = true
            Vklogger.e(tagTai + "H5-Native 上下台、退出教室的指令FIVE:getMuteData: " + "下台")
            var map = HashMap<String, String>()
            map.put("state_msg", "H5-native:202下台" + isMuteAudio + " " + isMuteVideo)
            sensorData("study_center_webview_aicourse", "双优上课状态记录", map)
        } else {
            var map = HashMap<String, String>()
            map.put("state_msg", "H5-native:上下台操作数据不合法" + isMuteAudio + " " + isMuteVideo)
            sensorData("study_center_webview_aicourse", "双优上课状态记录", map)
            return ""
        }


        // The boolean is concatenated before formatting, so only streamId goes through %s. Stream
        // s1 with "0","0" gives {"action":"remoteCtrl","streamId":"s1","mute":true}.
        muteData = "{\"action\":\"remoteCtrl\",\"streamId\":\"%s\",\"mute\":" + status + "}"
        muteData = String.format(muteData, streamId)


        var map1 = HashMap<String, String>()
        map1.put("state_msg", "H5-native:上下台操作数据体" + muteData)
        sensorData("study_center_webview_aicourse", "双优上课状态记录", map1)
        Vklogger.e(tagTai + "213H5-Native初始化教室、上下台、退出教室的指令SIX:" + "操作数据体:" + muteData)
        Logger2.log("EmptyPlayer", "上线台操作数据体:" + muteData)

        return muteData
    }

    fun getCloseType(): RoomStatusType {
        Vklogger.e("获取自定义退教室类型：" + RoomStatusManager.closeType)
        return RoomStatusManager.closeType
    }

    /**
     * Writes the shared close type that getCloseType reads back.
     */
    override fun setCloseType(t: RoomStatusType) {
        Vklogger.e("重置自定义退教室类型：" + t)
        RoomStatusManager.closeType = t
    }


    // 目前不采集QOE数据
    fun getQoe(c: RxAppCompatActivity, raptor: IRaptor?) {
    }


    /**
     * 设备id
     */
    fun getDeviceId(): String? {
        // The device id is returned only when READ_PHONE_STATE is granted, and the platform call
        // may still yield null. Without the permission, or if the call throws, the result is an
        // empty string.
        try {
            val permission = "android.permission.READ_PHONE_STATE"
            val res = ContextCompat.checkSelfPermission(ApplicationHelper.getmAppContext(),permission)
            if (res == PackageManager.PERMISSION_GRANTED) {
                return (ApplicationHelper.getmAppContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
            }
        } catch (e: Exception) {
        }

        return ""
    }

    /**
     * Sends code -1 wrapped in a BridgeResponse with 200. If the prefix does not parse as JSON,
     * the JSONException is caught and the callback is never invoked, and a null js also means
     * nothing is sent.
     */
    fun invokeClassRoomError(objectMain:LivingVideoData?, js: JSCallback?) {
        try {
            val json = getInterRoomStatus(-1);
            val test: JSONObject? = JSONObject(json)
            var beanRet =BridgeResponse(200,test)
            if (js != null) {
                js.invoke(beanRet)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
