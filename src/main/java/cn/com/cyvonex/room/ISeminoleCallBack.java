/*
 * Lower-level callback set carrying raw media and signalling: per-uid audio volume, audio and
 * video frames as byte arrays, online and offline notices, and auth data either as an AppData
 * object or as a JSON string through two onAuthInfo overloads. It shares onError, onKickOff,
 * onConnectionState and the info, error and sc log methods with IRaptorCallback.
 */
package cn.com.cyvonex.room;

import cn.com.cyvonex.room.model.AppData;
import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.ErrorInfo;
import cn.com.cyvonex.room.model.sig.LineChangeModel;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;

import com.cyvonex.raptor.interfaces.NetWorkCallBack;
import com.cyvonex.sdk.ppt.model.PPTInfo;

import java.util.List;

public interface ISeminoleCallBack {

    void onLineChanged(LineChangeModel model);

    void onAppData(String data,int code,String devCode);

    void onAuthInfo(AppData appData);

    void onUserEnv(int code,String data);

    void onCourseUpdate(PPTInfo pptInfo);

    void onClassroomState(String classroomState);

    void onRemoteAppData(String data,int code,String devCode);

    void onRemoteAudioVolume(String uid, int volume);

    void onRemoteAudioFrame(String uid, byte[] frameData);

    /**
     * Video frames carry width and height with the bytes, both remote and preview; audio frames
     * carry bytes only.
     */
    void onRemoteVideoFrame(String uid, byte[] frameData, int width, int height);

    void onError(ErrorInfo e);

    void info(String log, String stage);

    void error(String log, String stage);

    void sc(String speedLog, String totalLog);

    /**
     * The one method in this interface that returns a value.
     */
    boolean onSignalData(String data,int code,String devCode);

    void onOnLine(UserEnterRoom p);

    void onOffLine(String uid);

    void onVideoOnline(String uid);

    void onVideoOffline(String uid);

    void onAuthInfo(String json);

    void onStarCountChange(String count);

    void onCoreInitState(int state);

    void onKickOff();

    void onPriviewVideoFrame(String  uid, byte[] frameData, int width, int height);

    void onChatList(List<ChatMsg>  list);

    /**
     * The engine's link state (VKNetworkObserver).
     */
    void onConnectionState(NetWorkCallBack.LinkState state, String uid);
}
