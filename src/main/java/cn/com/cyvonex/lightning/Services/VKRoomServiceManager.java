/*
 * Builds one room session for a student class: it creates the feature services, connects each to
 * its presenter and a shared log service, and drives the room SDK object held in roomClaw. The
 * caller supplies parameters through setParams, which starts three network lookups (QoE switch,
 * room info and, later, hardware switch), and then calls enter to configure the SDK and join the
 * room. The SDK reports events through one callback object, which hands each event to the matching
 * service or presenter and records statistics on the way. The pause, resume, reset and exit calls
 * go to the SDK. clear detaches the SDK and nulls every feature service, so late callbacks and
 * network replies meet null guards and do nothing.
 */
package cn.com.cyvonex.lightning.Services;

import android.text.TextUtils;

import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.Services.Chat.Service.VKIRoomChatService;
import cn.com.cyvonex.lightning.Services.Chat.Service.VKRoomChatService;
import cn.com.cyvonex.lightning.Services.CourseWare.Service.IVKRoomCourseWareService;
import cn.com.cyvonex.lightning.Services.CourseWare.Service.VKRoomCourseWareService;
import cn.com.cyvonex.lightning.Services.Help.service.VKIRoomHelpService;
import cn.com.cyvonex.lightning.Services.Help.service.VKRoomHelpService;
import cn.com.cyvonex.lightning.Services.Log.VKIRoomLogService;
import cn.com.cyvonex.lightning.Services.Log.VKRoomLogService;
import cn.com.cyvonex.lightning.Services.Media.Service.VKIRoomAudioService;
import cn.com.cyvonex.lightning.Services.Media.Service.VKIRoomVideoService;
import cn.com.cyvonex.lightning.Services.Media.Service.VKRoomAudioService;
import cn.com.cyvonex.lightning.Services.Media.Service.VKRoomVideoService;
import cn.com.cyvonex.lightning.Services.RoomState.Service.VKIRoomStateService;
import cn.com.cyvonex.lightning.Services.RoomState.Service.VKRoomStateService;
import cn.com.cyvonex.lightning.Services.Star.Service.VKIRoomStarService;
import cn.com.cyvonex.lightning.Services.Star.Service.VKRoomStarService;
import cn.com.cyvonex.lightning.Services.User.Service.VKIRoomUserService;
import cn.com.cyvonex.lightning.Services.User.Service.VKRoomUserService;
import cn.com.cyvonex.lightning.Services.airoom.service.VkIRoomAiService;
import cn.com.cyvonex.lightning.Services.airoom.service.VkRoomAiService;
import cn.com.cyvonex.lightning.bean.RoomInvokeBean;
import cn.com.cyvonex.vkpreclass.bean.VKMessageResp;
import cn.com.cyvonex.lightning.bean.VKQoeSwitchResp;
import cn.com.cyvonex.lightning.config.ParamsConfig;
import cn.com.cyvonex.lightning.datastatis.DataStatisHelper;
import cn.com.cyvonex.lightning.manager.RoomInfoManager;
import cn.com.cyvonex.lightning.net.CommonParams;
import cn.com.cyvonex.lightning.net.RetrofitUtils;
import cn.com.cyvonex.lightning.net.VKRoomService;
import cn.com.cyvonex.lightning.utils.DeviceModelUtils;
import cn.com.cyvonex.room.utils.L;
import cn.com.cyvonex.lightning.utils.vkhostutil.HostManager;
import cn.com.cyvonex.room.IRaptorCallback;
import cn.com.cyvonex.room.RoomClaw;
import cn.com.cyvonex.room.RoomImpl;
import cn.com.cyvonex.room.constant.Room;
import cn.com.cyvonex.room.interfaces.PPTLoadListener;
import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.ErrorInfo;
import cn.com.cyvonex.room.model.RoomInfo;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;
import cn.com.cyvonex.room.utils.GsonUtils;
import cn.com.cyvonex.vkpreclass.net.CommonParamsUtils;

import com.cyvonex.raptor.interfaces.NetWorkCallBack;

import com.cn.cyvonex.vkmessage.utils.RxTimerUtil;
import com.cn.cyvonex.vkmessage.utils.VKMessageToastBean;
import com.cn.cyvonex.vkmessage.utils.VKMessageUtils;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.cyvonex.libs.hyper.webview.HyperWebView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Expected call order is constructor, setParams, enter, then pause/resume/reset as needed, then
 * exit and clear; enter, resume and reset read params, so setParams must come first.
 */
public class VKRoomServiceManager implements VKIRoomServiceManager{

    /**
     * Source of every sub-presenter, view and Context used here; it is never cleared, so callbacks
     * guarding on it only stop when it was null from the start.
     */
    private VKIRoomPresenter roomPresenter;
    /**
     * Null until enter runs and again after clear; pause returns early while it is null, and
     * resume and reset call enter instead.
     */
    private RoomClaw roomClaw;

    /**
     * Feature services are created in the constructor and nulled by clear; every callback and
     * reply checks the service it uses for null before calling it.
     */
    private VKRoomChatService chatService;
    private VKRoomCourseWareService courseWareService;
    private VKRoomVideoService videoService;
    private VKRoomAudioService audioService;
    private VKRoomStateService stateService;
    private VkRoomAiService aiService;
    private VKRoomStarService starService;
    private VKRoomUserService userService;
    private VKRoomHelpService helpService;
    private VKRoomLogService logService;

    /**
     * Only set through setParams; enter, requestRoomInfo and the host/token lookups read from it,
     * so it must be set before they run.
     */
    private ParamsConfig params;
    /**
     * Starts true and is passed to the SDK during enter; the hardware-switch reply can turn it off
     * later and pushes the new value to the SDK if roomClaw still exists.
     */
    private boolean openHardware = true;

    /**
     * Written only by the QoE reply and then handed to Room.setQoeSwitch; it stays false until a
     * reply arrives.
     */
    private boolean openQoe;

    /**
     * Services are built at once, so the getters return live objects even before setParams; the
     * presenter must already supply its sub-presenters here.
     */
    public VKRoomServiceManager(VKIRoomPresenter roomPresenter) {
        this.roomPresenter = roomPresenter;
        createServices();
    }

    /**
     * The log service is made first because every other service receives it. The video and audio
     * services share the media presenter. The state, star and user services each get their own
     * presenter. Each service also gets this manager, so it can reach its siblings through the
     * getters.
     */
    private void createServices() {
        logService = new VKRoomLogService();
        chatService = new VKRoomChatService();
        chatService.setPresenter(roomPresenter.getChatPresenter());
        chatService.setRoomServiceManager(this);
        chatService.setLogService(logService);

        courseWareService = new VKRoomCourseWareService();
        courseWareService.setPresenter(roomPresenter.getCourseWarePresenter());
        courseWareService.setRoomServiceManager(this);
        courseWareService.setLogService(logService);

        videoService = new VKRoomVideoService();
        videoService.setPresenter(roomPresenter.getMediaPresenter());
        videoService.setRoomServiceManager(this);
        videoService.setLogService(logService);

        audioService = new VKRoomAudioService();
        audioService.setPresenter(roomPresenter.getMediaPresenter());
        audioService.setRoomServiceManager(this);
        audioService.setLogService(logService);

        stateService = new VKRoomStateService();
        stateService.setPresenter(roomPresenter.getStatePresenter());
        stateService.setRoomServiceManager(this);
        stateService.setLogService(logService);

        starService = new VKRoomStarService();
        starService.setPresenter(roomPresenter.getStarPresenter());
        starService.setRoomServiceManager(this);
        starService.setLogService(logService);

        userService = new VKRoomUserService();
        userService.setPresenter(roomPresenter.getUserPresenter());
        userService.setRoomServiceManager(this);
        userService.setLogService(logService);

        helpService = new VKRoomHelpService();
        helpService.setRoomServiceManager(this);
        helpService.setPresenter(roomPresenter.getHelpPresenter());
        helpService.setLogService(logService);

        aiService = new VkRoomAiService();
        aiService.setRoomServiceManager(this);
        aiService.setPresenter(roomPresenter.getAiPresenter());
        aiService.setLogService(logService);
    }

    @Override
    public ParamsConfig getParams() {
        return params;
    }

    @Override
    public void setParams(ParamsConfig params) {
        this.params = params;
        requestQoeSwitch();
        requestRoomInfo();
    }


    @Override
    public void enter() {
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.userId = params.userId;
        roomInfo.roomId = params.roomId;
        initRaptorAndEnterClass(roomInfo);
    }

    @Override
    public void exit() {
        if (roomClaw == null)
        {
            roomPresenter.finishActivity();
            return;
        }
        DataStatisHelper.trackExitRoom();
        roomClaw.exit();
        roomPresenter.finishActivity();
    }

    @Override
    public void exitDelay() {
        new RxTimerUtil(((RxAppCompatActivity) roomPresenter.getContext())).timer(1500, () -> {
            exit();
        });
    }

    @Override
    public void pause() {
        if (roomClaw == null)
        {
            return;
        }
        DataStatisHelper.trackPauseRoom();
        roomClaw.pause();
    }

    @Override
    public void reset() {
        if (roomClaw == null)
        {
            enter();
            return;
        }
        DataStatisHelper.trackResetRoom();
        roomClaw.reset();
    }

    @Override
    public void resume() {
        if (roomClaw == null)
        {
            enter();
            return;
        }
        DataStatisHelper.trackResumeRoom();
        roomClaw.resume();
    }

    @Override
    public void clear() {
        roomClaw = RoomImpl.getInstance();
        roomClaw.setBoardView(null);
        roomClaw.setStudentVideoView(null);
        roomClaw.setTeacherVideoView(null);
        roomClaw.setPPTLoadStateCallback(null);
        roomClaw.setRaptorCallback(null);
        roomClaw.releaseRoom();
        roomClaw = null;

        chatService = null;
        videoService = null;
        audioService = null;
        courseWareService = null;
        helpService = null;
        userService = null;
        starService = null;
        stateService = null;
        aiService = null;
    }

    /**
     * Takes the SDK singleton, attaches the board and the two video layouts from the presenters,
     * applies the mode, host, token and listener settings, registers callbacks and only then
     * enters. The order means every setting and handler is in place before enter(2, 2) starts
     * delivering events.
     */
    private void initRaptorAndEnterClass(RoomInfo roomInfo){
        L.i("initRaptorAndEnterClass");
        DataStatisHelper.trackEnterRoom();
        roomClaw = RoomImpl.getInstance();
        roomClaw.setRoomInfo(roomInfo);
        roomClaw.setDebug(true);
        // The board view is created from the courseware layout, and the returned web view is tied
        // to the activity lifecycle.
        HyperWebView hyperWebView = roomClaw.setBoardView(roomPresenter.getCourseWarePresenter().getView().getCourseLayout());
        // The hardware switch is requested only when a board view was created; when it was not,
        // openHardware keeps its current value.
        if (hyperWebView != null) {
            //请求硬件开关
            requestHardwareSwitch();
            ((RxAppCompatActivity) roomPresenter.getContext()).getLifecycle().addObserver(hyperWebView);
        }
        roomPresenter.getRoomView().getMediaView()
                .setStudentGlVideoView(roomClaw.setStudentVideoView(roomPresenter.getMediaPresenter().getView().getStudentLayout()));
        roomPresenter.getRoomView().getMediaView()
                .setTeacherGlVideoView(roomClaw.setTeacherVideoView(roomPresenter.getMediaPresenter().getView().getTeacherLayout()));
        // This uses openHardware as it is now, normally the default true; a later hardware reply
        // updates the SDK directly.
        roomClaw.setCourseHardware(openHardware);
        roomClaw.setSdkMode(1);
        roomClaw.setClassModel("class");
        roomClaw.setSpeakerMediaMode(DeviceModelUtils.is4SpearkerDevice());

        // The host and access token both come from RoomInfoManager using the current params.
        String raptorHost = RoomInfoManager.getHost(params, roomPresenter.getApplicationContext());
        roomClaw.setHelloMessage("Your student is currently taking class via our mobile app. They can receive messages but can not reply to you." + "App Version: " + CommonParamsUtils.getVN(roomPresenter.getApplicationContext()));
        roomClaw.setHostAddress(raptorHost);
        roomClaw.setAsscessToken(RoomInfoManager.getToken(params));
        roomClaw.setCourseJsCbListener(roomPresenter.getRoomCourseJsCbListener());
        // Callbacks are set before enter, so events raised while entering reach the handlers
        // below.
        initCallback();
        roomClaw.enter(2, 2);
    }

    private void initCallback() {
        // Only called after roomClaw is assigned; the guard keeps a null SDK object from being
        // used.
        if(roomClaw == null)
        {
            return;
        }
        // Each handler checks the service it needs for null first, because clear can null the
        // services while the SDK still delivers events.
        roomClaw.setRaptorCallback(new IRaptorCallback() {

            @Override
            public void onChatListCallback(List<ChatMsg> list) {

                if (chatService == null)
                {
                    return;
                }
                chatService.setChatMsg(list);
            }

            @Override
            public void onHelpEvent(String data) {

                if (helpService == null)
                {
                    return;
                }
                helpService.onHelpEvent(data);
            }

            @Override
            public void onReceiveStarOper(int staOper) {

                // The star event is recorded before the null check, so it is counted even when the
                // star service is gone.
                DataStatisHelper.trackStarSign(staOper + "");
                if (starService == null)
                {
                    return;
                }
                starService.onChangeStarCount(staOper);
            }

            @Override
            public void onTrack(JSONObject trackData) {

                DataStatisHelper.trackPPTData(trackData);
            }

            // The web deck's page turns are recorded with the courseware's other data (onTrack).
            @Override
            public void onPage(String data) {
                try {
                    DataStatisHelper.trackPPTData(new JSONObject(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The child's line in class: the weak-network sign, and once per class the chat's notice.
            @Override
            public void onConnectionState(NetWorkCallBack.LinkState state, String uid) {
                // Both services are needed, so if either one is null the whole event is dropped,
                // including the audio update.
                if (audioService == null || chatService == null)
                {
                    return;
                }
                audioService.onStudentWifiVisible(state.name());
                if (!audioService.getWifiIsGood() && !audioService.getWifiSignalIsSend()) {
                    DataStatisHelper.trackWeakNetPop(state.name());
                    chatService.setWifiStateChat();
                }
            }

            @Override
            public void onLineChange(String line) {
                if (roomPresenter == null)
                {
                    return;
                }
                DataStatisHelper.trackSwitchLine(line);
                roomPresenter.onLineSwitchEvent(line);
            }

            @Override
            public void error(String tag, String message) {

                DataStatisHelper.trackSeminoleLog("error:" + tag, message);
            }

            @Override
            public void info(String tag, String message) {
                DataStatisHelper.trackSeminoleLog("info:" + tag, message);
            }

            @Override
            public void sc(String tag, String message) {
                DataStatisHelper.trackSeminoleLog("sc:" + tag, message);
            }

            @Override
            public void onKickOff() {
                if(roomPresenter == null || roomPresenter.getContext() == null)
                {
                    return;
                }
                DataStatisHelper.trackKickOff();
                VKMessageToastBean toastBean = new VKMessageToastBean();
                toastBean.setDelay(1500);
                toastBean.setMsg("您已被踢出教室");
                toastBean.setBgType(302);
                VKMessageUtils.showToast(roomPresenter.getContext(), toastBean);
                exitDelay();
            }

            @Override
            public void onStudentOnlineState(boolean isOnLine) {
            }

            @Override
            public void onTeacherOnlineState(boolean isTeacherOnLine) {

                if (videoService != null)
                {
                    videoService.onTeacherOnlineState(isTeacherOnLine);

                }
                if (courseWareService != null)
                {
                    courseWareService.onTeacherOnlineState(isTeacherOnLine);
                }
            }


            @Override
            public void onUserRoomEnter(UserEnterRoom enterRoom) {
            }

            @Override
            public void onClassroomState(String data) {

                if (starService == null)
                {
                    return;
                }
                DataStatisHelper.trackClassroomState(data);
                stateService.onClassroomState(data);
            }

            @Override
            public void onClassroomData(String data) {

                if (courseWareService != null)
                {
                    courseWareService.onRoomData(data);
                }
                if (videoService != null)
                {
                    videoService.onRoomData(data);
                }

                if (helpService != null)
                {
                    helpService.onRoomData(data);
                }
            }

            @Override
            public void onPDEvent(String data) {
                if (courseWareService == null) {
                    return;
                }
                courseWareService.onPDEvent(data);
            }

            @Override
            public void onSliderEvent(String event, String data) {

            }

            @Override
            public void onUserEnv(int code, String info) {

                if(roomClaw == null || roomPresenter == null)
                {
                    return;
                }
                // The uid stays the literal text "null" when info is empty or is not valid JSON;
                // with valid JSON lacking "uid", optString gives an empty string.
                String uid = "null";
                if (!TextUtils.isEmpty(info)) {
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        uid = jsonObject.optString("uid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String userEnv = CommonParamsUtils.getUserEnv(roomPresenter.getApplicationContext(), uid);
                roomClaw.sendUserEnv(userEnv);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
            }

            @Override
            public void onPreviewAudioVolume(int volume) {
                if (audioService != null)
                {
                    audioService.onStudentAudioVolume(volume);

                }
            }

            @Override
            public void onRemoteAppData(String code, int result, String appData) {

                if(!code.equals("SIGNAL_STREAM_DATA"))
                {
                    L.i("Lemon-lighting", "onRemoteAppData  cmd=" + code + "  appData" + appData);
                }
                if (code.equals("CYVONEX_CMD_INVOKE_FETCHED")) {
                    L.i("Lemon-lighting", "VK_CYVONEX_CMD_INVOKE_FETCHED======" + appData);
                    DataStatisHelper.trackInvokeFetched(appData);
                    RoomInvokeBean roomInvokeBean = GsonUtils.getGson().fromJson(appData, RoomInvokeBean.class);
                    // The bean must parse, report code 0 and carry container info. Only then is
                    // the container type applied to the room view and the SDK, and the bean passed
                    // to the presenter as the time note.
                    if (roomInvokeBean != null && roomInvokeBean.getCode() == 0 && roomInvokeBean.getData() != null && roomInvokeBean.getData().getContainerInfo() != null) {
                        roomPresenter.getRoomView().changeView(roomInvokeBean.getData().getContainerInfo().getContainerType());
                        roomPresenter.setTimeNote(roomInvokeBean);
                        roomClaw.setContainerType(roomInvokeBean.getData().getContainerInfo().getContainerType());
                    }
                } else if (code.equals("MESSAGE_RAW_JSON")){
                    // Only msgid "203" carrying msgtype "101" with classStatus "talreNo"
                    // leaves the AI room. Any missing key throws JSONException, which is caught,
                    // so the message is ignored.
                    try {
                        JSONObject jsonObject = new JSONObject(appData);
                        String msgId = jsonObject.getString("msgid");
                        if ("203".equals(msgId)){
                            JSONObject msg = jsonObject.getJSONObject("msg");
                            String msgType = msg.getString("msgtype");
                            if ("101".equals(msgType)){
                                JSONObject data = msg.getJSONObject("data");
                                String classStatus = data.getString("classStatus");
                                if ("talreNo".equals(classStatus)){
                                    roomPresenter.breakAiRoom();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        // Courseware loading states are passed to the courseware service, and each is dropped once
        // clear has nulled it.
        roomClaw.setPPTLoadStateCallback(new PPTLoadListener() {
            @Override
            public void onLoading() {

                if (courseWareService == null)
                {
                    return;
                }
                courseWareService.onLoading();
            }

            @Override
            public void onLoadingDismiss() {

                if (courseWareService == null)
                {
                    return;
                }
                courseWareService.onLoadingDismiss();
            }

            @Override
            public void onError(int errorCode) {

                if (courseWareService == null)
                {
                    return;
                }
                courseWareService.onError(errorCode);
            }

            @Override
            public void onRetryCountFail() {
                if(courseWareService != null)
                {
                    courseWareService.onRetryCountFail();
                }
            }
        });
    }

    /**
     * Asks the config host for the QoE switch, retrying up to 3 times on IO and handling the reply
     * on the main thread; errors are ignored, so openQoe stays false and Room.setQoeSwitch is not
     * called.
     */
    private void requestQoeSwitch() {
        DataStatisHelper.trackNetWork( "vk_lightning_request_qoe", "request_start", "");
        RetrofitUtils.newInstance(HostManager.getInstance().getConfigHost("lightning"),
                "vk_lightning_request_qoe", "vk_lightning_response_qoe").create(VKRoomService.class).
                getQoeSwitch(CommonParams.getConfigParams(roomPresenter.getApplicationContext(), "VK_1v1_STUDENT_QOE_SWITCH_ANDROID"), CommonParams.getCommonHeader(roomPresenter.getApplicationContext())).
                subscribeOn(Schedulers.io()).retry(3).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<VKMessageResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(VKMessageResp qoeResp) {

                        DataStatisHelper.trackNetWork( "vk_lightning_response_qoe", "response_data", qoeResp.toString());
                        // A non-zero code or empty data sets QoE off.
                        if (qoeResp.getCode() == 0 && !TextUtils.isEmpty(qoeResp.getData())) {
                            String vn = CommonParamsUtils.getVN(roomPresenter.getApplicationContext());
                            VKQoeSwitchResp qoeSwitchResp = new Gson().fromJson(qoeResp.getData(), VKQoeSwitchResp.class);
                            // QoE is off when comparing this app version with start_version yields
                            // -1, or when the version is in the exclude list.
                            if(cn.com.cyvonex.lightning.net.CommonParamsUtils.compareVersion(vn, qoeSwitchResp.getStart_version()) == -1 || qoeSwitchResp.getExclude_version().contains(vn))
                            {
                                openQoe = false;
                            }
                            else if(cn.com.cyvonex.lightning.net.CommonParamsUtils.compareVersion(qoeSwitchResp.getStart_version(), qoeSwitchResp.getEnd_version()) == 1)
                            {
                                openQoe = true;
                            }else {
                                // Otherwise QoE is on only when comparing this version with
                                // end_version yields -1.
                                openQoe = cn.com.cyvonex.lightning.net.CommonParamsUtils.compareVersion(vn, qoeSwitchResp.getEnd_version()) == -1;
                            }
                        } else {
                            openQoe = false;
                        }
                        // Runs on every reply, including failed-code replies, so the SDK always
                        // gets the value just computed.
                        Room.setQoeSwitch(openQoe);
                    }
                });
    }

    /**
     * Uses the same endpoint method as the QoE request, with the hardware config key, and the same
     * retry and thread setup; on error openHardware keeps its value.
     */
    private void requestHardwareSwitch() {
        DataStatisHelper.trackNetWork( "vk_lightning_request_hardware", "request_start", "");
        RetrofitUtils.newInstance(HostManager.getInstance().getConfigHost("lightning"),
                    "vk_lightning_request_hardware", "vk_lightning_response_hardware").create(VKRoomService.class).
                getQoeSwitch(CommonParams.getConfigParams(roomPresenter.getApplicationContext(), "VK_STUDENT_HARDWARE_SWITCH_ANDROID"), CommonParams.getCommonHeader(roomPresenter.getApplicationContext())).
                subscribeOn(Schedulers.io()).retry(3).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<VKMessageResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(VKMessageResp msgResp) {
                        DataStatisHelper.trackNetWork( "vk_lightning_response_qoe", "response_data", msgResp.toString());
                        // Hardware stays on unless the reply has code 0 and its data contains this
                        // device's maker and model joined by "_"; for maker "X" and model "Y",
                        // data containing "X_Y" turns it off.
                        openHardware = !(msgResp.getCode() == 0 && msgResp.getData().contains(CommonParamsUtils.getMan() + "_" + CommonParamsUtils.getMod()));
                        // The reply can come before enter or after clear; it is pushed to the SDK
                        // only while an SDK object exists.
                        if (roomClaw != null) {
                            roomClaw.setCourseHardware(openHardware);
                        }
                    }
                });
    }

    /**
     * Fetches lesson details for the room and user in params, with 3 retries, and hands them to
     * the presenter and services on the main thread; errors are dropped silently.
     */
    private void requestRoomInfo() {
        DataStatisHelper.trackNetWork( "vk_lightning_request_room_info", "request_start", "");
        RetrofitUtils.newInstance(HostManager.getInstance().getHost("lightning"),
                "vk_lightning_request_room_info", "vk_lightning_response_room_info").create(VKRoomService.class).
                getRoomInfo(params.roomId, params.userId, CommonParams.getCommonParams(roomPresenter.getApplicationContext()),
                        CommonParams.getCommonHeader(roomPresenter.getApplicationContext())).
                subscribeOn(Schedulers.io()).retry(3).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<VKRoomInfoResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(VKRoomInfoResp roomInfoResp) {

                        // A reply with no data is not recorded and changes nothing.
                        if (roomInfoResp.getData() == null)
                        {
                            return;
                        }
                        DataStatisHelper.trackNetWork( "vk_lightning_response_room_info", "response_data", roomInfoResp.toString());
                        // The scheduled time is read without a null check on the online-class
                        // part, so the reply must include it.
                        roomPresenter.setScheduledDateTime(roomInfoResp.getData().getOnlineClass().getScheduledDateTime());
                        if (roomInfoResp.getData().getLesson() != null)
                        {
                            // The serial number is written back into the shared params only when a
                            // lesson is present.
                            params.serialNumber = roomInfoResp.getData().getLesson().getSerialNumber();
                        }
                        // Each service is checked on its own, so a response arriving after clear()
                        // skips the null fields.
                        if (courseWareService != null)
                        {
                            courseWareService.onRoomInfo(roomInfoResp);
                        }
                        if (helpService != null)
                        {
                            helpService.onRoomInfo(roomInfoResp);
                        }
                        if (videoService != null)
                        {
                            videoService.onRoomInfo(roomInfoResp);
                        }
                        if (chatService != null)
                        {
                            chatService.setRoomInfo(roomInfoResp);
                        }
                        // The AI URL goes to the presenter last, after the services have their
                        // room info.
                        roomPresenter.setAiUrl(roomInfoResp.getData().getAiUrl());
                    }
                });
    }

    /**
     * The service getters return null after clear, so callers must check for that.
     */
    @Override
    public VKIRoomChatService getChatService() {
        return chatService;
    }

    @Override
    public IVKRoomCourseWareService getCourseWareService() {
        return courseWareService;
    }

    @Override
    public VKIRoomVideoService getVideoService() {
        return videoService;
    }

    @Override
    public VKIRoomAudioService getAudioService() {
        return audioService;
    }

    @Override
    public VKIRoomStateService getStateService() {
        return stateService;
    }

    @Override
    public VkIRoomAiService getAiService() {
        return aiService;
    }

    @Override
    public VKIRoomStarService getStarService() {
        return starService;
    }

    @Override
    public VKIRoomUserService getUserService() {
        return userService;
    }

    @Override
    public VKIRoomHelpService getHelpService() {
        return helpService;
    }

    @Override
    public VKIRoomLogService getLogService() {
        return logService;
    }
}
