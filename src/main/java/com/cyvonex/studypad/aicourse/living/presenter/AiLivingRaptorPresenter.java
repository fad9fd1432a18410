/*
 * Connects an H5 course page to a native live-classroom engine. handleLogin receives each
 * LivingVideoData request from the page and sends it to one of three places: media control
 * (mControl), the mix presenter, or room entry, exit and stage actions on the raptor engine. Entry
 * goes through interClassRoom, which either starts the engine via enterRoomwithJson or stores the
 * request in RoomStatusManager.mreadyEvent when the room or activity state does not allow it;
 * exits go through handleExit and leaveroomto1v1 in the same way. Engine state strings arrive in
 * stateCallback, which moves the module's room state forward, answers the saved JS callbacks js
 * and jsExit, and finishes the activity when a one-to-one jump or a back press is pending. The
 * callbacks registered in initSdk forward signals and frames to the page or mControl, or buffer
 * PCM for the speech interface, and the media-callback overrides at the end report progress,
 * status and seek results back to the page.
 */
package com.cyvonex.studypad.aicourse.living.presenter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import cn.com.cyvonex.h5media.bean.Media;
import cn.com.cyvonex.h5media.protocol.IClassCallback;
import cn.com.cyvonex.h5media.protocol.IClassControl;
import cn.com.cyvonex.widget.utils.DownLoadManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.taobao.weex.bridge.JSCallback;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.raptor.IRaptor;
import com.cyvonex.raptor.interfaces.AppCmdCallback;
import com.cyvonex.raptor.interfaces.AudioDataCallBack;
import com.cyvonex.raptor.interfaces.ClassroomStateCallback;
import com.cyvonex.raptor.interfaces.SignalCallback;
import com.cyvonex.raptor.interfaces.VideoDataCallBack;
import com.cyvonex.study.baseelement.RoomStatusType;
import com.cyvonex.study.baseelement.VlsParamType;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.RouterUtil;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.aicourse.living.AiAudioRaptorInterface;
import com.cyvonex.studypad.aicourse.living.RaptorEnum.RaptorStatusType;
import com.cyvonex.studypad.aicourse.living.RaptorEnum.RoomStatusManager;
import com.cyvonex.studypad.aicourse.living.activity.AiCourseLivingWebActivity;
import com.cyvonex.studypad.aicourse.living.bean.ExitRoom;
import com.cyvonex.studypad.aicourse.living.bean.LivingVideoData;
import com.cyvonex.studypad.aicourse.living.bean.SignalMsg;
import com.cyvonex.studypad.aicourse.living.model.AiCourseLivingModule;
import com.cyvonex.studypad.aicourse.living.view.AiCourseLivingPlayView;

import studycommon.sensors.SensorsTracker;
import vkcommon.base.lib.media.callback.ClassCallbackAdapter;
import vkcommon.base.lib.log.printer.Logger2;

import vkmodule.core.web.bridge.response.JsResponse;
import vkmodule.core.raptor.RaptorFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ClassCallbackAdapter so the media layer's sk* callbacks at the bottom of the class land
 * here; getCallBack hands out this same object as the IClassCallback.
 */
public class AiLivingRaptorPresenter extends ClassCallbackAdapter {


    //课程中心的module
    public AiCourseLivingModule module = null;

    //课程中心的view
    public AiCourseLivingPlayView view = null;

    //当前接受的系列变量 便于跟踪
    public String videoMsg = "";

    /**
     * Checked with instanceof AiCourseLivingWebActivity before the activity is finished on a
     * one-to-one jump or a key-back exit.
     */
    public Context context = null;

    public RxAppCompatActivity mActivity = null;

    /**
     * Prefix for most log lines in this class; getTag exposes it to the anonymous engine
     * callbacks.
     */
    public String Tag = "AiCourse-Living:";

    /**
     * Created in the constructor over the page's hyper view; it plays remixPlay requests, and its
     * downloads are cancelled when exitRoomWith runs.
     */
    public MixPresenter mMixPresenter;

    /**
     * Media control handed in through canControl; handleLogin, skVideo and the video-frame
     * callbacks all issue their sk* calls on it, and the frame callbacks skip pushing while it is
     * still null.
     */
    public IClassControl mControl = null;

    /**
     * Holds the latest vlsInstruct request; the error branches of stateCallback pass it to
     * module.invokeClassRoomError together with js.
     */
    public LivingVideoData objectMain = null;

    public LivingVideoData objectMainExiit = null;

    public String cmd_text = "";

    //退出教室后跳转的路由
    public String leaveRoomRouter;

    /**
     * Entry callback, replaced only by a vlsInstruct with action 1 and non-empty vlsInfo;
     * classbackToH5 answers it with the entry status, and the error branches hand it to the
     * module.
     */
    public JSCallback js = null;

    /**
     * Exit callback, replaced only by a vlsInstruct with action 0; exitClassbackToH5 answers it
     * with code 0 once the room is released or is found to be already out.
     */
    public JSCallback jsExit = null;

    public DownLoadManager mDownLoadManager;

    /**
     * Classroom engine. initSdk creates it, several entry points recreate it through RaptorFactory
     * when it is null, and it is set to null when the engine reports the release-classroom end
     * state.
     */
    public IRaptor raptor;

    /**
     * Registered on the engine in initSdk. It maps each engine state string to a room state in the
     * module and to answers for the page; the branches with empty bodies leave all state
     * untouched.
     */
    public ClassroomStateCallback stateCallback = new ClassroomStateCallback() {
        @Override
        public void onClassroomState(String data) {

            // Every state string is logged and tracked before matching, including strings that
            // match no branch.
            Vklogger.e(Tag + "onClassroomState教室状态：" + data);
            HashMap map1 = new HashMap();
            map1.put("state_msg", "onClassroomState教室状态：" + data);
            sensorData("study_center_webview_aicourse", "双优上课状态记录", map1);

            //对应的是raptor的状态
            if (RaptorStatusType.Companion.getENTER_ROOM_SUCCESS().equals(data)) {


                // Entry success turns on audio feeding before the room is marked entered, so the
                // speech interface is already enabled when the page receives the success answer
                // further down.
                mIAudionterface.openWillFeedSet(true);
                //正常进入教室成功，开始回调信息给H5
                module.resetRoomState(RoomStatusType.interRoomSuccess);
                Vklogger.e(Tag + "成功进入在线教室：开始回调数据给H5" + data);

                // raptor is nulled by the release-end branch, so an instance is fetched here
                // before the camera and mic settings are applied.
                if (null == raptor) raptor = RaptorFactory.create();
                // A failure in camera or mic setup is swallowed, so the volume setting and the
                // answer to the page still follow.
                try {
                    //按配置设置摄像头和麦克风
                    raptor.cameraCtrl(AiCourseLivingModule.Companion.getCamearSetting());
                    raptor.micCtrl(AiCourseLivingModule.Companion.getMic());
                } catch (Exception e) {
                }

                // The volume is applied 100 ms later through a Handler, not in this callback.
                setVolume();
                classbackToH5(data);

                //上报给神策
                HashMap map2 = new HashMap();
                map2.put("state_msg", "进入教室成功");
                sensorData("study_center_webview_aicourse", "双优上课状态记录", map2);


                // Runs after the page has already been answered. If the activity is not in onStart
                // when entry completes, an ExitRoom event is posted on the EventBus to get the
                // room left again.
                if (RoomStatusManager.actvityStatus != RoomStatusType.onStart) {
                    //如果执行这个 说明是在后台 选择自动退出教室
                    Vklogger.e(Tag + "退到后台才进入教室成功，选择自动退出教室");
                    EventBus.getDefault().post(new ExitRoom());
                    HashMap map = new HashMap();
                    map.put("state_msg", "退到后台才进入教室成功，选择自动退出教室");
                    sensorData("study_center_webview_aicourse", "双优上课状态记录", map);
                }


            } else if (RaptorStatusType.Companion.getVK_CLASSROOM_STATE_JOINROOM_SUCCESS().equals(data)) {

                // Once the join succeeds the classroom is started; if raptor was cleared in the
                // meantime, nothing is started.
                if (null != raptor)
                    raptor.startClassroom("");

            } else if (RaptorStatusType.Companion.getVK_CLASSROOM_STATE_JOINROOM_START().equals(data)) {

                //开始进入教室
                module.resetRoomState(RoomStatusType.interRoomIng);


            } else if (RaptorStatusType.Companion.getVK_CLASSROOM_STATE_JOINROOM_REQ_START().equals(data)) {


            } else if (RaptorStatusType.Companion.getCYVONEX_ENTER_ROOM_JOINROOM_REQ_ERROR().equals(data)) {

                // This failure, the fail-opt, core-init and signal-close failures all drop the
                // room back to exitRoomSuccess so that a later interClassRoom can enter again,
                // then report the error to the page through objectMain and js.
                Vklogger.e(Tag + "初始化教室失败：" + RaptorStatusType.Companion.getCYVONEX_ENTER_ROOM_JOINROOM_REQ_ERROR());

                //错误 恢复到退出教室wanbi
                module.resetRoomState(RoomStatusType.exitRoomSuccess);
                module.invokeClassRoomError(objectMain, js);

            } else if (RaptorStatusType.Companion.getCYVONEX_ENTER_ROOM_FAIL_OPT().equals(data)) {

                Vklogger.e(Tag + "初始化教室失败：" + RaptorStatusType.Companion.getCYVONEX_ENTER_ROOM_FAIL_OPT());

                //错误 恢复到退出教室wanbi
                module.resetRoomState(RoomStatusType.exitRoomSuccess);
                module.invokeClassRoomError(objectMain, js);


            } else if (RaptorStatusType.Companion.getVK_CLASSROOM_STATE_JOINROOM_REQ_ERROR().equals(data)) {

                //错误 恢复到退出教室wanbi
                module.resetRoomState(RoomStatusType.exitRoomSuccess);

                Vklogger.e(Tag + "进入教室失败：" + RaptorStatusType.Companion.getVK_CLASSROOM_STATE_JOINROOM_REQ_ERROR());
                module.invokeClassRoomError(objectMain, js);

            } else if (RaptorStatusType.Companion.getCYVONEX_ENTER_ROOM_JOINROOM_REQ_SUCCESS().equals(data)) {


            } else if (RaptorStatusType.Companion.getVK_CLASSROOM_STATE_JOINROOM_CORE_INIT_FAIL().equals(data)) {

                //错误 恢复到退出教室wanbi
                Vklogger.e(Tag + "初始化教室失败：" + RaptorStatusType.Companion.getVK_CLASSROOM_STATE_JOINROOM_CORE_INIT_FAIL());
                module.resetRoomState(RoomStatusType.exitRoomSuccess);
                module.invokeClassRoomError(objectMain, js);


            } else if (RaptorStatusType.Companion.getVK_CLASSROOM_STATE_JOINROOM_AV_INIT_SUCCESS().equals(data)) {


            } else if (RaptorStatusType.Companion.getVK_CLASSROOM_STATE_RELEASE_CLASSROOM_END().equals(data)) {


                // Release end is the final exit step. raptor is dropped so the next entry builds a
                // new engine, and the pending close type decides what happens next: for example,
                // after leaveroomto1v1 sets isTo1V1 while in the room, this branch navigates to
                // leaveRoomRouter and finishes the activity.
                raptor = null;
                //教室恢复到退出成功状态，如果设置了1v1的跳转就跳转到缓存的1v1路由
                module.resetRoomState(RoomStatusType.exitRoomSuccess);
                if (module.getCloseType() == RoomStatusType.isTo1V1) {
                    RouterUtil.navigation(leaveRoomRouter, ApplicationHelper.getmAppContext());

                    //如果是直接跳转到1V1 需要关闭activity
                    if (context instanceof AiCourseLivingWebActivity) {
                        // Setting isActivityStop before finishing keeps the key-back branch below
                        // from finishing again; it also lets the home-key branch log its event.
                        module.setCloseType(RoomStatusType.isActivityStop);
                        ((AiCourseLivingWebActivity) context).finish();
                    }
                    HashMap map = new HashMap();
                    map.put("state_msg", "退出教室执行中跳转一对一");
                    sensorData("study_center_webview_aicourse", "退出教室完毕 退出activity", map);
                }
                //返回键遗留关闭页面问题
                if (module.getCloseType() == RoomStatusType.isActivityKeyBack) {
                    if (context instanceof AiCourseLivingWebActivity) {
                        module.setCloseType(RoomStatusType.isActivityStop);
                        ((AiCourseLivingWebActivity) context).finish();
                    }
                    HashMap map = new HashMap();
                    map.put("state_msg", "退出教室执行中点击返回键");
                    sensorData("study_center_webview_aicourse", "退出教室完毕 退出activity", map);
                }
                //退到后台遗留关闭页面问题
                if (module.getCloseType() == RoomStatusType.isActivityStop) {
                    HashMap map = new HashMap();
                    map.put("state_msg", "退出教室执行中点击home键");
                    sensorData("study_center_webview_aicourse", "退出教室完毕 退出activity", map);
                }
                //教室退出完毕 设置给个不会报错的值好了
                module.setCloseType(RoomStatusType.isActivityStop);


                // jsExit is answered last, after any navigation or finish has been issued.
                exitClassbackToH5(data);


            } else if (RaptorStatusType.Companion.getVK_CLASSROOM_STATE_EXITROOM_FAIL().equals(data)) {

                //教室恢复到在线教室状态
                view.hideProgress();
                // Returning to interRoomSuccess lets a repeated handleExit call exitRoomWith again
                // instead of queueing the exit.
                module.resetRoomState(RoomStatusType.interRoomSuccess);
                ((AiCourseLivingWebActivity) context).showToastView("抱歉退出失败，请重试");

                HashMap map = new HashMap();
                map.put("state_msg", "退出教室失败");
                sensorData("study_center_webview_aicourse", "退出教室失败", map);


            } else if (RaptorStatusType.Companion.getVK_CLASSROOM_STATE_EXITROOM_SUCCESS().equals(data)) {
                //退出教室成功，停止音频喂入
                mIAudionterface.openWillFeedSet(false);
                // This branch only stops feeding, hides the progress view and destroys the engine;
                // the room state change and the jsExit answer are left to the release-end branch.
                view.hideProgress();
                //销毁引擎
                try {
                    if (null != raptor)
                        raptor.destroyEngine();
                } catch (Exception e) {
                }
            } else if (RaptorStatusType.Companion.getVK_CLASSROOM_STATE_EXITROOM_START().equals(data)) {


                // The exitRooming state is what leaveroomto1v1 treats as waiting for the release
                // event.
                module.resetRoomState(RoomStatusType.exitRooming);
            } else if (RaptorStatusType.Companion.getVK_CLASSROOM_STATE_SIGNAL_CONNECT_SUCCESS().equals(data)) {


            } else if (RaptorStatusType.Companion.getCYVONEX_ENTER_ROOM_SIGNAL_CONNECT_CLOSE().equals(data)) {

                //错误 恢复到退出教室wanbi
                module.resetRoomState(RoomStatusType.exitRoomSuccess);
                // A signal connection close during entry is handled like the other entry failures:
                // the room goes back to exitRoomSuccess and the error is reported to the page.
                Vklogger.e(Tag + "初始化教室失败：" + RaptorStatusType.Companion.getCYVONEX_ENTER_ROOM_SIGNAL_CONNECT_CLOSE());
                module.invokeClassRoomError(objectMain, js);


            } else if (RaptorStatusType.Companion.getVK_CLASSROOM_STATE_SIGNAL_INIT_FAIL().equals(data)) {


            } else if (RaptorStatusType.Companion.getCYVONEX_ENTER_ROOM_SIGNAL_ERROR().equals(data)) {


            } else if (RaptorStatusType.Companion.getVK_CLASSROOM_STATE_SIGNAL_CONNECT_START().equals(data)) {


            }
        }
    };

    /**
     * Next seek id. Each seek in skVideo stores its JS callback under this value and then
     * increments it, and skAllSeekOver finds the callback by the id the media layer returns; the
     * first seek uses 0, the second 1.
     */
    public int pos = 0;

    /**
     * Seek callbacks keyed by seek id; skAllSeekOver reads them by id.
     */
    public SparseArray<JSCallback> callBackMaps = new SparseArray<>();

    /**
     * Speech interface: the entry-success and exit-success states switch its feeding on and off,
     * and it receives merged PCM from onRemoteAudioFrame.
     */
    public AiAudioRaptorInterface mIAudionterface;


    /**
     * Registers itself with the module through setPersenter and builds the MixPresenter over the
     * view's hyper view, so view must already return that view here.
     */
    public AiLivingRaptorPresenter(AiCourseLivingPlayView view, AiCourseLivingModule module,
                                   Context context, RxAppCompatActivity mActivity, AiAudioRaptorInterface audioRaptorInterface) {
        this.view = view;
        this.module = module;
        this.module.setPersenter(this);
        this.context = context;
        this.mActivity = mActivity;
        this.mIAudionterface = audioRaptorInterface;
        this.mMixPresenter = new MixPresenter(context, this.view.getHyperView());
    }


    /**
     * Called by interClassRoom only after entry is allowed. The engine is rebuilt and its
     * callbacks are registered by initSdk first; then the host JSON and the access token are set
     * before initClassroom starts the join, whose progress arrives in stateCallback.
     */
    private void enterRoomwithJson(String json, String token) {

        Vklogger.i(Tag + "json:" + json);
        // The token itself is never logged, only "null" or a mask.
        Vklogger.i(Tag + "token:" + (token == null ? "null" : "***"));
        //初始化sdk
        initSdk();

        if (raptor == null) {
            raptor = RaptorFactory.create();
        }
        raptor.setHostAddress(json.toString());
        raptor.setAccessToken(token);
        //开始初始化教室
        raptor.initClassroom("");
    }

    /**
     * Replaces raptor with a new engine on each call, hands it to the module's QoE monitor,
     * creates it with the app type from RoomStatusManager, and registers the state, video, audio,
     * app-command and signal callbacks on that engine.
     */
    private void initSdk() {

        //初始化sdk
        raptor = RaptorFactory.create();
        //qoe监控sdk
        module.getQoe(mActivity, raptor);

        Vklogger.e(Tag + "createEngine apptype " + RoomStatusManager.appType);
        raptor.createEngine(RoomStatusManager.appType, 1);

        raptor.registerClassroomStateCallback(stateCallback);
        // Local preview and remote frames are both pushed to mControl by stream id; frames that
        // arrive before canControl has run are dropped.
        raptor.registerVideoDataCallBack(new VideoDataCallBack() {
            @Override
            public void onPriviewVideoFrame(String streamId, byte[] videoData, int width, int height) {
                if (null != mControl) {
                    mControl.skPushVideoData(streamId, videoData, width, height);
                }
            }

            @Override
            public void onRemoteVideoFrame(String streamId, byte[] videoData, int width, int height) {
                if (null != mControl) {
                    mControl.skPushVideoData(streamId, videoData, width, height);
                }
            }
        });

        raptor.registerAudioDataCallBack(new AudioDataCallBack() {

            @Override
            public void onRemoteAudioFrame(String streamId, byte[] audioData) {
                //这里是你刚刚收到声音数据的回调
                //攒够20包后合并喂给语音接口
                if ("preview".equals(streamId) && SharePreUtil.getBooleanData(ApplicationHelper.getmAppContext(), AiCourseLivingModule.Companion.getSpeechStatusInAiCourse(), false)) {
                    // The integer division drops an odd trailing byte.
                    short[] shorts = new short[audioData.length / 2];
                    ByteBuffer.wrap(audioData).order(ByteOrder.nativeOrder()).asShortBuffer().get(shorts);
                    // The buffer list is created on the first frame that passes the checks.
                    if (null == pcmList) pcmList = new ArrayList<>();
                    pcmList.add(shorts);
                    if (pcmList.size() >= 20) {
                        short[] pcm = mergeBuffer();
                        mIAudionterface.feedAudio(pcm);
                    }


                }
            }

            @Override
            public void onRemoteAudioVolume(String streamId, int sorce) {

            }
        });

        // Handles only the line-switch command. A type of refresh forwards the raw cmdData to the
        // page as the message of a signal with action 4 and signalStatus 5, and the refresh is
        // tracked; a type of quit or any other type sends nothing.
        raptor.registerAppCmdCallback(new AppCmdCallback() {
            @Override
            public void onAppData(String cmd, int state, String cmdData) {
                Vklogger.e(getTag() + "切线roomChangeLinecmd:" + cmd + "appdate:" + cmdData);

                if (cmd != null
                        && cmd.equals(AiCourseLivingModule.Companion.getSIGNAL_CMD_LINE_SWITCH())) {
                    try {
                        JSONObject obj = new JSONObject(cmdData);
                        boolean eventSwitch = obj.optBoolean("eventSwitch");
                        String type = obj.optString("type");
                        String msg = obj.optString("msg");
                        boolean forceQuit = obj.optString("newType").equalsIgnoreCase("forcequit");
                        if (type.equals("quit")) {

                        } else if (type.equals("refresh")) {
                            //刷新重进，通知H5
                            try {
                                // cmdData is spliced in unquoted, so it must itself be valid JSON;
                                // otherwise the inner JSONException is swallowed and the page gets
                                // nothing, though the switch is still tracked.
                                view.getHyperView().invokeJsMethod("aiCourse", "signal",
                                        new JSONObject("{\"action\":" + 4 + ",\"signalStatus\":"+5+",\"message\":" + cmdData + "}"), new NativeCallback() {
                                    @Override
                                    public void onInvoking(JSONObject object) {

                                    }
                                });
                                Vklogger.e("roomChangeLine消息已发送");
                            } catch (JSONException jsE) {

                            }

                            HashMap map = new HashMap();
                            map.put("state_msg", " 收到切线消息 cmd:" + cmd + " data:" + cmdData);
                            sensorData("study_center_webview_aicourse", "双优上课状态记录", map);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Routes engine signals to the page's aiCourse.signal method with an action code chosen by
        // command. User enter, exit or kick-off messages become action 2, raw JSON messages become
        // action 1, and a message-id reply whose msgid, msgtype and srcmsgid all equal the
        // module's configured codes becomes action 3.
        raptor.registerSignalCallback(new SignalCallback() {

            @Override
            public void onRemoteAppData(String cmd, int state, String appData) {

                Log.e(Tag + "Signal", "Native-H5信令：原始CMD:" + cmd + "  appData" + appData);

                // A null command is dropped before any comparison, after the raw log line.
                if (null == cmd)
                    return;
                if (AiCourseLivingModule.Companion.getSignalMsgUserExitRoom().equals(cmd) || AiCourseLivingModule.Companion.getSignalMsgUserEnterRoom().equals(cmd) || AiCourseLivingModule.Companion.getSignalMsgUserKickOff().equals(cmd)) {

                    try {

                        // appData is inserted as raw JSON; if it does not parse, the catch logs
                        // the error and the page is not notified.
                        JSONObject data = new JSONObject("{\"action\":" + 2 + ",\"message\":" + appData + "}");
                        HashMap map = new HashMap();
                        map.put("state_msg", " 有用户退出教室 有用户进入教室 用户被踢 cmd:" + cmd + " data:" + appData);
                        sensorData("study_center_webview_aicourse", "双优上课状态记录", map);
                        Log.e(Tag + "signalNative-H5信令Send", "data" + (data == null ? "" : data.toString()));
                        view.getHyperView().invokeJsMethod("aiCourse", "signal", data, new NativeCallback() {
                            @Override
                            public void onInvoking(JSONObject object) {

                            }
                        });


                    } catch (Exception e) {
                        Vklogger.e("信令透传JSON解析异常:" + e.toString());
                    }

                } else if (AiCourseLivingModule.Companion.getSignalMsgRawJson().equals(cmd)) {
                    try {

                        //透传json
                        JSONObject data = new JSONObject("{\"action\":" + 1 + ",\"message\":" + appData + "}");
                        Log.e(Tag + "signalNative-H5信令Send", "data" + (data == null ? "" : data.toString()));
                        view.getHyperView().invokeJsMethod("aiCourse", "signal", data, new NativeCallback() {
                            @Override
                            public void onInvoking(JSONObject object) {

                            }
                        });
                    } catch (Exception e) {
                        Vklogger.e("信令透传JSON解析异常:" + e.toString());
                    }


                } else if (null != appData && appData.contains(AiCourseLivingModule.Companion.getMsgIdSignal_srcmsgid()) && appData.contains(AiCourseLivingModule.Companion.getMsgIdSignal_msgid()) && appData.contains(AiCourseLivingModule.Companion.getMsgIdSignal_msgType())) {
                    // The substring test for all three field names comes before this fastjson
                    // parse, so payloads without those names are never parsed.
                    try {
                        SignalMsg signalMsg = JSON.parseObject(appData, SignalMsg.class);
                        if (signalMsg != null) {
                            // getMsg() is dereferenced here; a payload with no msg object throws,
                            // and the catch below logs the exception.
                            if (AiCourseLivingModule.Companion.getMsgIdSignal_msgid_code().equals(signalMsg.getMsgid()) && AiCourseLivingModule.Companion.getMsgIdSignal_msgType_code().equals(signalMsg.getMsg().getMsgtype()) && AiCourseLivingModule.Companion.getMsgIdSignal_srcmsgid_code().equals(signalMsg.getMsg().getSrcmsgid())) {

                                JSONObject data = new JSONObject("{\"action\":" + 3 + ",\"message\":" + appData + "}");
                                Log.e(Tag + "signalNative-H5信令Send", "data" + (data == null ? "" : data.toString()));
                                view.getHyperView().invokeJsMethod("aiCourse", "signal", data, new NativeCallback() {
                                    @Override
                                    public void onInvoking(JSONObject object) {

                                    }
                                });

                            }
                        }
                    } catch (Exception e) {
                        Vklogger.e("信令透传JSON解析异常:" + e.toString());
                    }
                }
            }

            @Override
            public void onSignalState(String cmd, int status, String data) {
                Log.e(Tag + "signal", "onSignalState" + cmd + " appData:" + data);
                HashMap map = new HashMap();
                map.put("state_msg", "onSignalState信令状态：cmd" + cmd + " appData:" + data);
                sensorData("study_center_webview_aicourse", "双优上课状态记录", map);
                // Every signal state is tracked first, even with a null cmd. Only connect-close
                // and connect-success reach the page, both as action 4, with signalStatus 4 for
                // close and 1 for success.
                if (null == cmd)
                    return;
                try {
                    if (cmd.equals(AiCourseLivingModule.Companion.getSIGNAL_CMD_CONNECT_CLOSE())) {
                        Log.e(Tag + "Signal", "Native-H5信令关闭，状态异常");
                        JSONObject jsonobj = new JSONObject("{\"action\":" + 4 + ",\"signalStatus\":" + 4 + "}");
                        view.getHyperView().invokeJsMethod("aiCourse", "signal", jsonobj, new NativeCallback() {
                            @Override
                            public void onInvoking(JSONObject object) {

                            }
                        });

                    } else if (cmd.equals(AiCourseLivingModule.Companion.getSIGNAL_CMD_CONNECT_SUCCESS())) {
                        Log.e(Tag + "Signal", "Native-H5信令关闭，状态正常");

                        JSONObject jsonobj = new JSONObject("{\"action\":" + 4 + ",\"signalStatus\":" + 1 + "}");
                        view.getHyperView().invokeJsMethod("aiCourse", "signal", jsonobj, new NativeCallback() {
                            @Override
                            public void onInvoking(JSONObject object) {

                            }
                        });
                    }

                } catch (JSONException e) {

                }
            }
        });

    }

    //音频拼包缓存
    public List<short[]> pcmList;

    /**
     * Concatenates the buffered frames in arrival order and empties the buffer, so the next batch
     * starts from zero frames. The first pass sums lengths to size the result, and the second
     * copies each frame at a running offset; for frames of 320, 320 and 160 samples the offsets
     * are 0, 320 and 640, and the result holds 800.
     */
    private short[] mergeBuffer() {
        int length = 0;
        for (short[] array : pcmList) {
            length += array.length;
        }
        short[] result = new short[length];
        // This local offset shadows the pos field and has nothing to do with seek ids.
        int pos = 0;
        for (short[] array : pcmList) {
            System.arraycopy(array, 0, result, pos, array.length);
            pos += array.length;
        }
        pcmList.clear();
        return result;
    }

    /**
     * An exception thrown by the tracker is caught and printed, so analytics does not interrupt
     * room handling.
     */
    private void sensorData(String bizType, String name, HashMap<String, String> extra) {
        try {
            SensorsTracker.track(bizType, name, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the speaker setting on a Handler tied to the calling thread's looper; the task reads
     * raptor when it runs and skips the setting if the field was cleared in the 100 ms delay.
     */
    private void setVolume() {
        //音量全部置为：153   0-0.6
        new Handler().postDelayed(() -> {
            try {
                if (null != raptor)
                    raptor.speakerCtrl("{\"action\":\"setting\",\"volume\":153}");
            } catch (Exception e) {
                Logger2.logMessage("EmptyPlayer", "音量设置异常 " + e.toString(), true);
            }
        }, 100L);
    }

    /**
     * Handles the playback codes that handleLogin's switch leaves to its default branch; each code
     * does nothing when the request has no media, and codes not listed here are ignored.
     */
    private void skVideo(LivingVideoData obj) {
        switch (obj.getCode()) {
            case prepareMedia:

                videoMsg = "aicourse--prepareMedia:" + obj.getMedia();
                if (obj.getMedia() != null)
                    mControl.skPrepareMedias(obj.getMedia());
                break;
            case playMedia:

                videoMsg = "aicourse--prepareMedia:" + obj.getMedia();
                if (obj.getMedia() != null)
                    mControl.skPlayMedias(obj.getMedia());
                break;
            case pause:

                videoMsg = "aicourse--prepareMedia:" + obj.getMedia();
                if (obj.getMedia() != null)
                    mControl.skPause(obj.getMedia());
                break;
            case resume:

                videoMsg = "aicourse--prepareMedia:" + obj.getMedia();
                if (obj.getMedia() != null)
                    mControl.skResume(obj.getMedia());
                break;
            case seek:

                videoMsg = "aicourse--prepareMedia:" + obj.getMedia();
                if (obj.getMedia() != null) {
                    // The seek is tagged with the current pos, and its JS callback is saved under
                    // that id before pos advances; with pos at 2, the seek carries id 2, callback
                    // 2 is stored and pos becomes 3.
                    mControl.skSeek(obj.getMedia(), pos);
                    callBackMaps.put(pos, obj.getCallBack());
                    pos++;
                }
                break;
        }
    }


    /**
     * Called by the media layer to hand over control; until then mControl is null.
     */
    @Override
    public void canControl(IClassControl control) {
        this.mControl = control;
    }

    /**
     * Gives the media layer this presenter as its IClassCallback, which is how the sk* overrides
     * below receive events.
     */
    public IClassCallback getCallBack() {
        return this;
    }


    /**
     * Answers the saved entry callback with status 200 and the module's entry status JSON, and
     * does nothing when no entry request has set js. It is called both on real entry success and
     * from interClassRoom when the room is already entered.
     */
    public void classbackToH5(String data) {
        if (null != js) {
            Vklogger.e(Tag + "成功进入在线教室：回调数据给H5结束" + data);
            JsResponse response = null;
            try {
                response = new JsResponse(200, new JSONObject(module.getInterRoomStatus(0)));
                js.invoke(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> map1 = new HashMap<>();
            map1.put("state_msg", "成功进入在线教室：回调数据给H5结束");
            sensorData("study_center_webview_aicourse", "双优上课状态记录", map1);

        }
    }

    /**
     * Answers jsExit with code 0. It is reached from the release-end state and from handleExit
     * when the room is already out; with no exit callback saved, it only logs.
     */
    public void exitClassbackToH5(String data) {
        Vklogger.e(Tag + "退出在线教室：开始回调数据给H5结束" + data);
        if (null != jsExit) {
            Vklogger.e(Tag + "成功退出在线教室：回调数据给H5结束" + data);
            JsResponse response = null;
            try {
                response = new JsResponse(200, new JSONObject("{\"code\":" + 0 + "}"));
                jsExit.invoke(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> map1 = new HashMap<>();
            map1.put("state_msg", "成功退出在线教室：回调数据给H5结束");
            sensorData("study_center_webview_aicourse", "双优上课状态记录", map1);
        }
    }

    /**
     * Only asks the engine to leave; the result comes back through stateCallback as exit start,
     * success or failure, and then release end. The mix downloads are cancelled right after the
     * request, and any exception from either call is swallowed.
     */
    public void exitRoomWith() {
        try {
            if (null == raptor)
                raptor = RaptorFactory.create();
            raptor.exitClassroom();
            //保证退出教室时候，下载对象销毁
            getMixPresenter().cancelDownLoad();


        } catch (Exception e) {
        }
    }

    public IClassControl getControl() {
        return mControl;
    }

    public MixPresenter getMixPresenter() {
        return this.mMixPresenter;
    }

    public String getTag() {
        return Tag;
    }

    /**
     * Clears any queued ready action first, then acts on the room state. In the room it starts
     * exitRoomWith; when already out it only answers jsExit; in any other state, such as entering
     * or exiting, it queues an exit in RoomStatusManager.mreadyEvent with the entry fields
     * cleared.
     */
    public void handleExit() {
        //重置就绪状态
        module.resetReadyState();
        if (null == raptor)
            raptor = RaptorFactory.create();

        //最外层状态： 如果正常状态 就手动退出教室
        if (module.getClassRoomStatus() == RoomStatusType.interRoomSuccess) {
            Vklogger.e(Tag + "vlsInstruct正常退出教室");
            exitRoomWith();

        } else if (module.getClassRoomStatus() == RoomStatusType.exitRoomSuccess) {

            exitClassbackToH5("");

        } else {
            //教室状态不在
            Vklogger.e(Tag + "vlsInstruct无法操作退出教室");
            RoomStatusManager.mreadyEvent.setReadyStatus(RoomStatusType.onReadyExit);

            //保证教室状态就绪必定没有进入的行为
            RoomStatusManager.mreadyEvent.setExitFromActivty(null);
            RoomStatusManager.mreadyEvent.setEnterJson(null);
            RoomStatusManager.mreadyEvent.setH5Enter(false);
            RoomStatusManager.mreadyEvent.setLeaveRoomRouter(null);
        }


    }

    /**
     * Main entry for page requests: the request's code picks a branch. After the switch, videoMsg
     * is logged and tracked, so branches that do not set it, such as signal and leaveRoomTo1V1,
     * report the text left by an earlier request.
     */
    public void handleLogin(LivingVideoData obj) {

        if (null == obj) {
            return;
        }


        if (null != obj) {

            switch (obj.getCode()) {

                case createMedia:
                    // The video container is made visible even when the request carries no media.
                    view.getFragment_wrapper_video().setVisibility(View.VISIBLE);
                    if (null != obj.getMedia())
                        mControl.skCreateMedia(obj.getMedia(), obj.getCreateCallBack());

                    videoMsg = Tag + "createMedia：" + obj.getMedia();
                    break;
                case destroyAllMedias:

                    videoMsg = Tag + "destroyAllMedias";
                    // Runs only when the request carries a media object.
                    if (null != obj.getMedia())
                        mControl.skDestroyAllMedias();
                    break;
                case destroyMedias:

                    videoMsg = Tag + "destroyMedias:" + obj.getMedia();
                    if (null != obj.getMedia())
                        mControl.skDestroyMedia(obj.getMedia());
                    break;
                case config:

                    videoMsg = Tag + "config:" + obj.getBaseConfig();
                    if (null != obj.getBaseConfig())
                        mControl.skOnlyConfig(obj.getBaseConfig());
                    break;
                case vlsInstruct:
                    HashMap map = new HashMap();
                    // Action 1 with non-empty vlsInfo replaces the entry callback js, action 0
                    // replaces the exit callback jsExit, and any other request keeps both
                    // callbacks; objectMain becomes this request in every case.
                    if (obj.getVlsInfo() != null && obj.getVlsInfo().length() > 0 && obj.getAction().equals("1")) {
                        objectMain = obj;
                        if (null != objectMain)
                            js = objectMain.getCallBack();
                        Vklogger.e(Tag + "重新赋值JsCallback");
                    } else if (obj.getAction().equals("0")) {
                        objectMain = obj;
                        if (null != objectMain)
                            jsExit = objectMain.getCallBack();
                        Vklogger.e(Tag + "重新赋值JsCallback");
                    } else {
                        Vklogger.e(Tag + "保持旧实例JsCallback");
                        objectMain = obj;
                    }


                    videoMsg = Tag + "vlsInstruct：action" + obj.getAction() + "  type:" + VlsParamType.exitRoom.getType();
                    //根据action区分退出教室、进入教室和上下台
                    int temp = module.changeVlsAction(obj.getAction());
                    if (temp == VlsParamType.exitRoom.getType()) {
                        handleExit();
                        map.put("vlsInstruct", "退出教室");
                    } else if (temp == VlsParamType.interRoom.getType()) {

                        Vklogger.e("enterroomjson:h5原始" + obj.getVlsInfo());

                        // The module rewrites the page's vlsInfo into the engine's entry JSON;
                        // start is passed as true so that a room already entered answers js.
                        String json = module.changeInterRoomJson(obj.getVlsInfo());

                        map.put("vlsInstruct", "enter教室原始json" + obj.getVlsInfo());

                        interClassRoom(json, true);
                    } else if (temp == VlsParamType.UpDownOrsilence.getType()) {


                        Vklogger.e(AiCourseLivingModule.Companion.getTagTai() + "H5-Native 上下台、开始操作上下台info:" + obj.getStreamId()
                                + "  " + obj.getEnableAudio() + "  " + obj.getEnableVideo());

                        map.put("vlsInstruct", "上下台info:" + obj.getStreamId()
                                + "  " + obj.getEnableAudio() + "  " + obj.getEnableVideo());
                        if (null == raptor) raptor = RaptorFactory.create();
                        try {
                            // The stage change is sent through cameraCtrl as the module's mute
                            // JSON for the stream's audio and video flags; an engine exception is
                            // logged and tracked, not rethrown.
                            raptor.cameraCtrl(module.getMuteData(obj.getStreamId(), obj.getEnableAudio(), obj.getEnableVideo()));
                            Vklogger.e(AiCourseLivingModule.Companion.getTagTai() + "H5-Native 上下台、设置完毕");

                            HashMap<String, String> map1 = new HashMap<>();
                            map1.put("state_msg", "H5-native:H5-Native 上下台、设置完毕");
                            sensorData("study_center_webview_aicourse", "双优上课状态记录", map1);

                        } catch (Exception e) {

                            Vklogger.e(AiCourseLivingModule.Companion.getTagTai() + "H5-Native 上下台、设置exception");

                            HashMap<String, String> map1 = new HashMap<>();
                            map1.put("state_msg", "H5-native:H5-Native 上下台、设置exception");
                            sensorData("study_center_webview_aicourse", "双优上课状态记录", map1);
                        }

                    }
                    // One tracking event per vlsInstruct records which action ran; a code that
                    // matches no branch leaves the map empty.
                    sensorData("study_center_webview_aicourse", "双优上课状态记录", map);


                    break;

                case signal:
                    if (null == raptor)
                        raptor = RaptorFactory.create();
                    // The page message is serialised with Gson and wrapped as the msg of a
                    // SEND_MSG_RAW_JSON command string.
                    raptor.sendSignalMsg("{\"cmd\":\"SEND_MSG_RAW_JSON\"" + ",\"msg\":" + new Gson().toJson(obj.getMessage()) + "}");

                    Vklogger.e(Tag + "SignalH5-Native信令hh", "{\"cmd\":\"SEND_MSG_RAW_JSON\"" + ",\"msg\":" + new Gson().toJson(obj.getMessage()) + "}");
                    break;
                case remixPlay:

                    videoMsg = Tag + "remixPlay：bean" + obj.getMixAudioBean().toString();
                    // Mixed-audio playback is handed entirely to MixPresenter.
                    mMixPresenter.skRemixPlay(obj.getMixAudioBean());
                    break;
                case leaveRoomTo1V1:
                    //退出教室跳转到一对一
                    leaveRoomRouter = obj.getLeaveRoomRouter();
                    leaveroomto1v1(leaveRoomRouter);
                    break;
                default:

                    // All remaining codes are playback commands for skVideo.
                    skVideo(obj);
                    break;

            }

            Vklogger.e(Tag + "H5-Native ：" + videoMsg);
            HashMap map2 = new HashMap();
            map2.put("state_msg", "JS-native调用" + videoMsg);
            sensorData("study_center_webview_aicourse", "双优上课状态记录", map2);
        }


    }


    /**
     * 1、正常进入教室：
     *
     * @param json
     */
    public void interClassRoom(String json, boolean start) {

        // Clears queued ready state, then chooses by room state. Entry starts only when the room
        // is exitRoomSuccess and the activity is in onStart. An entered room answers the page when
        // start is true, an entry in progress is ignored, and any other case queues the request;
        // for example, exitRoomSuccess while the activity is stopped stores the JSON and start
        // flag in mreadyEvent.
        module.resetReadyState();
        HashMap map1 = new HashMap();
        map1.put("interClassRoom_state_msg", "EnterRoomjson" + json);
        map1.put("interClassRoom_activity_status", "" + RoomStatusManager.actvityStatus);
        sensorData("study_center_webview_aicourse", "双优上课状态记录", map1);

        Vklogger.e(Tag + "EnterRoomjson : " + json);
        Vklogger.e(Tag + "教室页面状态 : " + RoomStatusManager.actvityStatus + " isH5Inter ：" + start);

        // A null or empty entry JSON is only logged and changes no state.
        if (null != json && json.length() > 0) {
            //1、如果教室处在exitRoomSuccess  就可以直接进入教室
            //教室在退出状态 且页面处于onStart 才可以进入
            if (module.getClassRoomStatus() == RoomStatusType.exitRoomSuccess && module.getClassRoomStatus() != RoomStatusType.interRoomIng
                    && RoomStatusManager.actvityStatus == RoomStatusType.onStart) {
                HashMap map = new HashMap();
                map.put("EnterRoomjson", "" + json);
                map.put("token", module.getToken() == null ? "null" : "***");
                map.put("state_msg", "正常进入教室");
                Vklogger.e(Tag + "正常进入教室 : " + start);
                sensorData("study_center_webview_aicourse", "双优上课状态记录", map);

                //正常进入教室
                enterRoomwithJson(json, module.getToken());
                // mControl receives the same host JSON right after the engine starts joining.
                mControl.skHostJson(json);

            } else if (module.getClassRoomStatus() == RoomStatusType.interRoomSuccess) {

                //2、如果没有退出教室，如果是H5进来的，就回调h5
                if (start) {

                    HashMap map2 = new HashMap();
                    map2.put("EnterRoomjson", "" + json);
                    map2.put("state_msg", "虚拟虚拟虚拟回调给h5进教室成功的数据");
                    sensorData("study_center_webview_aicourse", "双优上课状态记录", map2);


                    Vklogger.e("教室：虚拟虚拟虚拟回调给h5进教室成功的数据");
                    classbackToH5("");

                }
            } else if (module.getClassRoomStatus() == RoomStatusType.interRoomIng) {

                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", "正在正常进入教室ing，无需重复进入");
                sensorData("study_center_webview_aicourse", "双优上课状态记录", map);

                Vklogger.e(Tag + "正在正常进入教室ing，无需重复进入 : ");


            } else {
                //3 其他情况，存缓存队列
                RoomStatusManager.mreadyEvent.setReadyStatus(RoomStatusType.onReadyEnter);

                //保证教室状态就绪必定没有退出的行为
                RoomStatusManager.mreadyEvent.setExitFromActivty(null);
                // The queued entry keeps the JSON and the page flag, so it can be replayed with
                // the same arguments.
                RoomStatusManager.mreadyEvent.setEnterJson(json);
                RoomStatusManager.mreadyEvent.setH5Enter(start);
                RoomStatusManager.mreadyEvent.setLeaveRoomRouter(null);

                HashMap map2 = new HashMap();
                map2.put("state_msg", "进入教室：不属于合法状态 暂不操作" + start);
                sensorData("study_center_webview_aicourse", "双优上课状态记录", map2);


                Vklogger.e("进入教室：不属于合法状态 暂不操作" + start);

            }


        } else {
            Vklogger.e("教室：进教室数据为空");
        }

    }


    /**
     * 退到一对一方法
     *
     * @param router
     */
    public void leaveroomto1v1(String router) {
        // Sets the close type to isTo1V1 before acting, so the release-end branch navigates once
        // an exit finishes. In the room it starts the exit; when already out it navigates and
        // finishes at once; while exiting it waits for the release event; otherwise it queues an
        // exit carrying the router.
        module.resetReadyState();
        //跳转一对一=>销毁activity
        module.setCloseType(RoomStatusType.isTo1V1);

        String msg = "";

        //最外层状态： 如果正常状态 就手动退出教室
        if (module.getClassRoomStatus() == RoomStatusType.interRoomSuccess) {
            msg = "教室一对一：没有监测到h5调用了退教室，启动退出";
            Vklogger.e(msg);
            exitRoomWith();

        } else if (module.getClassRoomStatus() == RoomStatusType.exitRoomSuccess) {

            //教室退出成功：直接跳转一对一
            msg = "教室一对一：监测到h5调用了退教室，已经退出完毕，直接跳zou";
            Vklogger.e(msg);
            // Here the close type stays isTo1V1 because no release event follows this direct jump.
            RouterUtil.navigation(router, ApplicationHelper.getmAppContext());
            if (context instanceof AiCourseLivingWebActivity) {
                ((AiCourseLivingWebActivity) context).finish();
            }

        } else if (module.getClassRoomStatus() == RoomStatusType.exitRooming) {
            msg = "教室一对一：监测到h5调用了退教室，等待退出完毕";
            Vklogger.e(msg);
        } else {
            //进入退出行为缓存
            RoomStatusManager.mreadyEvent.setReadyStatus(RoomStatusType.onReadyExit);
            //保证教室状态就绪必定没有进入的行为
            RoomStatusManager.mreadyEvent.setExitFromActivty(null);
            RoomStatusManager.mreadyEvent.setEnterJson(null);
            RoomStatusManager.mreadyEvent.setH5Enter(false);
            RoomStatusManager.mreadyEvent.setLeaveRoomRouter(router);
        }

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("state_msg", msg);
        map2.put("router", router);
        // In the queued case msg stays empty, so the event carries only the router.
        sensorData("study_center_webview_aicourse", "双优上课状态记录", map2);
    }


    /**
     * Receives the id that the seek in skVideo attached and answers the stored callback with code
     * 0; an unknown id yields null and nothing is invoked.
     */
    @Override
    public void skAllSeekOver(Media media, int id) {
        try {
            JSCallback callback = callBackMaps.get(id);
            if (null != callback)
                callback.invoke("{\"code\":0}");
        } catch (Exception e) {
            Logger2.log("EmptyPlayer", "callback skAllSeekOver error");
        }
    }

    /**
     * Builds the payload by concatenation, with the URL wrapped in quotes without escaping and the
     * numbers written raw, then calls the page's aiCourse.mediaProgress. A URL containing a double
     * quote makes the parse fail, and that failure is only logged.
     */
    @Override
    public void skMediaProgress(Media media) {
        //{"url":"xxx","type":2,"time":1,"duration":2}
        try {
            //url   type    time   duration

            view.getHyperView().invokeJsMethod("aiCourse", "mediaProgress", new JSONObject("{"
                            + "\"mid\":" + media.getMid()
                            + ",\"time\":" + media.getNativeCurrent()
                            + ",\"duration\":" + media.getNativeDuration()
                            + ",\"url\":" + "\"" + media.getUrl() + "\""
                            + ",\"type\":" + media.getType()
                            + "}"),
                    object -> {

                    });

        } catch (Exception e) {

            Logger2.log("EmptyPlayer", "callback skMediaProgress error");
        }
    }

    @Override
    public void skMediaStatus(Media media) {
//        {"status":2,"duration":3}

        try {

            // Reports the native status and duration for the media id to the page's
            // aiCourse.mediaStatus; the page's reply is ignored.
            view.getHyperView().invokeJsMethod("aiCourse", "mediaStatus", new JSONObject("{" +
                            "\"mid\":" + media.getMid() +
                            ",\"status\":" + media.getNativeStatus() + "" +
                            ",\"duration\":" + media.getNativeDuration() +
                            "}"),
                    object -> {

                    });

        } catch (Exception e) {

            Logger2.log("EmptyPlayer", "callback skMediaStatus error");
        }

    }

    @Override
    public void skSeekOver(Media media) {
        try {

            // Reads mid and type straight from the fields rather than through getters, and sends
            // them to the page's aiCourse.seekOver.
            view.getHyperView().invokeJsMethod("aiCourse", "seekOver", new JSONObject("{" +
                            "\"mid\":" + media.mid +
                            ",\"type\":" + media.type +
                            "}"),
                    object -> {

                    });

        } catch (Exception e) {

            Logger2.log("EmptyPlayer", "callback skSeekOver error");
        }
    }


}
