/*
 * Routes incoming room signal events to typed handlers. The constructor maps each event name to a
 * private method taking (int code, String data), found by reflection, and onRemoteAppData looks
 * the event up and invokes that method. Handlers parse the JSON payload with Gson or org.json and
 * turn it into PPTInfo course updates, error infos, chat lists or presence calls on the one
 * ISeminoleCallBack stored by setSeminoleListener. Every dispatch reads that callback, so it must
 * be set before the first event arrives. Events with no handler go to the callback unparsed.
 */
package cn.com.cyvonex.room.observer;

import android.text.TextUtils;

import cn.com.cyvonex.room.ISeminoleCallBack;
import cn.com.cyvonex.room.model.AppData;
import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.ErrorInfo;
import cn.com.cyvonex.room.model.SigCourseInfo;
import cn.com.cyvonex.room.model.sig.LineChangeModel;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;
import cn.com.cyvonex.room.utils.GsonUtils;
import cn.com.cyvonex.room.utils.L;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvonex.sdk.ppt.model.PPTInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VKSignalObserver implements ISeminoleListener {

  /**
   * Event name to handler method. Keys are matched case-sensitively, and several names can share
   * one handler, as both VIDEO_PLAY_START and VIDEO_RECORD_READY do. A name whose lookup failed is
   * stored with a null value.
   */
  private Map<String, Method> methods = new HashMap<>();
  private ISeminoleCallBack observer;
  /**
   * Captures the generic List<ChatMsg> type once, so Gson builds ChatMsg elements; List.class
   * alone would lose the element type.
   */
  private Type ChatMsgType;

  public VKSignalObserver() {
    // Handler names are plain strings. Renaming a handler method without changing its string here
    // makes the lookup fail, and that event then falls through to the unparsed forwarding path.
    methods.put("USER_ROOM_ENTER", methodFromString("onOnLine"));
    methods.put("USER_ROOM_KICKOFF", methodFromString("onKickOff"));
    methods.put("USER_ROOM_EXIT", methodFromString("onOffLine"));
    methods.put("AUTH_INFO_FETCHED", methodFromString("onAuthInfo"));
    methods.put("CHAT_MESSAGE", methodFromString("onChat"));
    methods.put("TEACHER_ROOM_ENTER", methodFromString("onTeacherInfo"));
    methods.put("BOARD_PPT_PRESENTATION", methodFromString("onInitPresentation"));
    methods.put("BOARD_PPT_PRESENTATION_CHANGED",
        methodFromString("onChangePresentation"));
    methods.put("BOARD_PPT_SLIDE_CHANGE",
        methodFromString("onPresentSlideChange"));
    methods.put("BOARD_PPT_DRAW_LINE", methodFromString("onDrawLine"));
    methods.put("BOARD_PPT_SLIDE_SCROLL", methodFromString("pptScroll"));
    methods.put("BOARD_PPT_CLEAR", methodFromString("onPresentClear"));
    methods.put("USER_ROOM_EVN", methodFromString("onUserEnv"));
    methods.put("SIGNAL_JSON", methodFromString("onRemoteJs"));
    methods.put("BOARD_PPT_STATUSSET", methodFromString("onStatusSet"));
    methods.put("BOARD_PPT_RETRIEVE_STATUS", methodFromString("onRetrieveStatus"));
    methods.put("BOARD_PPT_BROADCAST_EVENT", methodFromString("onBroadCastEvent"));
    methods.put("LINE_CHANGED", methodFromString("onLineChanged"));
    methods.put("SIGNAL_ERROR", methodFromString("onSignalError"));
    methods.put("VIDEO_PLAY_START", methodFromString("onVideoOnline"));
    methods.put("VIDEO_RECORD_READY", methodFromString("onVideoOnline"));
    methods.put("VIDEO_PLAY_STOP", methodFromString("onVideoOffline"));
    methods.put("VKDC_STATUS", methodFromString("onVkDynamicSlideInfo"));
    methods.put("VKDC_SERVER_ACK", methodFromString("onVkdcServerAck"));
    methods.put("fetch_client_fail", methodFromString("onFetchCLientFail"));

    ChatMsgType = new TypeToken<List<ChatMsg>>() {
    }.getType();
  }

  private Method methodFromString(String content) {
    Method method = null;
    try {
      // The lookup is by exact name and an exact (int, String) parameter list on the runtime
      // class. On failure the trace is printed and null is returned instead of throwing.
      method = this.getClass().getDeclaredMethod(content, int.class, String.class);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
    return method;
  }

  private void onVkdcServerAck(int code, String data) {
    // The acknowledgement payload is passed on untouched as courseJs.
    PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_DYNIMIC_DATA_ACK);
    pptInfo.courseJs = data;
    observer.onCourseUpdate(pptInfo);
  }

  private void onVkDynamicSlideInfo(int code, String data) {
    String msg = null;
    try {
      JSONObject jsonObject = new JSONObject(data);
      // getString throws when "msg" is absent or the payload is not an object. msg then stays
      // null, and a TYPE_DYNIMIC_DATA update with a null courseJs is still sent.
      msg = jsonObject.getString("msg");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_DYNIMIC_DATA);
    pptInfo.courseJs = msg;
    observer.onCourseUpdate(pptInfo);
  }

  private void onVideoOnline(int code, String data) {
    try {
      JSONObject jsonObject = new JSONObject(data);
      // A payload without "uid", or one that is not valid JSON, ends in the catch, and no video
      // callback fires.
      String userId = jsonObject.getString("uid");
      observer.onVideoOnline(userId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void onVideoOffline(int code, String data) {
    try {
      JSONObject jsonObject = new JSONObject(data);
      String userId = jsonObject.getString("uid");
      observer.onVideoOffline(userId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void onSignalError(int code, String data) {
    // The raw payload becomes the error detail under ERROR_SIG_ERROR.
    ErrorInfo errorInfo = ErrorInfo.create(ErrorInfo.ERROR_SIG_ERROR, data);
    observer.onError(errorInfo);
  }

  private void onLineChanged(int code, String data) {
    LineChangeModel lineChange = GsonUtils.getGson().fromJson(data, LineChangeModel.class);
  }

  private void onRemoteJs(int code, String data) {
    L.i("js", "onStatusSet:" + data);
    observer.onStarCountChange(data);
  }

  private void onUserEnv(int code, String data) {
    // This is the only handler that passes the signal code on to the callback.
    observer.onUserEnv(code, data);
  }

  public void onSignalState(String signalState, int code, String data) {

  }

  private void pptScroll(int code, String data) {
    SigCourseInfo.SlideScroll slideScroll =
        GsonUtils.getGson().fromJson(data, SigCourseInfo.SlideScroll.class);
    PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_SCROLL);
    // The parsed scroll value is copied into scrolledHeight for a TYPE_SCROLL update.
    pptInfo.scrolledHeight = slideScroll.scroll;
    observer.onCourseUpdate(pptInfo);
  }

  public void onRemoteAppData(String event, int code, String data) {
    // The callback gets first refusal: returning true consumes the event before any filtering or
    // dispatch happens here.
    if (observer.onSignalData(event, code, data)){
      return;
    }
    // BOARD_PPT_BROADCAST is dropped entirely, neither dispatched nor forwarded. The mapped
    // BOARD_PPT_BROADCAST_EVENT is a different key.
    if ("BOARD_PPT_BROADCAST".equals(event)){
      return;
    }
    Method m = methods.get(event);
    // This covers both unmapped names and names whose method lookup failed.
    if (m == null) {
      observer.onRemoteAppData(event, code, data);
      return;
    }
    // The presentation event is delivered twice: first unparsed to the callback, then through
    // onInitPresentation.
    if (event.equals("BOARD_PPT_PRESENTATION")) {
      observer.onRemoteAppData(event, code, data);
    }
    try {
      // An exception thrown inside a handler arrives wrapped in InvocationTargetException. It is
      // only printed, so the caller never sees it.
      m.invoke(this, code, data);
    } catch (IllegalAccessException | InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void setSeminoleListener(ISeminoleCallBack listener) {
    observer = listener;
  }

  private void onInitPresentation(int code, String data) {
    SigCourseInfo sigCourseInfo = GsonUtils.getGson().fromJson(data, SigCourseInfo.class);
    L.d("Lemon room", "VKSignalObserver    onInitPresentation:"+data+"-----"+sigCourseInfo.toString());
    // A presentation without a uuid (null or empty) produces no update at all.
    if (TextUtils.isEmpty(sigCourseInfo.uuid)){
      return;
    }
    // slideCount 12 gives a TYPE_INIT update carrying the count, current page and id. slideCount 0
    // or below gives TYPE_DYNIMIC_INIT carrying the slide URLs instead.
    if ((sigCourseInfo.slideCount) > 0) {
      PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_INIT);
      pptInfo.setUUID(sigCourseInfo.uuid);
      pptInfo.setSlideCount(sigCourseInfo.slideCount);
      pptInfo.pageId = sigCourseInfo.currentPage;
      pptInfo.pptId = sigCourseInfo.id;
      pptInfo.hosts = sigCourseInfo.hosts;
      pptInfo.containerType = sigCourseInfo.getContainerType();
      pptInfo.containerVersion = sigCourseInfo.getContainerVersion();
      observer.onCourseUpdate(pptInfo);
    } else {
      PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_DYNIMIC_INIT);
      pptInfo.uuid = sigCourseInfo.uuid;
      pptInfo.slideUrls = sigCourseInfo.slideUrls;
      pptInfo.slideUrl = sigCourseInfo.slideUrl;
      pptInfo.hosts = sigCourseInfo.hosts;
      pptInfo.containerType = sigCourseInfo.getContainerType();
      pptInfo.containerVersion = sigCourseInfo.getContainerVersion();
      observer.onCourseUpdate(pptInfo);
    }
  }

  private void onChangePresentation(int code, String data) {
    // A change runs the full init path, so listeners receive a fresh init-type update rather than
    // a delta.
    onInitPresentation(code, data);
  }

  private void onDrawLine(int code, String data) {
    SigCourseInfo.DrawLine drawLine =
        GsonUtils.getGson().fromJson(data, SigCourseInfo.DrawLine.class);
    PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_LINES);
    // A stroke is carried as the drawing user's uid, a colour and a path.
    pptInfo.setLines(drawLine.uid, drawLine.LINECOLOR, drawLine.PATH);
    observer.onCourseUpdate(pptInfo);
  }

  private void onTeacherInfo(int code, String data) {
  }

  private void onPresentSlideChange(int code, String data) {
    PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_SLIDE_CHANGE);
    SigCourseInfo.SlideChange slideChange =
        GsonUtils.getGson().fromJson(data, SigCourseInfo.SlideChange.class);
    if(slideChange != null) {
      // The page index is stored through setSlideCount. If the payload parses to null, the update
      // is still sent without an index.
      pptInfo.setSlideCount(slideChange.pageindex);
    }
    observer.onCourseUpdate(pptInfo);
  }

  private void onPresentClear(int code, String data) {
    PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_CLEAN);
    observer.onCourseUpdate(pptInfo);
  }

  private void onAuthInfo(int code, String data) {
    AppData appData = new Gson().fromJson(data, AppData.class);
    // The raw JSON is delivered first, then the parsed AppData, through two overloads of the
    // callback.
    observer.onAuthInfo(data);
    observer.onAuthInfo(appData);
  }

  private void onChat(int code, String data) {
    List<ChatMsg> chatMsgList = null;
    L.d("onChat", data);
    try {
      JSONObject json = new JSONObject(data);
      // For an object such as {"appdata":"[...]"}, the list is read from the appdata text. An
      // object without appdata gives an empty string there, so the whole payload is parsed as the
      // list instead.
      if (!TextUtils.isEmpty(json.optString("appdata"))) {
        chatMsgList = GsonUtils.getGson().fromJson(json.optString("appdata"), ChatMsgType);
      } else {
        chatMsgList = GsonUtils.getGson().fromJson(data, ChatMsgType);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      // A bare JSON array such as [{...}] is not an object, so it lands here and is parsed
      // directly as the list.
      chatMsgList = GsonUtils.getGson().fromJson(data, ChatMsgType);
    }
    observer.onChatList(chatMsgList);
  }

  private void onFetchCLientFail(int code, String data) {
    ErrorInfo errorInfo = ErrorInfo.create(ErrorInfo.ERROR_FETCH_CLIENT, data);
    observer.onError(errorInfo);
  }

  private void onKickOff(int code, String data) {
    // The payload is ignored; a kick-off carries no data to the callback.
    observer.onKickOff();
  }

  private void onBroadCastEvent(int code, String data) {
    // Broadcast events and status sets produce the same update type, with the raw payload as
    // courseJs.
    PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_DYNIMIC_STATUS_SET);
    pptInfo.courseJs = data;
    L.i("js", "onBroadCastEvent:" + data);
    observer.onCourseUpdate(pptInfo);
  }

  private void onStatusSet(int code, String data) {
    L.i("js", "onStatusSet:" + data);
    PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_DYNIMIC_STATUS_SET);
    pptInfo.courseJs = data;
    observer.onCourseUpdate(pptInfo);
  }

  private void onRetrieveStatus(int code, String data) {
    L.i("js", "onRetrieveStatus:" + data);
    // A retrieved status is passed unparsed as courseJs, under its own update type.
    PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_DYNIMIC_STATUS_RETRIVES);
    pptInfo.courseJs = data;
    observer.onCourseUpdate(pptInfo);
  }

  private void onOnLine(int code, String data) {
    // The whole payload is mapped onto UserEnterRoom, unlike exit, which reads only the uid.
    UserEnterRoom userEnterRoom = GsonUtils.getGson().fromJson(data, UserEnterRoom.class);
    observer.onOnLine(userEnterRoom);
  }

    private void onOffLine(int code, String data) {
        try {
            // Only "uid" is read. A parse failure means no offline callback.
            String userId = new JSONObject(data).getString("uid");
            observer.onOffLine(userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
