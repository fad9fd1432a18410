/*
 * Bridges callbacks from the Chinook IApiObserver to the IChinookWrapperListener installed by
 * setChinookListener. Classroom state strings and mic control responses are logged and then
 * forwarded. Core init state reaches the listener only as state 2, and only when the string is
 * empty. Speaker and camera responses are only logged. The string constants name status keys for
 * room entry, signalling, server selection and core release.
 */
package com.cyvonex.sdk.observer;

import android.text.TextUtils;

import com.cyvonex.chinook.IApiObserver;
import com.cyvonex.sdk.chinook.IChinookWrapperListener;
import com.cyvonex.sdk.utils.L;

public class VKAPiObserver extends IApiObserver implements IChinookListener {

    /**
     * Set only through setChinookListener, and it must be set before onClassroomState,
     * onMicCtrlResponse or an empty onCoreInitState arrive, since they call it directly.
     */
    public IChinookWrapperListener observer;

    /**
     * 进入房间成功
     */
    public static final String kCYVONEX_ENTER_ROOM_SUCCESS = "ENTER_ROOM_SUCCESS";

    /**
     * 退出房间
     */
    public static final String kCYVONEX_EXIT_ROOM_SUCCESS = "EXIT_ROOM_SUCCESS";

    /**
     * 进入房间失败
     */
    public static final String kCYVONEX_ENTER_ROOM_FAIL = "CYVONEX_ENTER_ROOM_FAIL";

    /**
     * 进入房间失败:回调返回false
     */
    public static final String kCYVONEX_ENTER_ROOM_FAIL_RETURN_FALSE = "CYVONEX_ENTER_ROOM_FAIL_RETURN_FALSE";

    /**
     * 进入房间失败:操作过程出错
     */
    public static final String kCYVONEX_ENTER_ROOM_FAIL_OPT = "CYVONEX_ENTER_ROOM_FAIL_OPT";

    /**
     * 进入房间失败:HTTP返回错误
     */
    public static final String kCYVONEX_ENTER_ROOM_FAIL_HTTP_ERR = "CYVONEX_ENTER_ROOM_FAIL_HTTP_ERR";

    /**
     * 进入房间成功通知
     */
    public static final String kCYVONEX_CORE_STATUS = "CYVONEX_CORE_STATUS";

    /**
     * 信令连接成功
     */
    public static final String kCYVONEX_CONNECT_SIGNAL_SUCCESS = "CONNECT_SIGNAL_SUCCESS";

    /**
     * 信令连接断开
     */
    public static final String kCYVONEX_CLOSE_SIGNAL = "SIGNAL_CLOSED";

    /**
     * 服务器选择成功
     */
    public static final String kCYVONEX_SERVER_SELECTION_SUCCESS = "SELECT_SERVER_SUCCESS";

    /**
     * 服务器选择失败
     */
    public static final String kCYVONEX_SERVER_SELECTION_FAIL = "SELECT_SERVER_FAIL";

    /**
     * 进入房间失败：回放录制中
     */
    public static final String kCYVONEX_ENTER_ROOM_FAIL_CAN_WATCH_PLAYBACK = "CYVONEX_ENTER_ROOM_FAIL_CAN_WATCH_PLAYBACK";

    /**
     * 进入房间失败：回放转换
     */
    public static final String kCYVONEX_ENTER_ROOM_FAIL_PLAYBACK_CONVERSION = "CYVONEX_ENTER_ROOM_FAIL_PLAYBACK_CONVERSION";

    /**
     * 进入房间失败：session未录制或已上课
     */
    public static final String kCYVONEX_ENTER_ROOM_FAIL_NO_ONE_TO_LIVE = "CYVONEX_ENTER_ROOM_FAIL_NO_ONE_TO_LIVE";

    /**
     * 进入房间失败：聊天与音视频服务故障,进不了
     */
    public static final String kCYVONEX_ENTER_ROOM_FAIL_PLAYBACK_CONVERSION_FAILED = "CYVONEX_ENTER_ROOM_FAIL_PLAYBACK_CONVERSION_FAILED";

    /**
     * 进入房间失败：课程还没有开始
     */
    public static final String kCYVONEX_ENTER_ROOM_FAIL_NOT_BEGIN = "CYVONEX_ENTER_ROOM_FAIL_NOT_BEGIN";

    /** 进入房间失败:认证失败 */
    public static final String kCYVONEX_ENTER_ROOM_FAIL_AUTH_ERROR = "CYVONEX_ENTER_ROOM_FAIL_AUTH_ERROR";


    /**
     * Unlike the other keys, this value is lower-case and has no CYVONEX prefix, so matches must
     * use it exactly.
     */
    public static final String kCYVONEX_ENTER_RELEASE_CORE_END = "release_core_end";


    /**
     * Logs the raw state and then passes it to the wrapper listener unchanged; code and desc are
     * not used.
     */
    @Override
    public void onClassroomState(String data, int code, String desc) {
        L.i("onClassroomState:" + data);
        observer.onClassroomState(data);
        switch (data) {
        }
    }

    @Override
    public void onException(String data) {

    }

    @Override
    public void onCoreInitState(String state) {
        L.i("onCoreInitState" + state);
        // TextUtils.isEmpty is true for both null and "", so only those report state 2, and any
        // non-empty state is only logged.
        if (TextUtils.isEmpty(state)) {
            observer.onStateChanged(2);
        }
    }

    /**
     * Speaker and camera responses stop at the log, and nothing reaches the wrapper listener.
     */
    @Override
    public void onSpeakerCtrlResponse(String response) {
        L.i("onSpeakerCtrlResponse:" + response);
    }

    @Override
    public void onCameraCtrlResponse(String response) {
        L.i("onCameraCtrlResponse:" + response);
    }

    /**
     * Of the three device-control responses, only the mic response is forwarded to the wrapper
     * listener.
     */
    @Override
    public void onMicCtrlResponse(String response) {
        L.i("onMicCtrlResponse:" + response);
        observer.onMicCtrlResponse(response);
    }

    /**
     * Replaces any earlier listener, so the last one set receives every later forward.
     */
    @Override
    public void setChinookListener(IChinookWrapperListener observer) {
        this.observer = observer;
    }

}
