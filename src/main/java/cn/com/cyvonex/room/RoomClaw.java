/*
 * Facade for a classroom session, kept through @Keep. A caller hands it containers for the board
 * and for teacher and student video, receiving a HyperWebView or GlVideoView for each. It also
 * registers IRaptorCallback, CourseJsCbListener and PPTLoadListener, sets room info and media
 * switches, then drives the session with enter, pause, resume, exit, reset and releaseRoom.
 */
package cn.com.cyvonex.room;

import android.view.ViewGroup;

import androidx.annotation.Keep;

import cn.com.cyvonex.room.interfaces.PPTLoadListener;
import cn.com.cyvonex.room.model.RoomInfo;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.sdk.player.views.GlVideoView;
import com.cyvonex.sdk.ppt.interfaces.CourseJsCbListener;

@Keep
public interface RoomClaw {

    boolean checkSDKInit();

    HyperWebView setBoardView(ViewGroup container);

    GlVideoView setTeacherVideoView(ViewGroup container);

    GlVideoView setStudentVideoView(ViewGroup container);

    void setRaptorCallback(IRaptorCallback callback);

    void setCourseJsCbListener(CourseJsCbListener callback);

    void setPPTLoadStateCallback(PPTLoadListener callback);

    void setRoomInfo(RoomInfo param);

    void setQOEMode(boolean enable);

    void setContainerType(String type);

    void enableCamera(boolean enable);

    void enableMicrophone(boolean enable);

    void setFaceEngineMode(boolean enable);

    void setSpeakerMediaMode(boolean enable);

    void enableRemoteAudio(boolean enable);

    void enableRemoteVideo(boolean enable);

    void setCourseHardware(boolean enable);

    void setClassModel(String type);

    void enter(int model, int classRoomType);

    void exit();

    void reset();

    void releaseRoom();

    /**
     * Both send methods report a boolean result to the caller, while sendUserEnv and setQoeEvent
     * return nothing.
     */
    boolean sendSignalMessage(String signalMsg);

    /**
     * The text is sent as chat.
     */
    boolean sendChatMessage(String message);

    void pause();

    void resume();

    String getVersion();

    void setHostAddress(String host);

    void setHelloMessage(String message);

    void setDebug(boolean setDebug);

    void setAsscessToken(String token);

    void sendUserEnv(String envJSon);

    void setSdkMode(int sdkMode);

    void setQoeEvent(String qoeEvent);

    /**
     * Counterpart of setRoomInfo, returning a RoomInfo.
     */
    RoomInfo getRoomInfo();
}
