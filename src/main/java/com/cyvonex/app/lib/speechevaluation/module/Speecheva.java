/*
 * Page-facing speech evaluation module named "speecheva", callable from web views and Weex pages.
 * The JS methods reset, start and stop each first save a weak reference to the calling web view,
 * then drive the shared EvaluateHelper; start also asks for the microphone permission and turns
 * the page's JSON parameter into an EvaluateParam. One shared EvaluateCallback turns SDK events
 * into page events (did_start, did_stop, result, volume, error) sent through the last saved web
 * view, with results converted by transformResult into a HybridResult and serialized with Gson.
 */
package com.cyvonex.app.lib.speechevaluation.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.lib.speechevaluation.EvaluationApplicationProxy;
import com.cyvonex.app.lib.speechevaluation.model.ErrorCodeForH5;
import com.cyvonex.app.lib.speechevaluation.model.HybridResult;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.libraryeva.lanvatia.model.LanvatiaResult;
import com.cyvonex.libraryeva.lanvatia.model.Result;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperJSCallback;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.NativeCallback;

import app.log.VipLog;

import app.permission2.PermissionHelper;

import app.permission2.PermissionSettingsHelper;

import app.quamero.SpeechEvaluationTrigger;

import evaluate.EvaluateHelper;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import eventlog.EventLogger;

@Keep
@Module(forWebView = true, forWeex = true, name = Speecheva.JS_MODULE)
public class Speecheva extends HyperModule {

    static final String JS_MODULE = "speecheva";
    private static final String JS_METHOD_DIDSTART = "did_start";
    private static final String JS_METHOD_DID_STOP = "did_stop";
    private static final String JS_METHOD_RESULT = "result";
    private static final String JS_METHOD_VOLUME = "volume";
    private static final String JS_METHOD_ERROR = "error";
    /**
     * Values of the page's type argument; start checks only TYPE_HITALK and TYPE_SELF_HITALK,
     * using ==, so those two select talk mode and any other value, even a combined one such as 20,
     * gets the default mode.
     */
    private static final int TYPE_CHILD = 1;
    private static final int TYPE_ADULT = 2;
    private static final int TYPE_HITALK = 4;
    private static final int TYPE_SELF_NORMAL = 8;
    private static final int TYPE_SELF_HITALK = 16;


    /**
     * Weak so the module does not keep a closed page's web view alive; each JS method call
     * replaces it, so events go to the page that called last.
     */
    private WeakReference<HyperWebView> mHyperWebViewReference;
    /**
     * Shared by every evaluation start; each handler builds an optional JSON payload and hands it
     * to invokeJsMethod, which drops the event when no web view is held.
     */
    private EvaluateCallback callback = new EvaluateCallback() {

        @Override
        public void onError(EvError error) {
            // getError returns null only for a null error; in that case, or when conversion fails,
            // the page still gets an error event, with null params.
            ErrorCodeForH5 errorCodeForH5 = ErrorCodeForH5.getError(error);
            JSONObject json = null;
            if (errorCodeForH5 != null) {
                try {
                    Gson jsonParser = new Gson();
                    // Gson writes the fields as keys, e.g. {"errorcode":10001,"errormsg":"..."};
                    // the string is re-read as an org.json object because invokeJsMethod takes
                    // that type.
                    String jsonObjectStr = jsonParser.toJson(errorCodeForH5);
                    json = new JSONObject(jsonObjectStr);
                } catch (Exception e) {

                }
            }
            invokeJsMethod(JS_MODULE, JS_METHOD_ERROR, json, null);
        }

        @Override
        public void onRecordStart() {
            invokeJsMethod(JS_MODULE, JS_METHOD_DIDSTART, null, null);
        }

        @Override
        public void onRecordStop() {
            invokeJsMethod(JS_MODULE, JS_METHOD_DID_STOP, null, null);
        }

        @Override
        public void onResult(EvResult evResult) {
            // transformResult returns null for a null SDK result; Gson then gives "null", which
            // JSONObject rejects, so the page gets a result event with null params and the
            // exception is logged.
            HybridResult hybridResult = transformResult(evResult);
            JSONObject result = null;
            try {
                Gson jsonParser = new Gson();
                String jsonObjectStr = jsonParser.toJson(hybridResult);
                result = new JSONObject(jsonObjectStr);
            } catch (Exception e) {
                VipLog.error("Speecheva", "onResult", e);
            }
            invokeJsMethod(JS_MODULE, JS_METHOD_RESULT, result, null);
        }

        @Override
        public void onVolume(float volumn) {
            // The payload is the level under one key, e.g. {"vol":0.42}.
            JSONObject result = null;
            try {
                result = new JSONObject();
                result.put("vol", volumn);
            } catch (Exception e) {

            }
            invokeJsMethod(JS_MODULE, JS_METHOD_VOLUME, result, null);
        }
    };

    /**
     * Sends an event to the saved web view; when no reference was saved or the view has been
     * collected, the event is dropped without a trigger. Each event except volume is also reported
     * to SpeechEvaluationTrigger under its method name, using EvaluationApplicationProxy.mContext
     * from that class's onCreate.
     */
    private void invokeJsMethod(String jsModule, String jsMethod, JSONObject params, NativeCallback callback) {
        if (mHyperWebViewReference != null) {
            HyperWebView webView = mHyperWebViewReference.get();
            if (null != webView) {
                if(!JS_METHOD_VOLUME.equals(jsMethod)){
                    SpeechEvaluationTrigger.sendTrigger(EvaluationApplicationProxy.mContext, jsMethod);
                }
                webView.invokeJsMethod(jsModule, jsMethod, params, callback);
            }
        }

    }

    /**
     * Null items map to null, so they keep their place in the word list.
     */
    private HybridResult.Result.Details parseDetail(EvResult.Item item){
        if(item == null){
            return null;
        }
        HybridResult.Result.Details detail = new HybridResult.Result.Details();
        detail.setScore(item.getScore());
        detail.setWord(item.getWord());
        return detail;
    }

    /***
     * 保存WebView引用
     *
     * @param callback
     */
    private void setHyperWebView(JSCallback callback) {
        // Only a HyperJSCallback carries a web view; any other callback, or null, leaves the
        // previously saved reference in place, which may still be null.
        if (callback != null) {
            if (callback instanceof HyperJSCallback) {
                final HyperJSCallback jsCallback = (HyperJSCallback) callback;
                mHyperWebViewReference = new WeakReference<HyperWebView>(jsCallback.getHyperWebView());
            }
        }
    }

    @JSMethod
    public void reset(JSCallback jscallback) {
        SpeechEvaluationTrigger.sendTriggerContent(EvaluationApplicationProxy.mContext, "reset");
        setHyperWebView(jscallback);
        EvaluateHelper.getInstance().reset();
        EventLogger.logStep("sppecheva/reset");
    }

    /**
     * The JSON string arrives under the parameter name "reftest" and is parsed by the private
     * start. If no web view is held or it has been collected, there is no context to ask from, so
     * evaluation starts at once without a permission request; otherwise it starts only after
     * RECORD_AUDIO is granted.
     */
    @JSMethod
    public void start(@Param("reftest") final String param, @Param("type") final int type, JSCallback jsCallback) {
        SpeechEvaluationTrigger.sendTriggerContent(EvaluationApplicationProxy.mContext, "start");
        setHyperWebView(jsCallback);
        if (mHyperWebViewReference != null) {
            HyperWebView webView = mHyperWebViewReference.get();
            if (null != webView) {
                PermissionHelper.requestPermissionsWithLabels(webView.getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, "访问麦克风权限", "开启麦克风权限后，才能听到宝贝的声音哦", new OnRequestPermissionResult() {
                    @Override
                    public void onPermissionRequestSuccess() {
                        EventLogger.logStep("sppecheva/start");
                        start(param, type);
                    }

                    @Override
                    public void onPermissionRequestDenied() {
                        // A denial is reported to the page as error 10002 with a fixed message,
                        // the same payload the never-ask-again path sends.
                        ErrorCodeForH5 error = new ErrorCodeForH5(ErrorCodeForH5.ERROR_NO_RECORD_PERMISSION,"无录音权限");
                        JSONObject json = null;
                        try {
                            Gson jsonParser = new Gson();
                            String jsonObjectStr = jsonParser.toJson(error);
                            json = new JSONObject(jsonObjectStr);
                        } catch (Exception e) {

                        }
                        EventLogger.logEvent("sppecheva/start", "error", "");
                        invokeJsMethod(JS_MODULE, JS_METHOD_ERROR, json, null);
                    }

                    @Override
                    public void onPermissionRequestNeverAskAgain() {

                        ErrorCodeForH5 error = new ErrorCodeForH5(ErrorCodeForH5.ERROR_NO_RECORD_PERMISSION,"无录音权限");
                        JSONObject json = null;
                        try {
                            Gson jsonParser = new Gson();
                            String jsonObjectStr = jsonParser.toJson(error);
                            json = new JSONObject(jsonObjectStr);
                        } catch (Exception e) {

                        }
                        // After the error event, the user is pointed to the system settings,
                        // because the system no longer shows the permission prompt in this state.
                        EventLogger.logEvent("sppecheva/start", "error", "");
                        invokeJsMethod(JS_MODULE, JS_METHOD_ERROR, json, null);

                        // The module context may wrap the Activity, so it is unwrapped first.
                        Context context = getContext();
                        while (!(context instanceof Activity) && (context instanceof ContextWrapper)) context = ((ContextWrapper) context).getBaseContext();
                        if (context instanceof Activity) {
                            PermissionSettingsHelper.showSettingsDialog((Activity) context, "开启麦克风权限后，才能听到宝贝的声音哦");
                        }
                    }
                });
            } else {
                EventLogger.logStep("sppecheva/start");
                start(param, type);
            }
        } else {
            EventLogger.logStep("sppecheva/start");
            start(param, type);
        }
    }

    @JSMethod
    public void stop(JSCallback jsCallback) {
        SpeechEvaluationTrigger.sendTriggerContent(EvaluationApplicationProxy.mContext, "stop");
        setHyperWebView(jsCallback);
        EvaluateHelper.getInstance().stop();
        EventLogger.logStep("sppecheva/stop");
    }

    /**
     * Builds the evaluation request from the page's JSON string, which is also passed to the
     * EvaluateParam constructor, and sets a maximum record time of 60000 for every type. Talk
     * types 4 and 16 use text mode 0, reference type ai_talk, and the "text" and "keyWords"
     * values, which become "" when absent; other types use text mode 3 with audio format, VAD and
     * timing values. If the string is not valid JSON, the exception is printed and evaluation
     * still starts with only the constructor defaults and the max record time.
     */
    private void start(String param, int type) {
        EvaluateParam evaluateParam = new EvaluateParam(param);
        evaluateParam.setMaxRecordTime(60000);
        try {
            JSONObject obj = new JSONObject(param);
            if (type == TYPE_HITALK || type == TYPE_SELF_HITALK) {
                evaluateParam.setTextMode(0);
                evaluateParam.setRefTextType(RefTextType.ai_talk);
                String refText = obj.optString("text");
                String keyWords = obj.optString("keyWords");
                evaluateParam.setRefText(refText);
                evaluateParam.setKeyWords(keyWords);
            } else {
                evaluateParam.setTextMode(3);
                // audioFormat 1 selects MP3 and vadEnable 1 turns VAD on; a missing key reads as
                // 0, so both stay off.
                evaluateParam.setUseMp3(obj.optInt("audioFormat") == 1);
                evaluateParam.setUseVAD(obj.optInt("vadEnable") == 1);
                // Each timing value is multiplied by 1000 and truncated, e.g. vadSensivity 0.5
                // becomes 500 and maxRecordDuration 30 becomes 30000; a missing key reads as NaN,
                // which casts to 0.
                evaluateParam.setVadParams((long) (obj.optDouble("vadSensivity") * 1000), (long) (obj.optDouble("vadDuration") * 1000), (long) (obj.optDouble("maxRecordDuration") * 1000));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every start reuses the same callback, so events from any evaluation go to the web view
        // saved by the latest call.
        EvaluateHelper.getInstance().start(evaluateParam, callback, null);
    }

    /**
     * Builds the page payload from an SDK result. It assumes a record file and, when there is a
     * server result, a "last" field in it; if either is missing it throws.
     */
    private HybridResult transformResult(EvResult src) {
        if(src == null){
            return null;
        }
        HybridResult result = new HybridResult();
        HybridResult.Result data = new HybridResult.Result();
        // Casting to int drops any fractional part of the SDK score before it is stored as a
        // Number.
        data.setScore((int) src.getScore());
        data.setTips(src.getTips());
        JsonParser gson = new JsonParser();
        // A null or empty server result leaves resultData and last unset.
        if (src.getServerResult() != null && !src.getServerResult().isEmpty()) {
            JsonObject object = gson.parse(src.getServerResult()).getAsJsonObject();
            data.setResultData(object);
            data.setLast(object.get("last").getAsBoolean());
        }
        if(src.getParam() != null){
            String text = src.getParam().getRefText();
            // The reference text is URL-encoded with the platform default charset, e.g. "good
            // morning" becomes "good+morning"; a null text stays null.
            data.setTxt(text != null ? URLEncoder.encode(text) : text);
        }
        data.setUrl(src.getAudioUrl());
        data.setWavPath(src.getRecordFile().getAbsolutePath());
        LanvatiaResult lanvatiaResult = src.getLanvatiaResult();
        // With no LanvatiaResult, aid, rid, tipId and extraInfo all stay null.
        if (lanvatiaResult != null) {
            data.setAid(lanvatiaResult.applicationId);
            data.setRid(lanvatiaResult.recordId);
            Result result1 = lanvatiaResult.result;
            if (result1 != null) {
                Result.Info info = result1.info;
                if (info != null) {
                    data.setTipId(info.tipId);
                }
                // conf, accuracy, integrity, rec and wavetime are copied as they are, while the
                // fluency, recscore and rhythm groups are built only when the SDK supplies them.
                HybridResult.Result.ExtraInfo extraInfomation = new HybridResult.Result.ExtraInfo();
                extraInfomation.setAccuracy(lanvatiaResult.result.accuracy);
                extraInfomation.setConf(lanvatiaResult.result.conf);
                if (lanvatiaResult.result.fluency != null) {
                    HybridResult.Result.ExtraInfo.Fluency fluency = new HybridResult.Result.ExtraInfo.Fluency();
                    fluency.setOverall(lanvatiaResult.result.fluency.overall);
                    fluency.setPause(lanvatiaResult.result.fluency.pause);
                    fluency.setSpeed(lanvatiaResult.result.fluency.speed);
                    extraInfomation.setFluency(fluency);
                }
                extraInfomation.setintegrity(lanvatiaResult.result.integrity);
                extraInfomation.setRec(lanvatiaResult.result.rec);
                extraInfomation.setRecordDuration(lanvatiaResult.result.wavetime);
                if (lanvatiaResult.result.recscore != null) {
                    HybridResult.Result.ExtraInfo.Recscore recscore = new HybridResult.Result.ExtraInfo.Recscore();
                    recscore.setMatched(lanvatiaResult.result.recscore.matched);
                    recscore.setStatus_code(lanvatiaResult.result.recscore.status_code);
                    extraInfomation.setRecscore(recscore);
                }
                if (lanvatiaResult.result.rhythm != null) {
                    HybridResult.Result.ExtraInfo.Rhythm rhythm = new HybridResult.Result.ExtraInfo.Rhythm();
                    rhythm.setOverall(lanvatiaResult.result.rhythm.overall);
                    rhythm.setSense(lanvatiaResult.result.rhythm.sense);
                    rhythm.setStress(lanvatiaResult.result.rhythm.stress);
                    rhythm.setTone(lanvatiaResult.result.rhythm.tone);
                    extraInfomation.setRhythm(rhythm);
                }
                data.setExtraInfo(extraInfomation);
            }
        }
        // One Details entry per SDK item, in order; a null details list leaves wordDetails null
        // rather than empty.
        if(src.getDetails() != null){
            ArrayList<HybridResult.Result.Details> details = new ArrayList<>();
            for(EvResult.Item item : src.getDetails()){
                details.add(parseDetail(item));
            }
            data.setWordDetails(details);
        }
        result.setResult(data);
        return result;
    }
}
