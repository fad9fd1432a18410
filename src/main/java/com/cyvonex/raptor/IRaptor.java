/*
 * Contract of the classroom engine. Engine-wide settings, such as host address, proxy, access
 * token, modes and environment parameters, are set through setters. The classroom itself is driven
 * by the init, start, enter and exit steps, device and room commands go through the *Ctrl methods
 * as strings, and raw audio and video frames plus signal messages are sent out. Each kind of
 * engine event has its own register method taking one callback, and removeAllCallback covers them
 * all together. The boolean results of the engine and classroom steps and of setAccessToken and
 * setHostAddress report whether the step succeeded.
 */
package com.cyvonex.raptor;

import com.cyvonex.raptor.interfaces.AppCmdCallback;
import com.cyvonex.raptor.interfaces.AudioDataCallBack;
import com.cyvonex.raptor.interfaces.CameraCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.ClassroomStateCallback;
import com.cyvonex.raptor.interfaces.LogCallback;
import com.cyvonex.raptor.interfaces.MicCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.SignalCallback;
import com.cyvonex.raptor.interfaces.SpeakerCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.VideoDataCallBack;
import com.cyvonex.seminole.ConfigParams;
import com.cyvonex.seminole.ISAudioFrame;
import com.cyvonex.seminole.ISVideoFrame;
import com.cyvonex.seminole.SignalApi;

/**
 * The classroom engine as the app sees it: engine life cycle, classroom steps, device and room
 * control, and one listener slot per kind of engine event. RaptorEngine is the implementation.
 */
public interface IRaptor {

    /**
     * Takes two int codes; initClassroom, by contrast, takes its app type as a String.
     */
    void createEngine(int appType, int cType);

    boolean destroyEngine();

    boolean enterClassroom(String path);

    void exitClassroom();

    void externalCtrl(String cmd);

    /**
     * Environment parameters are keyed by ConfigParams, read back as a String and written with a
     * String value through setEnvParams.
     */
    String getEnvParams(ConfigParams config);

    SignalApi getSignalInstance();

    String getVersion();

    boolean initClassroom(String appType);

    /**
     * Microphone, speaker, camera, room and external control all take a single command string and
     * return nothing, so any answer comes back through the matching response callback.
     */
    void micCtrl(String cmdContext);

    void registerAppCmdCallback(AppCmdCallback callback);

    void registerAudioDataCallBack(AudioDataCallBack callback);

    void registerCameraCtrlResponseCallback(CameraCtrlResponseCallback callback);

    void registerClassroomStateCallback(ClassroomStateCallback callback);

    void registerLogCallback(LogCallback callback);

    void registerMicCtrlResponseCallback(MicCtrlResponseCallback callback);

    void registerSignalCallback(SignalCallback callback);

    void registerSpeakerCtrlResponseCallback(SpeakerCtrlResponseCallback callback);

    void registerVideoDataCallBack(VideoDataCallBack callback);

    void removeAllCallback();

    void roomCtrl(String cmdContext);

    void sendAudioFrame(ISAudioFrame audioFrame);

    void sendSignalMsg(String msg);

    /**
     * The frame's width, height and the id of the source camera travel with each video frame;
     * audio frames are sent without extra arguments.
     */
    void sendVideoFrame(int width, int height, int cameraId, ISVideoFrame videoFrame);

    boolean setAccessToken(String accessToken);

    void setAppStatus(String appStatus);

    void setClassInformation(String info);

    void setDebug(boolean isDebug);

    void setEnvParams(ConfigParams params, String value);

    void setFaceEngineMode(boolean isFaceEngineMode);

    boolean setHostAddress(String hostAddress);

    void setNetworkStatus(String networkStatus);

    /**
     * The proxy is given as a scheme flag (true for HTTPS), an address and a port.
     */
    void setPROXY(boolean isHttps, String proxyIp, int port);

    void setPollRequest(boolean isPollRequest);

    void setQOEMode(boolean isQoeMode);

    void setQoeEvent(String pktCnt);

    void setSdkMode(int mode);

    void setSpeakerMediaMode(boolean isConfigBlueTooth);

    void speakerCtrl(String cmdContext);

    boolean startClassroom(String startcontext);

    void testEntry(String jsoninfo);

    void cameraCtrl(String cmdContext);
}
