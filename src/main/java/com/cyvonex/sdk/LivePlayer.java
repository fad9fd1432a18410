/*
 * Drives a live classroom session by sitting between an SDK wrapper and the app's course player,
 * video players and ILiveCallback. The wrapper reports room, signal and media events, and this
 * class routes them to those players and the callback. Start, pause, resume and release requests
 * are checked against currentState. When the session cannot act yet, the request is parked in
 * targetState and replayed once onStateChanged reports state 2. Teardown is chained through
 * classroom-state events: exitRoom, then wrapper release on EXIT_ROOM_SUCCESS, then releaseApi on
 * release_core_end. Subclasses supply init, which runs at the end of the constructor.
 */
package com.cyvonex.sdk;

import android.text.TextUtils;

import com.cyvonex.sdk.config.LiveConfig;
import com.cyvonex.sdk.config.LiveVendor;
import com.cyvonex.sdk.constant.Role;
import com.cyvonex.sdk.falcon.ppt.interfaces.JSCbListener;
import com.cyvonex.sdk.falcon.ppt.model.PPTInfo;
import com.cyvonex.sdk.interfaces.ILiveCallback;
import com.cyvonex.sdk.interfaces.ILiveController;
import com.cyvonex.sdk.media.CoursePlayer;
import com.cyvonex.sdk.media.VideoPlayer;
import com.cyvonex.sdk.model.AppData;
import com.cyvonex.sdk.model.ChatMsg;
import com.cyvonex.sdk.model.ErrorInfo;
import com.cyvonex.sdk.model.PlayInfo;
import com.cyvonex.sdk.model.sig.LineChangeModel;
import com.cyvonex.sdk.model.sig.UserEnterRoom;
import com.cyvonex.sdk.utils.L;
import com.cyvonex.sdk.wrapper.ISdkWrapper;
import com.cyvonex.sdk.wrapper.IWrapperListener;
import com.cyvonex.sdk.wrapper.WrapperFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LivePlayer<Config extends LiveConfig> implements ILiveController, IWrapperListener {


  private ISdkWrapper wrapper;
  public CoursePlayer coursePlayer;
  public List<VideoPlayer> videoPlayers;
  public Config config;
  private AppData appData;
  /**
   * Holds the student and teacher uids learned from onOnLine; they are used to bind video players
   * and to adjust PPT line colours.
   */
  private PlayInfo playInfo = new PlayInfo();
  public ILiveCallback callback;
  /**
   * Lifecycle codes as used here: 0 initial, -1 after an error, 2 ready, 3 playing, 4 paused, 5
   * released; 1 counts as not ready and also defers release.
   */
  private int currentState = 0;
  /**
   * Pending request, 3 for start and 5 for release, replayed when onStateChanged reports 2, or by
   * ENTER_ROOM_SUCCESS for 5.
   */
  private int targetState = 0;
  /**
   * Forwards effect, mixing and retrieve requests from the PPT view's JS bridge to the wrapper;
   * this needs wrapper to be assigned in the constructor before the listener is installed.
   */
  private JSCbListener JSCbListener = new JSCbListener() {
    @Override
    public void onPlayEffect(String params) {
      wrapper.speakerCtrl(params);
    }

    @Override
    public void onRequireSpeakerMixing(String params) {
      L.d("onRequireSpeakerMixing:" + params);
      wrapper.requireSpeakerMixing(params);
    }

    @Override
    public void onRetrieve(String params) {
      wrapper.retrivesDynamicCourse(params);
    }

  };
  /**
   * Stays null until onAuthInfo(String) sets it; startByVendor sends it for the non-DBY vendors.
   */
  public String url = null;
  public int vendor;
  /**
   * Long-lived PPT state; each course update is merged into it with save rather than replacing the
   * object.
   */
  public PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_INIT);

  /**
   * config.coursePlayer and its ippt must be non-null, since the JS listener is attached here
   * without a check.
   */
  public LivePlayer(Config config) {
    this.config = config;
    wrapper = WrapperFactory.createWrapper(config, this);
    this.coursePlayer = config.coursePlayer;
    this.videoPlayers = config.videoPlayers;
    this.vendor = config.liveVendor;
    coursePlayer.ippt.setJSCbListener(JSCbListener);
    pptInfo.roomId = config.roomId;
    // init runs last, after every field above is set; by Java rules, subclass field initializers
    // have not run yet at this point.
    init(config);
  }

  public abstract void init(Config config);

  /**
   * A null entry or a player without iPlay ends the loop, so players after it are not started;
   * doPause stops the same way.
   */
  private void doStart() {
    for (VideoPlayer videoPlayer : videoPlayers) {
      if (videoPlayer == null) break;
      if (videoPlayer.iPlay == null) break;
      videoPlayer.iPlay.start();
    }
  }

  private void doPause() {
    for (VideoPlayer videoPlayer : videoPlayers) {
      if (videoPlayer == null) break;
      if (videoPlayer.iPlay == null) break;
      videoPlayer.iPlay.stop();
    }
  }


  private void doRelease() {
    for (VideoPlayer videoPlayer : videoPlayers) {
      // A null entry or a player without iPlay is skipped; the rest are still released.
      if (videoPlayer == null) continue;
      if (videoPlayer.iPlay == null) continue;
      videoPlayer.iPlay.release();
    }
    // The PPT view is released after the video players, and only if both the course player and its
    // ippt exist.
    if (coursePlayer != null) {
      if (coursePlayer.ippt != null)
        coursePlayer.ippt.release();
    }
  }

  @Override
  public void onAuthInfo(AppData data) {
    // Only a successful response carrying auth info is stored and forwarded; anything else is
    // dropped without a callback.
    if (data != null && data.success && data.authInfo != null) {
      appData = data;
      callback.onAppDataCallback(data);
    }
  }

  @Override
  public void onAuthInfo(String url) {
    this.url = url;
  }

  /**
   * 处理自定义事件
   */
  @Override
  public boolean onSignalData( String key, int type, String message) {
    return false;
  }

  @Override
  public void onChatList(List<ChatMsg> chatMsgList) {
    callback.onChatListCallback(chatMsgList);
  }

  @Override
  public void onClassroomState(String state) {
    L.d("chinook", "    ____________sdk__________________onClassroomState:" + state);
    switch (state) {
      case "ENTER_ROOM_SUCCESS":
        if (targetState == 5) {
          //         正在退出房间，监听到直播房间创建成功，命令又退出。
          wrapper.exitRoom();
        }
        break;
      case "EXIT_ROOM_SUCCESS":
        // Second step of teardown started by exitRoom; the wrapper's core release later reports
        // release_core_end.
        wrapper.release();
        break;
      case "release_core_end":   //核心销毁完毕
        wrapper.releaseApi();
        break;
    }
    // Every state string, handled or not, reaches the callback after the wrapper actions above.
    callback.onClassroomState(state);
  }

  @Override
  public void onCourseUpdate(PPTInfo pptInfo) {
    // Line colours are adjusted with whatever uids onOnLine has recorded so far, before the update
    // is merged into the stored state.
    pptInfo.adjustLineColor(playInfo.studentId, playInfo.teacherId);
    this.pptInfo.save(pptInfo);
    this.pptInfo.vendor = vendor;
    this.pptInfo.userId = config.uid;
    this.pptInfo.roomId = config.roomId;
    this.pptInfo.classId = config.classId;
    this.pptInfo.parentId = config.parentId;
    coursePlayer.ippt.update(this.pptInfo);
  }

  @Override
  public void onError(ErrorInfo error) {
    // After an error, isInPlayState is false until onStateChanged reports a new state.
    currentState = -1;
    callback.onError(error);
  }

  @Override
  public void onKickOff() {
    // Kick-off is reported as event code 100, and a line change as 101 without passing the
    // LineChangeModel on.
    callback.onEvent(100);
  }

  @Override
  public void onLineChanged(LineChangeModel lineChangeModel) {
    callback.onEvent(101);
  }

  @Override
  public void onMicCtrlResponse(String data) {
    coursePlayer.ippt.onMicCtrlResponse(data);
  }

  @Override
  public void onOnLine(UserEnterRoom data) {
    if (data != null) {
      // Uids of roles other than student and teacher are not recorded.
      if (Role.STUDENT.type == data.role) {
        playInfo.studentId = data.uid;
      } else if (Role.TEACHER.type == data.role) {
        playInfo.teacherId = data.uid;
      }
    }
    // Players are rebound and the callback is called even when data is null.
    bindUidWithVideo();
    callback.onUserRoomEnter(data);
  }

  private void bindUidWithVideo() {
    for (VideoPlayer videoPlayer : videoPlayers) {
      if (videoPlayer == null) continue;
      if (videoPlayer.role == Role.STUDENT) {
        videoPlayer.uid = playInfo.studentId;
      } else if (videoPlayer.role == Role.TEACHER) {
        videoPlayer.uid = playInfo.teacherId;
      }
    }
  }


  @Override
  public void onRemoteAudioFrame(String uid, byte[] data) {
    if (videoPlayers == null) return;
    // The mixed stream goes only to the first video player. Any other uid goes to each player
    // whose uid matches, so two players bound to the same uid both get the frame.
    if ("mixer".equals(uid)) {
      videoPlayers.get(0).iPlay.pushPcmData(config.liveVendor, data);
    } else {
      for (VideoPlayer videoPlayer : videoPlayers) {
        if (videoPlayer == null || videoPlayer.iPlay == null) continue;
        if (videoPlayer.uid == null) continue;
        if (uid.equals(videoPlayer.uid)) {
          videoPlayer.iPlay.pushPcmData(config.liveVendor, data);
        }
      }
    }
  }

  @Override
  public void onRemoteVideoFrame(String uid, byte[] data, int w, int h) {
    if (videoPlayers == null || TextUtils.isEmpty(uid)) return;
    for (VideoPlayer videoPlayer : videoPlayers) {
      // A null entry or missing iPlay returns from the method, so no later player receives this
      // frame.
      if (videoPlayer == null || videoPlayer.iPlay == null) return;
      if (uid.equals(videoPlayer.uid)) {
        videoPlayer.iPlay.pushVideoData(data, w, h);
      }
    }
  }

  @Override
  public void onStateChanged(int state) {
    L.d("onStateChanged----" + state);
    this.currentState = state;
    // Reaching 2 replays a parked request. Example: start() at state 0 parks 3; onStateChanged(2)
    // then calls start(), which now passes isInPlayState and sets state 3.
    if (state == 2) {
      if (targetState == 3) {
        start();
      } else if (targetState == 5) {
        release();
      }
    }
  }

  @Override
  public void onVideoOffline(String uid) {
    for (VideoPlayer videoPlayer : videoPlayers) {

      // As in doStart, a null entry stops the scan; uid must be non-null, or equals throws.
      if (videoPlayer == null) break;
      if (videoPlayer.iPlay == null) break;
      if (uid.equals(videoPlayer.uid)) {
        L.e("onVideoOnline:" + videoPlayer.role);
        videoPlayer.iPlay.offLine();
      }
    }
  }

  @Override
  public void onVideoOnline(String uid) {
    for (VideoPlayer videoPlayer : videoPlayers) {

      if (videoPlayer == null) break;
      if (videoPlayer.iPlay == null) break;
      if (uid.equals(videoPlayer.uid)) {
        L.e("onVideoOnline:" + videoPlayer.role);
        videoPlayer.iPlay.onLine();
      }
    }
  }


  @Override
  public void start() {
    L.d("start: currentState=" + currentState + "---targetState=" + targetState);
    if (isInPlayState()) {
      startByVendor();
      doStart();
      currentState = 3;
    } else {
      targetState = 3;
    }
  }

  /**
   * True for 2, 3, 4 and 5 and for any unlisted code; false only for -1, 0 and 1.
   */
  private boolean isInPlayState() {
    if (currentState == -1) {   //发生异常，currentState = -1
      return false;
    } else if (currentState == 0) {
      return false;
    } else if (currentState == 1) {
      return false;
    } else {
      return true;
    }
  }

  private void startByVendor() {
    try {
      JSONObject js = new JSONObject();
      // DBY gets config.url under "url"; the three other listed vendors get the client string from
      // onAuthInfo under "client"; any other vendor sends an empty object.
      switch (config.liveVendor) {
        case LiveVendor.VENDOR_DBY:
          js.put("url", config.url);
          break;
        case LiveVendor.VENDOR_CYVONEX:
        case LiveVendor.VENDOR_TENCENT:
        case LiveVendor.VENDOR_AGORA:
          js.put("client", url);
          break;
      }
      wrapper.start(js.toString());
    } catch (JSONException e) {
      // Going through onError also sets the state to -1.
      onError(ErrorInfo.create(-100));
      e.printStackTrace();
    }
  }

  @Override
  public void pause() {
    // Only a playing session (state 3) is paused; any other state parks target 3 instead.
    if (isInPlayState() && currentState == 3) {
      currentState = 4;
      wrapper.pause();
      doPause();
    } else {
      targetState = 3;
    }
  }

  @Override
  public void resume() {
    // Resume does not require state 4; any state from 2 to 5 becomes 3 and restarts the video
    // players.
    if (isInPlayState()) {
      currentState = 3;
      wrapper.resume();
      doStart();
    } else {
      targetState = 3;
    }
  }

  @Override
  public void release() {
    L.d("release: currentState=" + currentState + "---targetState=" + targetState);
    // While a release is running (5) or in state 1, the request is only parked; state 1 moving to
    // 2 later triggers it through onStateChanged.
    if (currentState == 5 || currentState == 1) {
      targetState = 5;
    } else {
      // State 5 is set first, so repeated calls only park the request. Local players are released
      // right after exitRoom without waiting for EXIT_ROOM_SUCCESS, and exceptions there are
      // printed and swallowed.
      currentState = 5;
      wrapper.exitRoom();
      try {
        doRelease();
      }catch (Exception e){
        e.printStackTrace();
      }
    }
  }
}
