/*
 * Bridges the Raptor classroom engine to the app's module controller. "callNative" commands and
 * inner service calls come in and are turned into engine calls. Engine callbacks (classroom state,
 * signals, mic, camera and speaker responses, audio and video frames, logs) go back out through
 * serviceCallback, innerInvokeServiceWithMethod and the frame callbacks. Entering and leaving a
 * room is tracked in roomStatus. A request that arrives mid-transition is parked in nextEvent and
 * replayed when onClassroomState reports that the running transition has finished. bindController
 * should run first, since without a controller every outbound callback and tracking event is
 * silently dropped.
 */
package com.cyvonex.appengine.raptorservice;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.callback.AEAudioFrameCallback;
import com.cyvonex.appengine.module_controller.callback.AEVideoFrameCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AEBindService;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.SharePreUtil;
import com.cyvonex.raptor.IRaptor;
import com.cyvonex.raptor.RaptorEngine;
import com.cyvonex.raptor.interfaces.AppCmdCallback;
import com.cyvonex.raptor.interfaces.AudioDataCallBack;
import com.cyvonex.raptor.interfaces.CameraCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.ClassroomStateCallback;
import com.cyvonex.raptor.interfaces.LogCallback;
import com.cyvonex.raptor.interfaces.MicCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.SignalCallback;
import com.cyvonex.raptor.interfaces.SpeakerCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.VideoDataCallBack;
import com.cyvonex.seminole.ISAudioFrame;
import com.cyvonex.seminole.ISVideoFrame;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.nav.RouterManager;

/**
 * Implements three controller-facing interfaces: the command entry point
 * (invokeServiceWithMethod), the inner entry point (innerServiceCallback) and the controller
 * binding. One instance owns one engine reference at a time.
 */
public class AERaptorService implements AECommonService, AEInnerService, AEBindService {
    //raptor引擎
    private IRaptor raptor;
    /**
     * Sink for all outbound traffic: H5 callbacks, inner service calls and trackEvent. It stays
     * null until bindController, and until then those calls are skipped or their exceptions are
     * swallowed.
     */
    private AEControllerInterface controller;
    //视频回调
    private AEVideoFrameCallback videoFrameCallback;
    /**
     * Receives remote PCM bytes and volume levels from the engine, and the "volume" command's
     * JSON. It may be null, and every use checks for that.
     */
    private AEAudioFrameCallback audioFrameCallback;
    /**
     * UI callback answered with success when the engine reports
     * VK_CLASSROOM_STATE_RELEASE_CLASSROOM_END. Only handleExit sets it, for callers that are not
     * AEInnerCallback.
     */
    private AECommonCallback exit_back;
    /**
     * Caller of the latest entry. enterRoom and handleEnter store it only when non-null, so a
     * deferred entry that is later replayed still answers its original caller.
     */
    private AECommonCallback enter_back;
    /**
     * Inner caller of an exit. When set, it is answered with state=success once the exit
     * completes, and resetAll then clears it along with the rest of the room state.
     */
    private AEInnerCallback na_back;
    //0默认，1进入开教室指令，2退出教室指令
    private int nextEvent = AERaptorUtils.NEXTEVENT_IDLE;
    public final static String ENTER_ROOM = "1";
    public final static String EXIT_ROOM = "0";
    public final static String CONFIG_AUDIO = "2";
    /**
     * Last room JSON and token, kept so that enterRoom can be replayed after an exit finishes.
     * enter_json also feeds inner_enterRoom and the userId lookup on JOINROOM_SUCCESS.
     */
    private String enter_json,enter_token;
    /**
     * roomid is parsed from the host-address JSON; ocid and roomUrl are read from preferences at
     * that time. All three are reused to build the exit tracking event and the exit route.
     */
    public String ocid="",roomUrl="",roomid = "";
    //房间状态 0未进入教室 1开始进教室 2进入房间成功 3退出教室  4退出教室成功
    private int roomStatus = AERaptorUtils.ROOMSTATUS_IDLE;
    /**
     * Set when inner_exitRoom carries data "nativeExit". The exit-success state then destroys the
     * engine directly, which leads on to the release-end state.
     */
    private boolean isNativeExit = false; //判断本次退出是否由于原生调用退出
    /**
     * Taken from the host-address JSON with optInt, so a missing key gives 0. Sent in the enter,
     * exit and failure tracking events; workmode also goes into the route's classroomType.
     */
    public int workmode,role;
    //课程标识
    private int apptype =2 ;
    private int roomtype = 1;

    /**
     * Passed to setSdkMode on every initRaptor. The setSdkMode command can override it, and
     * resetAll puts it back to 1.
     */
    private int sdk_mode =1;
    /**
     * The engine receives the boolean qoe_mode==0. So 0 passes true, and any other value, such as
     * 1, passes false.
     */
    private int qoe_mode =0; // ： 0 open , 1 closed

    /**
     * Stream ids that delivered at least one remote video frame since the last poll tick. The
     * frame callback adds to it and each tick empties it.
     */
    private Set<String> streamUid_new = new HashSet<>();
    /**
     * Stream ids currently reported to AERoomKit as live (status 1). An id leaves this set only
     * when a tick sees no frame for it.
     */
    private Set<String> streamUid_old = new HashSet<>();
    /**
     * Reused map for the enter-failure tracking event. It is cleared and refilled on every
     * failure.
     */
    private HashMap roomTrackParams = new HashMap<>();
    /**
     * Message code for the stream-liveness poll. The delay between ticks is VIDEO_OUT_TIME
     * milliseconds.
     */
    private static final int VIDEO_OUT_MESSAGE = 0x01;
    private static final int VIDEO_OUT_TIME = 3000;
    /**
     * Stream-liveness poller. Created with no explicit Looper, it runs on the looper of the thread
     * that constructed this service. Each tick compares the two sets and reports changes as
     * streamStatus. For example, with new={a} and old={b}, "a" is reported with status 1 and added
     * to old, and "b" is reported with status 0 and removed. It then reschedules itself, so the
     * loop runs from ENTER_ROOM_SUCCESS until removeCallbacksAndMessages is called.
     */
    private Handler video_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            //有收到视频数据的 添加到oldmap中
            for (String uid:streamUid_new) {
                // Only ids not yet in old are announced, so a stream that keeps sending frames is
                // reported as live once, not every tick.
                if(!streamUid_old.contains(uid)){
                    //回调通知UI
                    JSONObject stream = new JSONObject();
                    try {
                        stream.put("uid",uid);
                        stream.put("status",1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    streamUid_old.add(uid);
                    AERaptorService.this.serviceCallback("AERoomKit", "streamStatus", stream.toString(), new AENativeCallback() {
                        @Override
                        public void onInvoking(JSONObject args) {
                            super.onInvoking(args);

                        }
                    });

                }
            }

            //old集合里面已经超过3s没有更新了从old集合里面删除
            for (Iterator<String> iter = streamUid_old.iterator(); iter.hasNext();){
                String uid = iter.next();
                if(!streamUid_new.contains(uid)){
                    //回调通知UI
                    JSONObject stream = new JSONObject();
                    try {
                        stream.put("uid",uid);
                        stream.put("status",0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AERaptorService.this.serviceCallback("AERoomKit", "streamStatus", stream.toString(), new AENativeCallback() {
                        @Override
                        public void onInvoking(JSONObject args) {
                            super.onInvoking(args);

                        }
                    });
                    iter.remove();
                }
            }
            // Emptied so the next tick judges each stream only on frames from the next interval. A
            // stream silent for a whole interval therefore goes to status 0.
            streamUid_new.clear();
            // Self-rescheduling keeps the poll alive. Exiting and release stop it by removing all
            // pending messages.
            video_handler.sendEmptyMessageDelayed(VIDEO_OUT_MESSAGE,VIDEO_OUT_TIME);
        }
    };
    @Override
    public void bindController(AEControllerInterface controller) {
        this.controller = controller;
    }

    /**
     * callbackToUI
     */
    //进教室失败
    private void callbackFailToUI(AECommonCallback back,String roomJson) {
        if(back!=null){
            String data = TextUtils.isEmpty(roomJson)?"{\"code\":-1}":"{\"roomInfo\":"+roomJson+",\"extraInfo\":{},\"code\":-1}";
            Map<String, String> params = new HashMap<String, String>();
            params.put("code", "200");
            params.put("data", data);
            back.executeCallback(params);
        }
        HashMap<String,String> message = new HashMap<>();
        message.put("state_msg","通知ui进教室error："+roomJson);
        sensorData("ENGINE_CLASSROOM_TAG:","超级课堂raptor日志",message);
    }
    //进/退教室成功
    private void callbackSuccessToUI(AECommonCallback back, String roomJson) {
        if(back!=null){
            String data = TextUtils.isEmpty(roomJson)?"{\"code\":0}":"{\"roomInfo\":"+roomJson+",\"extraInfo\":{},\"code\":0}";
            Map<String, String> params = new HashMap<String, String>();
            params.put("code", "200");
            params.put("data", data);
            back.executeCallback(params);
        }
        HashMap<String,String> message = new HashMap<>();
        message.put("state_msg","通知ui进/退教室教室已经成功：");
        sensorData("ENGINE_CLASSROOM_TAG:","超级课堂raptor日志",message);
    }
    /**
     * Routes the exit by roomStatus. When ENTERED, the engine exits and completion arrives later
     * through the release-end state. When IDLE or EXITED, the caller is answered at once. In any
     * transitional state, nextEvent becomes EXIT, which ENTER_ROOM_SUCCESS later acts on. The
     * callback is stored by type first: inner callers in na_back, others in exit_back.
     */
    private void handleExit(AECommonCallback back) {
        HashMap<String,String> message = new HashMap<>();
        message.put("state_msg","开始退教室：roomStatus"+roomStatus);
        sensorData("ENGINE_CLASSROOM_TAG:","超级课堂raptor日志",message);
        if(back instanceof AEInnerCallback){
            na_back = (AEInnerCallback) back;
        }else{
            exit_back = back;
        }
        //正常退出
        if(roomStatus == AERaptorUtils.ROOMSTATUS_ENTERED){
            exitRoom();
        }else if(roomStatus == AERaptorUtils.ROOMSTATUS_EXITED || roomStatus == AERaptorUtils.ROOMSTATUS_IDLE){
            // na_back is answered just below, so it is not answered here a second time.
            callbackSuccessToUI(back == na_back ? null : back, null);
            //退出完成，执行
            if(na_back!=null){
                // na_back may also be left over from an earlier inner exit. It is answered here,
                // and resetAll then returns the service to its initial state.
                Map<String, String> params = new HashMap<>();
                params.put("state","success");
                na_back.executeCallback(params);
                resetAll();
            }
        }else{
            nextEvent = AERaptorUtils.NEXTEVENT_EXIT;
        }
    }

    /**
     * Clears nextEvent first, so a deferred exit is not replayed again once this one runs. After
     * exitClassroom the controller is asked to run mixRelease. Progress then arrives through
     * onClassroomState as the exit-start, exit-success and release-end states.
     */
    private void exitRoom() {
        nextEvent = AERaptorUtils.NEXTEVENT_IDLE;
        raptor.exitClassroom();
        innerInvokeServiceWithMethod("mixRelease", new HashMap<String, Object>(), new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> params) {
                super.executeCallback(params);
            }
        });
    }

    /**
     * @param back ui
     * @param roomJson json
     * @param token token
     */
    private void enterRoom(AECommonCallback back,String roomJson,String token) {
        nextEvent = AERaptorUtils.NEXTEVENT_IDLE;
        if(TextUtils.isEmpty(roomJson)||TextUtils.isEmpty(token)){
            callbackFailToUI(back,roomJson);
            return;
        }
        try {
            if(back!=null){
                enter_back = back;
            }
            enter_token = token;
            enter_json = roomJson;
            // initRaptor replaces the raptor field with the engine singleton and re-registers
            // every listener. That matters because the release-end state removes all callbacks and
            // nulls the field.
            initRaptor();
            raptor.setHostAddress(roomJson);
            raptor.setAccessToken(token);
            raptor.initClassroom("");
        }catch (Exception e){
            //ui exception callback
            callbackFailToUI(back,roomJson);
        }
    }

    /**
     * Builds a fresh engine from the current apptype, roomtype, qoe_mode and sdk_mode. The log
     * listener is registered before createEngine, and the remaining listeners after the two mode
     * setters.
     */
    private void initRaptor() {
        raptor = RaptorEngine.getInstance();
        //注册日志监听
        registerLogCallback();
        //创建Engine
        raptor.createEngine(apptype,roomtype);
        // Example: the default qoe_mode of 0 passes true; a value of 1 set by setQOEMode passes
        // false.
        raptor.setQOEMode(qoe_mode==0);
        raptor.setSdkMode(sdk_mode);
        //注册Signal回调
        registerSignalCallback();
        //注册教室状态回调
        registerClassRoomStateCallback();
        //注册音视频回调
        registerCmdCallback();
        registerMicCtrlCallback();
        registerCameraCtrlCallback();
        registerAudioAndVideoCallback();
        registerSpeakerCallback();
    }

    /**
     * Forwards each speaker response to the controller's inner method onSpeakerCtrlResponse under
     * key "data", then tracks it. It returns without registering when there is no engine.
     */
    private void registerSpeakerCallback() {
        if(raptor==null)
            return ;
        raptor.registerSpeakerCtrlResponseCallback(new SpeakerCtrlResponseCallback() {
            @Override
            public void onSpeakerCtrlResponse(String response) {

                String name = Thread.currentThread().getName();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("data", response);
                innerInvokeServiceWithMethod("onSpeakerCtrlResponse", map, new AEInnerCallback() {
                    @Override
                    public void executeCallback(Map<String, String> params) {
                        super.executeCallback(params);
                    }
                });
                HashMap<String,String> message = new HashMap<>();
                message.put("state_msg","onSpeakerCtrlResponse："+response);
                sensorData("ENGINE_CLASSROOM_TAG:","超级课堂raptor日志",message);
            }
        });
    }

    /**
     * Wires engine media to the external frame callbacks. Both listeners return early once raptor
     * is null and skip delivery when no callback has been set.
     */
    private void registerAudioAndVideoCallback() {
        VideoDataCallBack videoDataCallBack = new VideoDataCallBack() {
            // 本地视频预览帧回调
            @Override
            public void onPriviewVideoFrame(String id, ISVideoFrame videoFrame) {
                if (raptor == null)
                    return;
                if(videoFrameCallback!=null)
                    videoFrameCallback.onPreViewVideoFrame(id,videoFrame.getMBuffer(), videoFrame.getMWidth(), videoFrame.getMHeight());

            }

            // 接收远端流的视频帧回调
            @Override
            public void onRemoteVideoFrame(String streamId, ISVideoFrame videoFrame) {
                // The id is recorded before the raptor check, so a stream's liveness is tracked
                // even when no video callback is set or the engine field is already null.
                streamUid_new.add(streamId);
                if (raptor == null){
                    return;
                }
                if(videoFrameCallback!=null)
                    videoFrameCallback.onRemoteVideoFrame(streamId,videoFrame.getMBuffer(),videoFrame.getMWidth(),videoFrame.getMHeight());
            }
        };
        AudioDataCallBack audioDataCallBack = new AudioDataCallBack() {
            // onRemoteAudioFrame接收远端流的音频数据
            @Override
            public void onRemoteAudioFrame(String streamId, ISAudioFrame audioFrame) {
                if (raptor == null){
                    return;
                }
                if(audioFrameCallback!=null) {
                    // The engine frame exposes its samples through size() and get(i), so they are
                    // copied element by element into a byte array of the same length before
                    // handing them on.
                    byte[] bytes = new byte[audioFrame.getBuffer().size()];
                    for (int i = 0; i < audioFrame.getBuffer().size(); i++) {
                        bytes[i] = audioFrame.getBuffer().get(i);
                    }
                    audioFrameCallback.onRemoteAudioFrame(streamId,bytes);
                }
            }

            @Override
            public void onRemoteAudioVolume(String streamId, int audioLevel) {
                if (raptor == null){
                    return;
                }

                if(audioFrameCallback!=null) {
                    audioFrameCallback.onRemoteAudioVolume(streamId,audioLevel);
                }
            }
        };
        raptor.registerVideoDataCallBack(videoDataCallBack);
        raptor.registerAudioDataCallBack(audioDataCallBack);
    }

    /**
     * Logs and tracks each camera response, then parses it and forwards the parsed object to
     * AERoomKit's deviceCtrl. A null response is tracked but not forwarded, and any parse error is
     * swallowed.
     */
    private void registerCameraCtrlCallback() {
        raptor.registerCameraCtrlResponseCallback(new CameraCtrlResponseCallback() {
            @Override
            public void onCameraCtrlResponse(String json) {
                Vklogger.e("raptor相机状态"+json);
                String name = Thread.currentThread().getName().toString();
                try {
                    HashMap<String,String> message = new HashMap<>();
                    message.put("state_msg","onCameraCtrlResponse："+json);
                    sensorData("ENGINE_CLASSROOM_TAG:","超级课堂raptor日志",message);
                    if(json!=null){
                        JSONObject data = new JSONObject();
                        data = new JSONObject(json);
                        AERaptorService.this.serviceCallback("AERoomKit", "deviceCtrl", data, new AENativeCallback());
                    }

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Non-null mic responses go three ways: raw to the inner method onMicCtrlResponse, to
     * tracking, and parsed to AERoomKit's deviceCtrl, the same target as camera responses. A parse
     * failure only skips the deviceCtrl step. A null response is ignored entirely.
     */
    private void registerMicCtrlCallback() {
        if(raptor==null)
            return ;
        raptor.registerMicCtrlResponseCallback(new MicCtrlResponseCallback() {
            @Override
            public void onMicCtrlResponse(String json) {
                if(json!=null){
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("data", json);
                    innerInvokeServiceWithMethod("onMicCtrlResponse", map, new AEInnerCallback() {
                        @Override
                        public void executeCallback(Map<String, String> params) {
                            super.executeCallback(params);
                        }
                    });
                    HashMap<String,String> message = new HashMap<>();
                    message.put("state_msg","onMicCtrlResponse："+json);
                    sensorData("ENGINE_CLASSROOM_TAG:","超级课堂raptor日志",message);
                    try {
                        JSONObject data = new JSONObject(json);
                        AERaptorService.this.serviceCallback("AERoomKit", "deviceCtrl", data, new AENativeCallback());
                    }catch (Exception e){
                    }
                }
            }
        });
    }

    /**
     * Handles engine app commands. Only VK_CLASSROOM_CMD_LINE_SWITCH with type "refresh" produces
     * output: the whole appData, re-parsed, is sent to AERoomKit's switchLineCallback. Invalid
     * JSON is printed and dropped.
     */
    private void registerCmdCallback() {
        AppCmdCallback appCmdCallback = new AppCmdCallback() {
            @Override
            public void onAppData(String cmd, int errorCode, String appData) {
                if(raptor==null){
                    return ;
                }
                if(TextUtils.isEmpty(cmd))
                    return;
                Vklogger.e("ENGINE_CLASSROOM_TAG:切线：" + appData);
                if(cmd.equals("VK_CLASSROOM_CMD_LINE_SWITCH")){
                    try {
                        JSONObject appDataJson = new JSONObject(appData);
                        boolean eventSwitch = appDataJson.optBoolean("eventSwitch");
                        String type = appDataJson.optString("type");
                        String msg = appDataJson.optString("msg");
                        String newType = appDataJson.optString("newType");
                        if(type.equals("refresh")){
                            //切线回调给h5
                            AERaptorService.this.serviceCallback("AERoomKit", "switchLineCallback", new JSONObject(appData),new AENativeCallback(){
                                @Override
                                public void onInvoking(JSONObject args) {
                                }
                            });
                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                    }



                }

            }
        };
        raptor.registerAppCmdCallback(appCmdCallback);
    }

    /**
     * Relays signalling traffic. Remote app data is forwarded to AERoomKit and, for stream data,
     * to the inner reportData service. Connection state changes are reduced to a signalStatus for
     * aiCourse.
     */
    private void registerSignalCallback() {
        SignalCallback signalCallback = new SignalCallback() {
            @Override
            public void onRemoteAppData(String cmd, int errorCode, String appData) {
                // Both a missing engine and an empty cmd drop the message before any parsing.
                if (raptor==null||TextUtils.isEmpty(cmd)) {
                    return;
                }
                try {

                    // Parsing comes first, so appData that is not a JSON object aborts the whole
                    // message, including the reportData forward. Example: cmd "X" with {"a":1} is
                    // sent to signalMsgCallback as {"a":1,"cmd":"X"}.
                    JSONObject signal = new JSONObject(appData);
                    transferVMVideoData(cmd,appData);
                    signal.put("cmd", cmd);
                    AERaptorService.this.serviceCallback("AERoomKit", "signalMsgCallback", signal, new AENativeCallback());

                } catch (Exception e) {
                    Vklogger.e("信令透传JSON解析异常:" + e.toString());
                }
            }
            @Override
            public void onSignalState(String cmd, int stateCode, String appData) {
                if(raptor==null){
                    return;
                }
                //检测信令状态，并回调给aiCourse
                Vklogger.e("信令状态 cmd"+cmd+" appdata："+appData);
                Vklogger.e("signalonSignalState" + cmd + " appData:" + appData);
                HashMap<String,String> message = new HashMap<>();
                message.put("state_msg","onSignalState信令状态：cmd"+cmd+" appData:"+appData);
                sensorData("ENGINE_CLASSROOM_TAG:","超级课堂raptor日志",message);
                try {
                    if (cmd == null) {
                        return;
                    }
                    // Only two commands are reported: CONNECT_SUCCESS maps to 1 and CONNECT_CLOSE
                    // to 4; anything else returns after tracking. The outgoing object always
                    // carries action 4, for example {"action":4,"signalStatus":1}.
                    int action = -1;
                    if (cmd.equals("SIGNAL_CMD_CONNECT_SUCCESS")) {
                        //正常
                        Vklogger.e("Signal Native-H5信令，状态正常");
                        action = 1;
                    } else if (cmd.equals("SIGNAL_CMD_CONNECT_CLOSE")) {
                        // 信令断开
                        Vklogger.e("Signal Native-H5信令关闭，状态异常");
                        action = 4;
                    } else {
                        return;
                    }
                    JSONObject data = new JSONObject("{\"action\":4,\"signalStatus\":" + action + "}");
                    AERaptorService.this.serviceCallback("aiCourse", "signal", data, new AENativeCallback());
                } catch (JSONException ignored) {
                }
            }

            //转发流数据
            public void transferVMVideoData(String cmd,String appData){
                // Only SIGNAL_STREAM_DATA is forwarded, as the raw string under "params" to the
                // inner reportData service.
                if(cmd.equals("SIGNAL_STREAM_DATA")){
                    Map<String, Object> map = new HashMap<>();
                    map.put("params", appData);
                    innerInvokeServiceWithMethod("reportData", map, new AEInnerCallback(){
                        @Override
                        public void executeCallback(Map<String, String> params) {
                            super.executeCallback(params);

                        }
                    });
                    Vklogger.e("测试课：raptor 发送数据");
                }

            }
        };
        raptor.registerSignalCallback(signalCallback);
    }

    /**
     * Drives the room lifecycle. The first switch maps the engine's state string to a code, and
     * unknown strings stay at -1. The second switch updates roomStatus and fires follow-up
     * actions. Every state string, known or not, is finally forwarded to AERoomKit's
     * classroomStateCallback, except in the two early-return paths. A null state makes the String
     * switch throw NullPointerException, which the catch swallows, so nothing is forwarded.
     */
    private void registerClassRoomStateCallback() {
        ClassroomStateCallback classroomStateCallback = new ClassroomStateCallback() {
            @Override
            public void onClassroomState(String state) {
                if(raptor==null){
                    return;
                }
                try {
                    int stateCode = -1;
                    switch (state) {
                        case "VK_CLASSROOM_STATE_JOINROOM_START":
                            stateCode = 0;
                            break;
                        case "VK_CLASSROOM_STATE_JOINROOM_SUCCESS":
                            stateCode = 1;
                            break;
                        case "ENTER_ROOM_SUCCESS":
                            stateCode = 2;
                            break;
                        case "VK_CLASSROOM_STATE_JOINROOM_FAIL":
                            stateCode = 3;
                            break;
                        case "CYVONEX_ENTER_ROOM_FAIL":
                            stateCode = 4;
                            break;
                        case "VK_CLASSROOM_STATE_JOINROOM_REQ_ERROR":
                            stateCode = 5;
                            break;
                        case "CYVONEX_ENTER_ROOM_FAIL_OPT":
                            stateCode = 6;
                            break;
                        case "VK_CLASSROOM_STATE_EXITROOM_START"://正在退教室
                            stateCode = 7;
                            break;
                        case "VK_CLASSROOM_STATE_EXITROOM_SUCCESS"://退教室成功
                            stateCode = 8;
                            break;
                        case "VK_CLASSROOM_STATE_RELEASE_CLASSROOM_END":// 释放引擎
                            stateCode = 9;
                            break;
                    }


                    switch (stateCode) {
                        case 0://VK_CLASSROOM_STATE_JOINROOM_START
                            // ENTERING is the only status in which the startClassroom command is
                            // passed to the engine.
                            roomStatus = AERaptorUtils.ROOMSTATUS_ENTERING;
                            break;
                        // All four failure states (codes 3 through 6) end up in enterRoomFail,
                        // which returns roomStatus to IDLE so that a new entry can go straight
                        // through.
                        case 4://CYVONEX_ENTER_ROOM_FAIL
                        case 5://VK_CLASSROOM_STATE_JOINROOM_REQ_ERROR
                        case 6://CYVONEX_ENTER_ROOM_FAIL_OPT
                            enterRoomFail(state);
                            break;
                        case 2://ENTER_ROOM_SUCCESS
                            //如果发现需要退出，那么进教室完毕立刻退出
                            if(nextEvent == AERaptorUtils.NEXTEVENT_EXIT){
                                exitRoom();
                                return;
                            }
                            // Once ENTERED, the feed is switched on through the inner service, and
                            // the stream poll starts its first tick after 3000 ms.
                            roomStatus = AERaptorUtils.ROOMSTATUS_ENTERED;
                            Map<String, Object> feed = new HashMap<String, Object>();
                            feed.put("data","true");
                            innerInvokeServiceWithMethod("switchFeed", feed, new AEInnerCallback(){
                                @Override
                                public void executeCallback(Map<String, String> params) {
                                    super.executeCallback(params);

                                }
                            });
                            video_handler.sendEmptyMessageDelayed(VIDEO_OUT_MESSAGE,VIDEO_OUT_TIME);
                            //进入成功直播打点
                            HashMap<String,String> params = new HashMap<>();
                            HashMap enterTrackParams = new HashMap<>();
                            enterTrackParams.put("room_id", roomid);
                            enterTrackParams.put("num1", workmode);
                            enterTrackParams.put("num2", apptype);
                            enterTrackParams.put("number_other", role);
                            enterTrackParams.put("class_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(),"ae-onlineClassId",""));
                            sensorData2("VKAE_Room_Enter_Success","超级课堂进教室成功",params,enterTrackParams);
                            break;
                        case 3://VK_CLASSROOM_STATE_JOINROOM_FAIL
                            enterRoomFail(state);
                            break;
                        case 1://VK_CLASSROOM_STATE_JOINROOM_SUCCESS
                            // Passes the userId from the stored room JSON to the inner setUserId
                            // service as "mid". If enter_json is null or invalid, the exception is
                            // swallowed and nothing is sent.
                            try {
                                Map<String, Object> params1 = new HashMap<String, Object>();
                                JSONObject enterJson = new JSONObject(enter_json);
                                String mid = enterJson.optString("userId");
                                params1.put("mid",mid);
                                innerInvokeServiceWithMethod("setUserId", params1, new AEInnerCallback() {
                                    @Override
                                    public void executeCallback(Map<String, String> params) {
                                        super.executeCallback(params);
                                    }
                                });

                            } catch (Exception e) {

                            }
                            break;
                        case 8://VK_CLASSROOM_STATE_EXITROOM_SUCCESS
                            // Switches the feed off on every exit success. The engine is destroyed
                            // here only for a native exit; otherwise it remains until the
                            // destroyEngine command or release.
                            Map<String, Object> nofeed = new HashMap<String, Object>();
                            nofeed.put("data","false");
                            innerInvokeServiceWithMethod("switchFeed", nofeed, new AEInnerCallback(){
                                @Override
                                public void executeCallback(Map<String, String> params) {
                                    super.executeCallback(params);

                                }
                            });
                            if(isNativeExit){
                                raptor.destroyEngine();
                            }

                            break;
                        case 9://VK_CLASSROOM_STATE_RELEASE_CLASSROOM_END
                            // The exit is answered first, then the status becomes EXITED and every
                            // engine listener is removed. The raptor field is nulled, so the
                            // listeners' raptor checks drop any late events.
                            callbackSuccessToUI(exit_back, null);
                            roomStatus = AERaptorUtils.ROOMSTATUS_EXITED;
                            RaptorEngine.getInstance().removeAllCallback();
                            raptor = null;
                            // A pending inner exit takes priority and resets all state. Otherwise
                            // a deferred entry is replayed with the stored callback, JSON and
                            // token. The return in that replay branch skips the cleanup and
                            // tracking below and the UI forward.
                            if (na_back != null) {
                                Map<String, String> params1 = new HashMap<>();
                                params1.put("state","success");
                                na_back.executeCallback(params1);
                                resetAll();
                            } else {
                                if(nextEvent == AERaptorUtils.NEXTEVENT_ENTER){
                                    enterRoom(enter_back,enter_json,enter_token);
                                    return;
                                }
                            }
                            // Stops the poll and forgets every stream, so the next room starts
                            // with empty liveness sets and reports no stale status 0 events.
                            video_handler.removeCallbacksAndMessages(null);
                            streamUid_new.clear();
                            streamUid_old.clear();
                            HashMap<String,String> params2 = new HashMap<>();
                            HashMap exitTrackParams = new HashMap<>();
                            exitTrackParams.put("room_id", roomid);
                            exitTrackParams.put("num1", workmode);
                            exitTrackParams.put("num2", apptype);
                            exitTrackParams.put("number_other", role);
                            exitTrackParams.put("class_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(),"ae-onlineClassId",""));
                            sensorData2("VKAE_Room_Exit_Success","超级课堂退教室成功",params2,exitTrackParams);
                            // Clears the room values that setHostAddress persisted, writing an
                            // empty id and zeros.
                            SharePreUtil.saveStringData(ApplicationHelper.getAppContext(),"engine_roomid","");
                            SharePreUtil.saveIntData(ApplicationHelper.getAppContext(),"engine_workmode",0);
                            SharePreUtil.saveIntData(ApplicationHelper.getAppContext(),"engine_role",0);
                            SharePreUtil.saveIntData(ApplicationHelper.getAppContext(),"engine_apptype",0);

                            // Posts the exit record through the router, using the ocid, workmode
                            // and roomUrl captured at setHostAddress.
                            RouterManager.getInstance().buildPostcard("//common/recordExitClassroom?onlineclassId=" + ocid + "&classroomType=aeroom-" + workmode + "&roomURL=" + roomUrl).navigation();
                            Vklogger.e("发送打点日志:"+"//common/recordExitClassroom?onlineclassId=" + ocid + "&classroomType=aeroom-" + workmode + "&roomURL=" + roomUrl);
                            break;
                        case 7:
                            //正在退教室
                            roomStatus = AERaptorUtils.ROOMSTATUS_EXITING;
                            break;

                    }
                    Vklogger.e(state);
                    // Sent with a null AENativeCallback, unlike the other serviceCallback uses in
                    // this class.
                    serviceCallback("AERoomKit", "classroomStateCallback", state, null);
                    HashMap<String,String> message = new HashMap<>();
                    message.put("state_msg","教室状态：roomStatus"+roomStatus);
                    sensorData("ENGINE_CLASSROOM_TAG:","超级课堂raptor日志",message);
                }catch (NullPointerException e){
                }
            }
        };
        raptor.registerClassroomStateCallback(classroomStateCallback);
    }

    /**
     * Only error and info lines are forwarded to tracking, as "tag:log" under raptor_log. Debug,
     * verbose, warn and sc are dropped.
     */
    private void registerLogCallback() {
        if(raptor==null)
            return;
        raptor.registerLogCallback(new LogCallback() {
            @Override
            public void error(String tag,String log) {
                HashMap<String,String> message = new HashMap<>();
                message.put("raptor_log",tag+":"+log);
                sensorData("ENGINE_CLASSROOM_TAG:","超级课堂raptor日志",message);
            }

            @Override
            public void debug(String tag,String log) {
            }

            @Override
            public void info(String tag,String log) {
                HashMap<String,String> message = new HashMap<>();
                message.put("raptor_log",tag+":"+log);
                sensorData("ENGINE_CLASSROOM_TAG:","超级课堂raptor日志",message);
            }

            @Override
            public void verbose(String tag,String log) {
            }

            @Override
            public void warn(String tag,String log) {
            }

            @Override
            public void sc(String tag,String log) {
            }
        });
    }

    /**
     * Returns status, pending event, entry callbacks, stored JSON and token, and the engine
     * settings to their defaults, and drops the engine reference. exit_back, isNativeExit, the
     * room identity fields and the stream sets are left as they are.
     */
    private void resetAll() {
        HashMap<String,String> message = new HashMap<>();
        message.put("state_msg","resetAll：");
        sensorData("ENGINE_CLASSROOM_TAG:","超级课堂raptor日志",message);
        roomStatus = AERaptorUtils.ROOMSTATUS_IDLE;
        nextEvent = AERaptorUtils.NEXTEVENT_IDLE;
        na_back = null;
        enter_back = null;
        enter_json = null;
        enter_token = null;
        apptype = 2;
        roomtype = 1;
        qoe_mode = 0;
        sdk_mode = 1;
        raptor = null;
    }

    /**
     * Example: ("s1","0","1") sends micCtrl {"action":"remoteCtrl","streamId":"s1","mute":true},
     * then cameraCtrl with "mute":false. If audioFlag is neither "1" nor "0", the method returns
     * before the camera step, so neither device is changed. A bad cameraFlag skips only the
     * camera.
     */
    public void handleAudio(String streamid, String audioFlag, String cameraFlag) {
        if(raptor==null){
            return;
        }
        String audioCtrl;
        if ("1".equals(audioFlag)) {
            audioCtrl = String.format("{\"action\":\"remoteCtrl\",\"streamId\":\"%s\",\"mute\":false}", streamid);

        } else if ("0".equals(audioFlag)) {
            audioCtrl = String.format("{\"action\":\"remoteCtrl\",\"streamId\":\"%s\",\"mute\":true}", streamid);
        } else {
            return;
        }
        raptor.micCtrl(audioCtrl);
        String videoCtrl;
        if ("1".equals(cameraFlag)) {
            videoCtrl = String.format("{\"action\":\"remoteCtrl\",\"streamId\":\"%s\",\"mute\":false}", streamid);
        } else if ("0".equals(cameraFlag)) {
            videoCtrl = String.format("{\"action\":\"remoteCtrl\",\"streamId\":\"%s\",\"mute\":true}", streamid);
        } else {
            return;
        }
        raptor.cameraCtrl(videoCtrl);
    }

    /**
     * Sets the status back to IDLE and sends a failure event whose msg is the engine's state
     * string, for example VK_CLASSROOM_STATE_JOINROOM_FAIL.
     */
    private void enterRoomFail(String state) {
        roomStatus = AERaptorUtils.ROOMSTATUS_IDLE;
        //失败打点
        HashMap<String,String> params = new HashMap<>();
        roomTrackParams.clear();
        roomTrackParams.put("room_id", roomid);
        roomTrackParams.put("num1", workmode);
        roomTrackParams.put("num2", apptype);
        roomTrackParams.put("number_other", role);
        roomTrackParams.put("class_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(),"ae-onlineClassId",""));
        params.put("msg",state);
        sensorData2("VKAE_Room_Enter_Fail","超级课堂进教室失败",params,roomTrackParams);
    }
    /**
     * 发送埋点日志
     * @param mainKey
     * @param value
     * @param params
     */

    public void sensorData(String mainKey, String value, HashMap<String,String> params) {
        try {
            controller.trackEvent(mainKey,value,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 发送埋点日志2
     * @param mainKey
     * @param value
     * @param statePrams
     * @param trackParams
     */

    public void sensorData2(String mainKey, String value,HashMap<String,String> statePrams,HashMap<String,String> trackParams) {
        try {
            controller.trackEvent(mainKey,value,statePrams,trackParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only "callNative"; any other method name is ignored. type and content are both
     * required. content must parse as a JSON object for every type, including those that never
     * read it. A parse error, or any exception inside a case, is answered through callbackFailToUI
     * with the exception text in the roomInfo slot.
     */
    @Override
    public void invokeServiceWithMethod(String methodName, Map<String, String> params, AECommonCallback callback) {
        switch (methodName){
            case "callNative":
                String type = params.get("type");
                String content = params.get("content");
                if(TextUtils.isEmpty(type)||TextUtils.isEmpty(content)){
                    return;
                }
                try {
                    JSONObject data = new JSONObject(content);
                    switch (type) {
                        case "createEngine"://创建引擎
                            // Takes the engine singleton and registers all listeners. apptype and
                            // roomtype come from optInt, so a missing key gives 0. createEngine
                            // runs only when IDLE or EXITED; in any other state the entry is
                            // marked as pending instead.
                            raptor = RaptorEngine.getInstance();
                            //注册日志监听
                            registerLogCallback();
                            //注册Signal回调
                            registerSignalCallback();
                            //注册教室状态回调
                            registerClassRoomStateCallback();
                            //注册音视频回调
                            registerCmdCallback();
                            registerMicCtrlCallback();
                            registerCameraCtrlCallback();
                            registerAudioAndVideoCallback();
                            registerSpeakerCallback();
                            apptype = data.optInt("apptype");
                            roomtype = data.optInt("roomtype");
                            //防止二次进入教室问题
                            if(roomStatus == AERaptorUtils.ROOMSTATUS_IDLE|| roomStatus == AERaptorUtils.ROOMSTATUS_EXITED){
                                raptor.createEngine(apptype,roomtype);
                            }else{
                                nextEvent = AERaptorUtils.NEXTEVENT_ENTER;
                            }
                            break;
                        case "setHostAddress":
                            // Stores the raw JSON as enter_json, persists room id, workmode, role
                            // and the current apptype, and hands the same string to the engine.
                            // ocid and roomUrl fall back to the text "null" when no preference
                            // exists, and are then used to post the enter record.
                            enter_json = content;
                            if(content!=null){
                                JSONObject json = new JSONObject(enter_json);
                                roomid = json.optString("roomId");
                                role = json.optInt("role");
                                workmode = json.optInt("workmode");
                                SharePreUtil.saveStringData(ApplicationHelper.getAppContext(),"engine_roomid",roomid);
                                SharePreUtil.saveIntData(ApplicationHelper.getAppContext(),"engine_workmode",workmode);
                                SharePreUtil.saveIntData(ApplicationHelper.getAppContext(),"engine_role",role);
                                SharePreUtil.saveIntData(ApplicationHelper.getAppContext(),"engine_apptype",apptype);
                            }
                            raptor.setHostAddress(content);
                            ocid = SharePreUtil.getStringData(ApplicationHelper.getAppContext(),"ae-onlineClassId","null");
                            roomUrl = SharePreUtil.getStringData(ApplicationHelper.getAppContext(),"ae-roomUrl","null");
                            RouterManager.getInstance().buildPostcard("//common/recordEnterClassrooom?onlineclassId=" + ocid + "&classroomType=aeroom-" + workmode + "&roomURL=" + roomUrl).navigation();
                            Vklogger.e("发送打点日志:"+"//common/recordEnterClassrooom?onlineclassId=" + ocid + "&classroomType=aeroom-" + workmode + "&roomURL=" + roomUrl);
                            break;
                        case "registerReceiveFromNative":
                            // Registers all eight listeners on the current engine without creating
                            // one. The engine field must already be set, for example by
                            // createEngine.
                            registerLogCallback();
                            //注册Signal回调
                            registerSignalCallback();
                            //注册教室状态回调
                            registerClassRoomStateCallback();
                            //注册音视频回调
                            registerCmdCallback();
                            registerMicCtrlCallback();
                            registerCameraCtrlCallback();
                            registerAudioAndVideoCallback();
                            registerSpeakerCallback();
                            break;
                        case "setFaceEngineMode":
                            int faceMode = data.optInt("mode");
                            break;
                        case "setSdkMode":

                            // Stored as well as applied, so a later initRaptor reuses it until
                            // resetAll restores 1.
                            sdk_mode = data.optInt("mode");
                            raptor.setSdkMode(sdk_mode);
                            break;

                        case "setQOEMode":

                            // Read from key "enable". Example: {"enable":1} stores 1 and passes
                            // false.
                            qoe_mode = data.optInt("enable");
                            raptor.setQOEMode(qoe_mode==0);
                            break;
                        case "setAccessToken":

                            // The token is kept in enter_token so that a deferred entry can be
                            // replayed with it.
                            enter_token = content;
                            raptor.setAccessToken(content);
                            break;
                        case "initClassroom"://初始化房间
                            //防止二次进入教室再加判断 只改变参数未进入教室前
                            if(roomStatus == AERaptorUtils.ROOMSTATUS_IDLE || roomStatus == AERaptorUtils.ROOMSTATUS_EXITED){
                                raptor.initClassroom("");
                            }else{
                                nextEvent = AERaptorUtils.NEXTEVENT_ENTER;
                            }
                            break;
                        case "startClassroom"://主动调用
                            // Ignored unless the engine has reported JOINROOM_START, which sets
                            // ENTERING.
                            if(roomStatus == AERaptorUtils.ROOMSTATUS_ENTERING){
                                raptor.startClassroom("");

                            }
                            break;
                        case "exitClassroom"://退教室
                            //如果房间在开教室前退出 不调用退教室 销毁的时候改变退教室
                            if(roomStatus == AERaptorUtils.ROOMSTATUS_ENTERED){
                                exitRoom();
                            }else{
                                nextEvent = AERaptorUtils.NEXTEVENT_EXIT;
                            }
                            break;
                        case "sendSignalMsg":
                            if(!TextUtils.isEmpty(content)){
                                raptor.sendSignalMsg(content);
                            }
                            break;
                        case "micCtrl":
                            raptor.micCtrl(data.toString());
                            break;
                        case "cameraCtrl":
                            raptor.cameraCtrl(data.toString());
                            break;
                        // When a room is still ENTERED, the controller is asked to run quitroom
                        // instead of destroying the engine directly. In every other state the
                        // engine is destroyed immediately.
                        case "destroyEngine"://销毁引擎
                            if (roomStatus == AERaptorUtils.ROOMSTATUS_ENTERED) {
                                Vklogger.e("ENGINE_CLASSROOM_TAG:销毁引擎异常，自动退教室");
                                innerInvokeServiceWithMethod("quitroom", new HashMap<String,Object>(), new AEInnerCallback() {
                                    @Override
                                    public void executeCallback(Map<String, String> params) {
                                        super.executeCallback(params);
                                    }
                                });

                            } else {
                                raptor.destroyEngine();
                            }
                            break;

                        case "engineDidDestroied":
                            break;
                        case "roomCtrl":
                            raptor.roomCtrl(data.toString());
                            break;
                        case "volume":
                            if(audioFrameCallback!=null)
                                audioFrameCallback.openVolume(data.toString());
                            break;
                        case "setClassInformation":
                            // Uses the singleton directly, so this works even when the raptor
                            // field is null.
                            RaptorEngine.getInstance().setClassInformation(data.toString());
                            break;

                        default:
                            break;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    callbackFailToUI(callback, e.toString());
                }
                break;
        }
    }

    @Override
    public Set<String> serviceNames() {
        // The command and inner names this service answers come from AERaptorUtils.
        return AERaptorUtils.getAERaptorMethods();
    }

    @Override
    public Set<String> innerServiceNames() {
        return AERaptorUtils.getAERaptorInnerMethods();
    }

    @Override
    public void innerServiceCallback(String innerName, Map<String, Object> params, AEInnerCallback callback) {
        try {
            int mode = -1;
            switch (innerName) {
                case "inner_enterRoom":
                    mode = 0;
                    break;
                case "inner_exitRoom":
                    mode = 1;
                    break;
                case "micCtrl":
                    mode = 2;
                    break;
                case "speakerCtrl":
                    mode = 3;
                    break;
                case "switchPcm":
                    mode = 4;
                    break;
            }
            switch (mode) {
                case 0://进教室
                    // Entry uses the stored enter_json and a null callback, so nobody is answered.
                    // If no host address was set, handleEnter does nothing.
                    handleEnter(null, enter_json);
                    break;
                case 1://退教室
                    // The flag is only ever set to true here, never back to false.
                    if(params!=null&&params.get("data")!=null&&params.get("data").equals("nativeExit")){
                        isNativeExit = true;
                    }
                    handleExit(callback);
                    break;
                case 2://麦克风设置
                    if(raptor!=null&&params!=null&&params.get("data")!=null){
                        // The mic response listener is registered again before each mic command.
                        // The speaker case does the same.
                        registerMicCtrlCallback();
                        raptor.micCtrl((String) params.get("data"));
                    }
                   break;

                case 3://扬声器设置
                    if(raptor!=null&&params!=null&&params.get("data")!=null){
                        registerSpeakerCallback();
                        raptor.speakerCtrl((String) params.get("data"));
                    }

                    break;
                case 4://pcm开关
                    // PCM feedback is switched only while ENTERED. data must be a Boolean: true
                    // sends fb_pcm_enable and false sends fb_pcm_disable.
                    if(raptor!=null&&params!=null&&roomStatus==AERaptorUtils.ROOMSTATUS_ENTERED){
                        if((boolean)params.get("data")){
                            raptor.micCtrl("{\"action\": \"audioSwitch\",\"doWhat\":\"fb_pcm_enable\"}");
                            }else{
                            raptor.micCtrl("{\"action\": \"audioSwitch\",\"doWhat\":\"fb_pcm_disable\"}");
                        }
                    }
                    break;
            }
        }catch (NullPointerException e){}

    }
    /**
     * An empty roomJson does nothing and answers nobody. Otherwise the JSON and token are built
     * through AERaptorUtils. If already ENTERED, success is answered at once with the built JSON.
     * From IDLE or EXITED the room is entered. During a transition the entry is deferred and the
     * caller stored for the replay.
     */
    public void handleEnter(AECommonCallback back, String roomJson) {
        if (!TextUtils.isEmpty(roomJson)) {
            String builtRoomJson = AERaptorUtils.buildEnterRoomJson(roomJson);
            String token = AERaptorUtils.buildToken(builtRoomJson);
            if (roomStatus == AERaptorUtils.ROOMSTATUS_ENTERED) {
                callbackSuccessToUI(back, builtRoomJson);
            } else if(roomStatus == AERaptorUtils.ROOMSTATUS_IDLE || roomStatus == AERaptorUtils.ROOMSTATUS_EXITED) {
                enterRoom(back, builtRoomJson, token);
            }else{
                nextEvent = AERaptorUtils.NEXTEVENT_ENTER;
                if (back != null) {
                    enter_back = back;
                }
            }
        }
    }
    @Override
    public void setVideoCallback(AEVideoFrameCallback callback) {
        // Replaces any earlier callback, and null stops frame delivery, since both frame paths
        // check for null.
        this.videoFrameCallback = callback;
    }

    @Override
    public void setAudioCallback(AEAudioFrameCallback callback) {
        this.audioFrameCallback = callback;
    }

    @Override
    public void innerInvokeServiceWithMethod(String methodName, Map<String, Object> params, AEInnerCallback callback) {
        if(controller!=null){
            controller.innerInvokeServiceWithMethod(methodName, params, callback);
        }
    }



    @Override
    public void serviceCallback(String moduleKey, String methodKey, Object params, AENativeCallback callback) {
        if (controller != null) {
            controller.serviceCallback(moduleKey,methodKey,params,callback);
        }
    }

    @Override
    public void release() {
        try{
            if(video_handler!=null)
                video_handler.removeCallbacksAndMessages(null);
            streamUid_new.clear();
            streamUid_old.clear();
            if(raptor!=null){
                raptor.destroyEngine();
            }
        }catch (Exception e){}
    }

    public void setApptype(String apptype) {
        // Example: "3" sets 3, while "abc" or null fails to parse and falls back to 2.
        try {
            this.apptype = Integer.parseInt(apptype);
        }catch (Exception e){
            this.apptype = 2;
        }
    }
}
