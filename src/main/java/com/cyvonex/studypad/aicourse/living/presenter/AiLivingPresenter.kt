/*
 * Routes messages from the live AI course's web page to two helpers that are created on demand, a
 * video/room presenter and an audio recording presenter, and drives entering and leaving the
 * classroom. handleJsMethod dispatches by message type; video and audio messages first call
 * creatRaptorInstance so both helpers exist. exitroom reads classRoomStatus and closeType on the
 * shared AiCourseLivingModule to start an exit, absorb a repeated request, or stage a pending exit
 * in RoomStatusManager.mreadyEvent. Until creatRaptorInstance has run, through getCallBack or a
 * handled message, getControl and mixPresenter return null.
 */
package com.cyvonex.studypad.aicourse.living.presenter

import android.content.Context

import cn.com.cyvonex.h5media.protocol.IClassCallback
import cn.com.cyvonex.h5media.protocol.IClassControl

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.cyvonex.study.baseelement.RoomStatusType
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.SharePreUtil
import com.cyvonex.study.utils.Vklogger
import com.cyvonex.studypad.aicourse.base.AICourseVideoData
import com.cyvonex.studypad.aicourse.base.AiCourseBaseModule
import com.cyvonex.studypad.aicourse.base.AiCourseBasePresenter
import com.cyvonex.studypad.aicourse.living.AiAudioRaptorInterface
import com.cyvonex.studypad.aicourse.living.RaptorEnum.RoomStatusManager
import com.cyvonex.studypad.aicourse.living.bean.LivingVideoData
import com.cyvonex.studypad.aicourse.living.model.AiCourseLivingModule
import com.cyvonex.studypad.aicourse.living.view.AiCourseLivingPlayView
import com.cyvonex.studypad.module_hyper.base.BaseAudioRecodeType
import com.cyvonex.studypad.module_hyper.base.BaseJsMethodType
import com.cyvonex.studypad.module_hyper.data.NetWorkNotifyCode

import analytics.sensors.SensorsTracker

import raptor.room.RoomHolder

import java.util.HashMap

import org.json.JSONObject

class AiLivingPresenter(v: AiCourseLivingPlayView, c: Context, mActivity: RxAppCompatActivity) : AiCourseBasePresenter(v, c, mActivity) {
    internal var videoPresenter: AiLivingRaptorPresenter? = null
    internal var audioPresenter: AiAudioRecodePresenter? = null

    /**
     * Forwards audio calls to audioPresenter, dropping them while it is null; creatRaptorInstance
     * builds audioPresenter before handing this object to the video presenter, so calls made
     * through it normally have a target.
     */
    var aiAudioRaptorInterface: AiAudioRaptorInterface = object : AiAudioRaptorInterface {
        override fun feedAudio(c: ShortArray) {
            audioPresenter?.feedAudio(c)
        }

        override fun openWillFeedSet(b: Boolean) {
            audioPresenter?.openWillFeedSet(b)
        }

    }

    override fun initModel(): AiCourseBaseModule {
        return AiCourseLivingModule()
    }

    /**
     * Each helper is built only once, so repeated calls return the same video presenter; the casts
     * rely on the view and on initModel returning AiCourseLivingModule.
     */
    fun creatRaptorInstance(): AiLivingRaptorPresenter? {
        if (audioPresenter == null) {
            audioPresenter = AiAudioRecodePresenter(view as AiCourseLivingPlayView, (module as AiCourseLivingModule))
        }
        if (videoPresenter == null) {
            videoPresenter = AiLivingRaptorPresenter(view as AiCourseLivingPlayView, (module as AiCourseLivingModule), context, mActivity, aiAudioRaptorInterface)
        }
        return videoPresenter
    }


    fun handleJsMethod(message: BaseJsMethodType?) {
        if (message != null) {
            // The type checks are not exclusive, so a message matching several types runs each
            // matching branch in this order.
            if (message is NetWorkNotifyCode) {
                network(message)
            }
            if (message is LivingVideoData) {
                creatRaptorInstance()
                // The non-null assertion holds because creatRaptorInstance has just set
                // videoPresenter.
                videoPresenter!!.handleLogin(message)
                setBackground(message as AICourseVideoData)
            }
            if (message is BaseAudioRecodeType) {
                creatRaptorInstance()
                audioPresenter?.handleLogin(message)
            }
        }
    }

    /**
     *  退出教室
     *
     * @param isPause RoomStatusType
     *
     */

    fun exitroom(isPause: RoomStatusType): Boolean {
        (module as AiCourseLivingModule).resetReadyState()
        // Only an activity stop reports state 4 to the page; errors from building the JSON or
        // invoking the page are ignored.
        if (isPause == RoomStatusType.isActivityStop) {
            Vklogger.e(" 教室执行操作onStop  4")
            try {
                view?.hyperView?.invokeJsMethod("system", "applicationState", JSONObject("{\"state\":4}")) { }
            } catch (life: Exception) {
            }

        }

        Vklogger.e("录音前台：4退出教室")
        //音视频相关的数据重置
        try {
            // Returns true when an exit starts or one is already running, and false when the exit
            // has finished, the status is unknown or an exception occurs.
            if ((module as AiCourseLivingModule).classRoomStatus == RoomStatusType.interRoomSuccess) {
                if (RoomHolder.current() != null) {
                    (module as AiCourseLivingModule).closeType = isPause
                    videoPresenter?.exitRoomWith()
                }
                val map = HashMap<String, String>()
                map["state_msg"] = "开始执行退出教室 来源：" + isPause + "教室状态：" + (module as AiCourseLivingModule).classRoomStatus
                sensorData("study_center_webview_aicourse", "双优上课状态记录", map)
                return true
            }
            if ((module as AiCourseLivingModule).classRoomStatus == RoomStatusType.exitRooming) {
                // A to-1v1 source is never replaced, and a key-back source is kept over a later
                // stop; otherwise the newest source wins, e.g. closeType isActivityKeyBack with
                // isPause isActivityStop keeps isActivityKeyBack.
                if ((module as AiCourseLivingModule).closeType == RoomStatusType.isTo1V1) {
                    Vklogger.e("教室：已经调用to1v1，keyback无效")
                } else if ((module as AiCourseLivingModule).closeType == RoomStatusType.isActivityKeyBack && isPause == RoomStatusType.isActivityStop) {
                    Vklogger.e("教室：一调用keyback，onstop无效")
                } else {
                    (module as AiCourseLivingModule).closeType = isPause
                }
                val map = HashMap<String, String>()
                map["state_msg"] = "退出教室已经在执行中，消耗此事件 来源：" + isPause + "教室状态：" + (module as AiCourseLivingModule).classRoomStatus
                sensorData("study_center_webview_aicourse", "双优上课状态记录", map)
                return true
            }
            if ((module as AiCourseLivingModule).classRoomStatus == RoomStatusType.exitRoomSuccess) {
                val map = HashMap<String, String>()
                map["state_msg"] = "退出教室已经执行完毕 消耗此事件 来源：" + isPause + "教室状态：" + (module as AiCourseLivingModule).classRoomStatus
                sensorData("study_center_webview_aicourse", "双优上课状态记录", map)
                return false
            }
            val map = HashMap<String, String>()
            map["state_msg"] = "退出教室(无法判断的处理，暂不处理)消耗此事件 来源：" + isPause + "教室状态：" + (module as AiCourseLivingModule).classRoomStatus
            sensorData("study_center_webview_aicourse", "双优上课状态记录", map)
            // For any other status the exit is staged in the shared ready event as onReadyExit
            // with its source, and stored enter data and router are cleared.
            RoomStatusManager.mreadyEvent.readyStatus = RoomStatusType.onReadyExit
            RoomStatusManager.mreadyEvent.exitFromActivty = isPause
            RoomStatusManager.mreadyEvent.enterJson = null
            RoomStatusManager.mreadyEvent.h5Enter = false
            RoomStatusManager.mreadyEvent.leaveRoomRouter = null
            return false
        } catch (e: Exception) {
            // Any failure is logged and tracked, and the method falls through to return false.
            Vklogger.e("退出教室：发生异常" + e)
            val map = HashMap<String, String>()
            map["state_msg"] = "退出教室：发生异常" + e
            sensorData("study_center_webview_aicourse", "双优上课状态记录", map)
        }
        return false

    }
    //接口埋点
    private fun sensorData(eventid: String, para_A: String?, para_B: HashMap<String, String>?) {
        // Tracking errors are printed and never reach the caller, so tracking cannot interrupt the
        // room flow.
        try {
            SensorsTracker.track(eventid, para_A, para_B)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onStartHandle() {
        Vklogger.e(" 教室执行操作onstart  3,并进入教室")
        val map = HashMap<String, String>()
        map["state_msg"] = "onStart方法：执行进入教室操作：onStartHandle函数"
        sensorData("study_center_webview_aicourse", "双优上课状态记录", map)

        try {
            // Sends state 3 to the page before re-entering; a failure here does not stop the entry
            // below.
            view?.hyperView?.invokeJsMethod("system", "applicationState", JSONObject("{\"state\":3}")) { }
        } catch (life: Exception) {
        }

        // Re-enters with the JSON kept in RoomStatusManager, passing false; nothing happens if the
        // video presenter has not been created.
        videoPresenter?.interClassRoom(RoomStatusManager.interRoomJson, false)
    }


    /**
     * 关联raptor透传jsApi
     */
    fun getCallBack(): IClassCallback {
        creatRaptorInstance()//创建raptor
        // Each request for the callback resets the stored speech flag to false.
        SharePreUtil.saveBooleanData(ApplicationHelper.getmAppContext(), AiCourseLivingModule.speechStatusInAiCourse, false)
        return videoPresenter!!.callBack
    }

    fun getControl(): IClassControl? {
        return videoPresenter?.control
    }

    /**
     * Read on every access, so it follows the current video presenter and is null before one
     * exists.
     */
    val mixPresenter: MixPresenter?
        get() {
            return videoPresenter?.mixPresenter
        }
}
