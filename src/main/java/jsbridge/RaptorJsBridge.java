/*
 * Dispatches string-named calls from a web page's script to the shared engine and sends replies
 * and engine events back as JSON strings through the callback given at construction. handleJsCall
 * matches the type against the public constants. It parses args as JSON for the calls that need
 * numbers or flags and passes args through unchanged for the rest. The createEngine branch creates
 * the engine and replies with success. On first use it also builds one JsCallbackForwarder and
 * registers it for classroom state, app command, camera, mic, speaker and signal events;
 * destroyEngine clears that forwarder so the next createEngine registers a fresh one.
 */
package jsbridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyvonex.raptor.IRaptor;
import com.cyvonex.raptor.RaptorEngine;
import com.cyvonex.raptor.interfaces.AppCmdCallback;
import com.cyvonex.raptor.interfaces.CameraCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.ClassroomStateCallback;
import com.cyvonex.raptor.interfaces.LogCallback;
import com.cyvonex.raptor.interfaces.MicCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.SignalCallback;
import com.cyvonex.raptor.interfaces.SpeakerCtrlResponseCallback;
import com.cyvonex.raptor.web.RaptorJsCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import app.util7.RaptorLog;

/**
 * js call : java
 */
public class RaptorJsBridge {

    /**
     * js call java method type
     */


    //设置 SERVER 地址
    public static final String setHostAddress = "setHostAddress";

    //创建RaptorEngine
    public static final String createEngine = "createEngine";

    //初始化课堂数据
    public static final String initClassroom = "initClassroom";

    //开始上课
    public static final String startClassroom = "startClassroom";

    //进入课堂
    public static final String enterClassroom = "enterClassroom";

    //获取版本信息
    public static final String getVersion = "getVersion";

    //设置 SDK 模式
    public static final String setSdkMode = "setSdkMode";

    //QOE 模式开关
    public static final String setQOEMode = "setQOEMode";

    //设置 token
    public static final String setAccessToken = "setAccessToken";

    //设置扬声器媒体模式
    public static final String setSpeakerMediaMode = "setSpeakerMediaMode";

    //是否设置代理
    public static final String setProxy = "setProxy";

    //退出教室
    public static final String exitClassroom = "exitClassroom";

    //销毁RaptorEngine
    public static final String destroyEngine = "destroyEngine";

    /**
     * The five control types below hand args unchanged to the engine method of the same name, so
     * their payload format is decided by the engine, not here.
     */
    public static final String roomCtrl = "roomCtrl";

    public static final String cameraCtrl = "cameraCtrl";

    public static final String micCtrl = "micCtrl";

    public static final String speakerCtrl = "speakerCtrl";

    public static final String externalCtrl = "externalCtrl";

    // JS call native ,send im msg
    public static final String sendSignalMsg = "sendSignalMsg";

    /**
     * java call js method type
     */
    // 注册js监听事件
    public static final String registerReceiveFromNative = "registerReceiveFromNative";


    /**
     * js call native callback
     */
    public RaptorJsCallBack jsCallBack;
    /**
     * Null until the first createEngine, and reset to null by destroyEngine; while it is non-null,
     * later createEngine calls skip registering callbacks again.
     */
    public JsCallbackForwarder forwarder;


    /**
     * Every reply and forwarded engine event reaches the page through this callback as a JSON
     * string whose "method" key names the event.
     */
    public RaptorJsBridge(@NonNull RaptorJsCallBack jsCallBack) {
        this.jsCallBack = jsCallBack;
    }

    /**
     * An unrecognised type matches no branch and does nothing. A JSONException from parsing args
     * is caught and printed at the end, so malformed JSON for createEngine, setSdkMode,
     * setQOEMode, setSpeakerMediaMode or setProxy skips the engine call without any reply.
     */
    public void handleJsCall(String type, String args) {
        RaptorLog.logDebug("ray1 js type = "+type+" ; content = "+args);
        // A null or empty type throws NullPointerException instead of being ignored, so the page
        // must always name a method.
        if (TextUtils.isEmpty(type)) {
            throw new NullPointerException("js call native method param : method name is " + type);
        }

        // Fetched from RaptorEngine.getInstance() on every call rather than kept in a field.
        IRaptor raptor = RaptorEngine.getInstance();

        try {
            if (type.equals(createEngine)) {
                JSONObject mJsonObject = new JSONObject(args);
                // Missing keys fall back to 0 through optIntParam; for example args {"apptype":2}
                // creates the engine with (2, 0).
                raptor.createEngine(optIntParam(mJsonObject,"apptype"),optIntParam(mJsonObject,"roomtype"));
                if (jsCallBack != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {

                        jsonObject.put("method", "createEngineCallback");
                        jsonObject.put("data", "success");
                        // The success reply is sent before the event callbacks are registered
                        // below.
                        jsCallBack.callBack(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The forwarder keeps the jsCallBack reference current at this moment. A repeated
                // createEngine without destroyEngine reuses it and registers nothing new.
                // LogCallback is implemented by the forwarder but is not registered here.
                if (forwarder == null) {
                    forwarder = new JsCallbackForwarder(jsCallBack);
                    // 注册课堂状态回调
                    raptor.registerClassroomStateCallback(forwarder);
                    // 注册应用数据回调
                    raptor.registerAppCmdCallback(forwarder);
                    // 注册摄像头相关结果回调
                    raptor.registerCameraCtrlResponseCallback(forwarder);
                    // 注册麦克风相关结果回调
                    raptor.registerMicCtrlResponseCallback(forwarder);
                    // 注册耳机/扬声器相关结果回调
                    raptor.registerSpeakerCtrlResponseCallback(forwarder);

                    raptor.registerSignalCallback(forwarder);
                }
            } else if (type.equals(setHostAddress)) {
                // setHostAddress, initClassroom, startClassroom, enterClassroom and setAccessToken
                // pass the raw args string straight to the engine without parsing.
                raptor.setHostAddress(args);
            } else if (type.equals(initClassroom)) {
                raptor.initClassroom(args);
            } else if (type.equals(startClassroom)) {
                raptor.startClassroom(args);
            } else if (type.equals(enterClassroom)) {
                raptor.enterClassroom(args);
            } else if (type.equals(getVersion)) {
                // The version string goes back as data under the method name getVersionCallback.
                String version = raptor.getVersion();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("method", "getVersionCallback");
                    jsonObject.put("data", version);
                    jsCallBack.callBack(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type.equals(setSdkMode)) {
                JSONObject mJsonObject = new JSONObject(args);
                // A missing or non-numeric mode key becomes 0.
                raptor.setSdkMode(optIntParam(mJsonObject, "mode"));
            } else if (type.equals(setQOEMode)) {
                JSONObject mJsonObject = new JSONObject(args);
                // optFlag turns {"enable":1} into true, and {"enable":0} or a missing key into
                // false.
                raptor.setQOEMode(optFlag(mJsonObject, "enable"));
            } else if (type.equals(setAccessToken)) {
                raptor.setAccessToken(args);
            } else if (type.equals(setSpeakerMediaMode)) {
                JSONObject mJsonObject = new JSONObject(args);
                raptor.setSpeakerMediaMode(optFlag(mJsonObject, "enable"));
            } else if (type.equals(setProxy)) {
                JSONObject mJsonObject = new JSONObject(args);
                // The argument order is flag, ip, port. For example {"flag":1,"port":8080} gives
                // (true, "", 8080), because a missing ip becomes the empty string.
                raptor.setPROXY(
                        optFlag(mJsonObject, "flag"),
                        optStringParam(mJsonObject,"ip"),
                        optIntParam(mJsonObject,"port")
                );
            } else if (type.equals(exitClassroom)) {
                raptor.exitClassroom();
            } else if (type.equals(destroyEngine)) {
                // Clearing the forwarder first lets the next createEngine build and register a new
                // one against the fresh engine.
                forwarder = null;
                raptor.destroyEngine();
            } else if (type.equals(registerReceiveFromNative)) {
            } else if (type.equals(roomCtrl)) {
                raptor.roomCtrl(args);
            } else if (type.equals(cameraCtrl)) {
                raptor.cameraCtrl(args);
            } else if (type.equals(micCtrl)) {
                raptor.micCtrl(args);
            } else if (type.equals(speakerCtrl)) {
                raptor.speakerCtrl(args);
            } else if (type.equals(externalCtrl)) {
                raptor.externalCtrl(args);
            } else if (type.equals(sendSignalMsg)) {
                raptor.sendSignalMsg(args);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns 0 for a null object, a missing key or a value that cannot be read as a number.
     * org.json's optInt also converts numeric strings, so {"mode":"3"} yields 3.
     */
    public final int optIntParam(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return 0;
        }
        return jsonObject.optInt(key, 0);
    }

    /**
     * Returns "" for a null object or a missing key. A non-string value comes back in its string
     * form, so {"ip":5} yields "5".
     */
    public final String optStringParam(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.optString(key, "");
    }

    /**
     * Reads the value as an integer, so only a nonzero number means true. A JSON boolean is not a
     * number to optInt, so {"enable":true} reads as 0 and gives false; flags have to be sent as
     * numbers.
     */
    public boolean optFlag(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return false;
        }

        int value = jsonObject.optInt(key, 0);

        return value != 0;
    }

    /**
     * Turns each engine event into a JSON message for the page. Each event handler returns without
     * sending when its callback is null, and prints a JSONException instead of passing it on. Of
     * the log methods, only sc does anything.
     */
    public class JsCallbackForwarder implements ClassroomStateCallback,
            CameraCtrlResponseCallback,
            MicCtrlResponseCallback,
            SpeakerCtrlResponseCallback,
            AppCmdCallback,
            SignalCallback,
            LogCallback {

        public static final String METHOD_KEY = "method";
        /**
         * A separate reference taken at construction, so assigning a new jsCallBack on the bridge
         * later does not change where this forwarder sends events.
         */
        public RaptorJsCallBack jsCallBack;

        public JsCallbackForwarder(RaptorJsCallBack jsCallBack) {
            this.jsCallBack = jsCallBack;
        }

        @Override
        public void onClassroomState(String state) {
            if (jsCallBack == null) {
                return;
            }
            // The payload is wrapped as {"method":"classroomStateCallback","data":state}. A null
            // state leaves the data key out, because org.json's put removes a key when given null.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(METHOD_KEY, "classroomStateCallback");
                jsonObject.put("data", state);
                jsCallBack.callBack(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMicCtrlResponse(String msg) {
            if (jsCallBack == null) {
                return;
            }
            // Same shape as the classroom state message; only the method name tells the page which
            // device the response belongs to.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(METHOD_KEY, "micCtrlResponseCallback");
                jsonObject.put("data", msg);
                jsCallBack.callBack(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCameraCtrlResponse(String msg) {
            if (jsCallBack == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(METHOD_KEY, "cameraCtrlResponseCallback");
                jsonObject.put("data", msg);
                jsCallBack.callBack(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSpeakerCtrlResponse(String msg) {
            if (jsCallBack == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(METHOD_KEY, "speakerCtrlResponseCallback");
                jsonObject.put("data", msg);
                jsCallBack.callBack(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * native call js
         *
         * @param cmd       command
         * @param errorCode error code
         * @param appData   app data
         */
        @Override
        public void onAppData(String cmd, int errorCode, String appData) {
            if (jsCallBack == null) {
                return;
            }
            // Produces an object with method appCmdCallback, cmd, data and error keys. For example
            // cmd "x", errorCode 0 and appData "y" give cmd "x", data "y" and error 0.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(METHOD_KEY, "appCmdCallback");
                jsonObject.put("cmd", cmd);
                jsonObject.put("data", appData);
                jsonObject.put("error", errorCode);
                jsCallBack.callBack(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // signal msg  callback
        @Override
        public void onRemoteAppData(String cmd, int errorCode, String appData) {
            if (jsCallBack == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // Same fields as onAppData, but method signalMsgCallback lets the page tell signal
                // messages apart from app command data.
                jsonObject.put(METHOD_KEY, "signalMsgCallback");
                jsonObject.put("cmd", cmd);
                jsonObject.put("data", appData);
                jsonObject.put("error", errorCode);
                jsCallBack.callBack(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * The five standard log levels are dropped on purpose, so any engine log at these levels
         * never reaches the page or the local log.
         */
        @Override
        public void debug(String tag, String msg) {
            // nothing
        }

        @Override
        public void verbose(String tag, String msg) {
            // nothing
        }

        @Override
        public void info(String tag, String msg) {
            // nothing
        }

        @Override
        public void warn(String tag, String msg) {
            // nothing
        }

        @Override
        public void error(String tag, String msg) {
            // nothing
        }

        @Override
        public void sc(String tag, String msg) {
            // Only this log method has an effect: it writes the tag and message to the local debug
            // log, not to the page.
            RaptorLog.logDebugTag(tag, msg);
        }

        @Override
        public void onSignalState(String cmd, int errCode, String appData) {
            if (jsCallBack == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // Carries the same cmd, data and error fields as the other signal message, under
                // its own method name.
                jsonObject.put(METHOD_KEY, "signalStateCallback");
                jsonObject.put("cmd", cmd);
                jsonObject.put("data", appData);
                jsonObject.put("error", errCode);
                jsCallBack.callBack(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


}
