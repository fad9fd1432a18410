/*
 * Bridges a web page's speech-evaluation commands to a native evaluator and streams captured
 * microphone PCM to it. Commands arrive through invokeServiceWithMethod, either as plain map
 * entries or wrapped in a callNative JSON envelope, and are routed to config, start, stop or reset
 * handlers. Start parses the reference-text JSON into evaluator options, sends switchPcm through
 * the controller and calls startAi. While isInSpeech is set, audio frames are optionally
 * decimated, converted to shorts, batched in groups of twenty and fed when switchFeed has enabled
 * feeding. Inner calls and page callbacks both go through the bound controller and are skipped
 * while it is null.
 */
package com.cyvonex.appengine.speechservice;

import android.text.TextUtils;

import com.audiosetting.AEAudioSetting;
import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.callback.AEAudioFrameCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.SensorHelperUtil;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.libraryeva.model.RefTextType;
import com.cyvonex.libs.hyper.webview.NetworkUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AESpeechService<Resample> implements AECommonService, AEInnerService, AEAudioFrameCallback {

    /**
     * Target of every inner-service call and page callback; it is null until bindController runs,
     * and both forwarding methods skip their work while it is null.
     */
    public AEControllerInterface controller;

    private Resample resample;
    private ByteBuffer outputbuffer;
    private List<short[]> pcmList;


    /**
     * Minimum gap in milliseconds between volume reports; it stays 500 until openVolume supplies a
     * positive volumeUpdateInterval.
     */
    private long volumetimeSpace = 500;
    /**
     * Starts at 0, so the first volume reading after openVolume is reported.
     */
    private long lastVolumeTime;

    /**
     * Set only by the switchFeed inner callback; when false, batched PCM is still merged and
     * cleared but not fed.
     */
    public boolean openWillFeedSet = false;
    public boolean openVolume = false;
    /**
     * Gates onRemoteAudioFrame: start sets it, while stop, reset and release clear it.
     */
    public boolean isInSpeech = false;

    /**
     * Optional value from the config cfgInfo, passed unchanged to startAi; it keeps its last value
     * across sessions.
     */
    private String scoreCoeff;

    /**
     * Numeric type and evalMode from the page; -1 means absent or unparsable, and start maps them
     * to a RefTextType.
     */
    public int type = -1;
    /**
     * Decimation factor for incoming audio frames; values of 0 or 1 leave frames untouched.
     */
    public int sampleFlag = 0;

    public int evalMode = -1;
    /**
     * isAsr through textJson are reset at every start and then filled from the reference-text JSON
     * before startAi.
     */
    public boolean isAsr = false;
    public boolean isUseMp3 = false;
    public boolean isSensitive = false;
    public String keyWords = null;
    public String textJson = null;

    @Override
    public void bindController(AEControllerInterface controller) {
        this.controller = controller;
        AEAppraisal.getInstance(ApplicationHelper.getAppContext()).init(true, this);
    }


    @Override
    public Set<String> serviceNames() {
        return AESpeechUtils.getServiceMethods();
    }

    @Override
    public void invokeServiceWithMethod(String methodName, Map<String, String> data, AECommonCallback commonCallback) {
        if (TextUtils.isEmpty(methodName) || data == null) {
            return;
        }
        String typetemp;
        String evalModetemp;
        switch (methodName) {
            case AESpeechUtils.Method_Config:
                String cfgInfo = data.get("cfgInfo");
                typetemp = data.get("type");
                evalModetemp = data.get("evalMode");
                break;
            case AESpeechUtils.Method_Start:
                String reftesttemp = data.get("reftest");
                typetemp = data.get("type");
                evalModetemp = data.get("evalMode");
                handleStart(reftesttemp,typetemp,evalModetemp);
                break;
            case AESpeechUtils.Method_Stop:
                handleStop("",0);
                break;
            case AESpeechUtils.Method_Reset:
                handleReset();
                break;
            case AESpeechUtils.Method_CallNative:
                String type = data.get("type");
                String contentStr = data.get("content");
                // content holds an action name and a data field that is itself a JSON string,
                // parsed a second time below; an empty action or data drops the call, and
                // malformed JSON is only printed.
                if (type != null && contentStr != null && type.equals("aispeecheva")) {
                    try {
                        JSONObject jsonObject = new JSONObject(contentStr);
                        String dataStr = jsonObject.optString("data");
                        String action = jsonObject.optString("action");
                        if (!(TextUtils.isEmpty(dataStr) || TextUtils.isEmpty(action))) {
                            JSONObject object = new JSONObject(dataStr);
                            String cfgInfodel = null;
                            String typedel = null;
                            String evalModedel = null;
                            int sampleFlagdel = 0;
                            switch (action) {
                                case AESpeechUtils.Method_Config:
                                    try {
                                        cfgInfodel = object.optString("cfgInfo");
                                        typedel = object.optString("type");
                                        evalModedel = object.optString("evalMode");
                                        // optInt gives 0 when sampleFlag is missing or not
                                        // numeric, which disables decimation.
                                        if(object.optString("sampleFlag")!=null) {
                                            sampleFlagdel = object.optInt("sampleFlag");
                                        }
                                    } catch (Exception e) {

                                    }
                                    // Called even when parsing failed, with null or empty fields;
                                    // handleConfig tolerates both and keeps earlier type and
                                    // evalMode values.
                                    handleConfig(cfgInfodel,typedel,evalModedel,sampleFlagdel);
                                    break;
                                case AESpeechUtils.Method_Start:
                                    String reftestdel = null;
                                    try {
                                        reftestdel = object.optString("reftest");
                                        typedel = object.optString("type");
                                        evalModedel = object.optString("evalMode");
                                    } catch (Exception e) {

                                    }
                                    handleStart(reftestdel,typedel,evalModedel);
                                    break;
                                case AESpeechUtils.Method_Stop:
                                    handleStop("",0);
                                    break;
                                case AESpeechUtils.Method_Reset:
                                    handleReset();
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * appId is required: if cfgInfo lacks it or is not JSON, the evaluator is not re-initialised
     * and the config is not reported. An empty userId falls back to AEAccount.StudentId. type and
     * evalMode keep their previous values when unparsable, while sampleFlag is always overwritten.
     */
    public void handleConfig(String cfgInfo, String typetemp,String evalModetemp,int sampleFlag){

        if (cfgInfo != null) {
            JSONObject data2 = null;
            try {
                data2 = new JSONObject(cfgInfo);
                final String appId = data2.getString("appId");
                String userid = "";
                // userId is read before scoreCoeff in one try, so a missing userId also skips
                // scoreCoeff and leaves its earlier value.
                try {
                    userid = data2.getString("userId");
                    scoreCoeff = data2.getString("scoreCoeff");
                } catch (Exception e) {
                }
                Vklogger.e("录音单独解析Aicourse userid：" + userid+" scoreCoeff:"+scoreCoeff);
                if (appId != null && appId.length() > 0) {
                    if (TextUtils.isEmpty(userid)) {
                        userid = AEAccount.StudentId;
                    }
                    AEAppraisal.getInstance(ApplicationHelper.getAppContext()).init(this, true, appId, userid);
                    Vklogger.e("录音Config设置解析Aicourse appid：" + appId + " userId:" + userid);
                }
                HashMap mapstr=new HashMap();
                mapstr.put("state_msg", "测评参数配置CfgInfo"+cfgInfo);
                sensorData(mapstr);
            } catch (Exception e) {
            }
        }
         this.sampleFlag=sampleFlag;
        try {
            type = Integer.parseInt(typetemp);
            HashMap mapstr=new HashMap();
            mapstr.put("state_msg", "测评参数配置type"+type);
            sensorData(mapstr);
        } catch (Exception e) {
        }

        try {
            evalMode = Integer.parseInt(evalModetemp);
            HashMap mapstr=new HashMap();
            mapstr.put("state_msg", "测评参数配置evalMode"+evalMode);
            sensorData(mapstr);
        } catch (Exception e) {
        }


    }

    /**
     * An empty reftest aborts before any state changes, apart from a tracking event. Otherwise the
     * start parses type and evalMode, picks a RefTextType, strips control keys from the reference
     * JSON, then sends switchPcm and starts the evaluator.
     */
    public void handleStart(String reftesttemp,String typetemp,String evalModetemp){
        if(TextUtils.isEmpty(reftesttemp)){
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("state_msg", " 收到h5的start事件，开启评测器--数据异常，无法正常开启录音");
            sensorData(stringHashMap);
            return;
        }
        HashMap map=new HashMap();
        map.put("state_msg", " 收到h5的start事件，原始数据");
        map.put("state_content",
                "调用录音: type "+typetemp+
                        "调用录音: evalMode "+evalModetemp+"content"+reftesttemp);
        map.put("net_state", NetworkUtils.getNetState(ApplicationHelper.getAppContext())+"");
        sensorData(map);

        Vklogger.e("原生告知h5->开始录音（收到h5-start事件触发的）");
        try {
            // Unlike handleConfig, a missing or unparsable value here resets to -1, so every start
            // must send its own type and evalMode.
            type = Integer.parseInt(typetemp);
        } catch (Exception e) {
            type = -1;
        }
        try {
            evalMode = Integer.parseInt(evalModetemp);
        } catch (Exception e) {
            evalMode = -1;
        }
        Vklogger.e("原生告知h5->开始录音数据解析: type " + type + "  :evalMode:" + evalMode + "  reftest:" + reftesttemp);
        // Default used when both type and evalMode are -1 or neither matches a case.
        RefTextType refTextType = RefTextType.en_sentence;

        isAsr = false;
        JSONObject object1 = null;
        keyWords = null;
        textJson = null;
        isUseMp3 = false;
        isSensitive = false;
        // A reftest that is not JSON leaves object1 null, so keyWords, format, filter and textJson
        // all stay at their reset values.
        try {
            object1 = new JSONObject(reftesttemp);
        } catch (JSONException e) {

        }

        // evalMode is applied first and a matching type then replaces refTextType, while an isAsr
        // set by evalMode stays set; for example type 11 with evalMode 0 gives cn_sentence with
        // isAsr false.
        if (type != -1 || evalMode != -1) {
            if (evalMode > 0) {
                switch (evalMode) {
                    case 100:
                        refTextType = RefTextType.en_recognition;
                        isAsr = true;
                        break;
                    case 101:
                        refTextType = RefTextType.en_rt_recognition;
                        isAsr = true;
                        break;
                    case 110:
                        refTextType = RefTextType.cn_recognition;
                        isAsr = true;
                        break;
                    case 111:
                        refTextType = RefTextType.cn_rt_recognition;
                        isAsr = true;
                        break;
                    default:
                        break;
                }
            }
            if (type >= 0) {
                switch (type) {
                    case 0:
                        refTextType = RefTextType.en_word;
                        break;
                    case 1:
                        refTextType = RefTextType.en_sentence;
                        break;
                    case 2:
                        refTextType = RefTextType.en_chapter;
                        break;
                    case 3:
                        refTextType = RefTextType.ai_talk;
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
                    // Type 16 also uses ai_talk and moves keyWords out of the reference JSON, so
                    // it reaches startAi as its own argument and is not repeated in textJson.
                    case 16:
                        refTextType = RefTextType.ai_talk;
                        if (object1 != null) {
                            try {
                                keyWords = object1.getString("keyWords");
                                object1.remove("keyWords");
                            } catch (JSONException e) {
                            }
                        }
                        break;
                    case 100:
                        refTextType = RefTextType.en_recognition;
                        isAsr = true;
                        break;
                    case 101:
                        refTextType = RefTextType.en_rt_recognition;
                        isAsr = true;
                        break;
                    case 110:
                        refTextType = RefTextType.cn_recognition;
                        isAsr = true;
                        break;
                    case 111:
                        refTextType = RefTextType.cn_rt_recognition;
                        isAsr = true;
                        break;
                    default:
                        break;
                }
            }
        }
        //移除链接格式的标示符
        try {
            if (object1 != null) {
                // A missing audioFormat leaves isUseMp3 at the false value reset above.
                String param = object1.optString("audioFormat", null);
                if (param != null) {
                    if (object1.getString("audioFormat").equals("0")) {
                        isUseMp3 = false;
                    }
                    if (object1.getString("audioFormat").equals("1")) {
                        isUseMp3 = true;
                    }
                    object1.remove("audioFormat");
                }

                // getBoolean throws when needSensitiveFilter is missing, ending this block with
                // isSensitive false; audioFormat has already been handled by then.
                boolean needSensitiveFilter = object1.getBoolean("needSensitiveFilter");
                if (needSensitiveFilter) {
                    isSensitive = true;
                } else {
                    isSensitive = false;
                }
                object1.remove("needSensitiveFilter");
            }
        } catch (JSONException e) {
        }

        if (object1 != null) {
            // Serialised only after keyWords, audioFormat and needSensitiveFilter have been
            // removed.
            textJson = object1.toString();
        }
        // For ai_talk only the text field is sent; if text is missing, the full stripped JSON
        // built above is kept.
        if (refTextType == RefTextType.ai_talk && object1 != null) {
            //AI对话只传入text
            try {
                textJson = object1.getString("text");
            } catch (JSONException e) {

            }
        }


        Vklogger.e("调用录音: type " + type + "  :测评类型:" + refTextType + "  :isUseMp3:" + isUseMp3 + "  keyword:" + keyWords + "  textJson:" + textJson+" scoreCoeff:"+scoreCoeff);


        // isInSpeech is set before the switchPcm request and startAi, so frames arriving from then
        // on are buffered.
        setInSpeech(true);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("data", true);
        innerInvokeServiceWithMethod("switchPcm", map1, new
                AEInnerCallback() {
                    @Override
                    public void executeCallback(Map<String, String> value) {
                        super.executeCallback(value);

                    }
                });
        AEKitAppraisal.getInstance(ApplicationHelper.getAppContext()).startAi(textJson,
                openWillFeedSet, refTextType, isAsr, isUseMp3, keyWords, isSensitive, scoreCoeff);

        HashMap map2=new HashMap();
        map2.put("state_msg", " 收到h5的start事件，开启评测器");
        map2.put("state_content",
                "调用录音: type "+type+" openWillFeedSet："+openWillFeedSet + "  :测评类型:" + refTextType +
                        "调用录音: evalMode "+evalMode+"  :isUseMp3:" + isUseMp3 + "  keyword:" +
                        keyWords + "  textJson:" + textJson);
        map2.put("net_state", NetworkUtils.getNetState(ApplicationHelper.getAppContext())+"");
        sensorData(map2);

    }

    /**
     * Acts only on evalMode 0, which both callers pass; it clears isInSpeech, stops the evaluator
     * and sends switchPcm false.
     */
    private void handleStop(String reftesttemp,int evalMode){
        if (evalMode == 0) {
            setInSpeech(false);
            AEAppraisal.getInstance(ApplicationHelper.getAppContext()).stop();
            Map<String, Object> map = new HashMap<>();
            map.put("data", false);
            innerInvokeServiceWithMethod("switchPcm", map, new
                    AEInnerCallback() {
                        @Override
                        public void executeCallback(Map<String, String> value) {
                            super.executeCallback(value);

                        }
                    });
            Vklogger.e("h5->停止录音（收到h5停止事件触发的）");

            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("state_msg", " 收到h5的stop事件，关闭评测器");
            sensorData(stringHashMap);
        }

    }
    /**
     * Same teardown as stop, but it calls the evaluator's reset before clearing the gate and also
     * reports the network state.
     */
    private void handleReset(){
        AEAppraisal.getInstance(ApplicationHelper.getAppContext()).reset();
        setInSpeech(false);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("data", false);
        innerInvokeServiceWithMethod("switchPcm", map1, new
                AEInnerCallback() {
                    @Override
                    public void executeCallback(Map<String, String> value) {
                        super.executeCallback(value);

                    }
                });

        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("state_msg", " h5重置原生评测器");
        stringHashMap.put("net_state",  NetworkUtils.getNetState(ApplicationHelper.getAppContext())+"");
        sensorData(stringHashMap);

    }


    /**
     * Wraps the message and code as data under action error and sends it to the aispeecheva
     * callback of AERoomKit through the controller; a JSON failure only prints the trace.
     */
    private void errorToUI(String errormsg, int errorcode) {
        JSONObject jsonObject = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("errormsg", errormsg);
            params.put("errorcode", errorcode);
            jsonObject.put("action", "error");
            jsonObject.put("data", params);
            serviceCallback("AERoomKit", "aispeecheva", jsonObject, new AENativeCallback() {
                @Override
                public void onInvoking(JSONObject data) {
                    super.onInvoking(data);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public Set<String> innerServiceNames() {
        return AESpeechUtils.getInnerMethods();
    }

    @Override
    public void innerInvokeServiceWithMethod(String methodName, Map<String, Object> data, AEInnerCallback commonCallback) {
        if (controller != null) {
            controller.innerInvokeServiceWithMethod(methodName, data, commonCallback);
        }
    }

    @Override
    public void innerServiceCallback(String methodName, Map<String, Object> data, AEInnerCallback commonCallback) {
        if (TextUtils.isEmpty(methodName) || data == null) {
            return;
        }
        switch (methodName) {
            case "switchFeed":
                Object data1 = data.get("data");
                boolean value = "true".equals((String) data1);
                openWillFeedSet(value);
                break;
        }
    }

    @Override
    public void onRemoteAudioFrame(String source, byte[] bytes) {
        // Only preview and setting frames count, and only while a start is active; other sources
        // and idle frames are discarded without buffering.
        if (("preview".equals(source) || "setting".equals(source) ) && isInSpeech) {
            byte[] silenBytes = bytes;
            // Decimation needs both a sampleFlag above 1 and AEAudioSetting.isChangeAudio;
            // otherwise the bytes go on unchanged.
            if(sampleFlag>1&& AEAudioSetting.isChangeAudio==true) {
                try{
                    // Decimation keeps the first two bytes (one sample) of every 2*sampleFlag-byte
                    // window, so with sampleFlag 2 a 16-byte frame becomes 8 bytes: bytes 0-1,
                    // 4-5, 8-9, 12-13.
                    silenBytes=new byte[bytes.length/sampleFlag];
                    int count=0;
                    int rawlength=0;
                    for (int i = 0; i < bytes.length; i++) {
                        count++;
                        // Stops once the output is full, which covers lengths not divisible by the
                        // window: with sampleFlag 2, a 15-byte frame yields 7 bytes (0, 1, 4, 5,
                        // 8, 9, 12).
                        if (rawlength==silenBytes.length) {
                            break;
                        }
                        if (count < 3) {
                            silenBytes[rawlength] = bytes[i];
                            rawlength++;
                        } else {
                            // The counter resets after 2*sampleFlag bytes, so each window runs
                            // two kept bytes then the remaining bytes skipped.
                            if (count == sampleFlag * 2) {
                                count = 0;
                            }
                        }
                    }
                }catch (Exception e){
                    Vklogger.e("ENGINE_CLASSROOM_TAG:音频流开始转化CRASH"+e.toString());
                }
            }
            // Two bytes per sample in native byte order; an odd trailing byte is dropped, so 321
            // bytes give 160 shorts.
            short data[] = new short[silenBytes.length / 2];
            //将 byte 数组转换为 short 数组
            ByteBuffer byteBuffer = ByteBuffer.wrap(silenBytes);
            byteBuffer.order(ByteOrder.nativeOrder()).asShortBuffer().get(data);
            if (pcmList == null) {
                pcmList = new ArrayList<>();
            }
            pcmList.add(data);

            // Every twentieth frame triggers a merge, which clears the list whether or not feeding
            // is on, so at most 20 frames are held and unfed audio is discarded.
            if (pcmList.size() >= 20) {
                short[] shorts = mergeBuffer();
                if (openWillFeedSet) {
                    AEKitAppraisal.getInstance(ActivityHelper.topActivity()).feedAudio(shorts);
                }
            }

        }
    }


    /**
     * Concatenates the buffered frames in arrival order and empties the list; twenty 160-sample
     * frames give one 3200-sample array.
     */
    private short[] mergeBuffer() {
        int length = 0;
        for (short[] shorts : pcmList) {
            length += shorts.length;
        }
        short[] result = new short[length];
        int currIndex = 0;
        for (short[] shorts : pcmList) {
            System.arraycopy(shorts, 0, result, currIndex, shorts.length);
            currIndex += shorts.length;
        }
        pcmList.clear();
        return result;
    }


    @Override
    public void onRemoteAudioVolume(String value, int volume) {
        if (openVolume) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastVolumeTime > volumetimeSpace) {
                //告诉界面音量
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", value);
                    jsonObject.put("volum", volume);
                } catch (JSONException e) {

                }
                serviceCallback(null, "AERoomKit/audioDataCallback", jsonObject, new AENativeCallback());
                // The time is taken after sending, so a slow callback pushes the next report
                // later.
                lastVolumeTime = System.currentTimeMillis();
            }
        }


    }


    @Override
    public void serviceCallback(String moduleName, String methodName, Object data, AENativeCallback commonCallback) {
        if (controller != null) {
            controller.serviceCallback(moduleName, methodName, data, commonCallback);
        }

    }

    @Override
    public void openVolume(String value) {

        if (value != null) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                long interval = jsonObject.optLong("volumeUpdateInterval");
                if (interval > 0) {
                    volumetimeSpace = interval;
                    openVolume = true;
                    Vklogger.e("ENGINE_CLASSROOM_TAG:开启音量返回开关true" + volumetimeSpace);
                } else {
                    openVolume = false;
                    Vklogger.e("ENGINE_CLASSROOM_TAG:关闭音量返回开关false");
                }
            } catch (Exception e) {

            }

        }
        Vklogger.e("录音接受openWillFeedSet" + value);
        HashMap map=new HashMap();
        map.put("state_msg", "开启关闭音量返回开关true"+volumetimeSpace);
        sensorData(map);
    }

    @Override
    public void release() {
        isInSpeech = false;

    }


    /**
     * Reached only through the switchFeed inner callback.
     */
    private void openWillFeedSet(boolean value) {
        openWillFeedSet = value;
        Vklogger.e("录音接受openWillFeedSet" + openWillFeedSet);
    }

    /**
     * Each change is also logged and sent as a tracking event.
     */
    public void setInSpeech(boolean inSpeech) {
        isInSpeech = inSpeech;
        Vklogger.e("是否开始测评" + inSpeech);
        HashMap map=new HashMap();
        map.put("state_msg", "是否开始测评"+inSpeech);
        sensorData(map);
    }


    /**
     * Tracking errors are caught here so reporting never interrupts audio or command handling.
     */
    public void sensorData(HashMap<String, String> hashMaps){
       try {
           SensorHelperUtil.sensorsTrigger("ENGINE_CLASSROOM_TAG:","超级课堂测评状态", hashMaps);
       }catch (Exception e){
           e.printStackTrace();
       }

    }


}
