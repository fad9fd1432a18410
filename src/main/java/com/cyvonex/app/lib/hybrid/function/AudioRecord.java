/*
 * Bridges mp3 recording to Weex and web pages. start replaces any earlier recorder, writes to a
 * new cache file and records only after prepare has finished. stop records a pending callback and
 * asks the recorder to stop. The answer comes from the recorder's listeners: the file path on
 * stop, or code 500 on error.
 */
package com.cyvonex.app.lib.hybrid.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperResponse;
import com.cyvonex.mp3record.bean.RecordFormat;
import com.cyvonex.mp3record.callback.RecordErrorListener;
import com.cyvonex.mp3record.callback.RecordPreparedListener;
import com.cyvonex.mp3record.callback.RecordStopListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import pj.AudioRecordManager;

/**
 * Records an mp3 for the page: start prepares the recorder and records once prepared; stop ends
 * the recording and answers with the file path.
 */
@Keep
@Module(name = "audioRecord", forWeex = true, forWebView = true)
public class AudioRecord extends HyperModule {

    /**
     * The most recent recorder; each new start cancels the previous one.
     */
    private AudioRecordManager recorder;
    /**
     * The pending stop request. The stop or error listener takes it and clears it, so it is
     * answered only once.
     */
    private JSCallback stopCallback;

    @JSMethod
    public void start(@Param("maxDuration") long maxDuration, final JSCallback callback) {
        if (recorder != null) {
            recorder.cancel();
        }
        final AudioRecordManager manager = new AudioRecordManager();
        recorder = manager;
        RecordFormat format = new RecordFormat();
        format.setRecordSampleRate(16000);
        manager.setRecordFormat(format);
        // Files go under the app's cache in hybrid_record, named by System.currentTimeMillis, so
        // each start gets a new file.
        File dir = new File(getContext().getCacheDir(), "hybrid_record");
        dir.mkdirs();
        manager.setOutputPath(new File(dir, System.currentTimeMillis() + ".mp3").getAbsolutePath());
        manager.setMaxDuration(maxDuration);
        manager.setErrorListener(new RecordErrorListener() {
            @Override
            public void onRecordError(int errorCode, String msg) {
                // An error that comes after stop is answered on the stop callback, otherwise on
                // the start callback, with code 500 and the errorCode.
                JSCallback target = stopCallback != null ? stopCallback : callback;
                stopCallback = null;
                if (target != null) {
                    target.invoke(new HyperResponse(500, msg, put("errorCode", errorCode)));
                }
            }
        });
        manager.setPreparedListener(new RecordPreparedListener() {
            @Override
            public void onRecordPrepared() {
                // Recording begins only once prepared, and the start callback then gets 200.
                manager.startRecording();
                if (callback != null) {
                    callback.invoke(new HyperResponse(200, "", null));
                }
            }
        });
        manager.setStopListener(new RecordStopListener() {
            @Override
            public void onRecordStopped() {
                // Sends the file path to the stop callback. A stop that arrives with no pending
                // callback answers nobody.
                JSCallback target = stopCallback;
                stopCallback = null;
                if (target != null) {
                    target.invoke(new HyperResponse(200, "", put("filePath", manager.getOutputPath())));
                }
            }
        });
        manager.prepare();
    }

    @JSMethod
    public void stop(JSCallback callback) {
        if (recorder == null) {
            if (callback != null) {
                callback.invoke(new HyperResponse(500, "not recording", null));
            }
            return;
        }
        // The answer comes later from the stop or error listener, not from this call.
        stopCallback = callback;
        recorder.stopRecording();
    }

    /**
     * A JSONException is swallowed, leaving an empty object.
     */
    private static JSONObject put(String key, Object value) {
        JSONObject data = new JSONObject();
        try {
            data.put(key, value);
        } catch (JSONException e) {
        }
        return data;
    }
}
