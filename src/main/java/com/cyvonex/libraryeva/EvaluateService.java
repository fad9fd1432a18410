/*
 * Public facade for speech evaluation: a lazily created singleton that forwards start, stop,
 * reset, audio feeding and status queries to the EvaluateManager singleton. init stores the
 * application context in a static field and switches debug logging in EvalConfig. start, stop and
 * feedAudio turn any exception into a false return instead of throwing, while getStatus and reset
 * let exceptions pass through.
 */
package com.cyvonex.libraryeva;

import android.content.Context;

import androidx.annotation.Keep;

import com.cyvonex.libraryeva.core.Constants;
import com.cyvonex.libraryeva.core.EvaluateManager;
import com.cyvonex.libraryeva.core.TrackListener;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvaluateParam;

import app.evaluation.EvalConfig;
import app.evaluation.EvalLogger;

/**
 * 口语评测引擎服务,默认使用iscp评测
 *
 */
@Keep
public class EvaluateService {
    private static EvaluateService mInstance;
    private boolean mDebug;
    /**
     * Application context rather than the caller's; null until init runs.
     */
    public static Context mAppContext;

    private EvaluateService() {
    }

    public static EvaluateService getService() {

        if (mInstance == null) {
            synchronized (EvaluateService.class) {
                if (mInstance == null) {
                    mInstance = new EvaluateService();
                }
            }
        }

        return mInstance;
    }


    /**
     * Stored globally in core Constants, where every tracking helper reports through it; passing
     * null silences tracking.
     */
    public static void setTrakListener(TrackListener trackListener) {
        Constants.lanvatiaTrakListener = trackListener;
    }

    /**
     * Returns false when the manager refuses the buffer (no engine, or not recording) or throws.
     */
    public boolean feedAudio(short[] audioBuffer) {
        try {
            return EvaluateManager.getInstance().feedAudio(audioBuffer);
        } catch (Exception e) {
            return false;
        }
    }

    public int getStatus() {
        return EvaluateManager.getInstance().getStatus();
    }



    public void init(Context context, boolean debug) {
        mDebug = debug;
        EvalConfig.debugEnabled = debug;
        mAppContext = context.getApplicationContext();
    }




    public void reset() {
        EvaluateManager.getInstance().reset();
    }


    public boolean start(EvaluateParam param, EvaluateCallback callBack) {
        return start(param, callBack, null);
    }



    public boolean stop() {
        try {
            EvaluateManager.getInstance().stop();
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * True only means the request was handed over; a busy manager reports its refusal through
     * callBack.onError, not through this return value.
     */
    public boolean start(EvaluateParam param, EvaluateCallback callBack, UploadCallback uploadCallback) {
        try {
            EvaluateManager.getInstance().start(param, callBack, uploadCallback);
            EvalLogger.logDebug("EvaluateService", "start");
            return true;
        } catch (Exception e) {
            return false;
        }

    }


}
