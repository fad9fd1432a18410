/*
 * Runs one live classroom session on top of the RaptorEngine: the host configures room info,
 * views, host address, token and SDK mode, then calls enter, pause, resume, reset or exit, and
 * these become engine calls. The engine reports progress as classroom-state strings through the
 * nested RaptorCallBack, which hands raw callbacks to four observer objects that all feed one
 * ISeminoleCallBack. That callback updates currentState, runs any follow-up parked in nextState,
 * and forwards events to the host's IRaptorCallback. Video and audio frames are pushed into
 * per-role VideoPlayer wrappers around GlVideoView surfaces, and courseware messages flow both
 * ways between the PPTLayout player and the engine's signal channel. setRoomInfo has to come
 * first, because it creates the RoomConfig and roomInfo that later setters and enter read.
 */
package cn.com.cyvonex.room;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.cyvonex.room.chat.IRaptorSignal;
import cn.com.cyvonex.room.constant.Role;
import cn.com.cyvonex.room.constant.Room;
import cn.com.cyvonex.room.interfaces.PPTLoadListener;
import cn.com.cyvonex.room.media.CoursePlayer;
import cn.com.cyvonex.room.media.VideoPlayer;
import cn.com.cyvonex.room.model.AppData;
import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.ClassState;
import cn.com.cyvonex.room.model.ErrorInfo;
import cn.com.cyvonex.room.model.PlayInfo;
import cn.com.cyvonex.room.model.QoeEvent;
import cn.com.cyvonex.room.model.RoomConfig;
import cn.com.cyvonex.room.model.RoomInfo;
import cn.com.cyvonex.room.model.sig.LineChangeModel;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;
import cn.com.cyvonex.room.observer.VKAPiObserver;
import cn.com.cyvonex.room.observer.VKLog;
import cn.com.cyvonex.room.observer.VKNetworkObserver;
import cn.com.cyvonex.room.observer.VKSignalObserver;
import cn.com.cyvonex.room.utils.L;

import com.google.gson.Gson;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.raptor.IRaptor;
import com.cyvonex.raptor.RaptorEngine;
import com.cyvonex.raptor.interfaces.AppCmdCallback;
import com.cyvonex.raptor.interfaces.AudioDataCallBack;
import com.cyvonex.raptor.interfaces.CameraCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.ClassroomStateCallback;
import com.cyvonex.raptor.interfaces.LogCallback;
import com.cyvonex.raptor.interfaces.MicCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.NetWorkCallBack;
import com.cyvonex.raptor.interfaces.SignalCallback;
import com.cyvonex.raptor.interfaces.SpeakerCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.VideoDataCallBack;
import com.cyvonex.sdk.player.views.GlVideoView;
import com.cyvonex.sdk.ppt.interfaces.CourseJsCbListener;
import com.cyvonex.sdk.ppt.interfaces.CourseMICListener;
import com.cyvonex.sdk.ppt.interfaces.DBRetrieveStatusListener;
import com.cyvonex.sdk.ppt.interfaces.RetrieveStatusListener;
import com.cyvonex.sdk.ppt.interfaces.SCDrawLineListener;
import com.cyvonex.sdk.ppt.interfaces.ViewStateListener;
import com.cyvonex.sdk.ppt.model.PPTInfo;
import com.cyvonex.sdk.ppt.tracker.ITracker;
import com.cyvonex.sdk.ppt.view.PPTLayout;
import com.cyvonex.seminole.ISAudioFrame;
import com.cyvonex.seminole.ISVideoFrame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton facade that implements the public RoomClaw API and the IRaptorSignal sending methods.
 * All session state lives in its fields, so one instance serves one classroom at a time.
 */
public class RoomImpl implements RoomClaw, IRaptorSignal {

    private static final String TAG = "RoomImpl";
    /**
     * Created eagerly with the private constructor, so every caller of getInstance shares this
     * object, and its fields carry over between sessions until setRoomInfo resets the state
     * fields.
     */
    private static RoomClaw g_instance = new RoomImpl();
    /**
     * Assigned inside the RaptorCallBack constructor, which runs while the raptorCallBack field
     * below is initialised, so it is set before any engine callback can arrive.
     */
    private ISeminoleCallBack iSeminoleCallBack;
    /**
     * Stays null until createEngineWithOption fetches the engine singleton, and releaseRoom sets
     * it back to null; checkSDKInit guards every use.
     */
    private IRaptor mRaptor;
    /**
     * Surfaces built by setTeacherVideoView and setStudentVideoView; initPlayer wraps each
     * non-null one in a VideoPlayer.
     */
    private GlVideoView glVideoTeacher;
    private GlVideoView glVideoStudent;

    private PPTLayout mPPTLayout;
    //初始化player时候需要的（课件信息需要）
    private PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_INIT);
    /**
     * Holds the student and teacher uids learned in onOnLine; bindUidWithVideo and onOffLine
     * compare against them.
     */
    private PlayInfo playInfo = new PlayInfo();
    /**
     * Decimal string of the role passed to enter; createEngineWithOption parses it, and the frame
     * callbacks compare it with Role type values to choose a player.
     */
    private String role;
    /**
     * Decimal string of the classroom option passed to enter, e.g. enter(2, 1) stores "2" here and
     * "1" in role.
     */
    private String classroom;
    private boolean log_debug;
    /**
     * Sent as event_info in every QoE event this class reports; setClassModel replaces the default
     * "class".
     */
    private String classModel = "class";

    private RoomInfo roomInfo;
    private IRaptorCallback callback;
    private CoursePlayer coursePlayer;//课件
    private List<VideoPlayer> videoPlayers;
    private RoomConfig mRoomConfig;
    /**
     * Lifecycle phase of the engine, updated only from the strings received in onClassroomState
     * and onError; isClassIdle and isClassPlaying group its values.
     */
    private int currentState;
    /**
     * Action parked until the engine reaches a later state: NEXT_RELEASE reports FINISH after
     * release, NEXT_ENERT re-creates the engine after release, NEXT_EXIT leaves as soon as entry
     * succeeds.
     */
    private int nextState;
    /**
     * Set by the courseware through sendRaptorRequireMicVolume; while true, every volume sample is
     * also passed to the course player.
     */
    private boolean isCollectMicVolume;
    /**
     * One object registered for every engine callback type in createEngineWithOption, so all
     * engine events pass through its methods.
     */
    private RaptorCallBack raptorCallBack = new RaptorCallBack();


    private RoomImpl() {

    }

    /**
     * Copies the known student and teacher uids onto the players of the matching role. It runs
     * after each onOnLine, so a player only gets a uid once that user has been seen, and the
     * uid-matched routing in the media callbacks skips players until then.
     */
    private void bindUidWithVideo() {
        L.d(TAG, "bindUidWithVideo");
        for (VideoPlayer player : videoPlayers) {
            if (player.role == Role.STUDENT) {
                player.uid = playInfo.studentId;
            } else if (player.role == Role.TEACHER) {
                player.uid = playInfo.teacherId;
            }
        }
    }

    /**
     * Stores the int options as strings for the no-argument overload, which does the actual work
     * and also serves resume, reset and the re-enter path after a release.
     */
    private void createEngineWithOption(int option_clsroom, int option_role) {
        classroom = Integer.toString(option_clsroom);
        role = Integer.toString(option_role);
        createEngineWithOption();
    }


    /**
     * Skipped when no engine is created, so calling it twice or before enter does nothing.
     */
    private void destroyEngine() {
        L.d(TAG, "destroyEngine");
        if (checkSDKInit()) {
            mRaptor.destroyEngine();
        }
    }


    public static RoomClaw getInstance() {
        return g_instance;
    }


    /**
     * Adds a new full-size layout to the parent on every call; only the latest one is kept in
     * mPPTLayout. A null parent gives null and adds nothing.
     */
    private PPTLayout getPPTView(ViewGroup parentView) {
        if (parentView == null) {
            return null;
        }
        PPTLayout pptLayout = new PPTLayout(parentView.getContext());
        parentView.addView(pptLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return pptLayout;
    }

    /**
     * Student surface; it is added hidden, and its visibility is left to code outside this class.
     */
    private GlVideoView getSVideoView(ViewGroup parentView) {
        if (parentView == null) {
            return null;
        }
        GlVideoView videoView = new GlVideoView(parentView.getContext());
        parentView.addView(videoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        videoView.setVisibility(View.INVISIBLE);
        return videoView;
    }

    /**
     * Teacher surface; built the same way as the student one, hidden when added.
     */
    private GlVideoView getTVideoView(ViewGroup parentView) {
        if (parentView == null) {
            return null;
        }
        GlVideoView videoView = new GlVideoView(parentView.getContext());
        parentView.addView(videoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        videoView.setVisibility(View.INVISIBLE);
        return videoView;
    }

    /**
     * Runs only from createEngineWithOption and only while idle or released. In SDK mode 2 no
     * local players are built or started, so the frame callbacks that check videoPlayers for null
     * return early.
     */
    private void initClassRoom() {
        L.d(TAG, "CLASSROOM-STATE -- initClassRoom");
        if (checkSDKInit() && isClassIdle()) {
            mRaptor.initClassroom("");
            if (mRoomConfig.getmSdkMode() != 2) {
                initPlayer();
                startMediaPlayer();
            }
        }
    }

    /**
     * 初始化module player
     *
     * @param mPPTLayout
     */
    private void initCoursePlayer(PPTLayout mPPTLayout) {
        //初始化coureplayer信号处理
        if (mPPTLayout != null) {
            // A new CoursePlayer is made on each init; its ippt is the interface object of the
            // current board layout.
            coursePlayer = new CoursePlayer();
            coursePlayer.ippt = mPPTLayout.getIPPT();
            // Retrieve status is sent on the signal channel, while slider and page events go to
            // the host; onSliderEvent tags the event with classRoomId, which onAuthInfo fills.
            coursePlayer.ippt.setRetrieveStatusListener(new RetrieveStatusListener() {
                @Override
                public void onRetrieve(String retrieve) {
                    if (checkSDKInit() && mRaptor.getSignalInstance() != null) {
                        mRaptor.getSignalInstance().sendVKDCStatus(retrieve);
                    }
                }

                @Override
                public void onSliderEvent(String msg) {
                    if (callback == null) return;
                    callback.onSliderEvent(msg, roomInfo.classRoomId);
                }

                @Override
                public void onPage(String page) {
                    if (callback == null) return;
                    callback.onPage(page);
                }
            });
            // Stroke indexes drawn on the board are sent to the signal channel through
            // sendXLForSCWithDrawLine.
            coursePlayer.ippt.setDrawLineListener(new SCDrawLineListener() {
                @Override
                public void onDrawLine(ArrayList<Integer> array) {
                    sendXLForSCWithDrawLine(array);
                }
            });
        }
        // With no layout, coursePlayer keeps whatever an earlier init set; setup stops here only
        // when it is still null.
        if (coursePlayer == null) {
            return;
        }
        //课件信号相关的
        coursePlayer.ippt.setDBDynamicCourseListener(new DBRetrieveStatusListener() {

            //该方法获取到的信息会经信号转发出去
            @Override
            public void sendDCWithRetrieveStatus(String appData) {
                // Each of the three senders needs a created engine and a signal instance;
                // otherwise the courseware data is dropped with no error.
                if (checkSDKInit() && mRaptor.getSignalInstance() != null) {
                    mRaptor.getSignalInstance().sendDCWithRetrieveStatus(appData);
                }
            }

            //该方法获取到的信息会经信号转发出去
            @Override
            public void sendDCWithStatusSet(String appData) {
                if (checkSDKInit() && mRaptor.getSignalInstance() != null) {
                    mRaptor.getSignalInstance().sendDCWithStatusSet(appData);
                }
            }

            //该方法获取到的信息会经信号转发出去
            @Override
            public void sendDCWithBroadcastEvent(String appData) {
                if (checkSDKInit() && mRaptor.getSignalInstance() != null) {
                    mRaptor.getSignalInstance().sendDCWithBroadcastEvent(appData);
                }
            }
        });

        // Tracking events go to the host; releaseMediaPlayer detaches this tracker with
        // setTracker(null).
        coursePlayer.ippt.setTracker(new ITracker() {
            @Override
            public void onTrack(JSONObject obj) {
                if (callback == null) return;
                callback.onTrack(obj);
            }
        });
        /*课件在执行过程中的一些动作需要raptor配合，这里处理raptor的具体动作接口*/
        coursePlayer.ippt.setDynamicCourseMICListener(new CourseMICListener() {
            //检测人声音量
            @Override
            public void sendRequireMicVolume(String appData) {
                // Only changes isCollectMicVolume for roles "1" and "2"; other roles leave it as
                // it is.
                sendRaptorRequireMicVolume(appData);
            }

            //混音播放音乐
            @Override
            public void sendMicMixMusic(String appData) {
                L.i("sendMicMixMusic---" + appData);
                // The courseware JSON goes to micCtrl unchanged, and the engine's answer comes
                // back through onMicCtrlResponse to the course player.
                if (checkSDKInit())
                    mRaptor.micCtrl(appData);
            }

            //播放音效
            @Override
            public void sendPlayEffect(String appData) {
                // Sound effects go to the engine's speaker control unchanged.
                if (checkSDKInit())
                    mRaptor.speakerCtrl(appData);
            }

            //处理从课件来的信号
            @Override
            public void sendXLForCoursewareSignal(String jsonString) {
                // Wraps a courseware message for the raw JSON channel. Input
                // {"msg":{"msgtype":101}} becomes msg with msgtype "101", userid, alias, roomid
                // and role "2"; that msg sits inside data with msgid "203", classid and roomid;
                // data is then serialised as the string value of msg in an envelope with cmd
                // SEND_MSG_RAW_JSON. onRemoteAppData unpacks this same msgid 203 shape on receipt.
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONObject msg = jsonObject.optJSONObject("msg");
                    // A message without a msg object is dropped and nothing is sent.
                    if (msg == null) return;

                    // optString turns a numeric msgtype into its string form, so receivers can
                    // compare it with strings such as "101".
                    msg.put("msgtype", msg.optString("msgtype"));
                    msg.put("userid", roomInfo.userId);
                    msg.put("alias", roomInfo.nickName);
                    msg.put("roomid", roomInfo.classRoomId);
                    // The role sent here is the constant "2", whatever roomInfo.role holds.
                    msg.put("role", String.valueOf(2));

                    JSONObject data = new JSONObject();
                    data.put("msgid", "203");
                    data.put("userid", roomInfo.userId);
                    data.put("classid", roomInfo.roomId);
                    data.put("roomid", roomInfo.classRoomId);
                    data.put("role", String.valueOf(2));
                    data.put("msg", msg);

                    JSONObject jsonMsg = new JSONObject();
                    jsonMsg.put("cmd", "SEND_MSG_RAW_JSON");
                    // data is embedded as a JSON string, not a nested object, so the receiver must
                    // parse it again.
                    jsonMsg.put("msg", data.toString());

                    if (checkSDKInit())
                        mRaptor.sendSignalMsg(jsonMsg.toString());
                } catch (JSONException e) {
                    // Malformed courseware JSON is logged and the message is dropped.
                    L.e("sendXLForCoursewareSignal_fail" + e.toString());
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Builds a fresh player list every time. The teacher player is added before the student one,
     * which decides which player receives the mixer audio stream in onRemoteAudioFrame.
     */
    private void initPlayer() {
        L.d(TAG, "initPlayer");
        videoPlayers = new ArrayList<>();
        initCoursePlayer(mPPTLayout);
        initTVideoPlayer(glVideoTeacher);
        initSVideoPlayer(glVideoStudent);
    }

    /**
     * No student surface means no student player, so student frames and audio have nowhere to go.
     */
    private void initSVideoPlayer(GlVideoView player) {
        if (player == null) {
            return;
        }
        VideoPlayer videoPlayer = new VideoPlayer();
        videoPlayer.role = Role.STUDENT;
        videoPlayer.iPlay = player.getIPlayT();
        videoPlayers.add(videoPlayer);
    }

    /**
     * No teacher surface means no teacher player; the student player, if present, then becomes the
     * first entry.
     */
    private void initTVideoPlayer(GlVideoView player) {
        if (player == null) {
            return;
        }
        VideoPlayer videoPlayer = new VideoPlayer();
        videoPlayer.role = Role.TEACHER;
        videoPlayer.iPlay = player.getIPlayT();
        videoPlayers.add(videoPlayer);
    }


    /**
     * A released engine counts as idle, which lets createEngineWithOption build a new one after
     * RELEASE_CLASSROOM_END.
     */
    private boolean isClassIdle() {
        return (currentState == ClassState.STATE_IDLE || currentState == ClassState.STATE_RELEASED);
    }

    /**
     * ENTERERROR counts as playing so that leaveClassRoom still runs after a failed join and can
     * destroy the engine.
     */
    private boolean isClassPlaying() {
        return (currentState == ClassState.STATE_ENTERED || currentState == ClassState.STATE_ENTERERROR);
    }

    /**
     * Does nothing unless an engine exists and the class is playing. It reports a room_exit event
     * with the given type, releases the players unless in SDK mode 2, then destroys the engine
     * after a failed join or asks it to exit normally, in which case EXITROOM_SUCCESS later
     * destroys it. Any exception is swallowed.
     */
    private void leaveClassRoom(String eventType) {
        if (!checkSDKInit() || !isClassPlaying()) {
            return;
        }
        L.d(TAG, "CLASSROOM-STATE -- leaveClassRoom");
        try {
            QoeEvent qoeEvent = new QoeEvent();
            qoeEvent.setEvent("room_exit");
            qoeEvent.setEvent_info(classModel);
            qoeEvent.setType(eventType);
            setQoeEvent(new Gson().toJson(qoeEvent));
            if (mRoomConfig.getmSdkMode() != 2) {
                releaseMediaPlayer();
            }
            if (currentState == ClassState.STATE_ENTERERROR) {
                destroyEngine();
            } else
                mRaptor.exitClassroom();
        } catch (Exception e) {

        }
    }

    /**
     * Only roles "1" and "2" start camera and microphone preview; any other role enters without
     * them.
     */
    private void openMicAndCamera() {
        if (!checkSDKInit()) {
            return;
        }
        if ("1".equals(roomInfo.role) || "2".equals(roomInfo.role)) {//老师或者助理
            L.d(TAG, "camera");
            mRaptor.cameraCtrl("{\"preview\":true,\"action\":\"devicectrl\",\"devicestatus\":true}");
            mRaptor.micCtrl("{\"preview\":true,\"action\":\"devicectrl\",\"devicestatus\":true}");
        }
    }

    /**
     * Releases each video player and sets the list to null so frame callbacks stop pushing into
     * released players, then releases the course player and detaches its tracker.
     */
    private void releaseMediaPlayer() {
        L.d(TAG, "releaseMediaPlayer");
        if (videoPlayers != null && videoPlayers.size() > 0) {
            for (VideoPlayer videoPlayer : videoPlayers) {
                if (videoPlayer == null || videoPlayer.iPlay == null) {
                    return;
                }
                videoPlayer.iPlay.release();
            }
            videoPlayers = null;
        }
        if (coursePlayer != null && coursePlayer.ippt != null) {
            coursePlayer.ippt.release();
            coursePlayer.ippt.setTracker(null);
        }
    }

    /**
     * For roles "1" and "2" only: {"type":"open"} turns collection on, {"type":"close"} turns it
     * off, and a missing type or bad JSON also turns it off.
     */
    private void sendRaptorRequireMicVolume(String appData) {
        if (!checkSDKInit()) {
            return;
        }
        if (roomInfo.role.equals(String.valueOf(1)) || roomInfo.role.equals(String.valueOf(2))) {
            try {
                JSONObject obj = new JSONObject(appData);
                String type = obj.getString("type");
                isCollectMicVolume = "open".equals(type);
            } catch (JSONException e) {
                e.printStackTrace();
                isCollectMicVolume = false;
            }
        }
    }

    /**
     * 设置是否开启代理
     */
    private void setupProxy() {
        // Reads the JVM proxy system properties; a missing port becomes -1 and disables the proxy,
        // and a non-numeric port makes parseInt throw NumberFormatException.
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");

        int port = Integer.parseInt(proxyPort == null ? "-1" : proxyPort);

        if (!TextUtils.isEmpty(proxyHost) && port != -1) {
            if (checkSDKInit()) {
                mRaptor.setPROXY(true, proxyHost, port);
            }
        }
    }

    /**
     * Called on VK_CLASSROOM_STATE_JOINROOM_SUCCESS to start the classroom on the engine.
     */
    private void startClassroom() {
        if (!checkSDKInit()) {
            return;
        }
        L.i("RoomImpl", "startClassroom");
        mRaptor.startClassroom("");
    }

    /**
     * Runs right after initPlayer in initClassRoom, so the list is never null here; it starts each
     * player in list order.
     */
    private void startMediaPlayer() {
        for (VideoPlayer videoPlayer : videoPlayers) {
            if (videoPlayer == null) {
                return;
            }
            if (videoPlayer.iPlay == null) {
                return;
            }
            videoPlayer.iPlay.start();
        }
    }


    /**
     * Receives every engine callback type. Classroom and app data go to vkApiObserver, signal data
     * to vkSignalObserver, link state to mVkNetworkObserver and logs to vkLog, while media frames
     * are converted and passed straight to iSeminoleCallBack.
     */
    public class RaptorCallBack implements ClassroomStateCallback, CameraCtrlResponseCallback, MicCtrlResponseCallback, SpeakerCtrlResponseCallback, AppCmdCallback, SignalCallback, LogCallback, VideoDataCallBack, AudioDataCallBack, NetWorkCallBack {

        public VKAPiObserver vkApiObserver;
        public VKSignalObserver vkSignalObserver;
        public VKNetworkObserver mVkNetworkObserver;
        public VKLog vkLog;

        /**
         * Builds the four observers and the shared ISeminoleCallBack, then attaches that callback
         * to each observer, so every observer feeds the same handler.
         */
        public RaptorCallBack() {
            /*创建 VK API回调模块*/
            vkApiObserver = new VKAPiObserver();
            /*创建 信号回调模块*/
            vkSignalObserver = new VKSignalObserver();
            /*创建 网络状态回调模块*/
            mVkNetworkObserver = new VKNetworkObserver();
            /*创建 VK 日志回调模块*/
            vkLog = new VKLog();

            iSeminoleCallBack = new ISeminoleCallBack() {

                @Override
                public void onAuthInfo(AppData appData) {
                    // Fills the room identity that later courseware signals and course updates
                    // read: classRoomId, role and nickname.
                    roomInfo.classRoomId = appData.authInfo.roomId;
                    roomInfo.role = appData.authInfo.userRole;
                    roomInfo.nickName = appData.authInfo.nickname;
                }

                @Override
                public void onAppData(String appCmd, int type, String interactionData) {
                    if (callback == null) return;
                    // Dispatches five app commands by name; any other command is ignored.
                    switch (appCmd) {
                        case "VK_CLASSROOM_CMD_LINE_SWITCH":
                            callback.onLineChange(interactionData);
                            break;
                        case "VK_CLASSROOM_CMD_ENTERROOM_DATA":
                            callback.onClassroomData(interactionData);
                            break;
                        case "VK_CLASSROOM_CMD_HELP_EVENT":
                            callback.onHelpEvent(interactionData);
                            break;
                        case "VK_CLASSROOM_CMD_PROJECT_DEMO":
                            callback.onPDEvent(interactionData);
                            break;
                        // The vendor is kept as a string and later parsed with Integer.parseInt in
                        // onCourseUpdate and onRemoteAudioFrame, so a non-numeric vendor throws
                        // there.
                        case "VK_CLASSROOM_CMD_CORE_VENDOR":
                            try {
                                JSONObject vendor = new JSONObject(interactionData);
                                String vender = vendor.optString("vendor");
                                roomInfo.vender = vender;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }

                @Override
                public void onClassroomState(String classroomState) {
                    // The host sees every state string first, before the internal state machine
                    // below reacts to it.
                    L.d(TAG, "onClassroomState: " + classroomState);
                    if (callback != null) {
                        callback.onClassroomState(classroomState);
                    }
                    switch (classroomState) {
                        // Release finished: the state becomes released and all engine callbacks
                        // are removed. NEXT_RELEASE, set by exit or a failed exit, then reports
                        // FINISH to the host. NEXT_ENERT, set by resume or reset, builds a new
                        // engine at once, which is how those two re-enter the room.
                        case "VK_CLASSROOM_STATE_RELEASE_CLASSROOM_END":
                            currentState = ClassState.STATE_RELEASED;
                            RaptorEngine.getInstance().removeAllCallback();
                            if (nextState == ClassState.NEXT_RELEASE) {
                                nextState = ClassState.NEXT_DEFULT;
                                if (callback != null) {
                                    callback.onClassroomState("VK_CLASSROOM_STATE_FINISH");
                                }
                            } else if (nextState == ClassState.NEXT_ENERT) {
                                nextState = ClassState.NEXT_DEFULT;
                                createEngineWithOption();
                            }
                            break;
                        // Failed core init: reported with type "chinook", then marked ENTERERROR
                        // so that leaveClassRoom passes its playing check and destroys the engine
                        // instead of exiting.
                        case "VK_CLASSROOM_STATE_JOINROOM_CORE_INIT_FAIL":
                            QoeEvent qoeEvent = new QoeEvent();
                            qoeEvent.setEvent("room_enter_failed");
                            qoeEvent.setEvent_info(classModel);
                            qoeEvent.setType("chinook");
                            setQoeEvent(new Gson().toJson(qoeEvent));
                            currentState = ClassState.STATE_ENTERERROR;
                            nextState = ClassState.NEXT_DEFULT;
                            leaveClassRoom("room_enter_failed");
                            break;
                        // Three join failures share this path; they differ from the core init
                        // failure only in the QoE type "invoker".
                        case "VK_CLASSROOM_STATE_JOINROOM_AV_INIT_PATAMS_ERROR":
                        case "VK_CLASSROOM_STATE_JOINROOM_REQ_ERROR":
                        case "VK_CLASSROOM_STATE_JOINROOM_FAIL":
                            qoeEvent = new QoeEvent();
                            qoeEvent.setEvent("room_enter_failed");
                            qoeEvent.setType("invoker");
                            qoeEvent.setEvent_info(classModel);
                            setQoeEvent(new Gson().toJson(qoeEvent));
                            currentState = ClassState.STATE_ENTERERROR;
                            nextState = ClassState.NEXT_DEFULT;
                            leaveClassRoom("room_enter_failed");
                            break;
                        // Signal errors are ignored once the class has been entered. While still
                        // entering they count as a failed join with QoE type "signal" and an exit
                        // type of "room_singal_failed".
                        case "VK_CLASSROOM_STATE_SIGNAL_ERROR":
                        case "VK_CLASSROOM_STATE_SIGNAL_CONNECT_CLOSE":
                        case "VK_CLASSROOM_STATE_SIGNAL_IPLIST_NULL":
                        case "VK_CLASSROOM_STATE_SIGNAL_INIT_FAIL":
                            if (currentState == ClassState.STATE_ENTERED) {
                                return;
                            }
                            qoeEvent = new QoeEvent();
                            qoeEvent.setEvent("room_enter_failed");
                            qoeEvent.setType("signal");
                            qoeEvent.setEvent_info(classModel);
                            setQoeEvent(new Gson().toJson(qoeEvent));
                            currentState = ClassState.STATE_ENTERERROR;
                            nextState = ClassState.NEXT_DEFULT;
                            leaveClassRoom("room_singal_failed");
                            break;
                        // currentState is set to ENTERED first so that leaveClassRoom passes its
                        // playing check. An exit requested while entering leaves with NEXT_RELEASE
                        // kept, so FINISH follows the release; a pause requested while entering
                        // clears NEXT_EXIT and leaves. Otherwise the teacher or assistant devices
                        // open, except in SDK mode 2.
                        case "ENTER_ROOM_SUCCESS":
                            currentState = ClassState.STATE_ENTERED;
                            qoeEvent = new QoeEvent();
                            qoeEvent.setEvent("room_enter_success");
                            qoeEvent.setEvent_info(classModel);
                            setQoeEvent(new Gson().toJson(qoeEvent));
                            if (nextState == ClassState.NEXT_RELEASE) {
                                leaveClassRoom("exit_by_clickbutton");
                            } else if (nextState == ClassState.NEXT_EXIT) {
                                nextState = ClassState.NEXT_DEFULT;
                                leaveClassRoom("exit_by_refresh");
                            } else {
                                if (mRoomConfig.getmSdkMode() != 2) {
                                    openMicAndCamera();
                                }
                            }
                            break;
                        // These join steps only mark the session as entering; exit and pause check
                        // this state to choose their branch.
                        case "VK_CLASSROOM_STATE_JOINROOM_REQ_START":
                        case "VK_CLASSROOM_STATE_JOINROOM_AV_INIT_SUCCESS":
                        case "VK_CLASSROOM_STATE_JOINROOM_AV_VENDOR_START":
                        case "VK_CLASSROOM_STATE_JOINROOM_START":
                        case "VK_CLASSROOM_STATE_JOINROOM_REQ_SUCCESS":
                        case " VK_CLASSROOM_STATE_SIGNAL_CONNECT_START":
                            currentState = ClassState.STATE_ENTERING;
                            break;
                        // A successful join request only starts the classroom; the state changes
                        // on ENTER_ROOM_SUCCESS.
                        case "VK_CLASSROOM_STATE_JOINROOM_SUCCESS":
                            startClassroom();
                            break;
                        // Marks the exit in progress; the success case below requires this state.
                        case "VK_CLASSROOM_STATE_EXITROOM_START":
                            currentState = ClassState.STATE_EXITING;
                            break;
                        // Destroys the engine only when an exit was in progress, so a repeated
                        // success string does nothing.
                        case "VK_CLASSROOM_STATE_EXITROOM_SUCCESS":
                        case "EXIT_ROOM_SUCCESS":
                            if (currentState == ClassState.STATE_EXITING) {
                                currentState = ClassState.STATE_EXITED;
                                destroyEngine();
                            }
                            break;
                        // Failed exit: sets NEXT_RELEASE so the host still gets FINISH once the
                        // release completes, and destroys the engine right away.
                        case "VK_CLASSROOM_STATE_EXITROOM_FAIL":
                            currentState = ClassState.STATE_EXITERROR;
                            nextState = ClassState.NEXT_RELEASE;
                            destroyEngine();
                            break;
                    }
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    L.d(TAG, "onError: " + errorInfo.code);
                    currentState = ClassState.STATE_ENTERERROR;
                    if (callback == null) return;
                    callback.onError(errorInfo);
                }

                @Override
                public void onCoreInitState(int errCode) {
                    L.d(TAG, "onCoreInitState: " + errCode);
                }

                @Override
                public void onCourseUpdate(PPTInfo course) {
                    L.d(TAG, "onCourseUpdate: " + course.toString());
                    course.adjustLineColor(playInfo.studentId, playInfo.teacherId);
                    pptInfo.save(course);

                    pptInfo.vendor = Integer.parseInt(roomInfo.vender);
                    pptInfo.classId = roomInfo.classId;
                    pptInfo.userId = roomInfo.userId;
                    pptInfo.roomId = roomInfo.roomId;
                    pptInfo.classRoomId = roomInfo.classRoomId;
                    pptInfo.role = roomInfo.role;

                    coursePlayer.ippt.update(pptInfo);
                }

                @Override
                public void onOnLine(UserEnterRoom user) {
                    L.d(TAG, "onOnLine: " + user.toString());
                    if (callback == null) return;

                    if (Role.STUDENT.type == user.role) {
                        playInfo.studentId = user.uid;
                        callback.onStudentOnlineState(true);
                        if (!"DON_SEND_MSG".equals(roomInfo.helloMessage)) {
                            sendXLChatMessage(roomInfo.helloMessage);
                        }
                    } else if (Role.TEACHER.type == user.role) {
                        playInfo.teacherId = user.uid;
                        callback.onTeacherOnlineState(true);
                    }
                    if (mRoomConfig.getmSdkMode() != 2) {
                        L.d(TAG, "bindUidWithVideo");
                        bindUidWithVideo();
                    }
                    callback.onUserRoomEnter(user);
                }

                @Override
                public void onAuthInfo(String reportInfo) {

                }

                @Override
                public void onUserEnv(int bitrate, String resolution) {
                    if (callback != null) {
                        callback.onUserEnv(bitrate, resolution);
                    }
                }

                @Override
                public void onVideoOnline(String uid) {
                    L.d(TAG, "onVideoOnline: " + uid);
                    if (videoPlayers == null) {
                        return;
                    }
                    for (VideoPlayer player : videoPlayers) {
                        if (player == null || player.iPlay == null) {
                            break;
                        }
                        if (uid.equals(player.uid)) {
                            L.d(TAG, "onVideoOnline:" + player.role);
                            player.iPlay.onLine();
                        }
                    }
                }

                @Override
                public void onVideoOffline(String uid) {
                    L.d(TAG, "onVideoOffline:" + uid);
                    if (videoPlayers == null) {
                        return;
                    }
                    for (VideoPlayer player : videoPlayers) {
                        if (player == null || player.iPlay == null) {
                            break;
                        }
                        if (uid.equals(player.uid)) {
                            player.iPlay.offLine();
                        }
                    }
                }

                @Override
                public void onOffLine(String uid) {
                    L.d(TAG, "onOffLine: " + uid);
                    if (callback == null) {
                        return;
                    }
                    if (uid.equals(playInfo.studentId)) {
                        callback.onStudentOnlineState(false);
                    } else if (uid.equals(playInfo.teacherId)) {
                        callback.onTeacherOnlineState(false);
                    }
                }

                @Override
                public void onLineChanged(LineChangeModel lineModel) {
                    L.d(TAG, "onLineChanged: " + lineModel.toString());

                }

                @Override
                public boolean onSignalData(String msg, int level, String stamp) {
                    return false;
                }

                @Override
                public void onRemoteAppData(String from, int level, String appData) {
                    if (callback != null) {
                        callback.onRemoteAppData(from, level, appData);
                        if ("MESSAGE_RAW_JSON".equals(from)) {
                            try {
                                JSONObject obj = new JSONObject(appData);
                                String msgid = obj.getString("msgid");
                                if (!"203".equals(msgid)) {
                                    return;
                                }
                                JSONObject msg = obj.getJSONObject("msg");
                                String msgtype = msg.getString("msgtype");
                                //仅处理这6种类型事件
                                if (!("106".equals(msgtype) || "105".equals(msgtype) || "104".equals(msgtype)
                                        || "103".equals(msgtype) || "101".equals(msgtype) || "100".equals(msgtype))) {
                                    return;
                                }
                                //课件自己处理
                                if (msg.getJSONObject("data") != null) {
                                    String data = msg.getJSONObject("data").toString();
                                    //业务层转课件
                                    if (coursePlayer != null) {
                                        coursePlayer.ippt.receiveXLCoursewareAction(data);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onStarCountChange(String changeType) {
                    L.d(TAG, "onStarCountChange:" + changeType);
                    if (callback == null) {
                        return;
                    }
                    try {
                        JSONArray msg = new JSONArray(changeType);
                        if (msg.length() == 0) {
                            return;
                        }
                        changeType = msg.getString(0);
                        if (changeType.equals("sendStar")) {
                            L.d(TAG, "onStarCountChange: +1");
                            callback.onReceiveStarOper(1);
                        } else if (changeType.equals("removeStar")) {
                            L.d(TAG, "onStarCountChange: -1");
                            callback.onReceiveStarOper(-1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


                @Override
                public void onChatList(List<ChatMsg> chatList) {
                    L.d(TAG, "onChatList: " + chatList.toString());
                    if (callback == null) return;
                    callback.onChatListCallback(chatList);
                }

                // Engine error logs reach the host through the vkLog observer and this method.
                @Override
                public void error(String tag, String msg) {
                    if (callback != null) {
                        callback.error(tag, msg);
                    }
                }

                @Override
                public void info(String tag, String msg) {
                    if (callback != null) {
                        callback.info(tag, msg);
                    }
                }

                @Override
                public void sc(String tag, String msg) {
                    if (callback != null) {
                        callback.sc(tag, msg);
                    }
                }

                @Override
                public void onPriviewVideoFrame(String mediaType, byte[] buffer, int width, int height) {
                    if (videoPlayers == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(mediaType)) {
                        return;
                    }
                    for (VideoPlayer player : videoPlayers) {
                        if (player == null || player.iPlay == null) {
                            break;
                        }
                        if (role.equals(String.valueOf(Role.TEACHER.type))) {
                            if (player.role == Role.TEACHER) {
                                player.iPlay.pushVideoData(buffer, width, height);
                            }
                        } else if (role.equals(String.valueOf(Role.STUDENT.type))) {
                            if (player.role == Role.STUDENT) {
                                player.iPlay.pushVideoData(buffer, width, height);
                            }
                        }
                    }
                }

                @Override
                public void onRemoteVideoFrame(String uid, byte[] buffer, int width, int height) {
                    if (videoPlayers == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }
                    for (VideoPlayer player : videoPlayers) {
                        if (player == null || player.iPlay == null) {
                            break;
                        }
                        if (role.equals(String.valueOf(Role.TEACHER.type))) {
                            if (player.role == Role.STUDENT) {
                                player.iPlay.pushVideoData(buffer, width, height);
                            }
                        } else if (role.equals(String.valueOf(Role.STUDENT.type))) {
                            if (player.role == Role.TEACHER) {
                                player.iPlay.pushVideoData(buffer, width, height);
                            }
                        } else {
                            if (uid.equals(player.uid)) {
                                player.iPlay.pushVideoData(buffer, width, height);
                            }
                        }
                    }

                }

                @Override
                public void onRemoteAudioVolume(String roomId, int volume) {
                    if (callback == null) {
                        return;
                    }
                    if (roomId.equals("preview")) {
                        callback.onPreviewAudioVolume(volume);
                    }
                }

                @Override
                public void onRemoteAudioFrame(String uid, byte[] buffer) {
                    if (videoPlayers == null) {
                        return;
                    }
                    if (roomInfo == null) {
                        return;
                    }
                    if ("mixer".equals(uid)) {
                        if (videoPlayers.isEmpty()) {
                            return;
                        }
                        videoPlayers.get(0).iPlay.pushPcmData(Integer.parseInt(roomInfo.vender), buffer);
                        return;
                    }
                    for (VideoPlayer player : videoPlayers) {
                        if (player == null || player.uid == null) {
                            continue;
                        }
                        if (uid.equals(player.uid)) {
                            player.iPlay.pushPcmData(Integer.parseInt(roomInfo.vender), buffer);
                        }
                    }
                }

                @Override
                public void onKickOff() {
                    L.d(TAG, "onKickOff: ");
                    if (callback == null) return;
                    callback.onKickOff();
                }

                // Only while the class runs (2): entering and leaving connect and disconnect.
                @Override
                public void onConnectionState(LinkState linkState, String uid) {
                    if (callback == null || currentState != ClassState.STATE_ENTERED) return;
                    callback.onConnectionState(linkState, uid);
                }
            };

            vkApiObserver.setSeminoleListener(iSeminoleCallBack);
            vkSignalObserver.setSeminoleListener(iSeminoleCallBack);
            mVkNetworkObserver.setSeminoleListener(iSeminoleCallBack);
            vkLog.setSeminoleListener(iSeminoleCallBack);

        }

        /**
         * Microphone control answers, such as those for sendMicMixMusic, are passed to the course
         * player.
         */
        @Override
        public void onMicCtrlResponse(String json) {
            coursePlayer.ippt.receiveMicCtrlResponse(json);
        }

        @Override
        public void onCameraCtrlResponse(String json) {

        }

        @Override
        public void onSpeakerCtrlResponse(String json) {
            L.e("onSpeakerCtrlResponse----" + json);
        }

        @Override
        public void onAppData(String appCmd, int type, String interactionData) {
            vkApiObserver.onAppData(appCmd, type, interactionData);
        }

        @Override
        public void onClassroomState(String classroomState) {
            vkApiObserver.onClassroomState(classroomState);
        }


        @Override
        public void onSignalState(String msg, int level, String extra) {
            vkSignalObserver.onSignalState(msg, level, extra);
        }

        @Override
        public void onRemoteAppData(String from, int level, String appData) {
            // Every remote message except SIGNAL_STREAM_DATA is logged before being handed to the
            // signal observer.
            if (!from.equals("SIGNAL_STREAM_DATA"))
                L.i("SignalCallback   onRemoteAppData----" + from + "----appData:" + appData);
            vkSignalObserver.onRemoteAppData(from, level, appData);
        }

        @Override
        public void sc(String tag, String msg) {
            vkLog.sc(tag, msg);
        }

        @Override
        public void debug(String tag, String msg) {
            vkLog.debug(tag, msg);
        }

        @Override
        public void info(String tag, String msg) {
            vkLog.info(tag, msg);
        }

        @Override
        public void warn(String tag, String msg) {
            vkLog.warn(tag, msg);
        }

        @Override
        public void error(String tag, String msg) {
            vkLog.error(tag, msg);
        }

        @Override
        public void verbose(String tag, String msg) {
            vkLog.verbose(tag, msg);
        }

        @Override
        public void onPriviewVideoFrame(String mediaType, ISVideoFrame videoFrame) {
            // Unpacks the frame object into buffer, width and height for the shared handler.
            iSeminoleCallBack.onPriviewVideoFrame(mediaType, videoFrame.getMBuffer(), videoFrame.getMWidth(), videoFrame.getMHeight());
        }

        @Override
        public void onRemoteVideoFrame(String uid, ISVideoFrame videoFrame) {
            iSeminoleCallBack.onRemoteVideoFrame(uid, videoFrame.getMBuffer(), videoFrame.getMWidth(), videoFrame.getMHeight());
        }

        @Override
        public void onRemoteAudioVolume(String volumeType, int volume) {
            // The volume always reaches the shared handler; the course player also gets it while
            // the courseware has turned collection on.
            iSeminoleCallBack.onRemoteAudioVolume(volumeType, volume);
            if (isCollectMicVolume) {
                coursePlayer.ippt.receiveMicVolumeResponse(volume);
            }
        }

        @Override
        public void onRemoteAudioFrame(String uid, ISAudioFrame audioFrame) {
            // Copies the frame's buffer one element at a time into a new byte array of the same
            // size, which is the form the shared handler accepts.
            byte[] frame = new byte[audioFrame.getBuffer().size()];
            for (int i = 0; i < audioFrame.getBuffer().size(); i++) {
                frame[i] = audioFrame.getBuffer().get(i);
            }
            iSeminoleCallBack.onRemoteAudioFrame(uid, frame);
        }


        @Override
        public void onConnectionState(LinkState linkState, String msg) {
            // Link state goes to the network observer.
            mVkNetworkObserver.onConnectionState(linkState, msg);
        }
    }

    // 对外接口：
    /*
      调用的通则介绍：所有接口的调用前需要验证SDK的初始化状态，以免发生空引用异常。
     */

    @Override
    public boolean checkSDKInit() {
        // True only when an engine is held, is the concrete RaptorEngine, and reports itself
        // created. After releaseRoom or before enter it is false, so every guarded call does
        // nothing.
        return mRaptor != null && mRaptor instanceof RaptorEngine && ((RaptorEngine) mRaptor).isEngineCreated();
    }

    /**
     * 功能介绍：
     * 走进教室。
     *
     * @param option_clsroom
     * @param option_role
     */
    @Override
    public void enter(int option_clsroom, int option_role) {
        L.d(TAG, "enter");
        // Clears any parked action so an earlier pause or reset cannot act on this new entry.
        nextState = ClassState.NEXT_DEFULT;
        this.createEngineWithOption(option_clsroom, option_role);
    }

    /**
     * 功能介绍：正常退出。
     */
    @Override
    public void exit() {
        L.d(TAG, "exit");
        // NEXT_RELEASE is set before branching so that whichever path ends in
        // RELEASE_CLASSROOM_END reports FINISH to the host.
        nextState = ClassState.NEXT_RELEASE;
        if (isClassPlaying()) {//正常课堂中
            leaveClassRoom("exit_by_clickbutton");
        } else if (currentState == ClassState.STATE_ENTERING) {//课堂过程中
            if (!checkSDKInit()) {
                return;
            }
            L.d(TAG, "CLASSROOM-STATE -- leaveClassRoom");
            try {
                QoeEvent qoeEvent = new QoeEvent();
                qoeEvent.setEvent("room_exit");
                qoeEvent.setEvent_info(classModel);
                qoeEvent.setType("exit_by_clickbutton");
                setQoeEvent(new Gson().toJson(qoeEvent));
                if (mRoomConfig.getmSdkMode() != 2) {
                    releaseMediaPlayer();
                }
                if (currentState == ClassState.STATE_ENTERERROR) {
                    destroyEngine();
                } else
                    mRaptor.exitClassroom();
            } catch (Exception e) {

            }
        } else if (isClassIdle()) {//课堂空闲状态
            // Already idle, so there is nothing to tear down and FINISH is reported at once;
            // without a host callback nextState stays NEXT_RELEASE. In any other state only
            // nextState changes here.
            if (callback != null) {
                nextState = ClassState.NEXT_DEFULT;
                callback.onClassroomState("VK_CLASSROOM_STATE_FINISH");
            }
        }
    }


    /**
     * Runs only while idle or released and after enter has stored classroom and role. setQoeEvent
     * only reaches an engine that is already created.
     */
    private void createEngineWithOption() {
        L.d(TAG, "CLASSROOM-STATE -- createEngineWithOption");
        if (!isClassIdle()) {
            return;
        }
        if (TextUtils.isEmpty(classroom) || TextUtils.isEmpty(role)) {
            return;
        }
        try {
            QoeEvent qoeEvent = new QoeEvent();
            qoeEvent.setEvent("room_enter");
            qoeEvent.setEvent_info(classModel);
            setQoeEvent(new Gson().toJson(qoeEvent));

            // Only "2" maps to 2 and every other value to 1: classroom "3" gives classroomId 1,
            // which also makes isFullSlideUrls true.
            int classroomId = "2".equals(classroom) ? 2 : 1;
            int roleType = String.valueOf(2).equals(role) ? 2 : 1;
            roomInfo.role = role;
            pptInfo.role = role;
            pptInfo.isFullSlideUrls = (classroomId == 1);

            /* 获取引擎实例 */
            mRaptor = RaptorEngine.getInstance();

            // Engine settings are read from mRoomConfig at this point, so host, token, SDK mode
            // and speaker mode must be set before enter to take effect.
            mRaptor.createEngine(roleType, classroomId);
            mRaptor.setDebug(log_debug);
            mRaptor.setHostAddress(mRoomConfig.getmHost());
            mRaptor.setAccessToken(mRoomConfig.getmAsscessToken());
            mRaptor.setSdkMode(mRoomConfig.getmSdkMode());
            mRaptor.setQOEMode(Room.getQoeSwitch());
            mRaptor.setSpeakerMediaMode(mRoomConfig.ismSpeakerMediaMode());
            /* 对SDk模块进行回调监听 */
            mRaptor.registerVideoDataCallBack(raptorCallBack);
            mRaptor.registerAudioDataCallBack(raptorCallBack);
            mRaptor.registerClassroomStateCallback(raptorCallBack);
            mRaptor.registerAppCmdCallback(raptorCallBack);
            mRaptor.registerCameraCtrlResponseCallback(raptorCallBack);
            mRaptor.registerMicCtrlResponseCallback(raptorCallBack);
            mRaptor.registerSpeakerCtrlResponseCallback(raptorCallBack);
            mRaptor.registerSignalCallback(raptorCallBack);
            mRaptor.registerLogCallback(raptorCallBack);
            // the engine's link state (the engine's public listener; removeAllCallback keeps it)
            ((RaptorEngine) RaptorEngine.getInstance()).networkCallBack = raptorCallBack;
            // Sends a fixed external control command before the classroom is initialised.
            mRaptor.externalCtrl("{\"action\":\"linepool_ctrl\",\"check_container\":true,\"callback\":false}");
            // Runs last, after every callback is registered, so the earliest classroom states
            // reach the handler.
            initClassRoom();
        } catch (Exception e) {
            // the caller hears that the room could not be set up
            if (callback != null) {
                callback.onError(ErrorInfo.create(ErrorInfo.ERROR_LOAD_ROOM, e.getMessage()));
            }
        }
    }

    /**
     * Delegates to sendXLChatMessage and returns true whether or not anything was sent.
     */
    @Override
    public boolean sendChatMessage(String message) {
        sendXLChatMessage(message);
        return true;
    }

    @Override
    public boolean sendSignalMessage(String jsonString) {
        // Sends the string unchanged through sendSignalMsg; it is not wrapped like the courseware
        // messages in initCoursePlayer.
        sendXLForCoursewareSignal(jsonString);
        return true;
    }

    @Override
    public void sendUserEnv(String classroomId) {
        Log.d("RoomImpl", "s = " + classroomId);
        // Sent only when an engine exists and it has a signal instance.
        if (checkSDKInit() && mRaptor.getSignalInstance() != null) {
            mRaptor.getSignalInstance().sendUserEnv(classroomId);
        }
    }

    @Override
    public boolean sendXLChatMessage(String message) {
        // A null message, a missing engine or a missing signal instance means nothing is sent.
        if ((message != null) && checkSDKInit() && mRaptor.getSignalInstance() != null) {
            mRaptor.getSignalInstance().sendChatMessage(message);
        }
        return false;
    }

    /**
     * 功能介绍：
     * 客户端发送信号到信号通道
     *
     * @param jsonString
     */
    @Override
    public void sendXLForCoursewareSignal(String jsonString) {
        L.d(TAG, "sendXLForCoursewareSignal: " + jsonString);
        // Passes the JSON to the engine unchanged when one exists.
        if (checkSDKInit()) {
            mRaptor.sendSignalMsg(jsonString);
        }
    }

    @Override
    public void sendXLForSCWithDrawLine(ArrayList<Integer> strokeIndexs) {
        L.d(TAG, "sendXLForSCWithDrawLine: " + strokeIndexs);
        // Needs both a created engine and a signal instance; otherwise the strokes are dropped.
        if (checkSDKInit() && mRaptor.getSignalInstance() != null) {
            mRaptor.getSignalInstance().sendSCWithDrawLine(strokeIndexs);
        }
    }

    @Override
    public void resume() {
        L.d(TAG, "resume");
        // When idle it enters at once; otherwise it only parks NEXT_ENERT and does not leave, so
        // re-entry waits for a RELEASE_CLASSROOM_END.
        if (isClassIdle()) {
            nextState = ClassState.NEXT_DEFULT;
            createEngineWithOption();
        } else
            nextState = ClassState.NEXT_ENERT;
    }

    @Override
    public void reset() {
        L.d(TAG, "reset");
        // When idle it enters at once; otherwise it parks NEXT_ENERT and leaves, so
        // RELEASE_CLASSROOM_END builds a new engine. While still entering, leaveClassRoom does
        // nothing and only the parked action remains.
        if (isClassIdle()) {
            nextState = ClassState.NEXT_DEFULT;
            createEngineWithOption();
        } else {
            nextState = ClassState.NEXT_ENERT;
            leaveClassRoom("exit_by_refresh");
        }
    }

    @Override
    public void pause() {
        L.d(TAG, "pause");
        // While playing it leaves now; otherwise NEXT_EXIT makes ENTER_ROOM_SUCCESS leave as soon
        // as entry completes.
        if (isClassPlaying()) {
            nextState = ClassState.NEXT_DEFULT;
            leaveClassRoom("exit_by_clickbutton");
        } else {
            nextState = ClassState.NEXT_EXIT;
        }
    }

    @Override
    public void releaseRoom() {
        // Drops the references only; the engine is not destroyed here, and checkSDKInit is false
        // from now on.
        mPPTLayout = null;
        mRaptor = null;
        callback = null;
    }

    @Override
    public void enableRemoteAudio(boolean enabled) {
    }

    @Override
    public void enableRemoteVideo(boolean enabled) {
    }

    @Override
    public void enableMicrophone(boolean enabled) {
    }

    @Override
    public void enableCamera(boolean enabled) {

    }

    @Override
    public void setAsscessToken(String access_token) {
        // mRoomConfig is created by setRoomInfo, so that must be called first.
        mRoomConfig.setmAsscessToken(access_token);
    }

    @Override
    public void setRaptorCallback(IRaptorCallback callback) {
        // Every host notification checks this for null first, so with none set events are dropped;
        // onOnLine then also skips recording uids.
        this.callback = callback;
    }

    /**
     * 设置课件视图
     *
     * @param parentLayout boardParentView
     * @return boardView
     */
    @Override
    public HyperWebView setBoardView(ViewGroup parentLayout) {
        // Each call adds a new layout to the given parent; null is returned when the parent is
        // null.
        mPPTLayout = getPPTView(parentLayout);
        return (mPPTLayout != null) ? mPPTLayout.getCourseWebView() : null;
    }

    @Override
    public GlVideoView setTeacherVideoView(ViewGroup parentLayout) {
        // Must be set before the class is initialised so that initPlayer builds a teacher player.
        glVideoTeacher = getTVideoView(parentLayout);
        return glVideoTeacher;
    }

    @Override
    public GlVideoView setStudentVideoView(ViewGroup parentLayout) {
        // Must be set before the class is initialised so that initPlayer builds a student player.
        glVideoStudent = getSVideoView(parentLayout);
        return glVideoStudent;
    }

    @Override
    public void setDebug(boolean debug) {
        // Stored for the next engine creation and also applied to the engine singleton right away.
        this.log_debug = debug;
        RaptorEngine.getInstance().setDebug(this.log_debug);
    }

    @Override
    public void setRoomInfo(RoomInfo roomInfo) {
        // Each call creates a new RoomConfig, discarding host, token, SDK mode and speaker mode
        // set before it, and resets both state fields whatever the engine is doing.
        this.roomInfo = roomInfo;
        mRoomConfig = new RoomConfig();
        currentState = ClassState.STATE_IDLE;//0未初始化过、1已初始化、2正在执行运行、3正在执行释放、4已释放、5未初始化状态、-1异常状态
        nextState = ClassState.NEXT_DEFULT;//100初始化、101刷新、102暂停、103退出
    }

    @Override
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public void setHostAddress(String host) {
        // Ignored when setRoomInfo has not run yet.
        if (mRoomConfig != null) {
            mRoomConfig.setmHost(host);
        }
    }

    @Override
    public void setSdkMode(int sdkMode) {
        // Mode 2 skips local players, device opening and uid binding throughout the session.
        mRoomConfig.setmSdkMode(sdkMode);
    }

    @Override
    public void setCourseHardware(boolean isHardwareMode) {
        // Only affects a board layout that already exists.
        if (mPPTLayout != null) mPPTLayout.setHardwareMode(isHardwareMode);
    }

    @Override
    public void setHelloMessage(String helloMessage) {
        // The sentinel "DON_SEND_MSG" suppresses the greeting that onOnLine sends when a student
        // comes online.
        this.roomInfo.helloMessage = helloMessage;
    }

    @Override
    public void setQoeEvent(String eventJson) {
        // QoE events sent before an engine is created, or after it is released, are dropped.
        if (!checkSDKInit()) return;
        mRaptor.setQoeEvent(eventJson);
    }

    @Override
    public void setQOEMode(boolean qoe_mode) {
        // Stored in the room config.
        mRoomConfig.setmQoeMode(qoe_mode);
    }

    @Override
    public void setContainerType(String container_type) {
        // Only affects a board layout that already exists.
        if (mPPTLayout != null) mPPTLayout.setContainerType(container_type);
    }

    @Override
    public String getVersion() {
        // Returns "raptor_error" when no engine is created.
        return checkSDKInit() ? mRaptor.getVersion() : "raptor_error";
    }

    public String getSeminoleVersion() {
        // Same result as getVersion.
        return checkSDKInit() ? mRaptor.getVersion() : "raptor_error";
    }

    @Override
    public void setSpeakerMediaMode(boolean bSpeakerMode) {
        // Read by createEngineWithOption, so it only takes effect on the next entry.
        mRoomConfig.setmSpeakerMediaMode(bSpeakerMode);
    }

    @Override
    public void setFaceEngineMode(boolean isFaceEngine) {

    }

    @Override
    public void setClassModel(String classModel) {
        // Used in every QoE event sent afterwards.
        this.classModel = classModel;
    }

    @Override
    public void setPPTLoadStateCallback(final PPTLoadListener pptLoadListener) {
        // Ignored unless both the listener and a board layout exist, so setBoardView must come
        // first.
        if (pptLoadListener == null) return;
        if (mPPTLayout == null) return;
        mPPTLayout.setViewStateListener(new ViewStateListener() {
            @Override
            public void onLoading() {
                pptLoadListener.onLoading();
            }

            @Override
            public void onLoadingDismiss() {
                pptLoadListener.onLoadingDismiss();
            }

            @Override
            public void onError(int code) {
                pptLoadListener.onError(code);
            }

            @Override
            public void onRetryCountFail() {
                pptLoadListener.onRetryCountFail();
            }
        });
    }

    @Override
    public void setCourseJsCbListener(CourseJsCbListener listener) {
        // Ignored unless a board layout exists and the listener is non-null.
        if (mPPTLayout != null && listener != null) {
            mPPTLayout.setCourseJsCbListener(listener);
        }
    }
}
