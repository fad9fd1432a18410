/*
 * Wraps a native classroom SDK behind the IRaptor interface as one process-wide instance.
 * createEngine builds the SeminoleApi with log and event-loop adapters, attaches five observers
 * that all share one SeminoleCallBack, and then sets the log level and proxy. Most command methods
 * forward straight to seminoleApi after requireEngine, so they work only between createEngine and
 * the moment seminoleApi is cleared. Events from the SDK flow into seminoleCallBack, which passes
 * each one to whichever app listener is registered and drops it otherwise. It also drives the
 * engine: it starts the classroom itself after a join succeeds while inClassroom is false, and it
 * clears seminoleApi when release ends.
 */
package com.cyvonex.raptor;

import android.os.Environment;
import android.text.TextUtils;

import com.cyvonex.appengine.utils.ApplicationHelper;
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
import com.cyvonex.raptor.observer.SeminoleAPiObserver;
import com.cyvonex.raptor.observer.SeminoleAudioObserver;
import com.cyvonex.raptor.observer.SeminoleNetworkObserver;
import com.cyvonex.raptor.observer.SeminoleSignalObserver;
import com.cyvonex.raptor.observer.SeminoleVKEventLoop;
import com.cyvonex.raptor.observer.SeminoleVKLog;
import com.cyvonex.raptor.observer.SeminoleVideoObserver;
import com.cyvonex.seminole.AppType;
import com.cyvonex.seminole.ClassroomType;
import com.cyvonex.seminole.ConfigParams;
import com.cyvonex.seminole.ISAudioFrame;
import com.cyvonex.seminole.ISVideoFrame;
import com.cyvonex.seminole.SdkMode;
import com.cyvonex.seminole.SeminoleApi;
import com.cyvonex.seminole.SignalApi;

import app.util7.RaptorLog;

import java.util.Objects;

public class RaptorEngine implements IRaptor {

    static {
        // The native libraries are loaded once, during class initialization and before INSTANCE is
        // built. If one is missing, class initialization fails with UnsatisfiedLinkError and no
        // method here can run.
        System.loadLibrary("seminolesdk");
        System.loadLibrary("agora-rtc-sdk-jni");
        System.loadLibrary("VipkRtcEngine");
        System.loadLibrary("trtckit");
    }

    /**
     * Handle to the native engine. It is null until createEngine and is set back to null by
     * onClassroomState on the release-end state; after that, every requireEngine-guarded method
     * throws.
     */
    public SeminoleApi seminoleApi;
    /**
     * Created eagerly. The constructor is private, so this is the only instance, and all callers
     * share its listeners and engine state.
     */
    public static final IRaptor INSTANCE = new RaptorEngine();
    /**
     * Selects the native log level: true maps to 0 and false maps to 2, both in createEngine and
     * in setDebug.
     */
    public boolean debug;
    /**
     * Each application listener is a single slot. Registering replaces the previous listener, and
     * a null slot makes seminoleCallBack drop the matching event.
     */
    public AppCmdCallback appCmdCallback;
    public AudioDataCallBack audioDataCallBack;
    public CameraCtrlResponseCallback cameraCtrlResponseCallback;
    public ClassroomStateCallback classroomStateCallback;
    public LogCallback logCallback;
    public MicCtrlResponseCallback micCtrlResponseCallback;
    public SignalCallback signalCallback;
    public SpeakerCtrlResponseCallback speakerCtrlResponseCallback;
    public VideoDataCallBack videoDataCallBack;

    /**
     * Can only be assigned directly, because no register method sets it, and removeAllCallback
     * leaves it untouched.
     */
    public NetWorkCallBack networkCallBack;
    /**
     * Set true by initClassroom and false by exitClassroom. While it is false, a JOINROOM_SUCCESS
     * state makes onClassroomState call startClassroom itself.
     */
    public boolean inClassroom = false;
    /**
     * Passed to InterruptDetector.addUser as the window length in seconds.
     */
    public static final int INTERRUPT_WINDOW_SECONDS = 3;

    /**
     * Guarded by lock. releaseInterruptDetector nulls it, and triggerInterrupt returns at once
     * while it is null.
     */
    public InterruptDetector interruptDetector;

    private RaptorEngine() {
        super();
    }

    /**
     * Synchronized only for the read, since INSTANCE is already built during class initialization.
     */
    public synchronized static IRaptor getInstance() {
        return INSTANCE;
    }

    /**
     * These static accessors are used by the anonymous seminoleCallBack. It reads the fields on
     * every event, so it sees listeners registered after createEngine.
     */
    public static boolean isInClassroom(RaptorEngine engine) {
        return engine.inClassroom;
    }

    public static SeminoleApi getSeminoleApi(RaptorEngine engine) {
        return engine.seminoleApi;
    }

    public static SignalCallback getSignalCallback(RaptorEngine engine) {
        return engine.signalCallback;
    }

    /**
     * Returns the value it stored. onClassroomState passes null here to drop the engine.
     */
    public static SeminoleApi setSeminoleApi(RaptorEngine engine, SeminoleApi api) {
        engine.seminoleApi = api;
        return api;
    }

    public static LogCallback getLogCallback(RaptorEngine engine) {
        return engine.logCallback;
    }

    public static ClassroomStateCallback getClassroomStateCallback(RaptorEngine engine) {
        return engine.classroomStateCallback;
    }

    public static CameraCtrlResponseCallback getCameraCtrlResponseCallback(RaptorEngine engine) {
        return engine.cameraCtrlResponseCallback;
    }

    public static MicCtrlResponseCallback getMicCtrlResponseCallback(RaptorEngine engine) {
        return engine.micCtrlResponseCallback;
    }

    public static SpeakerCtrlResponseCallback getSpeakerCtrlResponseCallback(RaptorEngine engine) {
        return engine.speakerCtrlResponseCallback;
    }

    public static AppCmdCallback getAppCmdCallback(RaptorEngine engine) {
        return engine.appCmdCallback;
    }

    public static AudioDataCallBack getAudioDataCallBack(RaptorEngine engine) {
        return engine.audioDataCallBack;
    }

    public static VideoDataCallBack getVideoDataCallBack(RaptorEngine engine) {
        return engine.videoDataCallBack;
    }

    public static NetWorkCallBack getNetWorkCallBack(RaptorEngine engine) {
        return engine.networkCallBack;
    }


    /**
     * Maps the int codes to enums, creates the engine, wires observers and sets logging and proxy.
     * A second call only logs a message and then replaces seminoleApi with a newly created engine.
     */
    @Override
    public void createEngine(int appType, int cType) {
        if (this.seminoleApi != null) {
            RaptorLog.logDebugTag("ray","createEngine 多次调用");
        }
        SeminoleVKLog logInstance = new SeminoleVKLog(this.seminoleCallBack);
        SeminoleVKEventLoop eventLoopInstance = new SeminoleVKEventLoop(this.seminoleCallBack);
        // Unknown codes fall back to defaults. For example, appType 0 becomes APP_PARENT and cType
        // 7 becomes CLASSROOM_ALTAR, via toAppType and toClassroomType.
        AppType type = toAppType(appType);
        ClassroomType classroomType = toClassroomType(cType);
        RaptorLog.logDebugTag("ray","create seminole");

        seminoleApi = SeminoleApi.createEngine(type, classroomType, logInstance, eventLoopInstance);

        if (seminoleApi != null) {
            RaptorLog.logDebugTag("ray","create seminole success");
        }

        // Every observer gets the same seminoleCallBack, so API, audio, video, signal and network
        // events all end up in one dispatcher.
        SeminoleAPiObserver apiObserver = new SeminoleAPiObserver(this.seminoleCallBack);
        SeminoleAudioObserver audioObserver = new SeminoleAudioObserver(this.seminoleCallBack);
        SeminoleVideoObserver videoObserver = new SeminoleVideoObserver(this.seminoleCallBack);
        SeminoleSignalObserver signalObserver = new SeminoleSignalObserver(this.seminoleCallBack);
        SeminoleNetworkObserver networkObserver = new SeminoleNetworkObserver(this.seminoleCallBack);
        seminoleApi.setApiObserver(apiObserver);
        seminoleApi.setAudioObserver(audioObserver);
        seminoleApi.setVideoObserver(videoObserver);
        seminoleApi.setSignalObserver(signalObserver);
        seminoleApi.setNetworkObserver(networkObserver);
        // Logs go to the app's external cache directory. The code falls back to the external
        // storage root when there is no app context or getExternalCacheDir returns null, which
        // happens when shared storage is unavailable.
        String logPath;
        if (ApplicationHelper.getAppContext() == null || ApplicationHelper.getAppContext().getExternalCacheDir() == null) {
            logPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            logPath = ApplicationHelper.getAppContext().getExternalCacheDir().getAbsolutePath();
        }
        // debug true gives level 0 and false gives level 2, the same mapping that setDebug uses.
        seminoleApi.setLogLevel(this.debug ? 0 : 2, logPath);
        // Runs last because applyHttpProxy only acts when seminoleApi is non-null.
        applyHttpProxy();
    }

    /**
     * Releases the interrupt detector before destroying the native engine and returns the SDK's
     * result. Throws NullPointerException if no engine exists. seminoleApi itself is cleared only
     * when onClassroomState sees the release-end state.
     */
    @Override
    public boolean destroyEngine() {
        RaptorLog.logDebugTag("ray", "destroyEngine seminole");
        requireEngine(seminoleApi);
        releaseInterruptDetector();
        requireEngine(seminoleApi);
        return seminoleApi.destroyEngine();
    }

    /**
     * Calls the SDK's initClassroom without setting inClassroom, unlike initClassroom below. A
     * later JOINROOM_SUCCESS therefore triggers the automatic startClassroom in onClassroomState.
     */
    @Override
    public boolean enterClassroom(String path) {
        requireEngine(seminoleApi);
        return seminoleApi.initClassroom("");
    }

    /**
     * Clears inClassroom first, then exits the SDK classroom, then drops the interrupt detector.
     */
    @Override
    public void exitClassroom() {
        requireEngine(seminoleApi);
        inClassroom = false;
        seminoleApi.exitClassroom();
        releaseInterruptDetector();

    }

    @Override
    public void externalCtrl(String cmd) {
        requireEngine(seminoleApi);
        seminoleApi.externalCtrl(cmd);
    }

    /**
     * Static SDK call, so it works without an engine.
     */
    @Override
    public String getEnvParams(ConfigParams config) {
        return SeminoleApi.getEnvParams(config);
    }

    @Override
    public SignalApi getSignalInstance() {
        requireEngine(seminoleApi);
        return seminoleApi.getSinalInstance();
    }

    /**
     * Static SDK call, so it works before createEngine.
     */
    @Override
    public String getVersion() {
        return SeminoleApi.getVersion();
    }

    /**
     * Sets inClassroom before the SDK call and leaves it true even if the SDK returns false.
     */
    @Override
    public boolean initClassroom(String appType) {
        requireEngine(seminoleApi);
        inClassroom = true;
        return seminoleApi.initClassroom(appType);
    }

    @Override
    public void micCtrl(String cmdContext) {
        requireEngine(seminoleApi);
        seminoleApi.micCtrl(cmdContext);
    }

    /**
     * Replaces any earlier listener; passing null unregisters it.
     */
    @Override
    public void registerAppCmdCallback(AppCmdCallback callback) {
        this.appCmdCallback = callback;
    }

    @Override
    public void registerAudioDataCallBack(AudioDataCallBack callback) {
        this.audioDataCallBack = callback;
    }

    @Override
    public void registerCameraCtrlResponseCallback(CameraCtrlResponseCallback callback) {
        this.cameraCtrlResponseCallback = callback;
    }

    @Override
    public void registerClassroomStateCallback(ClassroomStateCallback callback) {
        this.classroomStateCallback = callback;
    }

    @Override
    public void registerLogCallback(LogCallback callback) {
        this.logCallback = callback;
    }

    @Override
    public void registerMicCtrlResponseCallback(MicCtrlResponseCallback callback) {
        this.micCtrlResponseCallback = callback;
    }

    @Override
    public void registerSignalCallback(SignalCallback callback) {
        this.signalCallback = callback;
    }

    @Override
    public void registerSpeakerCtrlResponseCallback(SpeakerCtrlResponseCallback callback) {
        this.speakerCtrlResponseCallback = callback;
    }

    @Override
    public void registerVideoDataCallBack(VideoDataCallBack callback) {
        this.videoDataCallBack = callback;
    }

    /**
     * Clears nine listener slots but not networkCallBack, so connection-state events still reach
     * that listener.
     */
    @Override
    public void removeAllCallback() {
        this.appCmdCallback = null;
        this.audioDataCallBack = null;
        this.cameraCtrlResponseCallback = null;
        this.classroomStateCallback = null;
        this.logCallback = null;
        this.micCtrlResponseCallback = null;
        this.signalCallback = null;
        this.speakerCtrlResponseCallback = null;
        this.videoDataCallBack = null;

    }

    @Override
    public void roomCtrl(String cmdContext) {
        requireEngine(seminoleApi);
        seminoleApi.roomCtrl(cmdContext);
    }

    /**
     * Only checks for null and never throws, unlike requireEngine.
     */
    public boolean isEngineCreated() {
        return seminoleApi != null;
    }

    @Override
    public void sendAudioFrame(ISAudioFrame audioFrame) {
        requireEngine(seminoleApi);
        seminoleApi.sendAudioFrame(audioFrame);
    }

    @Override
    public void sendSignalMsg(String msg) {
        requireEngine(seminoleApi);
        seminoleApi.sendSignalMsg(msg);
    }

    @Override
    public void sendVideoFrame(int width, int height, int cameraId, ISVideoFrame videoFrame) {
        requireEngine(seminoleApi);
        seminoleApi.sendVideoFrame(width, height, cameraId, videoFrame);
    }

    @Override
    public boolean setAccessToken(String accessToken) {
        requireEngine(seminoleApi);
        return seminoleApi.setAccessToken(accessToken);
    }

    @Override
    public void setAppStatus(String appStatus) {
        requireEngine(seminoleApi);
        seminoleApi.setAppStatus(appStatus);
    }

    /**
     * Ignored without an engine instead of throwing.
     */
    @Override
    public void setClassInformation(String info) {
        if (seminoleApi == null)
            return;
        seminoleApi.setClassInformation(info);

    }

    /**
     * Stores the flag for the next createEngine. If an engine already exists, it also pushes level
     * 0 or 2 to the SDK at once.
     */
    @Override
    public void setDebug(boolean isDebug) {
        this.debug = isDebug;
        if (this.seminoleApi != null) {
            SeminoleApi.setDebug(isDebug ? 0 : 2);
        }
    }

    /**
     * Requires an engine even though the SDK call itself is static.
     */
    @Override
    public void setEnvParams(ConfigParams params, String value) {
        requireEngine(seminoleApi);
        SeminoleApi.setEnvParams(params, value);
    }

    /**
     * Static SDK setting, allowed before createEngine.
     */
    @Override
    public void setFaceEngineMode(boolean isFaceEngineMode) {
        SeminoleApi.setFaceEngineMode(isFaceEngineMode);
    }

    @Override
    public boolean setHostAddress(String hostAddress) {
        requireEngine(seminoleApi);
        return seminoleApi.setHostAddress(hostAddress);
    }

    @Override
    public void setNetworkStatus(String networkStatus) {
        requireEngine(seminoleApi);
        seminoleApi.setNetworkStatus(networkStatus);
    }

    /**
     * Makes the same SDK call as applyHttpProxy, but the caller chooses the https flag.
     */
    @Override
    public void setPROXY(boolean isHttps, String proxyIp, int port) {
        requireEngine(seminoleApi);
        seminoleApi.setProxy(isHttps, proxyIp, port);
    }

    /**
     * Does nothing without an engine; otherwise forwards to a static SDK setting.
     */
    @Override
    public void setPollRequest(boolean isPollRequest) {
        if (seminoleApi == null)
            return;
        SeminoleApi.setPollRequest(isPollRequest);

    }

    @Override
    public void setQOEMode(boolean isQoeMode) {
        SeminoleApi.setQOEMode(isQoeMode);

    }

    /**
     * Ignored when no engine exists.
     */
    @Override
    public void setQoeEvent(String pktCnt) {
        if (seminoleApi == null)
            return;
        seminoleApi.setQoeEvent(pktCnt);

    }

    /**
     * Maps 1, 2 and 3 to the normal, signal and media modes. Any other value, such as 0, passes
     * SDK_MODE_UNKNOWNS. Needs no engine.
     */
    @Override
    public void setSdkMode(int mode) {
        SdkMode sdkMode = SdkMode.SDK_MODE_UNKNOWNS;
        switch (mode) {
            case 1:
                sdkMode = SdkMode.SDK_MODE_NORMAL;
                break;

            case 2:
                sdkMode = SdkMode.SDK_MODE_SIGNAL;
                break;

            case 3:
                sdkMode = SdkMode.SDK_MODE_MEDIA;
                break;
        }
        SeminoleApi.setSdkMode(sdkMode);
    }

    /**
     * Static SDK setting, applied whether or not an engine exists.
     */
    @Override
    public void setSpeakerMediaMode(boolean isConfigBlueTooth) {
        SeminoleApi.setSpeakerMediaMode(isConfigBlueTooth);
    }

    @Override
    public void speakerCtrl(String cmdContext) {
        requireEngine(seminoleApi);
        seminoleApi.speakerCtrl(cmdContext);
    }

    /**
     * Returns the SDK's result. onClassroomState may also call startClassroom with an empty string
     * on its own.
     */
    @Override
    public boolean startClassroom(String startcontext) {
        requireEngine(seminoleApi);
        return seminoleApi.startClassroom(startcontext);
    }

    @Override
    public void testEntry(String jsoninfo) {
        requireEngine(seminoleApi);
        seminoleApi.testEntry(jsoninfo);
    }

    @Override
    public void cameraCtrl(String cmdContext) {
        requireEngine(seminoleApi);
        seminoleApi.cameraCtrl(cmdContext);

    }

    /**
     * Throws NullPointerException with a fixed message when api is null. The forwarding methods
     * call this first, so a missing engine always shows the same message.
     */
    public void requireEngine(SeminoleApi api) {
        Objects.requireNonNull(api, "seminoleApi is null");
    }

    public final void placeholder() {
    }

    /**
     * Records that userId was heard just now. Under lock, a user the detector does not yet know is
     * added with a three-second window and interruptListener attached, and its result sets
     * becameTalking. Every user, new or known, then gets its last-seen time stamped. Returns at
     * once when no detector is set, and the work that follows runs outside the lock.
     */
    public final void triggerInterrupt(String userId) {
        boolean becameTalking = false;
        synchronized (lock) {
            if (interruptDetector == null) {
                return;
            }
            if (!interruptDetector.hasUser(userId)) {
                becameTalking = interruptDetector.addUser(userId, interruptListener,
                        INTERRUPT_WINDOW_SECONDS, true);
            }
            interruptDetector.updateLastSeen(userId, System.currentTimeMillis());
        }
        if (becameTalking && videoDataCallBack != null) {
            new VideoDataCallBack.FrameFlags().ready = true;
        }
    }

    /**
     * Copies the JVM's http.proxyHost and http.proxyPort system properties into the SDK as a proxy
     * with the https flag set. For example, host set and port "8080" leads to setProxy(true, host,
     * 8080). A missing port becomes -1 and skips the call, as does an empty host or a null engine.
     * A non-numeric port string makes parseInt throw NumberFormatException.
     */
    public final void applyHttpProxy() {
        String host = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        int port = Integer.parseInt(portStr != null ? portStr : "-1");
        if (!TextUtils.isEmpty(host) && port != -1 && seminoleApi != null) {
            seminoleApi.setProxy(true, host, port);
        }
    }

    /**
     * Under lock, removes all users and stops the detector, then nulls the field so
     * triggerInterrupt does nothing. Calling it again with no detector only nulls the field.
     */
    public final void releaseInterruptDetector() {
        synchronized (lock) {
            if (interruptDetector != null) {
                interruptDetector.removeAllUsers();
                interruptDetector.stop();
            }
            interruptDetector = null;
        }
    }

    /**
     * 1 gives teacher and 2 gives student; 3 and any other value give parent.
     */
    public final AppType toAppType (int app) {
        switch (app) {
            case 1: return AppType.APP_TEACHER;
            case 2: return AppType.APP_STUDENT;
            case 3: return AppType.APP_PARENT;
            default: return AppType.APP_PARENT;
        }
    }

    /**
     * 1 gives ALTAR, 2 gives INVOKER and 3 gives ALTAR_V2; any other value gives ALTAR.
     */
    public final ClassroomType toClassroomType (int type) {
        switch (type) {
            case 1: return ClassroomType.CLASSROOM_ALTAR;
            case 2: return ClassroomType.CLASSROOM_INVOKER;
            case 3: return ClassroomType.CLASSROOM_ALTAR_V2;
            default: return ClassroomType.CLASSROOM_ALTAR;
        }
    }

    /**
     * A single dispatcher handed to every SDK adapter and observer. Each method reads the current
     * listener through the static getters and drops the event when that listener is null, so
     * listeners can be registered or removed at any time.
     */
    public SeminoleCallBack seminoleCallBack = new SeminoleCallBack() {

        @Override
        public void debug(String tag, String content) {
            if (getLogCallback(RaptorEngine.this) != null)
                getLogCallback(RaptorEngine.this).debug(tag, content);
        }

        @Override
        public void error(String tag, String content) {
            if (getLogCallback(RaptorEngine.this) != null)
                getLogCallback(RaptorEngine.this).error(tag, content);
        }

        @Override
        public void info(String tag, String content) {
            if (getLogCallback(RaptorEngine.this) != null)
                getLogCallback(RaptorEngine.this).info(tag, content);
        }

        @Override
        public void onAppData(String msg, int size, String rtid) {
            if (getAppCmdCallback(RaptorEngine.this) == null) {
                return;
            }
            getAppCmdCallback(RaptorEngine.this).onAppData(msg, size, rtid);
        }

        @Override
        public void onCameraCtrlResponse(String params) {
            if (getCameraCtrlResponseCallback(RaptorEngine.this) == null) {
                return;
            }
            getCameraCtrlResponseCallback(RaptorEngine.this).onCameraCtrlResponse(params);
        }

        // Null or empty states are ignored. While inClassroom is false, JOINROOM_SUCCESS makes
        // this call startClassroom("") on the engine itself, and it returns early if there is no
        // engine. Every other non-empty state reaches the listener.
        @Override
        public void onClassroomState(String classroomState) {
            if (TextUtils.isEmpty(classroomState)) {
                return;
            }
            RaptorLog.logDebugTag("ray", "onClassroomState raptor:" + classroomState);
            if (!isInClassroom(RaptorEngine.this)) {
                if (classroomState.equals("VK_CLASSROOM_STATE_JOINROOM_SUCCESS")) {
                    if (getSeminoleApi(RaptorEngine.this) == null) {
                        return;
                    }
                    getSeminoleApi(RaptorEngine.this).startClassroom("");
                } else if (classroomState.equals("ENTER_ROOM_SUCCESS")) {
                }
            }
            // The engine is cleared before the listener is told, so a listener reacting to this
            // state already sees isEngineCreated() return false.
            if ("VK_CLASSROOM_STATE_RELEASE_CLASSROOM_END".equals(classroomState)) {
                setSeminoleApi(RaptorEngine.this, null);
            }
            if (getClassroomStateCallback(RaptorEngine.this) != null) {
                getClassroomStateCallback(RaptorEngine.this).onClassroomState(classroomState);
            }
        }

        @Override
        public void onConnectionState(NetWorkCallBack.LinkState linkState, String errDesc) {
            if (getNetWorkCallBack(RaptorEngine.this) != null) {
                getNetWorkCallBack(RaptorEngine.this).onConnectionState(linkState, errDesc);
            }
        }

        // Core init states are accepted and discarded.
        @Override
        public void onCoreInitState(String coreInitState) {
        }

        // Logged only when a listener exists.
        @Override
        public void onMicCtrlResponse(String params) {
            if (getMicCtrlResponseCallback(RaptorEngine.this) == null) {
                return;
            }
            RaptorLog.logDebugTag("ray", "MicCtrl " + params);
            getMicCtrlResponseCallback(RaptorEngine.this).onMicCtrlResponse(params);
        }

        // Returns the frame unchanged, so preview frames pass through with no processing.
        @Override
        public ISVideoFrame onPreProcessPriviewVideoFrame(String key, ISVideoFrame isVideoFrame) {
            return isVideoFrame;
        }

        @Override
        public void onPriviewVideoFrame(String key, ISVideoFrame isVideoFrame) {
            if (getVideoDataCallBack(RaptorEngine.this) != null) {
                getVideoDataCallBack(RaptorEngine.this).onPriviewVideoFrame(key, isVideoFrame);
            }
        }

        // Remote app data goes to the signal listener, while local onAppData goes to the
        // app-command listener.
        @Override
        public void onRemoteAppData(String msg, int size, String rtid) {
            if (getSignalCallback(RaptorEngine.this) != null) {

                getSignalCallback(RaptorEngine.this).onRemoteAppData(msg, size, rtid);

            }
        }

        @Override
        public void onRemoteAudioFrame(String key, ISAudioFrame isAudioFrame) {
            if (getAudioDataCallBack(RaptorEngine.this) != null) {
                getAudioDataCallBack(RaptorEngine.this).onRemoteAudioFrame(key, isAudioFrame);
            }
        }

        @Override
        public void onRemoteAudioVolume(String key, int volum) {
            if (getAudioDataCallBack(RaptorEngine.this) != null) {
                getAudioDataCallBack(RaptorEngine.this).onRemoteAudioVolume(key, volum);
            }
        }

        @Override
        public void onRemoteVideoFrame(String key, ISVideoFrame isVideoFrame) {
            if (getVideoDataCallBack(RaptorEngine.this) != null) {
                getVideoDataCallBack(RaptorEngine.this).onRemoteVideoFrame(key, isVideoFrame);
            }
        }

        @Override
        public void onSignalState(String method, int code, String context) {
            if (getSignalCallback(RaptorEngine.this) != null) {
                getSignalCallback(RaptorEngine.this).onSignalState(method, code, context);
            }
        }

        // Logged only when a listener exists, like mic responses.
        @Override
        public void onSpeakerCtrlResponse(String params) {
            if (getSpeakerCtrlResponseCallback(RaptorEngine.this) == null) {
                return;
            }
            RaptorLog.logDebugTag("ray", "SpeakerCtrl  " + params);
            getSpeakerCtrlResponseCallback(RaptorEngine.this).onSpeakerCtrlResponse(params);
        }

        @Override
        public void sc(String tag, String content) {
            if (getLogCallback(RaptorEngine.this) != null)
                getLogCallback(RaptorEngine.this).sc(tag, content);
        }

        @Override
        public void verbose(String tag, String content) {
            if (getLogCallback(RaptorEngine.this) != null)
                getLogCallback(RaptorEngine.this).verbose(tag, content);
        }

        @Override
        public void warn(String tag, String content) {
            if (getLogCallback(RaptorEngine.this) != null)
                getLogCallback(RaptorEngine.this).warn(tag, content);
        }
    };

    /**
     * Guards interruptDetector in triggerInterrupt and releaseInterruptDetector. It is declared
     * after seminoleCallBack, but all field initializers run during construction, before any
     * method can use it.
     */
    public final Object lock = new Object();

    /**
     * Handed to the detector for each newly added user. Each interrupt checks the current video
     * listener through the getter.
     */
    public InterruptDetector.IInterruptListener interruptListener = new InterruptDetector.IInterruptListener() {
        @Override
        public void onInterrupt(String userId) {
            if (getVideoDataCallBack(RaptorEngine.this) != null) {
                new VideoDataCallBack.FrameFlags().ready = false;
            }
        }
    };

}
