/*
 * Connects an H5 lesson page to the speech-evaluation services during a live AI course, and
 * reports each step to SensorsTracker. handleLogin receives events of several kinds. A config
 * event starts SpeechServices and stores type and evalMode. A start event works out a RefTextType
 * from those values, trims the JSON payload, and calls startAi. Reset and stop events either halt
 * the engine or relay SDK status, results and errors back to the page through JavaScript methods
 * under "aispeecheva". feedAudio passes samples on only while openWillFeedSet is on. A
 * shared-preference flag under the getSpeechStatusInAiCourse key is set true when a start event
 * reaches startAi, and false on reset or on stop codes 0 and 1.
 */
package com.cyvonex.studypad.aicourse.living.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvonex.libraryeva.model.RefTextType;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.aicourse.living.model.AiCourseLivingModule;
import com.cyvonex.studypad.aicourse.living.util.SpeechAiCourseServices;
import com.cyvonex.studypad.aicourse.living.view.AiCourseLivingPlayView;
import com.cyvonex.studypad.module_hyper.audiosupport.SpeechServices;
import com.cyvonex.studypad.module_hyper.base.BaseAudioRecodeType;
import com.cyvonex.studypad.module_hyper.data.ConfigRecode;
import com.cyvonex.studypad.module_hyper.data.ErrorRecode;
import com.cyvonex.studypad.module_hyper.data.ResetAudio;
import com.cyvonex.studypad.module_hyper.data.StartRecode;
import com.cyvonex.studypad.module_hyper.data.StopRecode;
import com.cyvonex.studypad.module_hyper.data.UpdateRes;

import studycommon.sensors.SensorsTracker;

import student.info.data.store.manager.StudentInfoManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AiAudioRecodePresenter {

    public AiCourseLivingPlayView view = null;
    public AiCourseLivingModule module = null;
    public boolean openWillFeedSet = false;
    /**
     * -1 means no type has been set yet. The value is kept between events, so a type given in a
     * config event still applies to a later start event that leaves type out.
     */
    public int type = -1;
    /**
     * Works the same way as type: -1 means unset, and a value parsed from an earlier config or
     * start event stays until a new valid number replaces it.
     */
    public int evalMode = -1;
    /**
     * These four fields are reset at the start of every start event and then recomputed from its
     * payload, so values from an earlier session never carry over.
     */
    public boolean isAsr = false;
    public boolean isUseMp3 = false;
    public String keyWords = null;
    public String textJson = null;

    public AiAudioRecodePresenter(AiCourseLivingPlayView view, AiCourseLivingModule module){
        this.view = view;
        this.module = module;
    }

    /**
     * The flag controls feedAudio and is also passed to startAi when the start event runs. Setting
     * it after the start event still changes feeding, but not what startAi was given.
     */
    public void openWillFeedSet(boolean openWillFeedSet){
        this.openWillFeedSet = openWillFeedSet;
        Vklogger.e("录音接受openWillFeedSet"+openWillFeedSet);

        HashMap map = new HashMap();
        map.put("state_msg","录音接受openWillFeedSet"+openWillFeedSet);
        sensorData("study_center_webview_aicourse_audiorecode","双优上课录音状态记录",map);
    }

    public void feedAudio(short[] data){
        // data.length is read before the flag is checked, so data must never be null, even while
        // feeding is off.
        Vklogger.e("录音接受feed流AudioPresenter"+data.length);
        if (openWillFeedSet){
            SpeechAiCourseServices.getInstance(ApplicationHelper.getmAppContext()).feedAudio(data);
        }
    }

    /**
     * 处理h5/SDK发来的录音相关事件
     */
    public void handleLogin(BaseAudioRecodeType type){
        // The instanceof checks below are separate if blocks, not an else-if chain. Each block
        // only acts on its own event class and lets others pass by.
        if (type == null)
            return;
        if (type instanceof ConfigRecode){
            try{
                String cfg = ((ConfigRecode) type).getCfgInfo();
                if (cfg != null){
                    // getString throws if appId is missing, and the outer catch then skips both
                    // init and tracking. The type and evalMode parsing still runs, because each
                    // sits in its own try block.
                    JSONObject obj = new JSONObject(cfg);
                    String appId = obj.getString("appId");
                    String aiUserId = "";
                    // userId is optional. If it is missing, aiUserId stays empty and is filled
                    // from StudentInfoManager before init.
                    try {
                        aiUserId = obj.getString("userId");
                    } catch (Exception e) {}
                    Vklogger.e("录音单独解析Aicourse userid："+aiUserId);
                    if (appId != null && appId.length()>0){
                        if (TextUtils.isEmpty(aiUserId)) aiUserId = StudentInfoManager.getInstance(ApplicationHelper.getmAppContext()).getUserId();
                        SpeechServices.getInstance(ApplicationHelper.getmAppContext()).init(true, appId,aiUserId);
                        Vklogger.e("录音Config设置解析Aicourse appid："+ appId +" userId:"+aiUserId);
                    }
                    HashMap map = new HashMap();
                    map.put("state_msg", "测评参数配置CfgInfo"+cfg);
                    sensorData("study_center_webview_aicourse_audiorecode", "双优上课录音状态记录", map);
                }
            }catch (Exception e){

            }

            try {
                // If parsing fails because the value is null or not a number, the exception is
                // swallowed and the earlier this.type is kept.
                this.type = Integer.parseInt(((ConfigRecode) type).getType());
                HashMap map = new HashMap();
                map.put("state_msg", "测评参数配置type"+this.type);
                sensorData("study_center_webview_aicourse_audiorecode","双优上课录音状态记录",map);
            }catch (Exception e){

            }

            try {
                evalMode = Integer.parseInt(((ConfigRecode) type).getEvalMode());
                HashMap map = new HashMap();
                map.put("state_msg", "测评参数配置evalMode"+evalMode);
                sensorData("study_center_webview_aicourse_audiorecode","双优上课录音状态记录",map);
            }catch (Exception e){

            }
        }

        if (type instanceof  StartRecode){
            StartRecode startRecode = (StartRecode) type;
            // A start event with a null string payload stops here. Nothing is reset, and startAi
            // is not called.
            if (startRecode == null || startRecode.getStr() == null){
                HashMap map = new HashMap();
                map.put("state_msg", " 收到h5的start事件，开启评测器--数据异常，无法正常开启录音");
                sensorData("study_center_webview_aicourse_audiorecode","双优上课录音状态记录",map);
                return;
            }

            HashMap map = new HashMap();
            map.put("state_msg", " 收到h5的start事件，原始数据");
            map.put("state_content", "调用录音: type "+startRecode.getType()+"调用录音: evalMode "+startRecode.getEvalMode()+"content"+startRecode.getStr());
            map.put("net_state", ""+NetWorkUtils.hasNetWorkConection());
            sensorData("study_center_webview_aicourse_audiorecode","录音初始化及状态记录",map);

            Vklogger.e("原生告知h5->开始录音（收到h5-start事件触发的）");
            try {
                // A missing or empty type, or one that fails to parse, keeps whatever value an
                // earlier config or start event left.
                if (startRecode.getType() != null && startRecode.getType().length() > 0) {
                    this.type = Integer.parseInt(startRecode.getType());
                }
            } catch (Exception e) {
            }
            try {
                if (startRecode.getEvalMode() != null && startRecode.getEvalMode().length() > 0) {
                    evalMode = Integer.parseInt(startRecode.getEvalMode());
                }
            } catch (Exception e) {
            }
            Vklogger.e("原生告知h5->开始录音数据解析: type "+this.type+"  :evalMode:"+evalMode+"  reftest:"+ startRecode.getStr());
            // en_sentence is the fallback when neither evalMode nor type picks a mode. Clearing
            // the output fields here keeps keywords or text from an earlier ai_talk session out of
            // this one.
            RefTextType refTextType = RefTextType.en_sentence;
            isAsr = false;
            keyWords = null;
            textJson = null;
            isUseMp3 = false;
            JSONObject speechJson = null;
            // A payload that is not a JSON object leaves speechJson null. In that case keyWords,
            // textJson and the audioFormat override are all skipped, and startAi gets a null text.
            try{
                speechJson = new JSONObject(startRecode.getStr());
            }catch (JSONException e){
                speechJson = null;
            }
            // evalMode is checked first and may choose a recognition mode with isAsr true. A
            // listed type then replaces refTextType but leaves isAsr as it is. For example,
            // evalMode 100 with type 1 gives en_sentence with isAsr still true. An unlisted type
            // such as 5 keeps the evalMode choice.
            if (this.type != -1 || evalMode != -1) {
                if (evalMode > 0) {
                    if (evalMode == 100) {
                        refTextType = RefTextType.en_recognition;
                        isAsr = true;
                    } else if (evalMode == 101) {
                        refTextType = RefTextType.en_rt_recognition;
                        isAsr = true;
                    }
                }

                if (this.type >= 0) {
                    switch (this.type) {
                        case 1:
                            refTextType = RefTextType.en_sentence;
                            break;
                        case 2: //段落模式
                            refTextType = RefTextType.en_chapter;
                            break;
                        case 10:
                            refTextType = RefTextType.cn_word;
                            break;
                        case 11:
                            refTextType = RefTextType.cn_sentence;
                            break;
                        case 12:
                            refTextType = RefTextType.cn_chapter;
                            break;
                        case 16: //对话AI
                            refTextType = RefTextType.ai_talk;
                            if (speechJson != null) {
                                try {
                                    keyWords = speechJson.getString("keyWords");
                                    // keyWords is taken out of the JSON so that it is not sent
                                    // again inside textJson.
                                    speechJson.remove("keyWords");
                                } catch (JSONException e) {
                                }
                            }
                            break;
                        case 110:
                            refTextType = RefTextType.cn_recognition;
                            break;
                        case 111:
                            refTextType = RefTextType.cn_rt_recognition;
                            break;
                    }
                }
            }
            if (speechJson != null) {
                try {
                    // If audioFormat is missing, getString throws and the value already on
                    // startRecode stays. If it is present, it replaces that value and is removed
                    // from the payload.
                    startRecode.setAudioFormat(speechJson.getString("audioFormat"));
                    speechJson.remove("audioFormat");
                } catch (JSONException e) {
                }
            }
            if (speechJson != null) {
                // textJson is the payload after keyWords and audioFormat have been removed.
                textJson = speechJson.toString();
            }

            //audioFormat：0使用pcm格式，1使用mp3格式，不传默认pcm格式
            if (startRecode.getAudioFormat() != null) {
                // Only "0" and "1" are recognized. Any other value leaves isUseMp3 at its reset
                // value of false.
                if (startRecode.getAudioFormat().equals("0")) {
                    isUseMp3 = false;
                }
                if (startRecode.getAudioFormat().equals("1")) {
                    isUseMp3 = true;
                }
            }
            // The flag is written before startAi is called, so it is true even if starting fails
            // later.
            SharePreUtil.saveBooleanData(ApplicationHelper.getmAppContext(), AiCourseLivingModule.Companion.getSpeechStatusInAiCourse(), true);
            // For ai_talk only the "text" field is sent. If "text" is missing, textJson stays the
            // whole trimmed JSON string. For example, with type 16 and the payload
            // {"text":"hi","keyWords":"a","audioFormat":"1"}, keyWords becomes "a", isUseMp3
            // becomes true, and textJson becomes "hi".
            if (refTextType == RefTextType.ai_talk && speechJson != null) {
                try {
                    textJson = speechJson.getString("text");
                } catch (JSONException e) {
                }
            }
            Vklogger.e("调用录音: type " + this.type + "  :测评类型:" + refTextType + "  :isUseMp3:" + isUseMp3 + "  keyword:" + keyWords + "  textJson:" + textJson);
            SpeechAiCourseServices.getInstance(ApplicationHelper.getmAppContext()).startAi(textJson, openWillFeedSet, refTextType, isAsr, isUseMp3, keyWords);

            HashMap map1 = new HashMap();
            map1.put("state_msg", " 收到h5的start事件，开启评测器");
            map1.put("state_content", "调用录音: type "+this.type+" openWillFeedSet："+openWillFeedSet+"  :测评类型:"+refTextType+"调用录音: evalMode "+evalMode+"  :isUseMp3:"+isUseMp3+"  keyword:"+keyWords+"  textJson:"+textJson);
            map1.put("net_state", ""+NetWorkUtils.hasNetWorkConection());
            sensorData("study_center_webview_aicourse_audiorecode","录音初始化及状态记录",map1);
        }

        if (type instanceof ResetAudio){
            if (type == null)
                return;
            // Reset goes to SpeechServices, not SpeechAiCourseServices, and then clears the
            // speech-status flag.
            SpeechServices.getInstance(ApplicationHelper.getmAppContext()).reset();
            SharePreUtil.saveBooleanData(ApplicationHelper.getmAppContext(), AiCourseLivingModule.Companion.getSpeechStatusInAiCourse(), false);

            HashMap map1 = new HashMap();
            map1.put("state_msg", " h5重置原生评测器");
            map1.put("net_state", ""+NetWorkUtils.hasNetWorkConection());
            sensorData("study_center_webview_aicourse_audiorecode","双优上课录音状态记录",map1);
        }

        if (type instanceof StopRecode){
            if (type == null)
                return;
            StopRecode stopRecode = (StopRecode) type;
            // Code 0 is a stop request from the page: it clears the flag and stops SpeechServices.
            // Code 1 means the SDK has stopped: the page is told did_stop and the flag is cleared.
            // Code 2 tells the page did_start and leaves the flag unchanged. Any other code does
            // nothing.
            if (stopRecode.getCode() == 0) {
                SharePreUtil.saveBooleanData(ApplicationHelper.getmAppContext(), AiCourseLivingModule.Companion.getSpeechStatusInAiCourse(), false);
                SpeechServices.getInstance(ApplicationHelper.getmAppContext()).stop();
                Vklogger.e("h5->停止录音（收到h5停止事件触发的）");

                HashMap<String, String> map1 = new HashMap<>();
                map1.put("state_msg", " 收到h5的stop事件，关闭评测器");
                sensorData("study_center_webview_aicourse_audiorecode","双优上课录音状态记录",map1);
            }else if (stopRecode.getCode() == 1){
                // The callback is empty, so whatever the page returns from did_stop is ignored.
                view.getHyperView().invokeJsMethod("aispeecheva", "did_stop", null, new NativeCallback() {
                    @Override
                    public void onInvoking(JSONObject jsonObject) {
                    }
                });
                SharePreUtil.saveBooleanData(ApplicationHelper.getmAppContext(), AiCourseLivingModule.Companion.getSpeechStatusInAiCourse(), false);

                HashMap<String, String> map1 = new HashMap<>();
                map1.put("state_msg", " 收到sdk停止的回调,并通知h5");
                sensorData("study_center_webview_aicourse_audiorecode","双优上课录音状态记录",map1);
            }else if (stopRecode.getCode() == 2){
                view.getHyperView().invokeJsMethod("aispeecheva", "did_start", null, new NativeCallback() {
                    @Override
                    public void onInvoking(JSONObject jsonObject) {
                    }
                });

                HashMap<String, String> map1 = new HashMap<>();
                map1.put("state_msg", " 通知h5测评器正在开始录音");
                sensorData("study_center_webview_aicourse_audiorecode","双优上课录音状态记录",map1);
            }
        }

        if (type instanceof UpdateRes){
            if (type == null)
                return;
            try{
                String res = ((UpdateRes) type).getRes();
                // res is pasted into the JSON text as it is, so it must already be a valid JSON
                // value. For example, {"score":80} becomes {"result":{"score":80}}. If res is not
                // valid JSON, construction throws, and neither the page call nor the tracking
                // happens.
                view.getHyperView().invokeJsMethod("aispeecheva", "result", new JSONObject("{\"result\":" + res + "}"), new NativeCallback() {
                    @Override
                    public void onInvoking(JSONObject jsonObject) {

                    }
                });
                HashMap map = new HashMap();
                Vklogger.e("录音结果"+res);
                map.put("state_msg", " 通知h5评测结果:"+res);
                map.put("net_state", ""+NetWorkUtils.hasNetWorkConection());
                sensorData("study_center_webview_aicourse_audiorecode","双优上课录音状态记录",map);
                Vklogger.e("speeach result" + ((UpdateRes) type).getRes());
            }catch (Exception e){
            }
        }
        if (type instanceof ErrorRecode){
            if (type == null)
                return;
            try{
                HashMap map = new HashMap();
                // Tracking runs before the page call, so the error is recorded even if the page
                // call then fails.
                map.put("state_msg", " 通知h5error:speecheva error" + ((ErrorRecode) type).getErrorcode() + ((ErrorRecode) type).getErrormsg());
                map.put("net_state", ""+NetWorkUtils.hasNetWorkConection());
                sensorData("study_center_webview_aicourse_audiorecode","双优上课录音状态记录",map);

                // Gson turns the ErrorRecode object's fields into JSON, which is passed to the
                // page's "error" method. A failure there is only logged by the inner catch.
                Gson gson = new Gson();
                Vklogger.e("录音error"+gson.toJson(type));
                try{
                    view.getHyperView().invokeJsMethod("aispeecheva", "error", new JSONObject(gson.toJson(type)), new NativeCallback() {
                        @Override
                        public void onInvoking(JSONObject jsonObject) {

                        }
                    });
                }catch (Exception e){
                    Vklogger.e("录音 error-exception 437");
                }

            }catch (Exception e){
            }
        }
    }

    /**
     * Passes the three arguments to SensorsTracker.track unchanged. Any exception it throws is
     * caught and printed here, so a tracking failure cannot break the recording flow that called
     * it.
     */
    private void sensorData(String name, String url, HashMap<String, String> map) {
        try {
            SensorsTracker.track(name, url, map);//录音记录
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
