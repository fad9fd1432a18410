/*
 * Runs one speech-evaluation session at a time as a process-wide singleton. start requires IDLE,
 * stores the parameters and callbacks, queues an init payload, starts the Recorder and then
 * connects the SocketWorker, and the worker also carries the recorder's frames. Server replies
 * pass through handleServerMessage, which either ends the session with an error or hands a final
 * result to handleServerSuccess. That method delivers the result, uploads the audio and posts the
 * upload outcome on the main thread. ENGINE_STATE moves from IDLE through INIT, RECORDING and
 * WAITING back to IDLE, and timeout messages run on a private HandlerThread.
 */
package com.cyvonex.iscp.engine.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyvonex.iscp.engine.report.callback.IscpCallback;
import com.cyvonex.iscp.mp3.Encoder;
import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.core.Constants;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;

import app.evaluation.EvalConfig;
import app.evaluation.EvalLogger;
import app.evaluation.TimeUtil;
import app.upload5.IscpUploader;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ISCPEngine {
    public static final int MSG_INIT_TIMEOUT = 1001;
    public static final int MSG_WAIT_TIMEOUT = 1002;
    public static final int MSG_VAD_TIMEOUT = 1003;

    public static final String TAG = ISCPEngine.class.getName();
    public Recorder recorder;
    public SocketWorker socketWorker;
    public EvaluateParam params;
    /**
     * start proceeds only from IDLE. stopRecording moves RECORDING to WAITING, and any finishing
     * error or final result sets IDLE again.
     */
    public ENGINE_STATE state = ENGINE_STATE.IDLE;
    public Handler timeoutHandler;
    public ISCPService.EvaluateCallback evaluateCallback;
    public UploadCallback uploadCallback;
    public String audioPath;
    /**
     * A per-session id from generateMagicNumber. It is given to the SocketWorker and the Recorder
     * and attached to every tracked step and error.
     */
    public String magicNumber;
    public Handler mainHandler;

    public static ISCPEngine getInstance() {
        return InstanceHolder.get();
    }

    private ISCPEngine() {
        // Timeout messages are handled on this dedicated looper thread, so reset and stopRecording
        // can run off the main thread; upload callbacks go through mainHandler instead.
        HandlerThread handlerThread = new HandlerThread("platform engine thread");
        handlerThread.start();
        timeoutHandler = new Handler(handlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_INIT_TIMEOUT:
                        EvalLogger.logWarn(TAG, "MESSAGE_INIT_TIMEOUT");
                        // Init and wait timeouts both report -1004. deliverError finishes the
                        // session, and reset then stops the recorder and empties the socket queue.
                        deliverError(-1004, "MESSAGE_INIT_TIMEOUT", true);
                        reset();
                        break;
                    case MSG_WAIT_TIMEOUT:
                        deliverError(-1004, "MESSAGE_WAIT_TIMEOUT", true);
                        reset();
                        EvalLogger.logWarn(TAG, "MESSAGE_WAIT_TIMEOUT");
                        break;
                    case MSG_VAD_TIMEOUT:
                        //达到设置最大时长，直接stop即可
                        stopRecording(false);
                        Constants.trackStep("max vad time is reaching, stop is called", magicNumber);
                        break;
                }

            }
        };
        // The singleton is built on the first getInstance call, so EvaluateService.mAppContext
        // must already be set by then.
        mainHandler = new Handler(EvaluateService.mAppContext.getMainLooper());
    }

    public boolean start(EvaluateParam evaluateParam, ISCPService.EvaluateCallback evaluateCallback, UploadCallback uploadCallback) {
        // A start during a running session is refused with -1002 through the callback passed in,
        // not the stored one. finish is false, so the running session's state and callback are
        // left as they are.
        if (state != ENGINE_STATE.IDLE) {
            notifyCallbackError(-1002, "could not start engine", false, evaluateCallback);
            Constants.trackStep("start called while state is:" + state, "");
            EvalLogger.logInfo(TAG, "start called while state is:" + state);
            return false;
        }
        this.params = evaluateParam;
        this.evaluateCallback = evaluateCallback;
        this.uploadCallback = uploadCallback;
        state = ENGINE_STATE.INIT;
        // Clears any timeouts left over from an earlier session before a new one is scheduled.
        timeoutHandler.removeMessages(MSG_INIT_TIMEOUT);
        timeoutHandler.removeMessages(MSG_WAIT_TIMEOUT);
        timeoutHandler.removeMessages(MSG_VAD_TIMEOUT);
        if (params.isVadType()) {
            // Example: a VAD session with vadMaxRecordDuration 60000 receives MSG_VAD_TIMEOUT
            // after 60 s, which calls stopRecording(false). A value of 0 or less sets no cap.
            if (params.getVadMaxRecordDuration() > 0L) {
                timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(MSG_VAD_TIMEOUT), params.getVadMaxRecordDuration());
            }
        }

        // The id is created before the SocketWorker so that the worker and the recorder share it.
        magicNumber = generateMagicNumber();
        socketWorker = new SocketWorker(timeoutHandler, magicNumber, EvalConfig.appId, evaluateParam.getScoreCoeff());
        Constants.trackStep("start called while state is:" + state, magicNumber);
        // Order matters: the init payload enters the queue before recording starts, so it comes
        // ahead of every voice frame, and the socket connects last with the queue already started.
        sendInitMessage();
        startRecording();
        registerSocketCallback();
        return true;
    }

    public final String generateMagicNumber() {
        Random mRandom = new Random();
        // Example: with sessionToken "t" and nextInt returning 42, the id is "t|000000042". %09d
        // pads to at least nine digits, and ten-digit values print in full.
        String magicNumber = EvalConfig.sessionToken + "|" + String.format("%09d", mRandom.nextInt(Integer.MAX_VALUE));
        return magicNumber;
    }

    public final void startRecording() {
        audioPath = EvalConfig.getRecordFilePath(!params.isUseMp3());
        if (params.isUseMp3()) {
            // The encoder is initialised only for MP3 sessions, and before the Recorder that is
            // given the MP3 flag.
            Encoder.init(16000, 1, 16000, 24);
        }
        recorder = new Recorder(audioPath, params.isUseMp3(), params.isWillFeedAudio());
        long recordTimeout = EvalConfig.sessionTimeout;
        // Example: maxRecordTime 30000 replaces EvalConfig.sessionTimeout, while 0 or less keeps
        // sessionTimeout.
        if (params.getMaxRecordTime() > 0) {
            recordTimeout = params.getMaxRecordTime();
            EvalLogger.logInfo(TAG, "recordTimeout set to " + recordTimeout);
        }
        // If start fails, the state stays INIT and onRecordStart is not called.
        if (recorder.start(recorderListener, recordTimeout, magicNumber)) {
            state = ENGINE_STATE.RECORDING;
            if (evaluateCallback != null) {
                evaluateCallback.onRecordStart();
            }
        }
    }

    public Recorder.RecorderListener recorderListener = new Recorder.RecorderListener() {
        @Override
        public void onRecorderData(byte[] data) {
            // Frames join the socket queue in arrival order, behind the init frame queued in
            // start.
            if (data.length > 0) {
                socketWorker.enqueue(new StructData(StructData.DataStatus.voice, data, null));
            } else {
                //数据长度为0时发送结束标记
                socketWorker.enqueue(new StructData(StructData.DataStatus.last, data, null));
            }
        }

        @Override
        public void onVolume(float volume) {
            if (evaluateCallback != null) {
                evaluateCallback.onVolume(volume);
            }
        }

        @Override
        public void onRecorderStopped(boolean isTimeout) {
            // Only a timed-out stop is handled here. The caller is told that recording ended, then
            // stopRecording(false) moves RECORDING to WAITING so the result can still arrive.
            if (isTimeout) {
                Constants.trackStep("record timeout", magicNumber);
                if (evaluateCallback != null) {
                    evaluateCallback.onRecordStop();
                }
                stopRecording(false);
            }
        }

        @Override
        public void onRecorderError() {
            // Recorder failures stop with finish true, which goes straight to IDLE, and then
            // report -1006; deliverError also resets the socket queue.
            stopRecording(true);
            deliverError(-1006, "ERROR_NO_RECORD_PERMISSION", true);
        }

        @Override
        public void onFileError() {
            stopRecording(true);
            deliverError(-1007, "ERROR_NO_STORAGE_PERMISSION", true);
        }
    };

    public final void registerSocketCallback() {
        SocketWorker.SocketWorkerCallback socketWorkerCallback = new SocketWorker.SocketWorkerCallback() {
            @Override
            public void onError(int errCode, String message) {
                // Socket failures end the session the same way as recorder failures, passing on
                // the worker's own code and message.
                stopRecording(true);
                deliverError(errCode, message, true);
            }

            @Override
            public void onMessage(int errCode, String message, String data, int status) {
                // A status of 1 or more marks the server's final message for the session.
                handleServerMessage(errCode, message, data, status >= 1);
            }
        };
        socketWorker.connect(socketWorkerCallback);
    }

    public boolean stopRecording(boolean finish) {
        EvalLogger.logInfo(TAG, "stopRecording called the state is:" + state);
        Constants.trackStep("stopRecording is called while state is " + state, magicNumber);
        timeoutHandler.removeMessages(MSG_VAD_TIMEOUT);
        // Only a RECORDING session stops the recorder. In INIT or WAITING the call only clears the
        // VAD timeout and, when finish is true, drops the state to IDLE.
        if (state == ENGINE_STATE.RECORDING) {
            //等待返回结果
            state = ENGINE_STATE.WAITING;
            //停止录音
            recorder.stop();
        }
        if (finish) {
            state = ENGINE_STATE.IDLE;
        }
        return true;
    }

    /**
     * 设置初始化参数
     */
    public final void sendInitMessage() {
        socketWorker.enqueue(new StructData(StructData.DataStatus.init, null, createInitPayload()));
    }

    public final short[] bytesToShorts(byte[] buffer) {
        // Reads each pair with the low byte first. Example: 5 bytes give 2 shorts, and the odd
        // last byte is dropped.
        short[] shorts = new short[buffer.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short) (buffer[2 * i] + buffer[2 * i + 1] * 256);
        }
        return shorts;
    }

    public final void handleServerError(int errCode, String message, String data) {
        EvalLogger.logWarn(TAG, "receive Error code from server:" + errCode);
        Constants.trackError("receive Error code from server:" + errCode, magicNumber);
        // Both pending timeouts are cleared so neither one fires after the error has been
        // reported.
        timeoutHandler.removeMessages(MSG_WAIT_TIMEOUT);
        timeoutHandler.removeMessages(MSG_VAD_TIMEOUT);
        stopRecording(true);
        deliverError(errCode, message + data, true);
        socketWorker.resetQueue();
    }

    public final void handleServerMessage(int errCode, String message, String data, boolean last) {
        // Any reply, error or not, shows the server has answered, so the init timeout is cleared
        // first.
        timeoutHandler.removeMessages(MSG_INIT_TIMEOUT);
        // 10000 is the only success code. Any other code ends the session as an error, whatever
        // the state.
        if (10000 != errCode) {
            handleServerError(errCode, message, data);
        } else {
            // A reply is accepted when it is final while WAITING, or final while still RECORDING
            // in constant mode; a partial reply is only logged.
            if (state == ENGINE_STATE.WAITING && last) {
                handleServerSuccess(data);
            } else if (state == ENGINE_STATE.RECORDING && params.isConstantType() && last) {
                handleServerSuccess(data);
            } else {
                EvalLogger.logInfo(TAG, "receive data from server while state is: " + state);
            }
        }
    }

    public final void cancelSocketWorker() {
        if (socketWorker != null) {
            // finishQueue is used on the success path here, while closeSocketWorker resets the
            // queue on error paths through deliverError.
            socketWorker.finishQueue();
        }
    }

    public final void closeSocketWorker() {
        if (socketWorker != null) {
            socketWorker.resetQueue();
        }
    }

    public final void handleServerSuccess(final String data) {
        timeoutHandler.removeMessages(MSG_WAIT_TIMEOUT);
        EvalLogger.logInfo(TAG, "onServerSuccessResponse---------------magicNumber:" + magicNumber + " data=" + data);

        String audioUrl = "";
        String scoreId = "";
        boolean stopRecord = false;
        boolean isLast = false;
        String longTermUrl = "";
        int urlStatus = 0;
        JSONObject jsonObject = null;
        try {
            // If parsing fails, the defaults remain: an empty audioUrl, isLast false and no stop.
            // If the view object is missing, the fields read before it keep their parsed values.
            jsonObject = new JSONObject(data);
            scoreId = jsonObject.optString("scoreId");
            isLast = jsonObject.optBoolean("last");
            JSONObject viewObject = jsonObject.getJSONObject("view");
            audioUrl = viewObject.optString("audioUrl");
            urlStatus = viewObject.optInt("urlStatus");
            longTermUrl = viewObject.optString("longTermUrl");
            stopRecord = viewObject.optBoolean("stopRecord");
        } catch (Exception e) {
            EvalLogger.logWarn(TAG, e.getMessage());
        }
        // isLast comes from the JSON last field, which is separate from the status flag that let
        // this message through.
        if (socketWorker != null)
            socketWorker.flushReceiveInfo(isLast);

        // PCM recordings are converted to WAV for delivery and upload, and MP3 files are used as
        // written.
        final String localPath = params.isUseMp3() ? audioPath : IscpUploader.convertPcmToWav(audioPath);
        //constantMode
        if (params.isConstantType() && !isLast) {
            if (stopRecord) {
                //结束录音;
                recorder.stop();
                recorder.signalEnd();
            }
            deliverResult(data, scoreId, localPath, false);
            return;
        }

        if (isLast) {
            timeoutHandler.removeMessages(MSG_VAD_TIMEOUT);
        }
        Constants.trackStep("get last server result and local time is " + TimeUtil.getLocalTime(), magicNumber);
        // The upload callback is taken and cleared before any upload starts, so a later final
        // reply cannot notify it a second time.
        final UploadCallback callback = uploadCallback;
        uploadCallback = null;
        cancelSocketWorker();

        // A non-empty audioUrl means the result is delivered at once. The local file is uploaded
        // only when urlStatus is not 1; with 1, longTermUrl is passed on after 100 ms.
        if (!TextUtils.isEmpty(audioUrl)) {
            deliverResult(data, scoreId, localPath, true);
            if (urlStatus != 1) {
                IscpUploader.uploadFile(EvaluateService.mAppContext, EvalConfig.appId, scoreId, localPath, new IscpCallback<String>() {
                    @Override
                    public void onSuccess(String uploadedUrl) {
                        postUploadCompleted(callback, uploadedUrl);
                    }

                    @Override
                    public void onFail() {
                        postUploadFailed(callback);
                    }
                });
            } else {
                postUploadCompletedDelayed(callback, longTermUrl, 100);
            }
        } else {
            EvalLogger.logInfo(TAG, "audioUrl empty data:" + data);
            final String scoreIdCdn = scoreId;
            final JSONObject parsedObject = jsonObject;
            // Without an audioUrl, the result waits for the upload. On failure the caller gets
            // -1000, and the upload callback is never told.
            IscpUploader.uploadFile(EvaluateService.mAppContext, EvalConfig.appId, scoreId, localPath, new IscpCallback<String>() {
                @Override
                public void onSuccess(String uploadedUrl) {
                    String newData = data;
                    // parsedObject is null when parsing failed, and a missing view makes the put
                    // throw; in both cases the original text is delivered unchanged.
                    if (parsedObject != null) {
                        try {
                            parsedObject.getJSONObject("view").put("audioUrl", uploadedUrl);
                            newData = parsedObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    EvalLogger.logInfo(TAG, "IscpReporter success,newData is " + newData);
                    deliverResult(newData, scoreIdCdn, localPath, true);
                    postUploadCompletedDelayed(callback, uploadedUrl, 100);
                }

                @Override
                public void onFail() {
                    EvalLogger.logWarn(TAG, "IscpReporter fail, report fail");
                    Constants.trackError("report fail", magicNumber);
                    deliverError(-1000, "upload to cdn fail", true);
                }
            });
        }
    }

    @NonNull
    public final JSONObject createInitPayload() {
        JSONObject payload = new JSONObject();
        try {
            RefTextType textType = params.getRefTextType();
            payload.put("appId", EvalConfig.appId);
            payload.put("textMode", params.getTextMode());
            // evalMode falls back to 1 when no RefTextType is set.
            payload.put("evalMode", textType == null ? 1 : params.getRefTextType().value());
            payload.put("refText", params.getRefText());
            // Any textMode other than 0 needs refText to parse as JSON. Otherwise refTextObj is
            // left out and the remaining keys are still set.
            try {
                payload.put("refTextObj", params.getTextMode() == 0 ? new JSONObject() : new JSONObject(params.getRefText()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (params.getRefTextType() == RefTextType.ai_talk) {
                payload.put("keyWords", params.getKeyWords());
            }
            payload.put("rank", 100);
            payload.put("useVAD", params.isVadType());
            payload.put("vadSensivity", params.getVadSensivity());
            payload.put("vadDuration", params.getVadDuration());
            payload.put("vadMaxRecordDuration", params.getVadMaxRecordDuration());
            payload.put("needSensitiveFilter", params.isNeedSensitiveFilter());
            // Without MP3 the audioFormat key is left out entirely.
            if (params.isUseMp3()) {
                payload.put("audioFormat", "mp3");
            }
            payload.put("scoreCoeff", params.getScoreCoeff());
            EvalLogger.logDebug(TAG, payload.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException from an outer put still returns the partly filled payload, and that
        // payload is sent.
        return payload;
    }

    public void reset() {
        timeoutHandler.removeMessages(MSG_VAD_TIMEOUT);
        Constants.trackStep("reset is called while state is " + state, magicNumber);
        // Uses recorder and socketWorker as set by start, so reset assumes a session has been
        // started.
        recorder.stop();
        state = ENGINE_STATE.IDLE;
        socketWorker.resetQueue();
        EvalLogger.logInfo(TAG, "com.cyvonex.iscp.engine.internal.ISCPEngine.reset()");
    }

    public final void deliverError(final int err, final String message, final boolean finish) {
        closeSocketWorker();
        if (evaluateCallback != null) {
            evaluateCallback.onError(err, message);
            // Clearing the callback limits each session to one reported error, and a later
            // deliverResult only logs a warning.
            evaluateCallback = null;
            Constants.trackError("errCode = " + err + " message = " + message, magicNumber);
        }
        if (finish) {
            state = ENGINE_STATE.IDLE;
        }
    }

    /**
     * Used where the stored callback must stay untouched, as in a refused start; the callback
     * passed in is not cleared.
     */
    public final void notifyCallbackError(final int err, final String message, final boolean finish, ISCPService.EvaluateCallback callback) {
        if (callback != null) {
            callback.onError(err, message);
            Constants.trackError("errCode = " + err + " message = " + message, magicNumber);
        }
        if (finish) {
            state = ENGINE_STATE.IDLE;
        }
    }

    public final void deliverResult(final String data, String scoreId, String localPath, boolean finish) {
        // The callback is not cleared here, so constant mode can deliver several intermediate
        // results followed by the final one.
        if (evaluateCallback != null) {
            evaluateCallback.onResult(data, audioPath, localPath);
        } else {
            EvalLogger.logWarn(TAG, "send success while callback is null, state = " + state);
            Constants.trackError("success while callback is null", magicNumber);
        }
        if (finish) {
            state = ENGINE_STATE.IDLE;
        }
    }

    public final void postUploadFailed(final UploadCallback target) {
        if (target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onUploadFailed();
                }
            });
        }
    }

    public final void postUploadCompleted(final UploadCallback target, final String url) {
        if (target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onUploadCompleted(url);
                }
            });
        }
    }

    public final void postUploadCompletedDelayed(final UploadCallback target, final String url, long delayed) {
        // Unlike the immediate variants, this one always posts and checks the target inside the
        // runnable.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onUploadCompleted(url);
                }
            }
        }, delayed);
    }

    public static class InstanceHolder {
        /**
         * Built once, on the first get, when this holder class is initialised.
         */
        public static final ISCPEngine INSTANCE = new ISCPEngine();

        public static ISCPEngine get() {
            return INSTANCE;
        }

        private InstanceHolder() {
        }
    }

    public enum ENGINE_STATE {
        IDLE, INIT, RECORDING, WAITING
    }
}
