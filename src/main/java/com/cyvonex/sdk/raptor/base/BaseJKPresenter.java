/*
 * Runs a student's live class session. Once room data arrives through getClassRoomSucc, it stores
 * that data, starts the live SDK controller, fetches class info and the help list, and starts a
 * Handler loop that polls PD data on a schedule tied to the class start time. SDK callbacks arrive
 * through IJKCallback; their classroom-state strings move the LivePresenter through ENTERING,
 * INCLASS, RELEASEING and RELEASED, and start or stop the gossip loop. Gossip responses go by type
 * to the abstract hooks, and a type 1 event releases the class so that the next release_core_end
 * enters it again. getData and setLivePresenter must run before getClassRoomSucc, because every
 * request reads the fields they set.
 */
package com.cyvonex.sdk.raptor.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.sdk.Raptor;
import com.cyvonex.sdk.config.JKConfig;
import com.cyvonex.sdk.constant.Role;
import com.cyvonex.sdk.falcon.ppt.view.PPTLayout;
import com.cyvonex.sdk.interfaces.IJKController;
import com.cyvonex.sdk.jk.IJKCallback;
import com.cyvonex.sdk.model.AppData;
import com.cyvonex.sdk.model.ChatMsg;
import com.cyvonex.sdk.model.ErrorInfo;
import com.cyvonex.sdk.model.sig.UserEnterRoom;
import com.cyvonex.sdk.raptor.LivePresenter;
import com.cyvonex.sdk.raptor.R;
import com.cyvonex.sdk.raptor.api.GossipManager;
import com.cyvonex.sdk.raptor.api.IReqCallback;
import com.cyvonex.sdk.raptor.api.VKRoomReq;
import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import com.cyvonex.sdk.raptor.api.model.ClassRoomResp;
import com.cyvonex.sdk.raptor.api.model.GossipResp;
import cn.com.cyvonex.lightning.Services.Help.service.HelpListResp;
import cn.com.cyvonex.lightning.Services.Help.service.HelpReqBody;
import com.cyvonex.sdk.raptor.api.model.HelpResp;
import com.cyvonex.sdk.raptor.api.model.PDResp;
import com.cyvonex.sdk.raptor.api.model.StartResp;
import com.cyvonex.sdk.raptor.helper.ContactFiremanHelper;
import com.cyvonex.sdk.raptor.jk.view.JkActivity;
import com.cyvonex.sdk.raptor.utils.L;
import com.cyvonex.sdk.raptor.utils.SensorDataUtils;

import java.util.List;

public abstract class BaseJKPresenter<V extends BaseJKView> {

  public V                  view;
  public Activity           activity;
  public LivePresenter      livePresenter;
  public String             parentId;
  public String             classId;
  public String             token;
  public String             studentId;
  public String             nickName;
  public String             dbRoomId;
  public Context            context;
  public IJKController      controller;
  /**
   * Set only in getClassRoomSucc. enterClass, getPDData, nextGetPDDuration, inTimeCanHelp and
   * gossip dereference it without a null check, so they must run after room data has arrived. The
   * sensor getters below check it for null.
   */
  private ClassRoomResp     classRoomData;
  private JKConfig          config;
  public GossipResp         gossipData;
  /**
   * Read by GossipManager through IGossip.loop(). gossip sets it to true and stopGossip sets it to
   * false, which is how a running gossip loop learns to stop.
   */
  private boolean           loop              = true;
  private boolean           isNewJK;
  /**
   * The only message code pdHandler handles; every PD poll is posted with it.
   */
  private static final int  GET_PD_DATA       = 101;
  /**
   * Set by a gossip type 1 (line switch) event. When the SDK next reports release_core_end, it
   * makes that handler re-enter the class and then clears the flag, so each switch re-enters only
   * once.
   */
  private boolean           needEnterClass;
  private PPTLayout mPPTLayout;

  /**
   * Called at the end of initSdk, after the controller has started.
   */
  public abstract void loadNewCourse();

  public abstract void gossipTypeHelp(GossipResp gossipData);

  public abstract void gossipTypePD(GossipResp gossipData);

  /**
   * The gossip hooks are chosen by GossipResp type: -1 calls gossipTypeNull, 2 calls
   * gossipTypeHelp and 3 calls gossipTypePD.
   */
  public abstract void gossipTypeNull();

  public abstract void onChatCallBack(List<ChatMsg> msg);

  /**
   * Called from release only when the class state is INCLASS or ENTERING.
   */
  public abstract void clearViewWhenRelase();

  /**
   * Called from getClassRoomSucc before enterClass, so subclasses see the room data before the SDK
   * starts.
   */
  public abstract void setClassData(ClassRoomResp classRoomData);

  /**
   * The no-argument Handler binds to the looper of the thread that builds this presenter. Delayed
   * messages and removeCallbacksAndMessages therefore act on that thread's queue.
   */
  @SuppressWarnings("HandlerLeak")
  private Handler pdHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case GET_PD_DATA:
          // The next poll is queued right after the request is sent. The chain ends when
          // nextGetPDDuration returns -1 or when getPDData clears the queue because PD is not
          // available.
          getPDData();
          long duration = nextGetPDDuration();
          if (duration >= 0) {
            sendEmptyMessageDelayed(GET_PD_DATA, duration);
          }
          break;
        default:
          break;
      }
    }
  };
  /**
   * Reset to "" on ENTER_ROOM_SUCCESS. The first teacher entry after that only records the uid; a
   * later entry by a different teacher uid refreshes the user info.
   */
  private String currentTeacherUid;

  public void setView(V view) {
    this.view = view;
    // Binds both ways, so the view can call back into this presenter.
    view.setPresenter(this);
  }

  /**
   * Only stores identifiers; no request is made here. Every later request reads these fields.
   */
  public void getData(String token,
                      String parentId,
                      String studentId,
                      String classId,
                      String nickName,
                      boolean isNewJK) {
    this.token = token;
    this.parentId = parentId;
    this.studentId = studentId;
    this.classId = classId;
    this.nickName = nickName;
    this.isNewJK = isNewJK;
  }

  public void setLivePresenter(LivePresenter livePresenter, JkActivity activity) {
    this.livePresenter = livePresenter;
    this.activity = activity;
    // The application context is kept, not the activity, for use in the gossip request.
    this.context = activity.getApplicationContext();
  }

  public void getClassInfo() {
    SensorDataUtils.setRequestSensorData(SensorDataUtils.REQUEST_ROOM_INFO, "begin", -1);
    VKRoomReq.getClassInfo(this.token, this.classId, this.parentId, new IReqCallback<ClassInfoResp>() {
      @Override
      public void onResponse(ClassInfoResp resp) {
        SensorDataUtils.setRequestSensorData(SensorDataUtils.REQUEST_ROOM_INFO, "succ", resp.getCode());
        livePresenter.setCourseTitle(resp, classRoomData);
        view.setUserInfo(resp);
      }

      @Override
      public void onError(int code, String msg) {
        SensorDataUtils.setRequestSensorData(SensorDataUtils.REQUEST_ROOM_INFO, msg, code);
      }
    });
  }

  /**
   * Entry point once room data is loaded. The data is stored first because enterClass, the PD poll
   * and the schedule maths all read classRoomData. The first PD poll is sent at once, and
   * handleMessage keeps rescheduling it after that.
   */
  public void getClassRoomSucc(ClassRoomResp data) {
    this.classRoomData = data;
    setClassData(data);
    enterClass();
    getClassInfo();
    getHelpList();
    pdHandler.sendEmptyMessage(GET_PD_DATA);
  }

  private void getPDData() {
    SensorDataUtils.setRequestSensorData(SensorDataUtils.REQUEST_PD, "begin", -1);
    VKRoomReq.getStudentPD(activity.getApplicationContext(), classId, studentId, new IReqCallback<PDResp>() {
      @Override
      public void onResponse(PDResp resp) {
        SensorDataUtils.setRequestSensorData(SensorDataUtils.REQUEST_PD, "succ", resp.getCode());
        // The button is hidden on every response, so a URL from an earlier poll disappears unless
        // this response shows it again.
        view.gonePDButton();
        PDResp.DataBean data = resp.getData();
        if (resp.getCode() != 0 || data == null) return;
        if (data.isPdAvailable()) {
          if (data.isStudentPdUploaded()) {
            PDResp.DataBean.UrlBean url = data.getUrl();
            if (url == null) return;
            // Vendor 0 uses the project URL and any other vendor uses the vk project URL. The
            // button is shown only when PD is available, the student's PD is uploaded and the
            // chosen URL is not empty.
            String u = classRoomData.getData().vendor == 0 ? url.getProjectUrl() : url.getVkProjectUrl();
            if (!TextUtils.isEmpty(u)) {
              view.showPDButton(u);
            }
          }
        } else {
          // PD is not offered for this class, so every queued poll is removed and the chain stops.
          pdHandler.removeCallbacksAndMessages(null);
        }
      }

      @Override
      public void onError(int code, String msg) {
        SensorDataUtils.setRequestSensorData(SensorDataUtils.REQUEST_PD, msg, code);
        view.gonePDButton();
      }
    });
  }

  // Delay until the next PD poll: ten minutes before class, five minutes before, then at start; -1 once started.
  private long nextGetPDDuration() {
    // Worked values: with 20 minutes to go, the wait is 20 - 10 = 10 minutes. With 7 minutes to
    // go, the wait is 7 - 5 = 2 minutes. With 3 minutes to go, it waits the full 3 minutes. After
    // the start, distance is negative and -1 stops re-posting.
    long schedule = classRoomData.getData().getScheduledDateTime();
    long now = System.currentTimeMillis();
    long distance = schedule - now;
    long before = 10 * 60 * 1000;
    if (distance < before) {
      before = 5 * 60 * 1000;
      if (distance < before) {
        if (distance >= 0) {
          return distance;
        } else {
          return -1;
        }
      }
    }
    // At exactly ten or five minutes out, this gives 0, so the next poll runs at once and then
    // falls into the smaller step.
    return (schedule - before) - now;
  }

  private void getHelpList() {
    // The help status starts hidden. Response code 0 shows the help view and, unless isNewJK is
    // set, the guide. Code 1 keeps it hidden with no guide. Other codes and errors leave it
    // hidden.
    livePresenter.hideHelpStatus();
    SensorDataUtils.setRequestSensorData(SensorDataUtils.HELP_LIST, "begin", -1);
    VKRoomReq.getHelpList(activity.getApplicationContext(),
            parentId, ContactFiremanHelper.getRole(), new IReqCallback<HelpListResp>() {
              @Override
              public void onResponse(HelpListResp resp) {
                SensorDataUtils.setRequestSensorData(SensorDataUtils.HELP_LIST, "succ", resp.getCode());
                if (resp.getCode() == 0) {
                  livePresenter.showHelpStatus();
                  view.initHelpView(resp);
                  livePresenter.showGuide(!isNewJK);
                } else if (resp.getCode() == 1) {
                  livePresenter.hideHelpStatus();
                  livePresenter.showGuide(false);
                }
              }

              @Override
              public void onError(int code, String msg) {
                SensorDataUtils.setRequestSensorData(SensorDataUtils.HELP_LIST, msg, code);
              }
            });
  }

  private void initSdk(String roomId, int vendor, String url, int line) {
    JKConfig config = new JKConfig();
    // Kept in a field because onClassroomState reads config.liveVendor when it logs
    // release_core_end.
    this.config = config;
    config.liveVendor = vendor;
    config.url = url;
    config.line = line;
    config.roomId = roomId;
    config.classId = classId;
    config.parentId = parentId;
    config.uid = studentId;
    view.setConfig(config);
    // Classroom state, errors and chat from the SDK come back through this callback object.
    config.callback = callback;
    controller = Raptor.getJkController(config);
    controller.start();
    loadNewCourse();
    L.d("JK", "initSdk");
  }

  private final IJKCallback callback = new IJKCallback() {

    @Override
    public void onError(ErrorInfo errorInfo) {
      L.i("JK", "sdk: onError");
      // Error code -6 is only recorded as a failed class entry. Any other code also records a
      // connect failure, releases the class and shows the network error message.
      if (errorInfo.code == -6) {
        SensorDataUtils.setEnterClassSensorData(false, getVendor(), getkernel(),
                getSupplierCode(), getContainerType(), errorInfo.msg);
      } else {
        SensorDataUtils.setConnectRateSensorData("connect_sdk_failed");
        livePresenter.releaseClass();
        livePresenter.showNetError(activity.getResources().getString(R.string.jk_msg_error_net));
      }
    }

    @Override
    public void onEvent(int event) {
      if (event == 100) {
        // Event 100 shows a course-state dialog tagged KICK_OFF; all other event codes are
        // ignored.
        livePresenter.showCourseStateDialog("您被踢出教室了！", SensorDataUtils.KICK_OFF);
      }
    }

    @Override
    public void onAppDataCallback(AppData data) {

    }

    @Override
    public void onChatListCallback(List<ChatMsg> data) {
      onChatCallBack(data);
    }

    @Override
    public void onUserRoomEnter(UserEnterRoom data) {
      if (data.role == Role.TEACHER.type) {
        if (!TextUtils.isEmpty(currentTeacherUid) && !currentTeacherUid.equals(data.uid)) {
          view.refreshUserInfo(data);
        }
        currentTeacherUid = data.uid;
      }
    }

    @Override
    public void onClassroomState(String state) {
      L.i("chinook", "_____app_____onClassroomState------" + state);
      switch (state) {
        // Ends a release. The state becomes RELEASED, and if a line switch is pending, the class
        // is entered again.
        case "release_core_end":
          Log.d("chinook_raptor", "    release_core_end" + config.liveVendor);
          livePresenter.setClassState(LivePresenter.RELEASED);
          if (needEnterClass) {
            livePresenter.enterClass();
            needEnterClass(false);
          }
          break;
        case "ENTER_ROOM_SUCCESS":
          SensorDataUtils.setConnectRateSensorData("connect_succ");
          SensorDataUtils.setEnterClassSensorData(true, getVendor(), getkernel(),
                  getSupplierCode(), getContainerType(), "");
          livePresenter.hideLoading();
          // Gossip polling runs only while the SDK is in the room. It starts here and stops on
          // EXIT_ROOM_SUCCESS or release.
          startGossip();
          livePresenter.showSwitchSucc();
          livePresenter.checkSound();
          livePresenter.setClassState(LivePresenter.INCLASS);
          currentTeacherUid = "";
          break;
        // Every plain entry failure releases the class and shows the server error. The playback
        // and no-one-live cases below only dismiss the switch view, or show their own dialog.
        case "CYVONEX_ENTER_ROOM_FAIL":
        case "CYVONEX_ENTER_ROOM_FAIL_HTTP_ERR":
        case "CYVONEX_ENTER_ROOM_FAIL_PLAYBACK_CONVERSION":
        case "CYVONEX_ENTER_ROOM_FAIL_RETURN_FALSE":
        case "CYVONEX_ENTER_ROOM_FAIL_AUTH_ERROR":
        case "CYVONEX_ENTER_ROOM_FAIL_NOT_BEGIN":
        case "CYVONEX_ENTER_ROOM_FAIL_PLAYBACK_CONVERSION_FAILED":
          livePresenter.dismissSwitchView();
          livePresenter.releaseClass();
          SensorDataUtils.setConnectRateSensorData("connect_sdk_failed");
          livePresenter.showNetError(activity.getResources().getString(R.string.jk_msg_error_server));

          SensorDataUtils.setEnterClassSensorData(false, getVendor(), getkernel(), getSupplierCode(), getContainerType(), state);
          break;
        case "CYVONEX_ENTER_ROOM_FAIL_CAN_WATCH_PLAYBACK":
          livePresenter.dismissSwitchView();
          break;
        case "CYVONEX_ENTER_ROOM_FAIL_NO_ONE_TO_LIVE":
          livePresenter.dismissSwitchView();
          SensorDataUtils.setConnectRateSensorData("connect_normal_termination");
          SensorDataUtils.setDialogSensorData(SensorDataUtils.DIALOG_SHOW, SensorDataUtils.ABSENT, state);
          SensorDataUtils.setEnterClassSensorData(false, getVendor(),
                  getkernel(), getSupplierCode(), getContainerType(), state);
          livePresenter.showCourseStateDialog(activity.getResources().getString(R.string.jk_student_not_enter), SensorDataUtils.ABSENT);
          break;
        case "EXIT_ROOM_SUCCESS":
          stopGossip();
          break;
        // An unsupported vendor or bad init parameters end the session with the not-supported
        // dialog, with no release.
        case "Vendor Code Is Invalid":
        case "Not Support This Vendor":
        case "Init params error":
          SensorDataUtils.setConnectRateSensorData("connect_normal_termination");
          SensorDataUtils.setDialogSensorData(SensorDataUtils.DIALOG_SHOW, SensorDataUtils.NOTSUPPORT, state);
          SensorDataUtils.setEnterClassSensorData(false, getVendor(), getkernel(), getSupplierCode(), getContainerType(), state);
          livePresenter.showCourseStateDialog(activity.getResources().getString(R.string.jk_course_not_support), SensorDataUtils.NOTSUPPORT);
          break;
        default:
          break;
      }
    }
  };

  public void enterClass() {
    livePresenter.setClassState(LivePresenter.ENTERING);
    // When vendor is 0 and the URL is not empty, the auth-info path segment in the URL is
    // rewritten to the newer API path before it is passed to the SDK.
    dbRoomId = classRoomData.data.roomId;
    int vendor = classRoomData.getData().getVendor();
    String url = classRoomData.getData().getUrl();
    int line = classRoomData.getData().getLineCode();
    if (vendor == 0 && !TextUtils.isEmpty(url)) {
      url = url.replace("api.duobeiyun.com/api/v3/room/authinfo", "api.duobeiyun.com/api/v4/room/authinfo");
    }

    initSdk(dbRoomId, vendor, url, line);
  }

  private void gossip() {
    // Reset to true, so a gossip started after stopGossip is not told to stop at once.
    loop = true;
    IReqCallback<GossipResp> gossipCallback = new IReqCallback<GossipResp>() {

      @Override
      public void onResponse(GossipResp gossip) {
        gossipData = gossip;
        switch (gossip.getType()) {
          case -1:
            gossipTypeNull();
            break;
          case 2:
            gossipTypeHelp(gossip);
            break;
          case 3:
            gossipTypePD(gossip);
            break;
          // A line switch: the class is released, the state is marked RELEASEING and the
          // switch-line message is shown. needEnterClass(true) then makes the later
          // release_core_end re-enter.
          case 1:
            L.e("---------------switch----------------------");
            livePresenter.releaseClass();
            livePresenter.setClassState(LivePresenter.RELEASEING);
            livePresenter.showSwitchLine(gossip.event.msg);
            needEnterClass(true);
            break;
          default:
            break;
        }
      }

      @Override
      public void onError(int code, String msg) {
        SensorDataUtils.setRequestSensorData(SensorDataUtils.REQUEST_GOSSIP, msg, code);
      }
    };

    IReqCallback<StartResp> starCallback = new IReqCallback<StartResp>() {
      @Override
      public void onResponse(StartResp resp) {
        StartResp.DataBean data = resp.getData();
        if (resp.getCode() != 0 || data == null || data.getStar() == null) {
          return;
        }
        String starNum = data.getStar().getNum();
        // The star count arrives as a string, so it must parse as an int; a value that is not
        // numeric throws here.
        view.showStar(Integer.parseInt(starNum));
      }

      @Override
      public void onError(int code, String msg) {
        SensorDataUtils.setRequestSensorData(SensorDataUtils.REQUEST_STAR, msg, code);
      }
    };

    GossipManager.getInstance().gossip(
            context,
            studentId,
            String.valueOf(classId),
            String.valueOf(parentId),
            classRoomData.data.vendor,
            classRoomData.data.lineCode,
            Integer.parseInt(getContainerType()),
            gossipCallback,
            starCallback,
            new GossipManager.IGossip() {
              @Override
              public boolean loop() {
                return loop;
              }
            }
    );
  }

  public String getSupplierCode() {
    // The sensor getters return "" instead of failing when room data is absent, so SDK errors that
    // come before room data can still be logged.
    if (classRoomData == null || classRoomData.getData() == null) {
      return "";
    }
    return String.valueOf(classRoomData.getData().getType());
  }

  public String getVendor() {
    if (classRoomData == null || classRoomData.getData() == null) {
      return "";
    }
    return String.valueOf(classRoomData.getData().getVendor());
  }

  public String getkernel() {
    if (classRoomData == null || classRoomData.getData() == null){
      return  "";
    }
    return String.valueOf(classRoomData.getData().getKernel());
  }


  public String getContainerType() {
    if (classRoomData == null || classRoomData.getData() == null) {
      return "1";
    }
    ClassRoomResp.DataBean.ContainerInfoBean containerInfo = classRoomData.getData().containerInfo;
    if (containerInfo == null) {
      return "1";
    }
    return containerInfo.getContainerType();
  }

  public void checkAndShowHelpView() {
    if (inTimeCanHelp()) {
      view.showHelpView();
    } else {
      livePresenter.showHelpTimeTipDialog();
    }
  }

  /**
   * Help is allowed from two minutes before the start until the class duration plus three minutes
   * after it. For a 25-minute class starting at T, the window is T-2min to T+28min.
   */
  public boolean inTimeCanHelp() {
    long scheduleTime = classRoomData.getData().getScheduledDateTime();
    int duration = classRoomData.getData().getClassDuration();
    long nowTime = System.currentTimeMillis();
    return ((nowTime >= scheduleTime - 2 * 60 * 1000)
            && (nowTime <= (scheduleTime + duration * 60 * 1000 + 3 * 60 * 1000)));
  }

  public void needEnterClass(boolean need) {
    needEnterClass = need;
  }

  public void postHelpRequest(List<String> list, final IReqCallback<HelpResp> callback) {
    HelpReqBody body = new HelpReqBody();
    body.setStatus("StudentHavingProblem");
    body.setClassId(classId);
    // The LinkedHashSet drops duplicate issues and keeps their first order, so ["a","b","a"] is
    // sent as {a,b}.
    body.setIssue(new java.util.LinkedHashSet<>(list));
    SensorDataUtils.setRequestSensorData(SensorDataUtils.START_HELP, "begin", -1);
    postHelpStatus("StudentHavingProblem", body, new IReqCallback<HelpResp>() {
      @Override
      public void onResponse(HelpResp resp) {
        SensorDataUtils.setRequestSensorData(SensorDataUtils.START_HELP, "succ", resp.getCode());
        callback.onResponse(resp);
      }

      @Override
      public void onError(int code, String msg) {
        SensorDataUtils.setRequestSensorData(SensorDataUtils.START_HELP, msg, code);
        callback.onError(code, msg);
      }
    });
  }

  public void postHelpCancelRequest(List<String> list, final IReqCallback<HelpResp> callback) {
    HelpReqBody body = new HelpReqBody();
    body.setStatus("StudentCancel");
    body.setClassId(classId);
    body.setIssue(new java.util.LinkedHashSet<>(list));
    SensorDataUtils.setRequestSensorData(SensorDataUtils.CANCLE_HELP, "begin", -1);
    postHelpStatus("StudentCancel", body, new IReqCallback<HelpResp>() {
      @Override
      public void onResponse(HelpResp resp) {
        SensorDataUtils.setRequestSensorData(SensorDataUtils.CANCLE_HELP, "succ", resp.getCode());
        callback.onResponse(resp);
      }

      @Override
      public void onError(int code, String msg) {
        SensorDataUtils.setRequestSensorData(SensorDataUtils.CANCLE_HELP, msg, code);
        callback.onError(code, msg);
      }
    });
  }

  /**
   * Shows loading for the whole request and hides it on both the success and the error path, after
   * the caller's callback has run.
   */
  private void postHelpStatus(String status, HelpReqBody body, final IReqCallback<HelpResp> callback) {
    livePresenter.showLoading();
    VKRoomReq.postHelpStatus(activity.getApplicationContext(), classId, status, body, new IReqCallback<HelpResp>() {
      @Override
      public void onResponse(HelpResp resp) {
        callback.onResponse(resp);
        livePresenter.hideLoading();
      }

      @Override
      public void onError(int code, String msg) {
        callback.onError(code, msg);
        livePresenter.hideLoading();
      }
    });
  }

  public void release() {
    int state=livePresenter.getClassState();
    L.i("JK", "release:"+state);
    // Only a class that is entering or in progress is torn down; release in any other state does
    // nothing.
    if ((state== LivePresenter.INCLASS)||(state== LivePresenter.ENTERING)) {
      if (controller != null) {
        // Gossip is stopped before the controller is released. The SDK then reports
        // release_core_end, which moves the state from RELEASEING to RELEASED.
        stopGossip();
        L.e("------------------------release------------------------");
        controller.release();
      }
      clearViewWhenRelase();
      // Also ends the PD polling chain, so no poll fires after the class is released.
      if (pdHandler!=null)pdHandler.removeCallbacksAndMessages(null);
      livePresenter.setClassState(LivePresenter.RELEASEING);
    }
  }


  public void startGossip() {
    L.i("----startGossip----");
    gossip();
  }

  public void stopGossip() {
    L.i("----stopGossip----");
    // loop is set to false as well as calling stop, so the IGossip.loop() check passed to the
    // manager returns false from now on.
    GossipManager.getInstance().stop();
    loop = false;
  }

  public LivePresenter getLivePresenter() {
    return livePresenter;
  }


}
