/*
 * Passes recording messages from the H5 page to the shared speech evaluator and sends the
 * evaluator's state back to the page. handleLogin checks the concrete message type. Config and
 * start messages parse type and evalMode into fields that persist between calls. A start message
 * also picks a RefTextType and audio options and calls SpeechServices.start. Reset and stop code 0
 * drive the evaluator, while stop codes 1 and 2, results and errors are pushed to the page through
 * the view's hyper view under the "speecheva" namespace. Most branches also send a tracking event,
 * and parse failures are swallowed so one bad field does not block the rest.
 */
package com.cyvonex.studypad.module_hyper.presenter;

import android.text.TextUtils;

import com.cyvonex.libraryeva.model.RefTextType;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.module_hyper.audiosupport.SpeechServices;
import com.cyvonex.studypad.module_hyper.base.BaseAudioRecodeType;
import com.cyvonex.studypad.module_hyper.data.ConfigRecode;
import com.cyvonex.studypad.module_hyper.data.ErrorRecode;
import com.cyvonex.studypad.module_hyper.data.ResetAudio;
import com.cyvonex.studypad.module_hyper.data.StartRecode;
import com.cyvonex.studypad.module_hyper.data.StopRecode;
import com.cyvonex.studypad.module_hyper.data.UpdateRes;
import com.cyvonex.studypad.module_hyper.module.CommWebActivityModule;
import com.cyvonex.studypad.module_hyper.view.ComWebActivityView;

import studycommon.sensors.SensorsTracker;

import account.AccountManager2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioRecodePresenter {

    public ComWebActivityView view = null;
    public CommWebActivityModule module = null;
    /**
     * -1 means nothing has been parsed yet; the value persists between calls, so a start message
     * without a type reuses the one from an earlier config or start message.
     */
    public int type = -1; // 题型
    /**
     * Same -1 convention as type; only values above 0 take part in choosing the evaluation type.
     */
    public int evalMode = -1;
    /**
     * isAsr, isUseMp3, keyWords and textJson are reset at the beginning of every start message and
     * then recomputed from its payload.
     */
    public boolean isAsr = false;
    public boolean isUseMp3 = false;
    public String keyWords = null;
    public String textJson = null;

    public AudioRecodePresenter(ComWebActivityView view,CommWebActivityModule module){
        this.view = view;
        this.module = module;
    }

    /**
     * Wraps SensorsTracker.track so a tracking failure only prints a stack trace and never
     * interrupts message handling.
     */
    private void sensorData(String eventName, String msg, HashMap<String, String> param) {
        try {
            SensorsTracker.track(eventName, msg, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type checks below are separate if blocks rather than else-if, so each matching block
     * runs in order; a null message returns before any of them.
     */
    public void handleLogin(final BaseAudioRecodeType audio){
        if(audio == null){
            return;
        }

        if(audio instanceof ConfigRecode){
            // getString throws when appId or userId is absent, which silently ends this block and
            // skips its logs and tracking event, but the type and evalMode parsing below still
            // runs.
            try{
                String str = ((ConfigRecode) audio).getCfgInfo();
                if(str != null){
                    JSONObject jsonObject = new JSONObject(str);
                    String appId = jsonObject.getString("appId");
                    String userId = jsonObject.getString("userId");
                    Vklogger.e("录音单独解析 userid："+userId);
                    if (appId != null && appId.length() > 0) {
                        // An empty userId is replaced by the account manager's user id for this
                        // log line only; nothing is stored.
                        Vklogger.e("录音Config设置解析 appid："+appId+" userId:"+ (TextUtils.isEmpty(userId) ? AccountManager2.getInstance(ApplicationHelper.getmAppContext()).getUserId() : userId));
                    }

                    HashMap<String, String> param = new HashMap<>();
                    String msg = "测评参数配置CfgInfo" +  str;
                    param.put("state_msg", msg);
                    sensorData("study_center_webview_audiorecode", "录音状态记录", param);
                }
            } catch (Exception e){
            }

            // Each field has its own try so a non-numeric type keeps its previous value while
            // evalMode is still parsed; a null string makes parseInt throw, which is caught the
            // same way.
            try {
                type = Integer.parseInt(((ConfigRecode) audio).getType());
                HashMap<String, String> param = new HashMap<>();
                String msg = "测评参数配置type" +  type;
                param.put("state_msg", msg);
                sensorData("study_center_webview_audiorecode", "录音状态记录", param);
            } catch (Exception e){
            }

            try {
                evalMode = Integer.parseInt(((ConfigRecode) audio).getEvalMode());
                HashMap<String, String> param = new HashMap<>();
                String msg = "测评参数配置evalMode" +  evalMode;
                param.put("state_msg", msg);
                sensorData("study_center_webview_audiorecode", "录音状态记录", param);
            } catch (Exception e){
            }
        }

        if(audio instanceof StartRecode){
            StartRecode startRecode = (StartRecode)audio;
            // A start message needs its raw payload string; without it the else branch only
            // records a tracking event that the start could not be performed.
            if(startRecode != null && startRecode.getStr() != null){
                HashMap<String, String> param = new HashMap<>();
                String msg = " 收到h5的start事件，原始数据";
                param.put("state_msg", msg);
                String state_content = "调用录音: type " + startRecode.getType() + "调用录音: evalMode " +  startRecode.getEvalMode()  + "content" + startRecode.getStr();
                param.put("state_content", state_content);
                param.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", param);

                try {
                    // An empty or non-numeric type leaves the value from an earlier message in
                    // place.
                    if(startRecode.getType() != null && startRecode.getType().length() > 0) {
                        type = Integer.parseInt(startRecode.getType());
                    }
                } catch (Exception e){
                }

                try {
                    if(startRecode.getEvalMode() != null &&  startRecode.getEvalMode().length() > 0) {
                        evalMode = Integer.parseInt(startRecode.getEvalMode());
                    }
                } catch (Exception e){
                }

                Vklogger.e("原生告知h5->开始录音数据解析: type " +  type + "  :evalMode:" + evalMode + "  reftest:" + startRecode.getStr());

                // Per-start defaults: sentence evaluation, no ASR, no keywords, no text and
                // non-MP3 audio, so nothing from a previous start carries over.
                RefTextType refTextType = RefTextType.en_sentence;
                isAsr = false;
                keyWords = null;
                textJson = null;
                isUseMp3 = false;

                // A payload that is not a JSON object leaves jsonObject null, so no keywords,
                // audio format or text are extracted and textJson stays null for start.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(startRecode.getStr());
                } catch (JSONException e) {
                }

                // Only evalMode 100 and 101 select a recognition type and turn ASR on; any other
                // positive evalMode keeps the sentence default.
                if((type != -1 || evalMode != -1) && evalMode > 0){
                    switch (evalMode) {
                        case 100 :
                            refTextType = RefTextType.en_recognition;
                            isAsr = true;
                            break;
                        case 101 :
                            refTextType = RefTextType.en_rt_recognition;
                            isAsr = true;
                            break;
                    }
                }

                // Runs after the evalMode switch, so a listed type overrides its RefTextType while
                // isAsr stays as set; for example evalMode 100 with type 2 ends as en_chapter with
                // isAsr true. Unlisted types such as 5 keep the evalMode or default choice, and
                // types 110 and 111 choose Chinese recognition without setting isAsr.
                if((type != -1 || evalMode != -1) && type >= 0){
                    switch (type) {
                        case 1:
                            refTextType = RefTextType.en_sentence;
                            break;
                        case 2:
                            refTextType = RefTextType.en_chapter;
                            break;
                        case 16:
                            refTextType = RefTextType.ai_talk;
                            if(jsonObject != null) {
                                try {
                                    // For type 16 the keywords are taken out of the payload, so
                                    // they reach SpeechServices as a separate argument and do not
                                    // remain in textJson.
                                    keyWords = jsonObject.getString("keyWords");
                                    jsonObject.remove("keyWords");
                                } catch (JSONException e) {
                                }
                            }
                            break;
                        case 10 :
                            refTextType = RefTextType.cn_word;
                            break;
                        case 11 :
                            refTextType = RefTextType.cn_sentence;
                            break;
                        case 12 :
                            refTextType = RefTextType.cn_chapter;
                            break;
                        case 110 :
                            refTextType = RefTextType.cn_recognition;
                            break;
                        case 111 :
                            refTextType = RefTextType.cn_rt_recognition;
                            break;
                    }
                }

                if(jsonObject != null){
                    try {
                        // audioFormat is copied onto the message and removed from the payload; if
                        // the key is missing, getString throws and the message keeps its existing
                        // format.
                        startRecode.setAudioFormat(jsonObject.getString("audioFormat"));
                        jsonObject.remove("audioFormat");
                    } catch (JSONException e) {
                    }
                }

                if(jsonObject != null){
                    // Serialized after the removals above, so textJson holds the payload without
                    // keyWords and audioFormat.
                    textJson = jsonObject.toString();
                }

                // "0" selects non-MP3 and "1" selects MP3; any other value leaves isUseMp3 false
                // from the reset.
                if(startRecode.getAudioFormat() != null){
                    if(startRecode.getAudioFormat().equals("0")){
                        isUseMp3 = false;
                    }
                    if(startRecode.getAudioFormat().equals("1")){
                        isUseMp3 = true;
                    }
                }

                // 玩转对话: 直接拿text
                if(refTextType == RefTextType.ai_talk && jsonObject != null) {
                    // For ai_talk only the text field is passed on; if it is missing, textJson
                    // keeps the whole serialized payload from above.
                    try {
                        textJson = jsonObject.getString("text");
                    } catch (JSONException e) {
                    }
                }

                Vklogger.e("调用录音: type " +  type + "调用录音: evalMode " +  evalMode + "  :测评类型:" + refTextType + "  :isUseMp3:" + isUseMp3 + "  keyword:"+ keyWords + "  textJson:" + textJson);
                // Starts the shared evaluator with the options computed above; the literal 179 and
                // false are passed through unchanged.
                SpeechServices.getInstance(ApplicationHelper.getmAppContext()).start(textJson, 179, false, refTextType, isAsr, isUseMp3, keyWords);

                HashMap<String, String> param1 = new HashMap<>();
                param1.put("state_msg", " 收到h5的start事件，开启评测器");
                String state_tc_content = "调用录音: type " +  type  + "  :测评类型:" + refTextType + "调用录音: evalMode " +  evalMode  + "  :isUseMp3:" + isUseMp3 + "  keyword:"+ keyWords + "  textJson:" + textJson;
                param1.put("state_content", state_tc_content);
                param1.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", param1);
            } else {
                HashMap<String, String> param = new HashMap<>();
                param.put("state_msg", " 收到h5的start事件，开启评测器--数据异常，无法正常开启录音");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", param);
            }
        }

        if(audio instanceof ResetAudio){
            if(audio == null){
                return;
            }
            // Reset goes straight to the shared evaluator and carries no payload.
            SpeechServices.getInstance(ApplicationHelper.getmAppContext()).reset();

            HashMap<String, String> param1 = new HashMap<>();
            param1.put("state_msg", " h5重置原生评测器");
            param1.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
            sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", param1);
        }

        if(audio instanceof StopRecode){
            if(audio == null){
                return;
            }
            StopRecode stopRecode = (StopRecode)audio;
            // Code 0 comes from the page and stops the evaluator; codes 1 and 2 notify the page
            // with did_stop and did_start; any other code does nothing.
            if(stopRecode.getCode() == 0){
                SpeechServices.getInstance(ApplicationHelper.getmAppContext()).stop();
                Vklogger.e("h5->停止录音（收到h5停止事件触发的）");

                HashMap<String, String> param1 = new HashMap<>();
                param1.put("state_msg", " 收到h5的stop事件，关闭评测器");
                param1.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", param1);
            }else if(stopRecode.getCode() == 1){
                // The page's reply is ignored; these bridge calls are fire-and-forget.
                NativeCallback call = new NativeCallback() {
                    @Override
                    public void onInvoking(JSONObject result) {
                    }
                };
                view.getHyperView().invokeJsMethod("speecheva", "did_stop", null,call);
            } else if(stopRecode.getCode() == 2){
                Vklogger.e("原生告知h5->开始录音（收到sdk的回调）");
                NativeCallback call = new NativeCallback() {
                    @Override
                    public void onInvoking(JSONObject result) {
                    }
                };
                view.getHyperView().invokeJsMethod("speecheva", "did_start", null,call);

                HashMap<String, String> param1 = new HashMap<>();
                param1.put("state_msg", " 通知h5测评器正在开始录音");
                sensorData("study_center_webview_aicourse_audiorecode", "双优上课录音状态记录", param1);
            }
        }

        if(audio instanceof UpdateRes){
            if(audio == null){
                return;
            }
            try{
                String str = ((UpdateRes) audio).getRes();
                // The result text becomes the value of a "result" key, so it must itself be a JSON
                // value; for example {"score":80} becomes {"result":{"score":80}}. If it does not
                // parse, JSONObject throws and the page receives nothing.
                String str1 = "{\"result\":"+str+"}";
                JSONObject jsonObject = new JSONObject(str1);

                NativeCallback call = new NativeCallback() {
                    @Override
                    public void onInvoking(JSONObject result) {
                    }
                };
                view.getHyperView().invokeJsMethod("speecheva", "result", jsonObject,call);

                HashMap<String, String> param = new HashMap<>();
                Vklogger.e("录音结果" +  str);
                param.put("state_msg", " 通知h5评测结果:");
                param.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", param);
                Vklogger.e("speeach result" + ((UpdateRes) audio).getRes());
            } catch (Exception e){

            }
        }

        if(audio instanceof ErrorRecode){
            if(audio == null){
                return;
            }
            ErrorRecode err = (ErrorRecode)audio;

            Vklogger.e("speecheva error" + err.getErrorcode() + err.getErrormsg());
            try {
                // Both values are inserted unquoted into the JSON text, so the page gets the error
                // event only if the resulting text parses; otherwise the exception is swallowed
                // and only the log line above remains.
                String str = "{\"errorcode\":"+ ((ErrorRecode) audio).getErrorcode()+",\"errormsg\":"+((ErrorRecode) audio).getErrormsg()+"}";
                JSONObject jsonObject = new JSONObject(str);
                NativeCallback call = new NativeCallback() {
                    @Override
                    public void onInvoking(JSONObject result) {
                    }
                };
                view.getHyperView().invokeJsMethod("speecheva", "error", jsonObject,call);
            } catch (Exception e){
            }
        }
    }

}
