/*
 * Runs a recording take for one selected session item: it creates the audio recorder lazily,
 * prepares and starts it, and turns the recorder's callbacks into calls on the view. selectRecord
 * must run before startRecording, because the chosen item supplies the duration and receives the
 * new audio path. The first startRecording asks the recorder to prepare, and the prepared callback
 * re-enters startRecording, which then only notifies the view. When the recorder stops, the
 * recording flag decides whether the new file is kept or deleted.
 */
package com.cyvonex.app.ktv.record.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.log.VipLog;

import com.cyvonex.app.ktv.record.KtvRecordSession;
import com.cyvonex.app.ktv.record.view.IRecordView;
import com.cyvonex.mp3record.callback.RecordErrorListener;
import com.cyvonex.mp3record.callback.RecordInfoListener;
import com.cyvonex.mp3record.callback.RecordPreparedListener;
import com.cyvonex.mp3record.callback.RecordStopListener;
import com.cyvonex.mp3record.callback.RecordVolumeListener;

import java.io.File;

import vl.AudioRecordManager;
import storage.RecordStorage;

public class RecordPresenter {
    public static final String LOG_TAG = "RecordPresenter";
    public int currentIndex;
    public Context context;

    public KtvRecordSession.KtvRecordItem currentRecord;
    public IRecordView view;
    public AudioRecordManager recorder;
    public boolean prepared = false;
    public String recordDir;
    public Handler handler = new Handler(Looper.getMainLooper());
    public KtvRecordSession recordManager;
    /**
     * pauseRecording sets this to true and resumeRecording sets it to false; the stop callback
     * passes its negation as the success flag.
     */
    public boolean recording = false;
    public String recordPath;

    public RecordPresenter(Context context, IRecordView view) {
        this.context = context;
        this.view = view;
        recordManager = KtvRecordSession.getInstance();
        // Storage is initialized before getRecordDir reads the record directory.
        initStorage();
        recordDir = RecordStorage.getRecordDir(this.context).getAbsolutePath();
    }

    public void initStorage() {
        RecordStorage.init(this.context);
    }


    /**
     * Cancels the recorder if one exists and runs storage init again; the recorder reference and
     * the prepared flag are kept.
     */
    public void release() {
        if (recorder != null) {
            recorder.cancel();
        }
        initStorage();
    }

    /**
     * The recorder is built once, and all five listeners are attached here so its callbacks reach
     * this presenter.
     */
    public final void ensureRecorder() {
        if (recorder == null) {
            recorder = new AudioRecordManager();
            recorder.setStopListener(recordStopListener);
            recorder.setPreparedListener(recordPreparedListener);
            recorder.setErrorListener(recordErrorListener);
            recorder.setVolumeListener(recordVolumeListener);
            recorder.setInfoListener(recordInfoListener);
        }
    }

    public RecordStopListener recordStopListener = new RecordStopListener() {
        @Override
        public void onRecordStopped() {
            VipLog.debug(LOG_TAG, "onRecordStopped");
            // After pauseRecording, recording is true, so success is false and the take's file is
            // deleted.
            handleRecordResult(!recording, recordPath);
        }
    };

    public RecordPreparedListener recordPreparedListener = new RecordPreparedListener() {
        @Override
        public void onRecordPrepared() {
            prepared = true;
            // With prepared now true, this call builds a new path, skips prepare() and calls
            // view.onRecordPrepared.
            startRecording();
        }
    };

    public static final int ERROR_UNKOWN = 0;

    public static final int ERROR_PERMISSION = 1;

    public static final int ERROR_IO = 2;

    public RecordErrorListener recordErrorListener = new RecordErrorListener() {
        @Override
        public void onRecordError(int type, String s) {
            VipLog.debug(LOG_TAG, "onRecordError");

            // 录音库的错误码：1 为权限错误，2 为 IO 错误，其余都视为未知错误
            int errorType = ERROR_UNKOWN;
            switch (type) {
                case 1:
                    errorType = ERROR_PERMISSION;
                    break;
                case 2:
                    errorType = ERROR_IO;
                    break;
            }

            // The view only ever gets one of the three ERROR_ constants, never the library's raw
            // code or message.
            view.onRecordFiled(errorType);
        }
    };

    /**
     * A missing path or file ends as a plain stop. On success, the item's previous audio file is
     * deleted and the new path is stored. Otherwise, the new file is deleted.
     */
    public final void handleRecordResult(final boolean success, final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            view.onRecordStoped();
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            //文件没生成
            view.onRecordStoped();
            return;
        }
        if (success) {
            // currentRecord must already be set by selectRecord.
            String oldRecordPath = currentRecord.getAudioPath();
            if (!TextUtils.isEmpty(oldRecordPath)) {
                //如果之前有录音，则把之前的录音先删除
                File oldRecord = new File(oldRecordPath);
                if (oldRecord.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    oldRecord.delete();
                }
            }
            currentRecord.setAudioPath(filePath);
            view.onRecordCompleted();
        } else {
            //录音没有完成
            //noinspection ResultOfMethodCallIgnored
            file.delete();
            view.onRecordStoped();
        }
    }

    public RecordVolumeListener recordVolumeListener = new RecordVolumeListener() {
        @Override
        public void onRecordVolume(int volume) {
            VipLog.debug(LOG_TAG, "onRecordVolume");
            // Each volume callback is forwarded unchanged to the view.
            view.onRecording(volume);
        }
    };

    public RecordInfoListener recordInfoListener = new RecordInfoListener() {
        @Override
        public void onRecordInfo(int i, String s, long... longs) {
            // Info events are only logged.
            VipLog.debug(LOG_TAG, "onRecordInfo");
        }
    };

    public void startRecording() {
        ensureRecorder();
        // The file is named by the current millisecond time with no extension, for example
        // recordDir/12345.
        recordPath = recordDir + File.separator + System.currentTimeMillis();
        recorder.setFilePath(recordPath);
        recorder.setDuration(currentRecord.getDuration());
        if (prepared) {
            view.onRecordPrepared();
        } else {
            recorder.prepare();
        }
    }

    /**
     * 选择录音
     *
     * @param currentPosition 当前要录音的坐标
     */
    public void selectRecord(int currentPosition) {
        this.currentIndex = currentPosition;
        // currentPosition must be a valid index into the session's items.
        currentRecord = recordManager.getItems().get(currentPosition);
    }

    public void resumeRecording() {
        if (recorder == null) {
            return;
        }
        recording = false;
        // Clearing recording first means a later stop counts as a successful take.
        recorder.start();
    }

    public void pauseRecording() {
        if (recorder == null) {
            return;
        }
        recording = true;
        // recording is set before stop() so that the stop callback discards this take.
        recorder.stop();
    }
}
