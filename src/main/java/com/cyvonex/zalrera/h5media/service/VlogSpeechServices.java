/*
 * Wraps the EvaluateService speech scoring library behind a lazily created shared instance.
 * initEvaluator configures it, and requestPermissionAndRecord asks for RECORD_AUDIO and
 * WRITE_EXTERNAL_STORAGE before calling startRecord. startRecord resets a busy session, builds an
 * EvaluateParam from the reference text and hands it to startEvaluate. In the result callback the
 * score is adjusted, and accuracy, fluency and integrity are copied from the parsed server JSON
 * before reaching the RecordListener. Errors and permission denials reach the same listener as
 * ERROR_TYPE_OTHER or ERROR_TYPE_PERMISSION.
 */
package com.cyvonex.zalrera.h5media.service;

import android.Manifest;
import android.app.Activity;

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
import com.cyvonex.zalrera.h5media.bean.SpeechDetailsBean;
import com.cyvonex.zalrera.h5media.bean.SpeechScoreBean;

import app.evaluation.EvalParams;

import java.util.List;

import app.context.AppContext;
import app.util3.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.PermissionRequestFactory;

public class VlogSpeechServices {

    public static final String TAG = "SpeechServices";
    public static VlogSpeechServices instance;

    /**
     * Creates the instance on the first call only; the second null check inside the lock keeps two
     * racing first calls from each building one.
     */
    public static VlogSpeechServices getInstance() {
        if (instance == null) {
            synchronized (VlogSpeechServices.class) {
                if (instance == null) {
                    instance = new VlogSpeechServices();
                }
            }
        }
        return instance;
    }

    /**
     * onError receives one of the two ERROR_TYPE constants as errorCode, and onGetResult receives
     * the already adjusted score.
     */
    public interface RecordListener {
      // 权限错误
      int ERROR_TYPE_PERMISSION = 0;
      // 其他错误
      int ERROR_TYPE_OTHER = 1;
      // 评分结果
      void onGetResult(SpeechDetailsBean result);
      // 错误
      void onError(int errorCode, String errInfo);
    }

    /**
     * Sets the platform config from the app id and key, then initialises the shared service with
     * the application context and debug flag. The installed track listener only writes debug logs
     * and never touches a RecordListener.
     */
    public void initEvaluator(String appId, String secretKey) {
        //初始化配置并初始化测评SDK
        PlatformConfig.setISCPConfig(new EvalParams(appId, secretKey));
        EvaluateService.getService().init(AppContext.getApplication(), AppContext.isDebug());
        EvaluateService.setTrakListener(new TrackListener() {
            @Override
            public void doOnEvaluateSuccess(EvaluateParam evaluateParam, String s) {
                Logger.debug(TAG, "doOnEvaluateSuccess" + s);
            }

            @Override
            public void doOnEnginCreateError(String s) {
                Logger.debug(TAG, "doOnEnginCreateError");
            }

            @Override
            public void doOnEvaluateError(EvaluateParam evaluateParam, String s) {
                Logger.debug(TAG, "doOnEvaluateError" + s);
            }

            @Override
            public void doOnEvaluationLog(EvaluateParam evaluateParam, JSONObject jsonObject) {
                Logger.debug(TAG, "doOnEvaluationLog" + (jsonObject == null ? "" : jsonObject.toString()));
            }
        });
    }

    /**
     * Of all the callbacks passed here, only onResult and onError reach the listener; the record,
     * volume and upload hooks are empty.
     */
    public void startEvaluate(EvaluateParam param, RecordListener listener) {
        EvaluateService.getService().start(param, new EvaluateCallback() {
            @Override
            public void onRecordStart() {

            }

            @Override
            public void onVolume(float v) {

            }

            @Override
            public void onRecordStop() {

            }

            @Override
            public void onResult(EvResult result) {
                // With no listener the result is dropped before any parsing or score work is done.
                if (listener == null) {
                    return;
                }

                // 获取到分数
                int score = (int) result.getScore();
                Logger.debug("VLOG_SPEECH_SCORE", "origin result:" + new Gson().toJson(result));
                // 分数修正：非零分加3，最高100
                if (score == 0) {
                    score = 0;
                } else if (score < 97) {
                    score = score + 3;
                } else {
                    score = 100;
                }

                SpeechDetailsBean bean = new SpeechDetailsBean();
                bean.setScore(score);
                bean.setDetails(result.getDetails());
                bean.setAudioUrl(result.getAudioUrl());

                // getServerResult may be null or empty, in which case fromJson returns null
                // and the view details are skipped.
                SpeechScoreBean scoreBean = new Gson().fromJson(result.getServerResult(), SpeechScoreBean.class);
                SpeechScoreBean.ViewBean view = scoreBean == null ? null : scoreBean.view;
                if (view != null) {
                    bean.setAccuracy(view.getAccuracy());
                    int fluency = scoreBean.view.getFluency();
                    // Only fluency is clamped: a value of -1 is written back as 0 before being
                    // copied. Accuracy and integrity pass through unchanged.
                    if (fluency < 0) {
                        scoreBean.view.setFluency(0);
                    }
                    bean.setFluency(scoreBean.view.getFluency());
                    bean.setIntegrity(scoreBean.view.getIntegrity());
                }

                // 回调评分结果
                listener.onGetResult(bean);
            }

            @Override
            public void onError(EvError evError) {
                // 回调错误信息
                if (listener != null) {
                    // A null EvError still yields a callback, with the fixed text "on error".
                    listener.onError(RecordListener.ERROR_TYPE_OTHER, evError == null ? "on error" : evError.getMessage());
                }
            }
        }, new UploadCallback() {
            @Override
            public void onUploadCompleted(String s) {

            }

            @Override
            public void onUploadFailed() {

            }
        });
    }

    public void resetEvaluation() {
        EvaluateService.getService().reset();
    }

    public void startRecord(String ref, int maxRecordTime, RefTextType refTextType, boolean isMp3, RecordListener listener) {
        // Any non-zero status is treated as busy and reset, so a new recording can start over an
        // unfinished one.
        if (EvaluateService.getService().getStatus() != 0) {
            EvaluateService.getService().reset();
        }

        // The reference JSON holds the text and an empty "prons" array. The param below is then
        // configured with maxRecordTime scaled in long arithmetic, so 30 becomes 30000, and with
        // VAD switched off, which makes the zero VAD values inert.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text", ref);
            jsonObject.put("prons", new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //创建录音参数
        EvaluateParam param = new EvaluateParam(jsonObject.toString());
        // 设置测评模式
        param.setTextMode(3);
        // 关键词数组
        param.setKeyWords(null);
        // 是否将实时音频回调给业务
        param.setWillFeedAudio(false);
        // 返回录音格式
        param.setUseMp3(isMp3);
        // 录音最大时长
        param.setMaxRecordTime(maxRecordTime * 1000L);
        // 参考文本类型(文本或音频)
        param.setRefTextType(refTextType);
        // 是否启用VAD
        param.setUseVAD(false);
        // VAD静音切除参数，启用VAD时有效
        param.setVadParams(0L, 0L, 0L);
        startEvaluate(param, listener);
    }

    /**
     * Both permissions are requested together; the granted path records and the denied path only
     * reports an error.
     */
    public void requestPermissionAndRecord(Activity activity, String ref, int maxRecordTime, RefTextType refTextType, boolean isMp3, RecordListener listener) {
        PermissionRequestFactory.createRequest(activity)
                .setPermissions(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setGrantedCallback(list -> VlogSpeechServices.this.recordAfterPermission(ref, maxRecordTime, refTextType, isMp3, listener, list))
                .setDeniedCallback(list -> VlogSpeechServices.onPermissionDenied(listener, list))
                .request();
    }

    /**
     * Forwards to startRecord, with the same arguments the caller gave requestPermissionAndRecord.
     */
    private void recordAfterPermission(String ref, int maxRecordTime, RefTextType refTextType, boolean isMp3, RecordListener listener, List permissions) {
        startRecord(ref, maxRecordTime, refTextType, isMp3, listener);
    }

    /**
     * Static, so the denied callback can be used without an instance; a null listener means the
     * denial is silently ignored.
     */
    public static void onPermissionDenied(RecordListener listener, List permissions) {
        if (listener != null) {
            listener.onError(RecordListener.ERROR_TYPE_PERMISSION, "permission error");
        }
    }

    /**
     * Stops the shared service that startRecord started; it holds no listener or state of its own.
     */
    public void stopRecord() {
        EvaluateService.getService().stop();
    }

}
