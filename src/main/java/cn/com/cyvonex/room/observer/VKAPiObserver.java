/*
 * Relays classroom state strings and app data to an ISeminoleCallBack set through
 * setSeminoleListener. onClassroomState and onAppData forward to that callback when one is set.
 * onCoreInitState and the camera, mic and speaker responses only hand their text to L.i and reach
 * no callback. The observer field is the only instance state and is read afresh on each call, so
 * replacing or clearing it takes effect at the next event.
 */
package cn.com.cyvonex.room.observer;

import cn.com.cyvonex.room.ISeminoleCallBack;
import cn.com.cyvonex.room.utils.L;

public class VKAPiObserver implements ISeminoleListener {

  /**
   * These codes are plain strings, not an enum, so nothing limits onClassroomState to this list,
   * and a comparison against a constant must match its text character for character.
   */
  public static final String SELECT_SERVER_SUCCESS = "SELECT_SERVER_SUCCESS";
  public static final String SELECT_SERVER_FAIL = " SELECT_SERVER_FAIL";
  public static final String JOIN_SUBCHANNEL_FAIL = "JOIN_SUBCHANNEL_FAIL";
  public static final String JOIN_SUBCHANNEL_SUCCESS = "JOIN_SUBCHANNEL_SUCCESS";
  public static final String LEAVE_SUBCHANNEL_SUCCESS = "LEAVE_SUBCHANNEL_SUCCESS";

  public static final String ENTER_ROOM_SUCCESS = "ENTER_ROOM_SUCCESS";
  public static final String CYVONEX_ENTER_ROOM_FAIL = "CYVONEX_ENTER_ROOM_FAIL";
  public static final String CYVONEX_ENTER_ROOM_FAIL_NO_ONE_TO_LIVE = " CYVONEX_ENTER_ROOM_FAIL_NO_ONE_TO_LIVE";
  public static final String CYVONEX_ENTER_ROOM_FAIL_CAN_WATCH_PLAYBACK = "CYVONEX_ENTER_ROOM_FAIL_CAN_WATCH_PLAYBACK";
  public static final String CYVONEX_ENTER_ROOM_FAIL_NOT_BEGIN = " CYVONEX_ENTER_ROOM_FAIL_NOT_BEGIN";
  public static final String CYVONEX_ENTER_ROOM_FAIL_PLAYBACK_CONVERSION_FAILED = " CYVONEX_ENTER_ROOM_FAIL_PLAYBACK_CONVERSION_FAILED";
  public static final String CYVONEX_ENTER_ROOM_FAIL_PLAYBACK_CONVERSION = "CYVONEX_ENTER_ROOM_FAIL_PLAYBACK_CONVERSION";
  public static final String CYVONEX_ENTER_ROOM_FAIL_AUTH_ERROR = "CYVONEX_ENTER_ROOM_FAIL_AUTH_ERROR";
  public static final String CYVONEX_ENTER_ROOM_FAIL_OPT = "CYVONEX_ENTER_ROOM_FAIL_OPT";
  public static final String CYVONEX_ENTER_ROOM_FAIL_RETURN_FALSE = "CYVONEX_ENTER_ROOM_FAIL_RETURN_FALSE";
  public static final String CYVONEX_ENTER_ROOM_FAIL_HTTP_ERR = "CYVONEX_ENTER_ROOM_FAIL_HTTP_ERR";//网络请求错误
  public static final String EXIT_ROOM_SUCCESS = "EXIT_ROOM_SUCCESS";

  //ClassroomState
  public static final String VK_CLASSROOM_STATE_FINISH = "VK_CLASSROOM_STATE_FINISH";//教室正常结束

  public static final String CYVONEX_CORE_STATUS = "CYVONEX_CORE_STATUS";
  public static final String VK_CLASSROOM_STATE_EXITROOM_FAIL = "VK_CLASSROOM_STATE_EXITROOM_FAIL";
  public static final String VK_CLASSROOM_STATE_EXITROOM_START = "VK_CLASSROOM_STATE_EXITROOM_START";
  public static final String VK_CLASSROOM_STATE_EXITROOM_SUCCESS = "VK_CLASSROOM_STATE_EXITROOM_SUCCESS";
  public static final String VK_CLASSROOM_STATE_JOINROOM_AV_INIT_FAIL = "VK_CLASSROOM_STATE_JOINROOM_AV_INIT_FAIL";
  public static final String VK_CLASSROOM_STATE_JOINROOM_AV_INIT_PATAMS_ERROR = "VK_CLASSROOM_STATE_JOINROOM_AV_INIT_PATAMS_ERROR";
  public static final String VK_CLASSROOM_STATE_JOINROOM_AV_INIT_SUCCESS = "VK_CLASSROOM_STATE_JOINROOM_AV_INIT_SUCCESS";
  public static final String VK_CLASSROOM_STATE_JOINROOM_AV_JOIN_CHANNEL_SUCCESS = "VK_CLASSROOM_STATE_JOINROOM_AV_JOIN_CHANNEL_SUCCESS";
  public static final String VK_CLASSROOM_STATE_JOINROOM_AV_VENDOR_CODE_INVALID = "VK_CLASSROOM_STATE_JOINROOM_AV_VENDOR_CODE_INVALID";
  public static final String VK_CLASSROOM_STATE_JOINROOM_AV_VENDOR_START = "VK_CLASSROOM_STATE_JOINROOM_AV_VENDOR_START";
  public static final String VK_CLASSROOM_STATE_JOINROOM_AV_VENDOR_UNSUPPORT = "VK_CLASSROOM_STATE_JOINROOM_AV_VENDOR_UNSUPPORT";
  public static final String VK_CLASSROOM_STATE_JOINROOM_CORE_INIT_FAIL = "VK_CLASSROOM_STATE_JOINROOM_CORE_INIT_FAIL";
  public static final String VK_CLASSROOM_STATE_JOINROOM_REQ_ERROR = "VK_CLASSROOM_STATE_JOINROOM_REQ_ERROR";
  public static final String VK_CLASSROOM_STATE_JOINROOM_REQ_START = "VK_CLASSROOM_STATE_JOINROOM_REQ_START";
  public static final String VK_CLASSROOM_STATE_JOINROOM_REQ_SUCCESS = "VK_CLASSROOM_STATE_JOINROOM_REQ_SUCCESS";
  public static final String VK_CLASSROOM_STATE_JOINROOM_SUCCESS = "VK_CLASSROOM_STATE_JOINROOM_SUCCESS";
  public static final String VK_CLASSROOM_STATE_JOINROOM_START = "VK_CLASSROOM_STATE_JOINROOM_START";
  public static final String VK_CLASSROOM_STATE_JOINROOM_FAIL = "VK_CLASSROOM_STATE_JOINROOM_FAIL";
  public static final String VK_CLASSROOM_STATE_RELEASE_CLASSROOM_END = "VK_CLASSROOM_STATE_RELEASE_CLASSROOM_END";
  public static final String VK_CLASSROOM_STATE_RELEASE_END = "VK_CLASSROOM_STATE_RELEASE_END";
  public static final String VK_CLASSROOM_STATE_RELEASE_SIGNAL_END = "VK_CLASSROOM_STATE_RELEASE_SIGNAL_END";
  public static final String VK_CLASSROOM_STATE_SIGNAL_ERROR = "VK_CLASSROOM_STATE_SIGNAL_ERROR";
  public static final String VK_CLASSROOM_STATE_SIGNAL_CONNECT_CLOSE = "VK_CLASSROOM_STATE_SIGNAL_CONNECT_CLOSE";;
  public static final String VK_CLASSROOM_STATE_SIGNAL_CONNECT_START = " VK_CLASSROOM_STATE_SIGNAL_CONNECT_START";;
  public static final String VK_CLASSROOM_STATE_SIGNAL_CONNECT_SUCCESS = "VK_CLASSROOM_STATE_SIGNAL_CONNECT_SUCCESS";
  public static final String VK_CLASSROOM_STATE_SIGNAL_INIT_FAIL = "VK_CLASSROOM_STATE_SIGNAL_INIT_FAIL";
  public static final String VK_CLASSROOM_STATE_SIGNAL_IPLIST_NULL = "VK_CLASSROOM_STATE_SIGNAL_IPLIST_NULL";

  /**
   * Public, so callers can assign it directly as well as through setSeminoleListener.
   */
  public ISeminoleCallBack observer;

  @Override
  public void setSeminoleListener(ISeminoleCallBack listener) {
    // Replaces any earlier listener; passing null turns forwarding off, because onClassroomState
    // and onAppData check for null before calling it.
    observer = listener;
  }

  /**
   * The code goes to L.i first and to the listener second, so L.i receives it even when no
   * listener is set.
   */
  public void onClassroomState(String retEventCode) {
    L.i("onClassroomState:" + retEventCode);
    if (observer != null) {
      observer.onClassroomState(retEventCode);
    }
  }

  /**
   * Unlike onClassroomState, nothing is forwarded here: the code reaches only L.i.
   */
  public void onCoreInitState(String retEventCode) {
    L.i("onCoreInitState" + retEventCode);
  }

  /**
   * Forwards type, cmd and data unchanged and without any call to L, so with no observer set the
   * data is dropped without a trace.
   */
  public void onAppData(String type, int cmd, String data) {
    if (observer != null) {
      observer.onAppData(type, cmd, data);
    }
  }

  /**
   * This and the mic and speaker responses below only pass the result to L.i; none of them reaches
   * the listener.
   */
  public void onCameraCtrlResponse(String result) {
    L.i("onCameraCtrlResponse:" + result);
  }

  public void onMicCtrlResponse(String result) {
    L.i("onMicCtrlResponse:" + result);
  }

  public void onSpeakerCtrlResponse(String result) {
    L.i("onSpeakerCtrlResponse:" + result);
  }
}
