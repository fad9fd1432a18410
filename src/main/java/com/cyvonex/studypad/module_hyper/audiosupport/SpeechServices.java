/*
 * Wraps one shared EvaluateService engine. getInstance creates the object and stores the Context
 * that init later passes to the engine. The start overloads build an EvaluateParam and hand it to
 * reallyStart, and the engine's callbacks report back here. A result moves in two steps:
 * handTestResult turns the engine result into a SpeechResult held in spOut, and onUploadCompleted
 * later adds the upload URL and posts it on EventBus. Lifecycle events and errors go to sensorData
 * and are posted as StopRecode or ErrorRecode events, and play replays the last recorded PCM file.
 */
package com.cyvonex.studypad.module_hyper.audiosupport;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.PlatformConfig;
import com.cyvonex.libraryeva.core.TrackListener;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.module_hyper.data.ErrorRecode;
import com.cyvonex.studypad.module_hyper.data.OriginSpeechResult;
import com.cyvonex.studypad.module_hyper.data.SpeechResult;
import com.cyvonex.studypad.module_hyper.data.SpeechResultOut;
import com.cyvonex.studypad.module_hyper.data.StopRecode;
import com.cyvonex.studypad.module_hyper.data.UpdateRes;

import studycommon.sensors.SensorsTracker;

import account.AccountManager2;

import app.evaluation.EvalParams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechServices {

    /**
     * Set once by getInstance, but it is public, so other code can also read or replace it.
     */
    public static SpeechServices instance;
    /**
     * Stored only by the getInstance call that creates the instance, and later Context arguments
     * are ignored. init passes this Context to the engine, so getInstance must have received a
     * non-null Context before init runs.
     */
    public static Context mc;
    /**
     * Read only by the five-argument start. The seven-argument overload takes its keywords from
     * its keys parameter instead.
     */
    public String keyWords = "";
    /**
     * Written by both start overloads before each evaluation and passed on as the parameter's
     * reference text type.
     */
    public RefTextType refTextType;
    /**
     * Set from the engine result in handTestResult and read by play, so play replays whichever
     * result arrived last.
     */
    public File pcmFile;
    /**
     * Set to 3 on every start, and the seven-argument overload lowers it to 0 in two cases.
     */
    public int textMode;
    public static final String TAG = "recode";
    /**
     * Tag attached to every sensorData call in this class. init(true) switches it, and nothing
     * switches it back, so a later init(false) keeps the course tag.
     */
    public String SensorTag = "study_center_webview_audiorecode";
    public String s = "";


    /**
     * Double-checked creation: the lock is taken only while instance is still null, and the inner
     * check stops a second thread from creating another instance.
     */
    public static SpeechServices getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeechServices.class) {
                if (instance == null) {
                    instance = new SpeechServices();
                    mc = context;
                }
            }
        }
        return instance;
    }

    /**
     * Only text and seconds from the arguments reach the parameter. It always uses text mode 3, a
     * null reference text type and the keyWords field.
     */
    public void start(String text, int seconds, boolean isevl, RefTextType refTextType, boolean bDualStar) {
        textMode = 3;
        this.refTextType = null;
        EvaluateParam param = new EvaluateParam(text);
        param.setTextMode(textMode);
        param.setKeyWords(this.keyWords);
        param.setMaxRecordTime(1000 * seconds);
        param.setRefTextType(this.refTextType);
        reallyStart(param);
    }

    /**
     * Created fresh by each handTestResult call and read by onUploadCompleted. It is null until
     * the first result arrives.
     */
    public SpeechResultOut spOut = null;

    /**
     * Text mode is 0 when bDualStar is true or the type is ai_talk, otherwise 3. For example,
     * (false, ai_talk) gives 0 and (false, null) gives 3.
     */
    public void start(String text, int seconds, boolean isevl, RefTextType refTextType, boolean bDualStar, boolean useMp3, String keys) {
        textMode = 3;
        if (bDualStar || refTextType == RefTextType.ai_talk) {
            textMode = 0;
        }
        if (refTextType != null) {
            this.refTextType = refTextType;
        } else {
            this.refTextType = null;
        }
        EvaluateParam param = new EvaluateParam(text);
        param.setTextMode(textMode);
        param.setKeyWords(keys);
        // isevl is forwarded as the will-feed-audio flag. feedAudio is the method that hands
        // sample buffers to the same service.
        param.setWillFeedAudio(isevl);
        param.setUseMp3(useMp3);
        // Converts seconds to milliseconds, so 30 becomes 30000. The int product overflows above
        // 2147483 seconds.
        param.setMaxRecordTime(1000 * seconds);
        param.setRefTextType(this.refTextType);
        reallyStart(param);
    }

    public void init(boolean isCourse, String key, String userName) {

        if (isCourse) {
            SensorTag = "study_center_webview_aicourse_audiorecode";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", "speech_init appId:" + key + "   " + "userId:" + userName);
        map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
        sensorData(SensorTag, "双优课录音初始化及状态记录", map);
        Vklogger.e("录音测评init appId:" + key + "   " + "userId:" + userName);
        // The app key and user name form the ISCP config, which is set before the engine is
        // initialized.
        EvalParams iscpConfig = new EvalParams(key, userName);
        PlatformConfig.setISCPConfig(iscpConfig);
        EvaluateService.getService().init(mc, ApplicationHelper.isDebug());
        // The track listener is registered statically, so each init call replaces the listener
        // from the previous one.
        EvaluateService.setTrakListener(new TrackListener() {

            @Override
            public void doOnEvaluationLog(EvaluateParam param, JSONObject object) {
                boolean bNetWork = NetWorkUtils.hasNetWorkConection();
                Vklogger.e("录音测评日志" + object.toString());
                // Sends one sensor event per key in the log object, each carrying state_msg,
                // net_state and that one key. A key named state_msg or net_state overwrites the
                // preset value. If getString throws a JSONException, the loop ends silently and
                // the remaining keys are not reported.
                try {
                    Iterator<String> it = object.keys();
                    while (it.hasNext()) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("state_msg", "doOnEvaluationLog");
                        map.put("net_state", bNetWork + "");
                        String key = it.next();
                        String value = object.getString(key);
                        map.put(key, value);
                        sensorData(SensorTag, "录音初始化及状态记录", map);
                        Vklogger.e("测评日志key: " + key + ",value:" + value);
                    }
                } catch (JSONException e) { }
            }

            @Override
            public void doOnEnginCreateError(String otherinfo) {
                HashMap<String, String> map = new HashMap<>();
                // An engine creation error posts the same message and code -1001 as an evaluate
                // error, so EventBus subscribers cannot tell the two apart.
                EventBus.getDefault().post(new ErrorRecode("EvaluateParamError", -1001));
                map.put("state_msg", "doOnEnginCreateError： " + "其他信息：" + otherinfo);
                map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                sensorData(SensorTag, "录音初始化及状态记录", map);
            }

            @Override
            public void doOnEvaluateError(EvaluateParam param, String errorcode) {
                EventBus.getDefault().post(new ErrorRecode("EvaluateParamError", -1001));
                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", "doOnEvaluateError： " + "错误码：" + param + " 其他信息：" + errorcode);
                map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                sensorData(SensorTag, "录音初始化及状态记录", map);
            }

            @Override
            public void doOnEvaluateSuccess(EvaluateParam param, String errorcode) {
                HashMap<String, String> map = new HashMap<>();
                // The success callback still receives a string named errorcode, and it is recorded
                // as the status message.
                map.put("state_msg", "doOnEvaluateSuccess：" + errorcode);
                map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                sensorData(SensorTag, "录音初始化及状态记录", map);
            }
        });
    }


    public void init(boolean isCourse) {
        init(isCourse, "YOUR_APP_ID", AccountManager2.getInstance(ApplicationHelper.getmAppContext()).getUserId() + "");
    }

    /**
     * Passes two callbacks to the engine. The evaluate callback handles recording state, results
     * and errors, and the upload callback publishes the stored result once the audio upload
     * finishes.
     */
    public void reallyStart(EvaluateParam param) {
        EvaluateService.getService().start(param,
                new EvaluateCallback() {

                    @Override
                    public void onVolume(float volume) {
                    }

                    @Override
                    public void onRecordStart() {
                        Vklogger.e("录音onRecordStart: ");
                        // Recording start is posted as StopRecode code 2 and recording stop as
                        // code 1, so subscribers tell them apart by code.
                        EventBus.getDefault().post(new StopRecode("", 2));
                        HashMap<String, String> map = new HashMap<>();
                        map.put("state_msg", "评测器的回调speechStart开始评测：");
                        map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                        sensorData(SensorTag, "录音初始化及状态记录", map);
                    }

                    @Override
                    public void onResult(EvResult result) {
                        // Only builds and stores the result. Nothing is posted to subscribers
                        // until onUploadCompleted.
                        handTestResult(result);
                    }

                    @Override
                    public void onRecordStop() {
                        Vklogger.e("录音onRecordStop: ");
                        EventBus.getDefault().post(new StopRecode("", 1));
                        HashMap<String, String> map = new HashMap<>();
                        map.put("state_msg", "评测器的回调speechStop结束评测：");
                        map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                        sensorData(SensorTag, "录音初始化及状态记录", map);
                    }

                    @Override
                    public void onError(EvError error) {
                        Vklogger.e("recode录音onError: " + error);
                        // If anything in this block throws, a fallback ErrorRecode with message
                        // "error" and code -1 is posted instead.
                        try {
                            new Gson().toJson(error);
                            EventBus.getDefault().post(new ErrorRecode(error.getMessage(), error.getCode()));
                        } catch (Exception e) {
                            EventBus.getDefault().post(new ErrorRecode("error", -1));
                        }

                        HashMap<String, String> map = new HashMap<>();
                        map.put("state_msg", "onError ：" + "msg->" + error.getMessage() + " code->" + error.getCode());
                        map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                        sensorData(SensorTag, "录音初始化及状态记录", map);
                    }
                }, new UploadCallback() {

                    @Override
                    public void onUploadCompleted(String url) {
                        Vklogger.e("recode录音上传vos: " + url);
                        // If the upload completes before any result has been stored, or before
                        // building a result succeeded, nothing is posted.
                        if (spOut == null) {
                            return;
                        }
                        if (spOut.getResult() == null) {
                            return;
                        }
                        // Any exception in this block drops both EventBus posts and the sensor
                        // record without a trace.
                        try {
                            // Changes the stored SpeechResult itself, so the object posted below
                            // also carries the upload URL.
                            spOut.getResult().setWavUrl(url);
                            // Serialized with fastjson and reparsed with org.json so that the raw
                            // server result can be added as a nested resultData object. If the
                            // server result is not valid JSON, resultData is left out and the rest
                            // is still posted.
                            String str = JSON.toJSONString(spOut.getResult());
                            JSONObject obj = new JSONObject(str);
                            try {
                                obj.put("resultData", new JSONObject(spOut.getServerResult()));
                            } catch (Exception e) {
                                Vklogger.e("录音评测serverResult无法解析: " + e);
                            }
                            Vklogger.e("录音评测result" + obj.toString());
                            // Subscribers receive two events: the combined JSON string wrapped in
                            // UpdateRes, then the SpeechResult object.
                            EventBus.getDefault().post(new UpdateRes(obj.toString()));
                            EventBus.getDefault().post(spOut.getResult());

                            HashMap<String, String> map = new HashMap<>();
                            map.put("last_speechResult_msg", obj.toString());
                            map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                            sensorData(SensorTag, "录音初始化及状态记录", map);

                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onUploadFailed() {
                        // A failed upload is only recorded. spOut is never posted, so subscribers
                        // waiting for UpdateRes receive nothing for this recording.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("state_msg", "onUploadFailed");
                        map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                        sensorData(SensorTag, "录音初始化及状态记录", map);
                    }
                });
    }

    public AudioTrack audioTrack;

    /**
     * Reads the whole file into one array and plays it as 16 kHz mono 16-bit PCM. For example, 10
     * seconds of audio is 16000 × 2 × 10 = 320000 bytes. Each call creates a new AudioTrack and
     * stores it in audioTrack.
     */
    public void play() {
        if (pcmFile != null) {
            int fileSize = (int) pcmFile.length();
            byte[] audioData = new byte[fileSize];
            try {
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(pcmFile));
                bis.read(audioData, 0, audioData.length);
                bis.close();
                // AudioTrack 播放所需参数
                int streamType = AudioManager.STREAM_MUSIC;
                int sampleRateInHz = 16000;
                int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                int audioMode = AudioTrack.MODE_STATIC;
                // In static mode the buffer size equals the data length, and all of the data must
                // be written before play is called.
                audioTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, audioData.length, audioMode);
                audioTrack.write(audioData, 0, audioData.length);
                audioTrack.play();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void feedAudio(short[] audio) {
        EvaluateService.getService().feedAudio(audio);
    }

    public void stop() {
        EvaluateService.getService().stop();
    }

    //重置状态
    public void reset() {
        EvaluateService.getService().reset();
    }

    /**
     * A null result posts ErrorRecode("error", -1). Otherwise the result goes through Gson into an
     * OriginSpeechResult so that its nested scoring fields can be read.
     */
    public void handTestResult(EvResult result) {

        if (result == null) {
            EventBus.getDefault().post(new ErrorRecode("error", -1));
            return;
        }
        String data = new Gson().toJson(result);
        // Assigned before any parsing, so play can replay this recording even if a later step
        // throws.
        pcmFile = result.getRecordFile();
        OriginSpeechResult res = new Gson().fromJson(data, OriginSpeechResult.class);
        SpeechResult speechResult = new SpeechResult();
        // spOut gets its result only at the end. If a step in between throws, spOut holds a server
        // result but a null result, and onUploadCompleted returns early.
        spOut = new SpeechResultOut();
        spOut.setServerResult(result.getServerResult());
        speechResult.setLongTermUrl(result.getLongTermUrl());
        // aid is the part after the first slash: "abc/def.mp3" gives "def.mp3". With no slash,
        // indexOf returns -1 and the whole URL is kept.
        speechResult.setAid(res.getAudioUrl().substring(res.getAudioUrl().indexOf("/") + 1));
        speechResult.setUrl(res.getAudioUrl());
        speechResult.setTips(res.getTips());
        speechResult.setRid(res.getScoreID());
        speechResult.setTipId(res.getLanvatiaResult().getResult().getInfo().getTipId());
        SpeechResult.ExtraInfoBean extraInfoBean = new SpeechResult.ExtraInfoBean();
        SpeechResult.ExtraInfoBean.FluencyBean fluencyBean = new SpeechResult.ExtraInfoBean.FluencyBean();
        // The fluency overall value is copied from the result's overall score, not from a separate
        // fluency field.
        fluencyBean.setOverall(res.getLanvatiaResult().getResult().getOverall());
        extraInfoBean.setIntegrity(res.getLanvatiaResult().getResult().getIntegrity());
        extraInfoBean.setAccuracy(res.getLanvatiaResult().getResult().getAccuracy());
        List<SpeechResult.WordDetailsBean> list = new ArrayList<>();
        // Copies only the word and score of each detail entry, keeping their order.
        for (int i = 0; i < res.getDetails().size(); i++) {
            SpeechResult.WordDetailsBean bean = new SpeechResult.WordDetailsBean();
            bean.setScore(res.getDetails().get(i).getScore());
            bean.setWord(res.getDetails().get(i).getWord());
            list.add(bean);
        }
        speechResult.setWavPath(result.getWavFile().getPath());

        extraInfoBean.setFluency(fluencyBean);
        speechResult.setExtraInfo(extraInfoBean);
        speechResult.setWordDetails(list);
        speechResult.setScore(res.getScore());

        Vklogger.e("recode录音result: " + speechResult.toString());
        spOut.setResult(speechResult);

        // Serializing the result for tracking may throw, and a failure here is ignored so the
        // stored result stays usable.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("state_msg", "评测器speechResult输出结果：" + JSON.toJSONString(speechResult));
            map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
            sensorData(SensorTag, "录音初始化及状态记录", map);
        } catch (Exception e) {

        }

    }

    /**
     * 神策统计埋点上传
     */
    public void sensorData(String sensorsTag, String sensorName, HashMap<String, String> map) {
        // Exceptions from the tracker are printed and swallowed, so a tracking failure never
        // interrupts a callback or the evaluation flow.
        try {
            SensorsTracker.track(sensorsTag, sensorName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
