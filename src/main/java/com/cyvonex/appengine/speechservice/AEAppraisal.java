/*
 * Bridges a speech-evaluation SDK (EvaluateService) to an H5 page. start builds an EvaluateParam,
 * and reallyStart registers the recording, result and upload callbacks; their events become
 * action/data JSON messages sent through the AESpeechService stored by init. A result arrives in
 * two steps: onResult runs handTestResult, which reshapes the EvResult into a SpeechResult and
 * parks it in spOut, then onUploadCompleted adds the uploaded audio URL and the raw server result
 * and sends it as the "result" action. init must run before any start, because every notification
 * reads maeSpeechService from the singleton, and nearly every step also emits an analytics event
 * through sensorData.
 */
package com.cyvonex.appengine.speechservice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.utils.SensorHelperUtil;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.PlatformConfig;
import com.cyvonex.libraryeva.core.TrackListener;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;
import com.cyvonex.libs.hyper.webview.NetworkUtils;

import app.evaluation.EvalParams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AEAppraisal {
    /**
     * Raw PCM recording of the latest result; handTestResult sets it and play reads it.
     */
    public File pcmFile;
    /**
     * Rebuilt on each play call, so only the newest track is held here.
     */
    public AudioTrack audioTrack;
    /**
     * init switches this to the AI course tag when isCourse is true, and it is passed to
     * sensorData with each event.
     */
    private String SensorTag = "study_center_webview_audiorecode";
    private static AEAppraisal instance;
    //设置评测模式
    public int textMode;
    public RefTextType refTextType;
    //需要检测的字或词
    public String keyWords = "";
    /**
     * Hand-off between onResult and onUploadCompleted: handTestResult replaces it for each result,
     * and the upload callback sends it only when it holds a SpeechResult.
     */
    public SpeechResultOut spOut = null;
    public String s = "";
    /**
     * Static and shared with AEKitAppraisal; it is set when a singleton is first created and
     * handed to EvaluateService.init.
     */
    public static Context mc;

    /**
     * Channel to the H5 page; init sets it on the AEAppraisal singleton, and the notify methods
     * read it from there.
     */
    private AESpeechService maeSpeechService;

    public static final String TAG = "recode";

    /**
     * Loads the whole PCM file into memory and plays it as 16 kHz mono 16-bit audio in static
     * mode, so the track buffer equals the file size; a 2-second clip, for example, is 16000
     * samples × 2 bytes × 2 s = 64000 bytes. It returns without playing when no result has set
     * pcmFile yet, and read errors are only printed.
     */
    public void play() {
        if (pcmFile == null) {
            return;
        }
        int bufferSize = (int) pcmFile.length();
        byte[] buffer = new byte[bufferSize];
        InputStream in;
        BufferedInputStream bis;
        try {
            in = new FileInputStream(this.pcmFile);
            bis = new BufferedInputStream(in);
            bis.read(buffer, 0, buffer.length);
            bis.close();
            int sampleRateInHz = 16000;
            int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, channelConfig, audioFormat, bufferSize,
                    AudioTrack.MODE_STATIC);
            audioTrack.write(buffer, 0, buffer.length);
            audioTrack.play();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public AEAppraisal() {
    }

    /**
     * 单例
     */
    public static AEAppraisal getInstance(final Context context) {
        // 对象实例化时与否判断（不使用同步代码块，instance不等于null时，直接返回对象，提高运行效率）
        if (instance == null) {
            //同步代码块（对象未初始化时，使用同步代码块，保证多线程访问时对象在第一次创建后，不再重复被创建）
            synchronized (AEAppraisal.class) {
                //未初始化，则初始instance变量
                if (instance == null) {
                    instance = new AEAppraisal();
                    // Only the first creation stores a context; later calls with another context
                    // leave mc unchanged.
                    mc = context;
                }
            }
        }
        return instance;
    }


    /**
     * @param isCourse   是否课程
     * @param mService   语音服务
     */
    public void init(final boolean isCourse,final AESpeechService mService) {
        // Uses the fixed app id literal as appKey and the current AEAccount.StudentId, turned into
        // a string, as the user id.
        init(mService,isCourse, "YOUR_SPEECH_APP_ID", "" + AEAccount.StudentId);
    }

    /**
     * Order matters here: the service is stored and the ISCP config set before EvaluateService is
     * initialised with mc, and the track listener is attached last. The getInstance call also
     * creates the singleton, setting mc to the application context if nothing has created it yet,
     * and the service is stored on that singleton rather than on this, because the notify methods
     * look it up there.
     */
    public void init(final AESpeechService mService, boolean isCourse, final String appKey, final String studentId) {
        if (isCourse) {
            this.SensorTag = "study_center_webview_aicourse_audiorecode";
        }
        getInstance(ApplicationHelper.getAppContext()).maeSpeechService = mService;
        final HashMap<String, String> extraData = new HashMap<>();
        extraData.put("state_msg", "speech_init appId:" + appKey + "   userId:" + studentId);
        extraData.put("net_state", "" + NetworkUtils.isNetworkAvailable(ActivityHelper.topActivity()));
        sensorData(SensorTag, extraData);

        Vklogger.e("录音测评init appId:" + appKey + "   userId:" + studentId);
        final EvalParams evalParams = new EvalParams(appKey, studentId);
        PlatformConfig.setISCPConfig(evalParams);
        EvaluateService.getService().init(mc, false);

        // Track listener events become analytics events; the two failure events also notify H5
        // with error code -1001.
        EvaluateService.setTrakListener(new TrackListener() {

            @Override
            public void doOnEvaluateSuccess(EvaluateParam evaluateParam, String msg) {
                HashMap<String, String> extraData = new HashMap<>();
                extraData.put("state_msg", "doOnEvaluateSuccess：" + msg);
                extraData.put("net_state", "" + NetworkUtils.isNetworkAvailable(ActivityHelper.topActivity()));
                sensorData(SensorTag, extraData);
            }

            @Override
            public void doOnEvaluateError(EvaluateParam evaluateParam, String msg) {
                error("EvaluateParamError", -1001);
                HashMap<String, String> extraData = new HashMap<>();
                // The EvaluateParam object itself is concatenated, so its toString appears after
                // the code label.
                extraData.put("state_msg", "doOnEvaluateError： 错误码：" + evaluateParam + " 其他信息：" + msg);
                extraData.put("net_state", "" + NetworkUtils.isNetworkAvailable(ActivityHelper.topActivity()));
                sensorData(SensorTag, extraData);
            }

            @Override
            public void doOnEnginCreateError(String msg) {
                HashMap<String, String> extraData = new HashMap<>();
                error("EvaluateParamError", -1001);
                extraData.put("state_msg", "doOnEnginCreateError： 其他信息：" + msg);
                extraData.put("net_state", "" + NetworkUtils.isNetworkAvailable(ApplicationHelper.getAppContext()));
                sensorData(SensorTag, extraData);
            }

            // Sends one analytics event per key of the log object, each carrying that key's value
            // next to state_msg and net_state. Network state is read once for all keys, and a
            // JSONException ends the loop silently, so later keys are not reported.
            @Override
            public void doOnEvaluationLog(EvaluateParam evaluateParam, JSONObject jsonObject) {
                boolean isAvailable = NetworkUtils.isNetworkAvailable(ActivityHelper.topActivity());
                Vklogger.e("录音测评日志" + jsonObject.toString());
                try {
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        HashMap<String, String> extraData = new HashMap<>();
                        extraData.put("state_msg", "doOnEvaluationLog");
                        extraData.put("net_state", "" + isAvailable);
                        String key = iterator.next();
                        String value = jsonObject.getString(key);
                        extraData.put(key, value);
                        sensorData(SensorTag, extraData);
                        Vklogger.e("测评日志key: " + key + ",value:" + value);
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * 通知h5开始录音
     */
    private void did_start() {
        Vklogger.e("native-h5 录音（did——start）");
        // The message shape is {action: did_start, data: {}}; data is always an empty object for
        // this action.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject.put("action", "did_start");
            jsonObject.put("data", jsonObject2);
        } catch (JSONException e2) {
        }
        // Requires init to have set maeSpeechService; unlike in error, this call has no try around
        // it.
        getInstance(ApplicationHelper.getAppContext()).maeSpeechService.serviceCallback("AERoomKit", "aispeecheva", jsonObject, new AENativeCallback());
        HashMap<String, String> extraData = new HashMap<>();
        extraData.put("state_msg", " 通知h5测评器正在开始录音");
        sensorData(SensorTag, extraData);
    }

    /**
     * 通知h5录音结束
     */
    private void did_stop() {
        Vklogger.e("native-h5 录音（did——stop）");
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject.put("action", "did_stop");
            jsonObject.put("data", jsonObject2);
        } catch (JSONException e2) {
        }
        getInstance(ApplicationHelper.getAppContext()).maeSpeechService.serviceCallback("AERoomKit", "aispeecheva", jsonObject, new AENativeCallback());
        // Besides notifying H5, this clears the service's in-speech flag once the SDK reports the
        // recording has stopped.
        getInstance(ApplicationHelper.getAppContext()).maeSpeechService.setInSpeech(false);
        HashMap<String, String> extraData = new HashMap<>();
        extraData.put("state_msg", " 收到sdk停止的回调,并通知h5");
        sensorData(SensorTag, extraData);
    }

    /**
     * 通知h5错误
     */
    private void error(String errStr, int reasonCode) {
        // Sends {action: error, data: {errormsg, errorcode}} to H5 after logging an analytics
        // event. The codes used in this class are -1001 for tracker failures and -1 for a null
        // result, a failed upload or a failure while reading an SDK error; other codes come
        // straight from EvError. A failure to deliver is logged and not rethrown.
        Vklogger.e("native-h5录音（error）");
        try {
            HashMap<String, String> extraData = new HashMap<>();
            extraData.put("state_msg", " 通知h5error:speecheva error" + reasonCode + errStr);
            extraData.put("net_state", "" + NetworkUtils.isNetworkAvailable(ActivityHelper.topActivity()));
            sensorData(SensorTag, extraData);
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("action", "error");
                JSONObject data = new JSONObject();
                data.put("errormsg", errStr);
                data.put("errorcode", reasonCode);
                jsonObject.put("data", data);
            } catch (JSONException e2) {
            }
            try {
                getInstance(ApplicationHelper.getAppContext()).maeSpeechService.serviceCallback("AERoomKit", "aispeecheva", jsonObject, new AENativeCallback());
            } catch (Exception e2) {
                Vklogger.e("录音 error-exception 437");
            }
        } catch (Exception e) {
            Vklogger.e("ENGINE_CLASSROOM_TAG: 解析 speecheva error出错");
        }

    }

    /**
     * 操作成功
     */
    private void success(String res) {
        // res is spliced into JSON text as the value of result, so it must itself be valid JSON;
        // for res {"score":80}, data becomes {"result":{"score":80}}. If parsing fails, the
        // JSONException is swallowed and the message goes out with only action set.
        try {
            // action:result；data： {result:res数据}
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "result");
                jsonObject.put("data", new JSONObject("{\"result\":" + res + "}"));
            } catch (JSONException e2) {
            }
            getInstance(ApplicationHelper.getAppContext()).maeSpeechService.serviceCallback("AERoomKit", "aispeecheva", jsonObject, new AENativeCallback());
            HashMap<String, String> extraData = new HashMap<>();
            Vklogger.e("返回给h5录音结果" + res);
            extraData.put("state_msg", " 返回给h5录音结果:" + res);
            extraData.put("net_state", "" + NetworkUtils.isNetworkAvailable(ActivityHelper.topActivity()));
            sensorData(SensorTag, extraData);
            Vklogger.e("speeach result" + res);
        } catch (Exception e) {
        }
    }

    public void feedAudio(short[] buffer) {
        // Pairs with the isFeedAudio flag given to start, which tells the SDK that audio will be
        // supplied from here.
        EvaluateService.getService().feedAudio(buffer);
    }

    /**
     * Reshapes an SDK result into a SpeechResult but does not notify H5; the outcome is kept in
     * spOut and pcmFile, and onUploadCompleted sends it later. A null result is reported at once
     * as error -1.
     */
    public void handTestResult(EvResult result) {
        if (result == null) {
            error("error", -1);
            return;
        }
        Vklogger.e("ENGINE_CLASSROOM_TAG:敏感词：" + result.getRiskLevel());
        // Round-trips through Gson, so OriginSpeechResult is filled from EvResult's fields by
        // matching JSON names.
        String s = new Gson().toJson(result);
        pcmFile = result.getRecordFile();
        OriginSpeechResult originSpeechResult = new Gson().fromJson(s, OriginSpeechResult.class);
        SpeechResult speechResult = new SpeechResult();
        // spOut is replaced before any nested getter runs; if one of them throws, spOut is left
        // without a SpeechResult and the upload callback sends nothing.
        spOut = new SpeechResultOut();
        spOut.setServerResult(result.getServerResult());
        speechResult.setLongTermUrl(result.getLongTermUrl());
        // The aid is the audio URL after its first slash: "dir/a.mp3" gives "a.mp3", and a URL
        // with no slash gives the whole string, since indexOf returns -1 and -1 + 1 is 0.
        speechResult.setAid(originSpeechResult.getAudioUrl().substring(originSpeechResult.getAudioUrl().indexOf("/") + 1));
        speechResult.setUrl(originSpeechResult.getAudioUrl());
        speechResult.setTips(originSpeechResult.getTips());
        speechResult.setRid(originSpeechResult.getScoreID());
        speechResult.setTipId(originSpeechResult.getLanvatiaResult().getResult().getInfo().getTipId());
        SpeechResult.ExtraInfoBean extraInfoBean = new SpeechResult.ExtraInfoBean();
        SpeechResult.ExtraInfoBean.FluencyBean fluencyBean = new SpeechResult.ExtraInfoBean.FluencyBean();
        fluencyBean.setOverall(originSpeechResult.getLanvatiaResult().getResult().getOverall());
        extraInfoBean.setIntegrity(originSpeechResult.getLanvatiaResult().getResult().getIntegrity());
        extraInfoBean.setAccuracy(originSpeechResult.getLanvatiaResult().getResult().getAccuracy());
        List<SpeechResult.WordDetailsBean> wordDetailsBeans = new ArrayList<>();
        // Keeps only the score and word of each detail, in the same order.
        for (int i = 0; i < originSpeechResult.getDetails().size(); i++) {
            SpeechResult.WordDetailsBean wordDetailsBean = new SpeechResult.WordDetailsBean();
            wordDetailsBean.setScore(originSpeechResult.getDetails().get(i).getScore());
            wordDetailsBean.setWord(originSpeechResult.getDetails().get(i).getWord());
            wordDetailsBeans.add(wordDetailsBean);
        }
        speechResult.setWavPath(result.getWavFile().getPath());
        extraInfoBean.setFluency(fluencyBean);
        speechResult.setExtraInfo(extraInfoBean);
        speechResult.setWordDetails(wordDetailsBeans);
        speechResult.setScore(originSpeechResult.getScore());
        Vklogger.e(TAG + "录音直接result: " + speechResult.toString()
        );
        spOut.setResult(speechResult);
        try {
            HashMap<String, String> extraData = new HashMap<>();
            extraData.put("state_msg", "评测器speechResult输出结果：" + JSON.toJSONString(speechResult));
            extraData.put("net_state", "" + NetworkUtils.isNetworkAvailable(ActivityHelper.topActivity()));
            sensorData(SensorTag, extraData);
        } catch (Exception e) {
        }
    }

    /**
     * 开始评测
     */
    public void start(final String text, int timeMax, boolean isFeedAudio, RefTextType m_refTextType, boolean isAICP, boolean needMp3, String keyWords, boolean isNeedSensitiveFilter) {
        //评测模式， 0-单字、单词、句子；3-自由说
        textMode = 3;
        //AI对话/单字、单词、语段、句子、课本：设为0；
        if (isAICP || m_refTextType == RefTextType.ai_talk ||
                m_refTextType == RefTextType.cn_chapter || m_refTextType == RefTextType.cn_recognition ||
                m_refTextType == RefTextType.cn_rt_recognition || m_refTextType == RefTextType.cn_sentence
                || m_refTextType == RefTextType.cn_word) {
            // For example, cn_word or isAICP true gives mode 0, while a null type with isAICP
            // false stays at 3.
            textMode = 0;
        }
        if (m_refTextType != null) {
            this.refTextType = m_refTextType;
        } else {
            this.refTextType = null;
        }
        //中文识别不用mp3
        boolean isMp3 = needMp3;
        // Recognition types force MP3 off even when needMp3 is true.
        if (m_refTextType == RefTextType.cn_recognition || m_refTextType == RefTextType.cn_rt_recognition) {
            isMp3 = false;
        }
        EvaluateParam evaluateParam = new EvaluateParam(text);
        evaluateParam.setTextMode(textMode);
        // This keyWords is the parameter, which shadows the field of the same name.
        evaluateParam.setKeyWords(keyWords);
        evaluateParam.setNeedSensitiveFilter(isNeedSensitiveFilter);
        evaluateParam.setWillFeedAudio(isFeedAudio);
        evaluateParam.setUseMp3(isMp3);
        // timeMax is in seconds; 60 becomes 60000 ms.
        evaluateParam.setMaxRecordTime(timeMax * 1000);
        evaluateParam.setRefTextType(this.refTextType);
        reallyStart(evaluateParam);
    }

    /**
     * 开始评测
     */
    public void start(final String text, int timeMax, boolean isFeedAudio, RefTextType m_refTextType, boolean isAICP, String scoreCoeff) {
        //评测模式， 0-单字、单词、句子；3-自由说
        textMode = 3;
        // This overload always uses mode 3 and no reference type. isFeedAudio, m_refTextType and
        // isAICP are not read, and keyWords comes from the field (empty unless set elsewhere)
        // rather than from an argument.
        refTextType = null;
        EvaluateParam evaluateParam = new EvaluateParam(text);
        evaluateParam.setTextMode(textMode);
        evaluateParam.setKeyWords(keyWords);
        evaluateParam.setMaxRecordTime(timeMax * 1000);
        evaluateParam.setRefTextType(this.refTextType);
        evaluateParam.setScoreCoeff(scoreCoeff);
        reallyStart(evaluateParam);
    }

    /**
     * Starts the SDK with two callbacks: the evaluate callback sends the start, stop and error
     * messages to H5 and stores results, and the upload callback sends the stored result once the
     * recording's URL is known. Result data passes between them only through spOut.
     */
    public void reallyStart(EvaluateParam evaluateParam) {
        EvaluateService.getService().start(evaluateParam, new EvaluateCallback() {
            @Override
            public void onResult(EvResult evResult) {
                handTestResult(evResult);

            }

            @Override
            public void onVolume(float v) {
                //音量;
            }

            @Override
            public void onRecordStart() {
                Vklogger.e("录音onRecordStart: ");
                did_start();
                HashMap<String, String> extraData = new HashMap<>();
                extraData.put("state_msg", "评测器的回调speechStart开始评测：");
                extraData.put("net_state", "" + NetworkUtils.isNetworkAvailable(ActivityHelper.topActivity()));
                sensorData(SensorTag, extraData);
            }

            @Override
            public void onRecordStop() {
                Vklogger.e("录音onRecordStop: ");
                did_stop();
                HashMap<String, String> extraData = new HashMap<>();
                extraData.put("state_msg", "评测器的回调speechStop结束评测：");
                extraData.put("net_state", "" + NetworkUtils.isNetworkAvailable(ActivityHelper.topActivity()));
                sensorData(SensorTag, extraData);
            }

            @Override
            public void onError(EvError evError) {
                Vklogger.e(TAG + "录音onError: " + evError);
                // The SDK error's message and code go to H5 as they are; if reading them throws, a
                // generic -1 error is sent instead.
                try {
                    Gson gson = new Gson();
                    String res = gson.toJson(evError);
                    error(evError.getMessage(), evError.getCode());
                } catch (Exception e) {
                    error("error", -1);
                }
                HashMap<String, String> extraData = new HashMap<>();
                extraData.put("state_msg", "onError ：msg->" + evError.getMessage() + " code->" + evError.getCode());
                extraData.put("net_state", "" + NetworkUtils.isNetworkAvailable(ActivityHelper.topActivity()));
                sensorData(SensorTag, extraData);
            }
        }, new UploadCallback() {
            @Override
            public void onUploadCompleted(String vosUrl) {
                //录音上传结果(此处非测评结果)
                Vklogger.e("recode录音上传vos: " + vosUrl);
                // Runs only after handTestResult has stored a SpeechResult; otherwise the uploaded
                // URL is dropped and H5 gets no result.
                if (spOut != null && spOut.getResult() != null) {
                    // Any failure while building or sending is swallowed, so H5 then gets neither
                    // a result nor an error.
                    try {
                        spOut.getResult().setWavUrl(vosUrl);
                        // Converted with fastjson and reparsed into org.json so the server result
                        // can be added as a nested object.
                        String jsonString = JSON.toJSONString(spOut.getResult());
                        JSONObject resultData = new JSONObject(jsonString);
                        // The raw server result is attached under "resultData". If it is not valid
                        // JSON, the result is sent without it.
                        try {
                            resultData.put("resultData", new JSONObject(spOut.getServerResult()));
                        } catch (Exception e) {
                            Vklogger.e("录音评测serverResult无法解析: " + e);
                        }
                        Vklogger.e("录音评测result" + resultData.toString());
                        success(resultData.toString());
                        HashMap<String, String> extraData = new HashMap<>();
                        extraData.put("last_speechResult_msg", resultData.toString());
                        extraData.put("net_state", "" + NetworkUtils.isNetworkAvailable(ActivityHelper.topActivity()));
                        sensorData(SensorTag, extraData);

                    } catch (Exception e) {

                    }

                }
            }

            @Override
            public void onUploadFailed() {
                HashMap<String, String> extraData = new HashMap<>();
                extraData.put("state_msg", "onUploadFailed");
                Vklogger.e("录音评测result上传失败");
                // An upload failure reaches H5 as generic error -1, even when a result is already
                // stored in spOut.
                error("error", -1);
                extraData.put("net_state", "" + NetworkUtils.isNetworkAvailable(ActivityHelper.topActivity()));
                sensorData(SensorTag, extraData);
            }
        });
    }

    public void reset() {
        EvaluateService.getService().reset();
    }

    /**
     * Delegates to the SDK; the stop notification to H5 comes from onRecordStop, not from here.
     */
    public void stop() {
        EvaluateService.getService().stop();
    }

    /**
     * 埋点
     */
    public void sensorData(String SensorTag, HashMap<String, String> map) {
        try {
            // The SensorTag argument is not forwarded, so every event uses the same fixed tag and
            // event name, and the map carries the detail. Failures are only printed, so analytics
            // never interrupts the evaluation flow.
            SensorHelperUtil.sensorsTrigger("ENGINE_CLASSROOM_TAG:", "超级课堂测评状态", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
