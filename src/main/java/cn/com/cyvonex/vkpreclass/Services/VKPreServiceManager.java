/*
 * Coordinates one student's pre-class session for one class. The constructor builds the
 * course-ware, media, state, time and VKPreDinoService services, and wires each one to its
 * matching sub-presenter of the main presenter and back to this manager. enter() asks the server
 * whether a pre-class applies. If it does, a RoomInfo is built from the two ids, and the room
 * object from RoomImpl is configured, given a callback and entered; otherwise control goes back to
 * the presenter's enterClass(). getPreResource() fetches preview resources and hands them to the
 * services, while room events arriving through the callback are routed to the state service, the
 * presenter or statistics tracking. clear() drops the room and the services; reset() and resume()
 * rebuild the room when it has been dropped.
 */
package cn.com.cyvonex.vkpreclass.Services;

import com.cyvonex.raptor.interfaces.NetWorkCallBack;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.com.cyvonex.room.IRaptorCallback;
import cn.com.cyvonex.room.RoomClaw;
import cn.com.cyvonex.room.RoomImpl;
import cn.com.cyvonex.room.constant.Room;
import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.ErrorInfo;
import cn.com.cyvonex.room.model.RoomInfo;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;
import cn.com.cyvonex.vkpreclass.Presenter.IVKPreClassPresenter;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.Service.IVKPreCourseWareService;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.Service.VKPreCourseWareService;
import cn.com.cyvonex.vkpreclass.Services.Dino.Service.VKPreDinoService;
import cn.com.cyvonex.vkpreclass.Services.Media.Service.IVKPreMediaService;
import cn.com.cyvonex.vkpreclass.Services.Media.Service.VKPreMediaService;
import cn.com.cyvonex.vkpreclass.Services.RoomState.Service.IVKPreStateService;
import cn.com.cyvonex.vkpreclass.Services.RoomState.Service.VKPreStateService;
import cn.com.cyvonex.vkpreclass.Services.Time.Service.IVKPreTimeService;
import cn.com.cyvonex.vkpreclass.Services.Time.Service.VKPreTimeService;
import cn.com.cyvonex.vkpreclass.bean.PreInfoDataBean;
import cn.com.cyvonex.vkpreclass.bean.PreStatusBean;
import cn.com.cyvonex.vkpreclass.config.ParamsConfig;
import cn.com.cyvonex.vkpreclass.datastatis.DataStatisHelper;
import cn.com.cyvonex.vkpreclass.manager.RoomInfoManager;
import cn.com.cyvonex.vkpreclass.net.CommonParams;
import cn.com.cyvonex.vkpreclass.net.CommonParamsUtils;
import cn.com.cyvonex.vkpreclass.net.RetrofitUtils;
import cn.com.cyvonex.vkpreclass.net.VKPreService;
import cn.com.cyvonex.room.utils.L;
import cn.com.cyvonex.vkpreclass.utils.vkhostutil.HostManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VKPreServiceManager implements IVKPreServiceManager {
    private static final String TAG = "Servicanager";
    /**
     * The five services are created in the constructor and set to null only by clear(), so code
     * that may run after clear() checks them for null, as the request and room callbacks here do.
     */
    private VKPreCourseWareService courseWareService;
    private VKPreMediaService      mediaService;
    private VKPreStateService      stateService;
    private VKPreTimeService       timeService;
    private VKPreDinoService       dinoService;

    private String classId;
    private String studentId;

    private ParamsConfig params;
    /**
     * Room connection. It stays null until initRaptorAndEnterRoom runs and again after clear();
     * pause() and exit() do nothing while it is null, whereas reset() and resume() create it.
     */
    private RoomClaw  roomClaw;
    /**
     * Starts true. getPreStatus sets it true again when the server confirms a pre-class, and
     * within this class only setIsPreClass can change it.
     */
    private boolean isEnterPre =true;
    // 实现各个模块的交互
    public VKPreServiceManager(IVKPreClassPresenter presenter, String classId, String studentId) {
        // Must be assigned before createServices(), which reads every sub-presenter from it.
        mPresenter = presenter;
        this.classId = classId;
        this.studentId = studentId;
        createServices();
    }

    public String getClassId() { return classId; }

    public String getStudentId() { return studentId; }

    public Context getContext() { return mPresenter.getContext(); }

    public ParamsConfig getParams() { return this.params; }

    /**
     * Main presenter: it supplies the application context for requests and room setup, and it
     * receives the fallback calls enterClass() and exitAndEnterClass().
     */
    private IVKPreClassPresenter mPresenter;

    /**
     * Must be set before the room is built, because initRaptorAndEnterRoom reads the host and
     * token from it at that moment; setting it later does not change a room already entered.
     */
    public void setParams(ParamsConfig params) { this.params = params; }

    public void setIsPreClass(boolean isPre) { this.isEnterPre = isPre; }

    public boolean getIsPreClass() { return isEnterPre; }

    /**
     * Only drops references: it neither exits the room nor notifies the services, so exit()
     * belongs before it while a room is open. Afterwards the service getters return null.
     */
    public void clear() {
        roomClaw = null;
        courseWareService = null;
        dinoService = null;
        mediaService = null;
        stateService = null;
        timeService = null;
    }

    /**
     * Resets the existing room. If there is none (first use or after clear()), it builds a
     * RoomInfo from studentId and classId and enters a fresh room, the same path resume() takes.
     */
    public void reset() {
        if (roomClaw != null) {
            roomClaw.reset();
        } else {
            RoomInfo roomInfo = new RoomInfo();
            roomInfo.userId = this.studentId;
            roomInfo.roomId = this.classId;
            initRaptorAndEnterRoom(roomInfo);
        }
    }

    /**
     * Tracks the leave event and exits only when a room exists; roomClaw is kept, so a later
     * reset() or resume() acts on the same object instead of building a new one.
     */
    public void exit() {
        if (roomClaw != null) {
            DataStatisHelper.trackLeaveRoom();
            roomClaw.exit();
        }
    }

    /**
     * Does not enter the room directly: it starts the status request, whose reply either enters
     * the pre-class room or hands control to the presenter.
     */
    public void enter() {
        L.e("进入了3");
        getPreStatus();
    }

    public void pause() {
        if (roomClaw != null) {
            roomClaw.pause();
        }
    }

    public void resume() {
        if (roomClaw != null) {
            roomClaw.resume();
        } else {
            RoomInfo roomInfo = new RoomInfo();
            roomInfo.userId = this.studentId;
            roomInfo.roomId = this.classId;
            initRaptorAndEnterRoom(roomInfo);
        }
    }

    /**
     * Fetches preview resources for this class and student. The request runs on an IO thread, and
     * retry(3) resubscribes up to three times, so there are four attempts in all before onError;
     * results are delivered on the main thread.
     */
    public void getPreResource() {
        L.e("进入了getPreResource");
        VKPreService service = RetrofitUtils.newInstance(HostManager.getInstance().getHost("pre_class"), "vk_PRE_request_resource", "vk_PRE_response_resource")
                .create(VKPreService.class);
        service.getPreResourse(classId, studentId,
                CommonParams.getCommmonParams(mPresenter.getApplicationContext()),
                CommonParams.getCommmonHeader(mPresenter.getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PreInfoDataBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Once the retries are used up the pre-class is abandoned: the state
                        // presenter leaves and goes to class, and the error text is shown as a
                        // long toast.
                        mPresenter.getStatePresenter().exitAndEnterClass();
                        Toast.makeText(mPresenter.getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(PreInfoDataBean list) {
                        // Each service is null-checked because clear() may run while the request
                        // is in flight. Resources go to course-ware and vocabularies to media, and
                        // the VKPreDinoService loads after both.
                        if (courseWareService != null) {
                            courseWareService.setPreResource(list.getData().getPreviewResources());
                        }
                        if (mediaService != null) {
                            mediaService.setWordsResource(list.getData().getPreviewVocabularies());
                        }
                        if (dinoService != null) {
                            dinoService.load();
                        }
                    }
                });

    }

    public IVKPreCourseWareService getCourseWareService() {
        return courseWareService;
    }

    public IVKPreMediaService      getMediaService() {
        return mediaService;
    }

    public IVKPreStateService      getStateService() {
        return stateService;
    }

    public IVKPreTimeService       getTimeService() {
        return timeService;
    }

    /**
     * Asks whether class classId has a pre-class. A failure after four attempts and a reply whose
     * success or data flag is false both lead to mPresenter.enterClass(); only a reply with both
     * flags true enters the pre-class room.
     */
    private void getPreStatus() {
        L.e("进入了getPreStatus");
        VKPreService service = RetrofitUtils.newInstance(HostManager.getInstance().getHost("pre_class"), "event_vk_pre_request_status", "event_vk_pre_response_status")
                .create(VKPreService.class);
        service.getPreStatus(classId,
                CommonParams.getCommmonParams(mPresenter.getApplicationContext()),
                CommonParams.getCommmonHeader(mPresenter.getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PreStatusBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(e.toString());
                        Log.e("tag","进入了onError");
                        mPresenter.enterClass();
                    }

                    @Override
                    public void onNext(PreStatusBean preStatusBean) {
                        L.e("进入onNext"+preStatusBean.toString());
                        DataStatisHelper.trackNetWork("vk_PRE_response_resource",
                                "response_data",
                                preStatusBean.toString());
                        // Example: success=true with data=false means no pre-class, so the student
                        // is sent straight to class without a room being built.
                        if (preStatusBean.isSuccess() && preStatusBean.isData()) {
                            //如果是班上课，正常初始化Room
                            setIsPreClass(true);
                            RoomInfo roomInfo = new RoomInfo();
                            roomInfo.userId = studentId;
                            roomInfo.roomId = classId;
                            initRaptorAndEnterRoom(roomInfo);
                        } else {
                            mPresenter.enterClass();
                        }
                    }
                });
    }

    /**
     * Each service receives its own sub-presenter from the main presenter and a back-reference to
     * this manager, which is how it reaches the ids, context and params.
     */
    private void createServices() {
        // 创建各个模块的Service并绑定对应的Presenter
        courseWareService = new VKPreCourseWareService();
        courseWareService.setPresenter(mPresenter.getCourseWarePresenter());
        courseWareService.setRoomServiceManager(this);

        mediaService = new VKPreMediaService();
        mediaService.setPresenter(mPresenter.getMediaPresenter());
        mediaService.setRoomServiceManager(this);

        stateService = new VKPreStateService();
        stateService.setPresenter(mPresenter.getStatePresenter());
        stateService.setRoomServiceManager(this);

        timeService = new VKPreTimeService();
        timeService.setPresenter(mPresenter.getTimePresenter());
        timeService.setRoomServiceManager(this);

        dinoService = new VKPreDinoService();
        dinoService.setPresenter(mPresenter.getDinoPresenter());
        dinoService.setRoomServiceManager(this);
    }

    /**
     * Does nothing when roomClaw is null, so it must run after roomClaw is assigned;
     * initRaptorAndEnterRoom calls it just before enter() so the callback is in place when
     * entering starts.
     */
    private void initCallback() {
        if (roomClaw != null) {
            roomClaw.setRaptorCallback(new IRaptorCallback() {
                @Override
                public void onUserRoomEnter(UserEnterRoom userEnterRoom) {

                }

                @Override
                public void onSliderEvent(String event, String data) {

                }

                @Override
                public void onPage(String pageJson) {

                }

                // The pre-class room shows no network sign.
                @Override
                public void onConnectionState(NetWorkCallBack.LinkState state, String uid) {

                }

                @Override
                public void onTrack(JSONObject json) {

                }

                // info, error and sc forward room log lines to statistics, prefixed with their
                // kind; for example error("timeout", "connect") records "error:timeout" with stage
                // "connect".
                @Override
                public void info(String msg, String stage) {
                    DataStatisHelper.trackSeminoleLog("info:" + msg, stage);
                }

                @Override
                public void error(String msg, String stage) {
                    DataStatisHelper.trackSeminoleLog("error:" + msg, stage);
                }

                @Override
                public void sc(String speedsLog, String totalLog) {
                    DataStatisHelper.trackSeminoleLog("sc:" + speedsLog, totalLog);
                }

                @Override
                public void onTeacherOnlineState(boolean isTeacherOnLine) {

                }

                @Override
                public void onStudentOnlineState(boolean isOnLine) {

                }

                @Override
                public void onPreviewAudioVolume(int volume) {

                }

                // A line change is tracked and then the room is exited through exit(); roomClaw is
                // kept for a later reset() or resume().
                @Override
                public void onLineChange(String code) {
                    DataStatisHelper.trackSwitchLine(code);
                    VKPreServiceManager.this.exit();
                }

                @Override
                public void onKickOff() {
                    // Being kicked off ends the pre-class through exitAndFinish, guarded against a
                    // missing presenter or state presenter.
                    DataStatisHelper.trackKickOff();
                    if (mPresenter != null && mPresenter.getStatePresenter() != null) {
                        mPresenter.getStatePresenter().exitAndFinish();
                    }
                }

                @Override
                public void onError(ErrorInfo errorInfo) {

                }

                @Override
                public void onClassroomState(String classroomState) {
                    L.i("preclass", "onClassroomState---" + classroomState);
                    // After clear() the state service is gone, so the state is dropped without
                    // being tracked.
                    if (stateService == null) {
                        return;
                    }
                    DataStatisHelper.trackClassroomState(classroomState);
                    stateService.onClassroomState(classroomState);
                }

                @Override
                public void onHelpEvent(String helpEventJson) {

                }

                @Override
                public void onClassroomData(String json) {

                }

                @Override
                public void onRemoteAppData(String module, int action, String data) {
                    Log.e("onRemoteAppData", module);
                    if (mPresenter == null) {
                        return;
                    }
                    DataStatisHelper.trackRemoteAppData(module, data);
                    // Every module is tracked, but only VIDEO_MODEL with classStatus "startClass"
                    // reports the teacher's arrival; a missing classStatus reads as an empty
                    // string and is ignored, and malformed JSON is printed and skipped.
                    if (module.equals("VIDEO_MODEL")) {
                        try {
                            JSONObject json = new JSONObject(data);
                            String status = json.optString("classStatus");
                            if ("startClass".equals(status)) {
                                mPresenter.onTeacherEnter();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onUserEnv(int flag, String message) {
                    // Answers an environment request by sending back this device's user
                    // environment for the uid named in the message.
                    if (mPresenter == null || roomClaw == null) {
                        return;
                    }
                    // Stays "null" when the message is empty or is not valid JSON; valid JSON
                    // without a uid gives an empty string from optString.
                    String userId = "null";
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject json = new JSONObject(message);
                            userId = json.optString("uid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String userEnv = CommonParamsUtils.getUserEnv(mPresenter.getApplicationContext(), userId);
                    if (roomClaw != null) {
                        roomClaw.sendUserEnv(userEnv);
                    }
                }

                @Override
                public void onChatListCallback(List<ChatMsg> chatMsgList) {

                }

                @Override
                public void onPDEvent(String pdJson) {

                }

                @Override
                public void onReceiveStarOper(int starNum) {

                }

            });
        }
    }

    /**
     * Builds the room: the room settings are applied first, then the host and token from params,
     * then the callback, and enter(2, 2) comes last so that everything is configured before
     * entering.
     */
    private void initRaptorAndEnterRoom(RoomInfo  roomInfo) {
        DataStatisHelper.trackEnterRoom();
        roomClaw = RoomImpl.getInstance();
        roomClaw.setRoomInfo(roomInfo);
        //设置连接类型
        roomClaw.setSdkMode(2);
        //设置课程类型
        roomClaw.setClassModel("preclass");
        roomClaw.setQOEMode(Room.getQoeSwitch());
        // 关闭扬声器
        roomClaw.setSpeakerMediaMode(false);
        // The host and the token both come from params through RoomInfoManager, so setParams must
        // have run before this point.
        String host = RoomInfoManager.getHost(params, mPresenter.getApplicationContext());
        // The hello message ends with the app version taken from CommonParamsUtils.getVN.
        roomClaw.setHelloMessage("Your student is currently taking class via our mobile app." +
                " They can receive messages but can not reply to you.App Version: "
                + CommonParamsUtils.getVN(mPresenter.getApplicationContext()));
        roomClaw.setHostAddress(host);
        String token = RoomInfoManager.getToken(params);
        roomClaw.setAsscessToken(token);
        initCallback();
        roomClaw.enter(2, 2);
    }

}
