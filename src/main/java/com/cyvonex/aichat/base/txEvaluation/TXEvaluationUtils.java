/*
 * Scores a recorded audio file with the Tencent oral evaluation SDK and reports the outcome on the
 * main thread. startEvaluation builds a fresh evaluator and parameter set for each call, then
 * hands the file read and submission to this instance's single-thread executor, so calls on one
 * instance run one after another. The SDK's final-result and error callbacks, and any exception
 * while reading or submitting, are each posted to the main looper before the listener is touched.
 */
package com.cyvonex.aichat.base.txEvaluation;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.context.AppContext;
import app.util3.Logger;

public class TXEvaluationUtils {

    public static final String TAG = "TXEvaluationUtils";

    public interface ResultListener {
        void onSuccess(TAIOralEvaluationRet result);

        void onError(String error);
    }


    /**
     * SDK callbacks post through this handler, so listener code runs on the main thread and may
     * touch views directly.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker per instance: file reads and submissions queue behind each other instead of
     * running in parallel.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();


    public void startEvaluation(String mp3Path, ResultListener listener) {

        // 创建对象
        TAIOralEvaluation taiOralEvaluation = new TAIOralEvaluation();
        // Only the final result and errors reach the listener; partial data, end-of-speech and
        // volume callbacks are left empty.
        taiOralEvaluation.setListener(new TAIOralEvaluationListener() {
            @Override
            public void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet ret) {
            }

            @Override
            public void onFinalEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet ret) {
                Logger.b(TAG, "onFinalEvaluationData");
                mainHandler.post(() -> notifySuccess(listener, ret));
            }

            @Override
            public void onEvaluationError(TAIOralEvaluationData data, TAIError error) {
                mainHandler.post(() -> notifyError(listener, error));
            }

            @Override
            public void onEndOfSpeech(boolean b) {
            }

            @Override
            public void onVolumeChanged(int i) {
            }

        });


        TAIOralEvaluationParam oralEvalParam = new TAIOralEvaluationParam();
        oralEvalParam.context = AppContext.getContext();
        // Each evaluation gets its own random session id.
        oralEvalParam.sessionId = UUID.randomUUID().toString();
        oralEvalParam.appId = "YOUR_APP_ID";
        oralEvalParam.soeAppId = "";
        oralEvalParam.secretId = "YOUR_SECRET_ID";
        oralEvalParam.secretKey = "YOUR_SECRET_KEY";
        oralEvalParam.workMode = 1;
        oralEvalParam.evalMode = 3;
        oralEvalParam.storageMode = 0;
        oralEvalParam.fileType = 2;
        oralEvalParam.serverType = 0;
        oralEvalParam.textMode = 0;
        oralEvalParam.scoreCoeff = 1.0;
        oralEvalParam.refText = "";
        oralEvalParam.timeout = 60;
        oralEvalParam.serviceTimeoutTryTimes = 5;
        oralEvalParam.serviceTimeoutWaitInterval = 3000;

        // The file work runs off the calling thread, so startEvaluation returns before any result
        // arrives.
        executor.execute(() -> evaluateAudioFile(mp3Path, taiOralEvaluation, oralEvalParam, listener));
    }


    /**
     * Reads the whole file into one byte array and submits it to the evaluator in a single call.
     */
    public static void evaluateAudioFile(String fileName, TAIOralEvaluation taiOralEvaluation, TAIOralEvaluationParam oralEvalParam, ResultListener listener) {
        try {

            InputStream inRaw = new FileInputStream(fileName);
            int lenght = inRaw.available();
            byte[] buffer = new byte[lenght];
            inRaw.read(buffer);
            inRaw.close();

            TAIOralEvaluationData taiOralEvaluationData = new TAIOralEvaluationData();
            // seqId 1 with bEnd true sends the whole recording as one chunk that is also the last.
            taiOralEvaluationData.seqId = 1;
            taiOralEvaluationData.bEnd = true;
            taiOralEvaluationData.audio = buffer;
            taiOralEvaluation.oralEvaluation(oralEvalParam, taiOralEvaluationData);

        } catch (Exception e) {
            // Like SDK errors, this one is posted to the main thread, and a null listener is skipped.
            new Handler(Looper.getMainLooper()).post(() -> {
                // A null listener means the error is dropped.
                if (listener != null) {
                    listener.onError("error:" + e.getMessage());
                }
            });
        }
    }


    /**
     * Drops the result when no listener was given.
     */
    private static void notifySuccess(ResultListener listener, TAIOralEvaluationRet result) {
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    private static void notifyError(ResultListener listener, TAIError error) {
        if (listener != null) {
            // The SDK error object is turned into a JSON string with Gson, so both error paths
            // hand the listener plain text.
            String errorResult = new Gson().toJson(error);
            Logger.b(TAG, "error:" + errorResult);
            listener.onError(errorResult);
        }
    }


}
