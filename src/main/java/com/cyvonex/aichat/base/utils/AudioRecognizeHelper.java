/*
 * setListener stores the listener and starts recording into the cache directory, stopRecord ends
 * the recording and posts the recognized text and the file path, and cancelRecognize drops the
 * recording silently. A context must be set first, or only onError arrives. Every callback is
 * posted to the main thread.
 */
package com.cyvonex.aichat.base.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Records the learner's answer for the chat and hands back the recording and its text.
 * The speech recognition engine (a vendor SDK) is not available here: recording works through
 * MediaRecorder, and the text comes from its stand-in (stubs/speechrecognizer).
 */
public class AudioRecognizeHelper {

    /**
     * All callbacks arrive on the main thread; after stopRecord, onGetResultText comes before
     * onGetResultPath, and nothing in this class calls onGetMessage.
     */
    public interface AudioRecognizeListener {
        void onStart();

        void onError();

        void onGetMessage(String str);

        void onGetResultText(String str);

        void onGetResultPath(String path);
    }

    private static final AudioRecognizeHelper INSTANCE = new AudioRecognizeHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String language = "en";
    private AudioRecognizeListener listener;
    private MediaRecorder recorder;
    private String recordPath;

    public static AudioRecognizeHelper getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // Holds only the application context, so no activity is retained; passing null clears it,
        // and the next recording then fails with onError.
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * Sets the context; recording starts when the listener is installed.
     */
    public void init(Context context) {
        setContext(context);
    }

    /**
     * Same as init: the recording itself starts with setListener.
     */
    public void startRecord(Context context) {
        setContext(context);
    }

    /**
     * Stops and drops any recording and the listener.
     */
    public void release() {
        cancelRecognize();
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getRecordPath() {
        return recordPath;
    }

    /**
     * Installs the listener and starts a new recording; onStart or onError follows.
     */
    public void setListener(AudioRecognizeListener listener) {
        // Stored before startRecord because the onStart and onError it posts read this field.
        this.listener = listener;
        startRecord();
    }

    private void startRecord() {
        // Releases a recorder that is still running, so a second setListener restarts recording
        // instead of stacking recorders; the earlier recording gets no result.
        releaseRecorder();
        if (context == null) {
            notifyError();
            return;
        }
        File dir = new File(context.getCacheDir(), "ai_record");
        if (!dir.exists() && !dir.mkdirs()) {
            notifyError();
            return;
        }
        recordPath = new File(dir, "record_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        try {
            // MediaRecorder needs this order: source, output format, encoder and file, then
            // prepare and start; a call out of order throws.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            releaseRecorder();
            notifyError();
            return;
        }
        final AudioRecognizeListener current = listener;
        mainHandler.post(() -> {
            // The listener is compared again on the main thread: if setListener or cancelRecognize
            // replaced it before the post runs, the old onStart is dropped.
            if (current != null && current == listener) {
                current.onStart();
            }
        });
    }

    /**
     * Ends the recording and delivers its text and path.
     */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            // stop throws when no audio has been captured yet; that is ignored and the result is
            // still delivered.
            recorder.stop();
        } catch (Exception ignored) {
        }
        releaseRecorder();
        final AudioRecognizeListener current = listener;
        final String path = recordPath;
        final String text = speechrecognizer.RecognizerStandIn.recognize(path, language);
        mainHandler.post(() -> {
            // Unlike onStart, there is no check that the listener is still current, so one cleared
            // by cancelRecognize after this call still gets both results.
            if (current != null) {
                current.onGetResultText(text);
                current.onGetResultPath(path);
            }
        });
    }

    /**
     * Drops the recording without any result.
     */
    public void cancelRecognize() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception ignored) {
            }
        }
        releaseRecorder();
        // Callbacks already posted by stopRecord or notifyError still reach the old listener; only
        // a pending onStart is dropped.
        listener = null;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void notifyError() {
        final AudioRecognizeListener current = listener;
        mainHandler.post(() -> {
            if (current != null) {
                current.onError();
            }
        });
    }
}
