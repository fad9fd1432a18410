/*
 * Callback contract for room events, kept through @Keep; an implementation is handed to
 * RoomClaw.setRaptorCallback. Most payloads arrive as JSON text in String parameters, while errors
 * come as ErrorInfo, chat history as a List of ChatMsg and user entry as a UserEnterRoom object.
 */
package cn.com.cyvonex.room;

import androidx.annotation.Keep;

import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.ErrorInfo;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;

import com.cyvonex.raptor.interfaces.NetWorkCallBack;

import java.util.List;

import org.json.JSONObject;

@Keep
public interface IRaptorCallback {

    void onClassroomState(String classroomState);

    void onUserRoomEnter(UserEnterRoom param);

    void info(String msg, String stage);

    void error(String msg, String stage);

    void sc(String speedsLog, String totalLog);

    /**
     * Teacher and student presence are reduced to a boolean here, unlike the three-value ints in
     * Const.TeacherOnlineState.
     */
    void onTeacherOnlineState(boolean isTeacherOnLine);

    void onStudentOnlineState(boolean isOnLine);

    void onReceiveStarOper(int starNum);

    void onRemoteAppData(String remoteJson, int opCode, String devCode);

    void onPage(String pageJson);

    void onPDEvent(String pdJson);

    void onError(ErrorInfo e);

    void onSliderEvent(String sliderEventJson, String code);

    void onPreviewAudioVolume(int volume);

    void onKickOff();

    void onLineChange(String lineModelJson);

    void onUserEnv(int code, String envJSon);

    void onClassroomData(String json);

    /**
     * The only callback here given an already parsed org.json JSONObject rather than a JSON
     * string.
     */
    void onTrack(JSONObject trackObject);

    void onChatListCallback(List<ChatMsg> chatList);

    void onHelpEvent(String helpEventJson);

    /**
     * The engine's link state while in class (CONNECTING: reconnecting on a weak network).
     */
    void onConnectionState(NetWorkCallBack.LinkState state, String uid);
}
