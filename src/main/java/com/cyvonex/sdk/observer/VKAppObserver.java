/*
 * Decodes signalling messages, each a named signal with a stream id and JSON text, and turns them
 * into typed events for an IChinookWrapperListener. The constructor builds a map from each signal
 * name to a private handler found by reflection; every handler takes (int, String).
 * onRemoteAppData first offers the raw signal to the listener's onSignalData, and only when that
 * returns false does it look up and invoke the handler. Handlers parse the payload with Gson or
 * org.json. Most of them report presentation changes as PPTInfo objects through onCourseUpdate,
 * while chat, presence, line changes, auth data and errors go to their own listener methods.
 * setChinookListener must be called before any signal arrives, because onRemoteAppData
 * dereferences the listener on its first line.
 */
package com.cyvonex.sdk.observer;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvonex.chinook.IAppObserver;
import com.cyvonex.sdk.chinook.IChinookWrapperListener;
import com.cyvonex.sdk.falcon.ppt.model.PPTInfo;
import com.cyvonex.sdk.model.AppData;
import com.cyvonex.sdk.model.ChatMsg;
import com.cyvonex.sdk.model.ErrorInfo;
import com.cyvonex.sdk.model.SigCourseInfo;
import com.cyvonex.sdk.model.sig.LineChangeModel;
import com.cyvonex.sdk.model.sig.UserEnterRoom;
import com.cyvonex.sdk.utils.GsonUtils;
import com.cyvonex.sdk.utils.L;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VKAppObserver extends IAppObserver implements IChinookListener {

	/**
	 * These are the signal names the server sends. Each one the constructor registers becomes a
	 * key of methods; any other name reaches no handler in onRemoteAppData.
	 */
	private static final String kCYVONEX_CMD_DRAWLINE = "BOARD_PPT_DRAW_LINE";

	private static final String kCYVONEX_CMD_DRAWTEXT = "BOARD_PPT_DRAW_TEXT";

	/**
	 * 强制断开上一个连接
	 */
	private static final String kCYVONEX_CMD_KICKOFF = "USER_ROOM_KICKOFF";

	/**
	 * 环境变量
	 */
	private static final String kCYVONEX_CMD_USEREVN = "USER_ROOM_EVN";

	/**
	 * 自定义json信令
	 */
	private static final String kCYVONEX_CMD_REMOTEJS = "SIGNAL_JSON";

	/**
	 * retrieve状态
	 */
	private static final String kCYVONEX_CMD_RETRIEVESTATUS = "BOARD_PPT_RETRIEVE_STATUS";

	/**
	 * statusSet
	 */
	private static final String kCYVONEX_CMD_STATUSSET = "BOARD_PPT_STATUSSET";

	/**
	 * 信令服务器数据广播类,用于存放一些数据
	 */
	private static final String kCYVONEX_CMD_BROADCAST = "BOARD_PPT_BROADCAST";

	/**
	 * 信令服务器数据广播类,用于存放一些event事件
	 */
	private static final String kCYVONEX_CMD_BROADCASTEVENT = "BOARD_PPT_BROADCAST_EVENT";

	private static final String kCYVONEX_CMD_CHAT = "CHAT_MESSAGE";

	private static final String kCYVONEX_CMD_LINE_CHANGED = "LINE_CHANGED";

	/**
	 * 允许聊天
	 */
	private static final String kCYVONEX_CMD_ALLOW_CHAT = "USER_CHAT_ALLOW";

	/**
	 * 拒绝聊天
	 */
	private static final String kCYVONEX_CMD_DENY_CHAT = "USER_CHAT_DENY";

	private static final String kCYVONEX_CMD_INIT_PRESENTATION = "BOARD_PPT_PRESENTATION";
	private static final String kCYVONEX_CMD_CHANGED_PRESENTATION = "BOARD_PPT_PRESENTATION_CHANGED";

	private static final String kCYVONEX_CMD_PRESENTCLEAR = "BOARD_PPT_CLEAR";

	private static final String kCYVONEX_CMD_PRESENTSLIDECHANGE = "BOARD_PPT_SLIDE_CHANGE";
	private static final String kCYVONEX_CMD_PRESENTSLIDESCROLL = "BOARD_PPT_SLIDE_SCROLL";

	// 老师信息
	private static final String kCYVONEX_CMD_TEACHER_INFIO = "TEACHER_ROOM_ENTER";

	private static final String kCYVONEX_CMD_ONLINE = "USER_ROOM_ENTER";

	private static final String kCYVONEX_CMD_ONLINE_USER_COUNT = "USER_ROOM_COUNT";

	private static final String kCYVONEX_CMD_OFFLINE = "USER_ROOM_EXIT";

	private static final String kCYVONEX_CMD_AUTHINFO_FETCHED = "AUTH_INFO_FETCHED";

	/**
	 * 出现服务端原因断开连接
	 */
	private static final String kCYVONEX_CMD_SIGNAL_ERROR = "SIGNAL_ERROR";

	/**
	 * VK动态ppt信令
	 */
	private static final String CYVONEX_CMD_VKDC_STATUS = "VKDC_STATUS";
	/**
	 * VK动态ppt信令
	 */
	private static final String CYVONEX_CMD_VKDC_SERVER_ACK = "VKDC_SERVER_ACK";

	/**
	 * 网络状态
	 */
	private static final String kCYVONEX_CMD_SIGNALSTREAM_NETWORK_CONNECTION = "NETWORK_SIGNAL_CONNECTING";
	private static final String kCYVONEX_CMD_AUDIOSTREAM_NETWORK_CONNECTION = "NETWORK_AUDIO_CONNECTING";
	private static final String kCYVONEX_CMD_VIDEOSTREAM_NETWORK_CONNECTION = "NETWORK_VIDEO_CONNECTING";

	private static final String kCYVONEX_CMD_SIGNALSTREAM_NETWORK_CONNETED = "NETWORK_SIGNAL_CONNECTED";
	private static final String kCYVONEX_CMD_AUDIOSTREAM_NETWORK_CONNETED = "NETWORK_AUDIO_CONNECTED";
	private static final String kCYVONEX_CMD_VIDEOSTREAM_NETWORK_CONNETED = "NETWORK_VIDEO_CONNECTED";

	private static final String kCYVONEX_CMD_SIGNALSTREAM_NETWORK_UNCONNECT = "NETWORK_SIGNAL_DISCONNECT";
	private static final String kCYVONEX_CMD_AUDIOSTREAM_NETWORK_UNCONNECT = "NETWORK_AUDIO_DISCONNECT";
	private static final String kCYVONEX_CMD_VIDEOSTREAM_NETWORK_UNCONNECT = "NETWORK_VIDEO_DISCONNECT";

	private static final String kCYVONEX_CMD_START_PLAY_AUDIO_STREAM = "AUDIO_PLAY_START";
	private static final String kCYVONEX_CMD_START_PLAY_VIDEO_STREAM = "VIDEO_PLAY_START";
	private static final String kCYVONEX_CMD_STOP_PLAY_AUDIO_STREAM = "AUDIO_PLAY_STOP";
	private static final String kCYVONEX_CMD_STOP_PLAY_VIDEO_STREAM = "VIDEO_PLAY_STOP";

	/**
	 * 开始server采集音频
	 */
	private static final String kCYVONEX_CMD_START_RECORD_AUDIO_STREAM = "AUDIO_RECORD_START";
	/**
	 * 开始server采集视频
	 */
	private static final String kCYVONEX_CMD_START_RECORD_VIDEO_STREAM = "VIDEO_RECORD_START";
	/**
	 * 停止server采集音频
	 */
	private static final String kCYVONEX_CMD_STOP_RECORD_AUDIO_STREAM = "AUDIO_RECORD_STOP";
	/**
	 * 停止server采集视频
	 */
	private static final String kCYVONEX_CMD_STOP_RECORD_VIDEO_STREAM = "VIDEO_RECORD_STOP";

	/**
	 * 信令计算当前网络的延迟情况 （需要client在音频在线后发送）
	 */
	private static final String kCYVONEX_CMD_SEND_PING_AUDIO = "NETWORK_AUDIO_SEND_PING";
	/**
	 * 信令计算当前网络的延迟情况 （需要client在视频在线后发送）
	 */
	private static final String kCYVONEX_CMD_SEND_PING_VIDEO = "NETWORK_VIDEO_SEND_PING";

	/**
	 * 信令拉流成功时调用
	 */
	private static final String kCYVONEX_CMD_MIC_ON_AIR = "AUDIO_RECORD_READY";
	/**
	 * 信令拉流成功时调用
	 */
	private static final String kCYVONEX_CMD_CAMERA_ON_AIR = "VIDEO_RECORD_READY";

	/**
	 * 视频设备
	 */
	private static final String kCYVONEX_CMD_CAPTURE_DEVICE_LIST = "CAPTURE_DEVICE_LIST";
	/**
	 * 摄像头开始采集是的信令
	 */
	private static final String kCYVONEX_CMD_CAMERA_OPEN = "CAPTURE_CAMEAR_OPEN";
	/**
	 * 摄像头采集失败信令
	 */
	private static final String kCYVONEX_CMD_CAMERA_OPEN_ERROR = "CAPTURE_CAMEAR_OPEN_ERROR";
	/**
	 * 摄像头已经开启采集完毕，返回当前的采集设置
	 */
	private static final String kCYVONEX_CMD_CAMERA_RECORD = "CAPTURE_CAMEAR_CORED";
	/**
	 * 摄像头采集出错
	 */
	private static final String kCYVONEX_CMD_CAMERA_RECORD_ERROR = "CAPTURE_CAMEAR_CORED_ERROR";
	/**
	 * 摄像头关闭采集信令
	 */
	private static final String kCYVONEX_CMD_CAMERA_CLOSE = "CAPTURE_CAMEAR_CLOSE";
	/**
	 * 摄像头允许端所开启的摄像头的实时参数信息
	 */
	private static final String kCYVONEX_CMD_CAMERA_SETTING = "CAPTURE_VIDEO_SETTING_DATA";
	/**
	 * 摄像头预览数据
	 */
	private static final String kCYVONEX_CMD_CAMERA_PREVIEW = "CAPTURE_VIDEO_PREVIEW_DATA";
	/**
	 * 摄像头收到远程数据
	 */
	private static final String kCYVONEX_CMD_CAMERA_REMOTE = "CAPTURE_VIDEO_REMOTE_DATA";

	/**
	 * 麦克风开启采集的信令
	 */
	private static final String kCYVONEX_CMD_MICPHONE_OPEN = "CAPTURE_MICPHONE_OPEN";
	/**
	 * 麦克风设备打开失败
	 */
	private static final String kCYVONEX_CMD_MICPHONE_OPEN_ERROR = "CAPTURE_MICPHONE_OPEN_ERROR";
	/**
	 * 麦克风采集数据
	 */
	private static final String kCYVONEX_CMD_MICPHONE_RECORD = "CAPTURE_MICPHONE_RECORD";
	/**
	 * 麦克凤采集异常
	 */
	private static final String kCYVONEX_CMD_MICPHONE_RECORD_ERROR = "CAPTURE_MICPHONE_RECORD_ERROR";

	private static final String kCYVONEX_CMD_MICPHONE_CLOSE = "CAPTURE_MICPHONE_CLOSE";
	/**
	 * 麦克风允许端所采集的音频实时参数信息
	 */
	private static final String kCYVONEX_CMD_MICPHONE_SETTING = "CAPTURE_AUDIO_SETTING_DATA";
	/**
	 * 麦克风预览获取的音频数据
	 */
	private static final String kCYVONEX_CMD_MICPHONE_PREVIEW = "CAPTURE_AUDIO_PREVIEW_DATA";

	private static final String kCYVONEX_CMD_DOWN_HAND = "USER_HAND_DOWN";
	private static final String kCYVONEX_CMD_RAISE_HAND = "USER_HAND_RAISE";

	/**
	 * Set by setChinookListener; it receives every decoded event and is also asked first whether
	 * it consumes a raw signal.
	 */
	private IChinookWrapperListener observer;

	/**
	 * Registers one handler per signal, and VIDEO_PLAY_START and VIDEO_RECORD_READY share
	 * onVideoOnline. Field initializers run before this body, so methods is already a HashMap here
	 * even though it is declared below.
	 */
	public VKAppObserver() {
		methods.put(kCYVONEX_CMD_ONLINE, methodFromString("onOnLine"));
		methods.put(kCYVONEX_CMD_KICKOFF, methodFromString("onKickOff"));
		methods.put(kCYVONEX_CMD_OFFLINE, methodFromString("onOffLine"));
		methods.put(kCYVONEX_CMD_AUTHINFO_FETCHED,
				methodFromString("onAuthInfo"));
		methods.put(kCYVONEX_CMD_CHAT, methodFromString("onChat"));
		methods.put(kCYVONEX_CMD_TEACHER_INFIO,
				methodFromString("onTeacherInfo"));
		methods.put(kCYVONEX_CMD_INIT_PRESENTATION,
				methodFromString("onInitPresentation"));
		methods.put(kCYVONEX_CMD_CHANGED_PRESENTATION,
				methodFromString("onChangePresentation"));
		methods.put(kCYVONEX_CMD_PRESENTSLIDECHANGE,
				methodFromString("onPresentSlideChange"));
		methods.put(kCYVONEX_CMD_DRAWLINE, methodFromString("onDrawLine"));
		methods.put(kCYVONEX_CMD_PRESENTSLIDESCROLL,
				methodFromString("pptScroll"));
		methods.put(kCYVONEX_CMD_PRESENTCLEAR,
				methodFromString("onPresentClear"));
		methods.put(kCYVONEX_CMD_USEREVN, methodFromString("onUserEnv"));
		methods.put(kCYVONEX_CMD_REMOTEJS, methodFromString("onRemoteJs"));
		methods.put(kCYVONEX_CMD_STATUSSET, methodFromString("onStatusSet"));
		methods.put(kCYVONEX_CMD_RETRIEVESTATUS,
				methodFromString("onRetrieveStatus"));
		methods.put(kCYVONEX_CMD_BROADCASTEVENT,
				methodFromString("onBroadCastEvent"));
		methods.put(kCYVONEX_CMD_LINE_CHANGED,
				methodFromString("onLineChanged"));
		methods.put(kCYVONEX_CMD_SIGNAL_ERROR,
				methodFromString("onSignalError"));
		methods.put(kCYVONEX_CMD_START_PLAY_VIDEO_STREAM,
				methodFromString("onVideoOnline"));
		methods.put(kCYVONEX_CMD_CAMERA_ON_AIR, methodFromString("onVideoOnline"));
		methods.put(kCYVONEX_CMD_STOP_PLAY_VIDEO_STREAM,
				methodFromString("onVideoOffline"));
		methods.put(CYVONEX_CMD_VKDC_STATUS,
				methodFromString("onVkDynamicSlideInfo"));
		methods.put(CYVONEX_CMD_VKDC_SERVER_ACK,
				methodFromString("onVkdcServerAck"));
		// This key is a literal rather than one of the constants above; its handler turns the
		// payload into an ERROR_FETCH_CLIENT error.
		methods.put("fetch_client_fail",
				methodFromString("onFetchCLientFail"));
		// The anonymous TypeToken subclass keeps the generic element type, so Gson can read a JSON
		// array into a List of ChatMsg instead of untyped maps.
		ChatMsgType = new TypeToken<List<ChatMsg>>() {
		}.getType();
	}

	private Map<String, Method> methods = new HashMap<String, Method>();
	private Type ChatMsgType;

	/**
	 * Looks up a method declared on the runtime class with exactly the parameters (int, String).
	 * If the name is missing, the stack trace is printed and null is stored in methods, so
	 * onRemoteAppData later returns without action for that signal.
	 */
	private Method methodFromString(String methodName) {
		Method me = null;
		try {
			me = getClass().getDeclaredMethod(methodName, int.class,
					String.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return me;
	}

	@Override
	public void onRemoteRawData(String data) {

	}

	@Override
	public void onRemoteAppData(String signal, int stream, String data) {
		// The listener gets first refusal: a true result means it has consumed the signal, and no
		// handler runs.
		if (!observer.onSignalData(signal, stream, data)) {
			// BOARD_PPT_BROADCAST never goes to a handler, even when the listener does not consume
			// it.
			if (!kCYVONEX_CMD_BROADCAST.equals(signal)) {
				L.i("onRemoteAppData----" + signal + "----appdata:"
						+ data);
				// For example, signal LINE_CHANGED on stream 2 resolves to onLineChanged and is
				// invoked as onLineChanged(2, data). Signals with no entry, such as the capture
				// and network names, stop at the null check.
				Method method = methods.get(signal);
				if (method == null)
					return;
				try {
					method.invoke(this, stream, data);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void setChinookListener(IChinookWrapperListener listener) {
		observer = listener;
	}

	private void onAuthInfo(int status, String authInfo) {
		// The listener gets both the raw JSON and the parsed AppData through two onAuthInfo
		// overloads, raw string first.
		AppData ad = new Gson().fromJson(authInfo, AppData.class);
		observer.onAuthInfo(authInfo);
		observer.onAuthInfo(ad);
	}

	private void onBroadCastEvent(int streamId, String data) {
		// Reported with the same PPTInfo type as onStatusSet, and the unparsed payload becomes
		// courseJs.
		PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_DYNIMIC_STATUS_SET);
		pptInfo.courseJs = data;
		L.i("js", "onBroadCastEvent:" + data);
		observer.onCourseUpdate(pptInfo);
	}

	private void onChangePresentation(int streamId, String data) {
		// A changed presentation goes through exactly the same path as the initial one.
		onInitPresentation(streamId, data);
	}

	private void onChat(int streamId, String data) {
		// Because ChatMsgType describes a list, the payload must be a JSON array, even when it
		// holds a single message.
		List<ChatMsg> models = GsonUtils.getGson().fromJson(data, ChatMsgType);
		observer.onChatList(models);
	}

	private void onDrawLine(int streamId, String data) {
		SigCourseInfo.DrawLine drawLine = GsonUtils.getGson().fromJson(data,
				SigCourseInfo.DrawLine.class);
		// The drawer's uid, line colour and path from the payload go straight into a TYPE_LINES
		// update.
		PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_LINES);
		pptInfo.setLines(drawLine.uid, drawLine.LINECOLOR, drawLine.PATH);
		observer.onCourseUpdate(pptInfo);
	}

	private void onFetchCLientFail(int stream, String data) {
		ErrorInfo errorInfo = ErrorInfo.create(ErrorInfo.ERROR_FETCH_CLIENT, data);
		observer.onError(errorInfo);
	}

	private void onInitPresentation(int streamId, String data) {
		SigCourseInfo courseInfo = GsonUtils.getGson().fromJson(data,
				SigCourseInfo.class);
		// An empty or missing uuid drops the message, and no update is sent.
		if (TextUtils.isEmpty(courseInfo.uuid) == true)
			return;

		// A positive slideCount selects a paged deck. For example, slideCount 12 and currentPage 3
		// give a TYPE_INIT update with 12 slides and pageId 3. Zero or a negative count selects a
		// dynamic deck, TYPE_DYNIMIC_INIT, described only by uuid and slideUrl.
		if (courseInfo.slideCount > 0) {
			PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_INIT);
			pptInfo.setUUID(courseInfo.uuid);
			pptInfo.setSlideCount(courseInfo.slideCount);
			pptInfo.pageId = courseInfo.currentPage;
			pptInfo.pptId = courseInfo.id;
			observer.onCourseUpdate(pptInfo);
		} else {
			PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_DYNIMIC_INIT);
			pptInfo.uuid = courseInfo.uuid;
			pptInfo.slideUrl = courseInfo.slideUrl;
			observer.onCourseUpdate(pptInfo);
		}
	}

	private void onKickOff(int streamId, String data) {
		// Ignores the payload and reports the fixed state code 100.
		observer.onStateChanged(100);
	}

	private void onLineChanged(int streamId, String data) {
		LineChangeModel lineChangeModel = GsonUtils.getGson().fromJson(data,
				LineChangeModel.class);
		observer.onLineChanged(lineChangeModel);
	}

	private void onOffLine(int streamId, String data) {

	}

	private void onOnLine(int streamId, String data) {
		// The whole payload is parsed as UserEnterRoom and handed to the listener as one object.
		UserEnterRoom userEnterRoom = GsonUtils.getGson().fromJson(data,
				UserEnterRoom.class);
		observer.onOnLine(userEnterRoom);
	}

	private void onPresentClear(int streamId, String data) {
		// The update carries no payload data; the PPTInfo type alone tells the listener to clear.
		PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_CLEAN);
		observer.onCourseUpdate(pptInfo);
	}

	private void onPresentSlideChange(int streamId, String data) {
		PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_SLIDE_CHANGE);
		SigCourseInfo.SlideChange slide = GsonUtils.getGson().fromJson(data,
				SigCourseInfo.SlideChange.class);
		// If parsing yields null, the slide-change update is still sent, but without a page index.
		if (slide != null) {
			pptInfo.setSlideCount(slide.pageindex);
		}
		observer.onCourseUpdate(pptInfo);
	}

	private void onRemoteJs(int streamId, String data) {

	}

	private void onRetrieveStatus(int streamId, String data) {
		L.i("js", "onRetrieveStatus:" + data);
		// The raw payload is passed on as courseJs without being parsed.
		PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_DYNIMIC_STATUS_RETRIVES);
		pptInfo.courseJs = data;
		observer.onCourseUpdate(pptInfo);
	}

	private void onSignalError(int streamId, String data) {
		// The server's error text is wrapped as an ERROR_SIG_ERROR and reported through onError.
		observer.onError(ErrorInfo.create(ErrorInfo.ERROR_SIG_ERROR, data));
	}

	private void onStatusSet(int streamId, String data) {
		L.i("js", "onStatusSet:" + data);
		PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_DYNIMIC_STATUS_SET);
		pptInfo.courseJs = data;
		observer.onCourseUpdate(pptInfo);
	}

	private void onTeacherInfo(int streamId, String data) {

	}

	private void onUserEnv(int streamId, String data) {

	}

	private void onVideoOffline(int stream, String data) {
		try {
			JSONObject json = new JSONObject(data);
			// getString throws JSONException when uid is absent, so a payload without uid is
			// treated like malformed JSON: it is printed and the listener is not told.
			String uid = json.getString("uid");
			observer.onVideoOffline(uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void onVideoOnline(int stream, String data) {
		try {
			JSONObject json = new JSONObject(data);
			// Same rule as onVideoOffline: without a readable uid, no online event is sent.
			String uid = json.getString("uid");
			observer.onVideoOnline(uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void onVkDynamicSlideInfo(int stramId, String data) {
		// msg stays null if parsing fails or msg is absent, and the update is still sent with a
		// null courseJs. For example, {"msg":"abc"} yields courseJs abc.
		String msg = null;
		try {
			JSONObject json = new JSONObject(data);
			msg = json.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_DYNIMIC_DATA);
		pptInfo.courseJs = msg;
		observer.onCourseUpdate(pptInfo);
	}

	private void onVkdcServerAck(int streamId, String data) {
		// Unlike VKDC_STATUS, the whole payload is passed on without extracting msg.
		PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_DYNIMIC_DATA_ACK);
		pptInfo.courseJs = data;
		observer.onCourseUpdate(pptInfo);
	}

	private void pptScroll(int streamId, String data) {
		SigCourseInfo.SlideScroll slideScroll = GsonUtils.getGson().fromJson(data,
				SigCourseInfo.SlideScroll.class);
		PPTInfo pptInfo = PPTInfo.create(PPTInfo.TYPE_SCROLL);
		// The payload's scroll value becomes the scrolledHeight of a TYPE_SCROLL update.
		pptInfo.scrolledHeight = slideScroll.scroll;
		observer.onCourseUpdate(pptInfo);
	}
}
