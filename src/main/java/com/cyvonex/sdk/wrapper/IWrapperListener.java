/*
 * Callback contract through which a wrapper reports authorization data, connection state, chat,
 * classroom and course changes, mic and line events, and raw remote audio and video frames.
 * BaseWrapper both implements it and forwards each call to another instance of it.
 */
package com.cyvonex.sdk.wrapper;

import com.cyvonex.sdk.falcon.ppt.model.PPTInfo;
import com.cyvonex.sdk.model.AppData;
import com.cyvonex.sdk.model.ChatMsg;
import com.cyvonex.sdk.model.ErrorInfo;
import com.cyvonex.sdk.model.sig.LineChangeModel;
import com.cyvonex.sdk.model.sig.UserEnterRoom;

import java.util.List;

public interface IWrapperListener {

    void onError(ErrorInfo errorInfo);

    /**
     * String overload, separate from the AppData one; BaseWrapper forwards this form only for
     * certain liveVendor values.
     */
    void onAuthInfo(String data);

    void onAuthInfo(AppData data);

    void onStateChanged(int newState);

    void onChatList(List<ChatMsg> list);

    /**
     * 本人进入课堂更新（进入课堂|掉线重连）
     * @param data
     */
    void onOnLine(UserEnterRoom data);

    /**
     * 断开连接信号传递
     */
    void onKickOff();

    void onCourseUpdate(PPTInfo data);

    /**
     * 教室状态发生改变：包括开课|下课
     * @param data
     */
    void onClassroomState(String data);

    /**
     * 1. 开放麦
     * 2. 请求被确认
     * 3. 踢下麦
     * @param data
     */
    void onLineChanged(LineChangeModel data);

    /**
     * 远端用户请求上线|下线视频的回调
     * @param data
     */
    void onMicCtrlResponse(String data);

    void onVideoOnline(String uid);

    void onVideoOffline(String uid);

    /**
     * Raw audio bytes tagged with the id of the remote user they came from.
     */
    void onRemoteAudioFrame( String uid, byte[] data);

    /**
     * width and height give the dimensions of the frame held in data.
     */
    void onRemoteVideoFrame(String uid, byte[] data, int width, int height);


    /**
     * 信令数据
     *
     * @param json
     * @param sessionData
     * @param lastJSONMsgMD5Tmp
     * @return boolean 是否由上层处理: true由上层处理，false由SDK处理；
     */
    boolean onSignalData(String json, int sessionData, String lastJSONMsgMD5Tmp);
}
