/*
 * Coordinates one KTV recording screen by driving the player, recorder and upload presenters from
 * the shared session and tracking a single page status: idle, demo, playback or recording. Each
 * click handler first stops any conflicting mode and then starts or toggles its own, so only one
 * mode runs at a time. Recording starts in two phases: startRecording prepares the back video and
 * recorder, then the player, recorder and countdown callbacks each report readiness before
 * tryStartRecording resumes them together. A headset receiver is registered at construction and
 * removed in release.
 */
package com.cyvonex.app.ktv.record.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.ktv.R;
import com.cyvonex.app.ktv.record.KtvRecordSession;
import com.cyvonex.app.ktv.record.view.IKtvView;
import com.cyvonex.app.ktv.record.view.IPlayerView;
import com.cyvonex.app.ktv.record.view.IRecordView;
import com.cyvonex.app.ktv.upload.iinterface.IUploadView;
import com.cyvonex.app.ktv.upload.model.UploadParameter;
import com.cyvonex.app.ktv.upload.model.UploadStage;

import app.file.FileHashUtils;
import app.log.VipLog;
import app.upload2.UploadPresenter;

import ui.ToastUtils;
import network.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KtvPresenter {
    public static final String TAG = "KtvPresenter";

    public KtvRecordSession session;
    public Context context;
    public IKtvView view;
    public PlayerPresenter playerPresenter;
    public RecordPresenter recordPresenter;
    public UploadPresenter uploadPresenter;
    public KtvRecordSession.KtvRecordItem currentItem;
    public int currentIndex;

    public String studentId;

    public boolean playerReady;
    public boolean recorderReady;
    public boolean cameraReady;

    public KtvPresenter(Context context, String studentId, IKtvView view, IPlayerView playerView, IRecordView recordView, IUploadView uploadView) {
        this.context = context;
        this.view = view;
        this.studentId = studentId;
        playerPresenter = new PlayerPresenter(context, playerView);
        recordPresenter = new RecordPresenter(context, recordView);
        uploadPresenter = new UploadPresenter(context, uploadView);
        // Reads the static session once, so KtvRecordSession.setInstance must have run before
        // this, or later calls such as selectItem fail on a null session.
        session = KtvRecordSession.getInstance();
        registerHeadsetReceiver();
    }

    // Recording begins only once player, recorder and camera are all ready
    public final void tryStartRecording() {
        // isRecording is checked too, so a readiness callback arriving after the user stopped
        // recording does not resume it.
        if (isRecording() && playerReady && recorderReady && cameraReady) {
            view.onRecordStarted();
            recordPresenter.resumeRecording();
            playerPresenter.resumeBackVideo();
        }
    }

    public void onPlayerReady() {
        playerReady = true;
        tryStartRecording();
    }

    public void onRecorderReady() {
        recorderReady = true;
        tryStartRecording();
    }

    public void onCountDownFinished() {
        cameraReady = true;
        tryStartRecording();
    }

    public boolean headsetConnected = false;


    public final void registerHeadsetReceiver() {
        IntentFilter receiverFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(headsetReceiver, receiverFilter);
    }

    public BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

            // State 0 means unplugged and 1 means plugged. A missing extra gives -1, which falls
            // to default and leaves headsetConnected unchanged.
            int state = intent.getIntExtra("state", -1);
            VipLog.debug(TAG, "onReceive: " + " state:" + state);
            switch (state) {
                // 耳机禁用状态
                case 0: {
                    headsetConnected = false;
                    break;
                }
                // 耳机可用状态
                case 1: {
                    headsetConnected = true;
                    break;
                }
                default:
            }

            // Only a plug-in during an active recording notifies the view, with true; unplugging
            // is recorded silently.
            if (headsetConnected && isRecording()) {
                view.onHeadSetOn(true);
            }
        }

    };

    public void selectItem(int index) {
        // Rejects out-of-range indexes: with 3 items the valid indexes are 0 to 2, so 3 or -1
        // returns without changing the selection.
        if (index < 0 || index > session.getItems().size() - 1) {
            return;
        }

        currentItem = session.getItems().get(index);
        currentIndex = index;

        playerPresenter.selectRecord(index);
        recordPresenter.selectRecord(index);

        // Ends any demo, playback or recording of the previous item before the new one may
        // auto-play its demo.
        stopPlayback();

        // no recorded audio yet: play the demo automatically
        if (!hasCurrentText()) {
            playDemo();
        }
    }

    public enum PageStatus {
        NONE, PLAY_DEMO, PLAY_RECORDING, RECORDING,
    }

    /**
     * Decides which mode is active: every start method sets it and every stop method checks it
     * first, so stopping an inactive mode does nothing.
     */
    public PageStatus pageStatus = PageStatus.NONE;

    public void stopDemoPlayback() {
        if (pageStatus != PageStatus.PLAY_DEMO) {
            return;
        }
        playerPresenter.pauseDemoVideo(false);
        pageStatus = PageStatus.NONE;
    }

    public void stopRecordingPlayback() {
        if (pageStatus != PageStatus.PLAY_RECORDING) {
            return;
        }
        pageStatus = PageStatus.NONE;
        playerPresenter.pauseRecordPlayback(false);
    }

    public void stopRecording() {
        if (pageStatus != PageStatus.RECORDING) {
            return;
        }
        pageStatus = PageStatus.NONE;
        playerPresenter.pauseBackVideo(false);
        recordPresenter.pauseRecording();
    }

    /**
     * Stops every mode first so nothing is using the files being deleted, then removes the whole
     * parent directory of the record path, not just the record file. recordPath must be non-null,
     * or the File constructor throws.
     */
    public void clearRecordDirectoryOnExit() {
        stopRecording();
        stopDemoPlayback();
        stopRecordingPlayback();

        File path = new File(session.getRecordPath());
        if (path.getParentFile() != null) {
            FileHashUtils.deleteRecursively(path.getParentFile().getAbsolutePath());
        }
    }

    /**
     * Call this once when the screen goes away, because unregistering the same receiver a second
     * time makes the platform throw.
     */
    public void release() {
        playerPresenter.release();
        recordPresenter.release();
        if (headsetReceiver != null) {
            context.unregisterReceiver(headsetReceiver);
        }
    }

    public boolean hasCurrentText() {
        // Needs a selected item; currentItem is null until selectItem accepts an index.
        return !TextUtils.isEmpty(currentItem.getAudioPath());
    }

    public boolean isRecording() {
        return pageStatus == PageStatus.RECORDING;
    }

    public void playDemo() {
        if (pageStatus == PageStatus.PLAY_DEMO) {
            return;
        }
        enterDemoState();
        playerPresenter.startDemoVideo();
    }

    public final void playRecording() {
        if (pageStatus == PageStatus.PLAY_RECORDING) {
            return;
        }
        enterPlayRecordingState();
        playerPresenter.startRecordPlayback();
    }

    public void onSeek(int progressInPercent) {
        playerPresenter.seekToPercent(progressInPercent);
    }

    public void onRecordClick(View view) {
        // Works as a toggle: a click while recording stops it, and otherwise the demo and playback
        // are stopped first so they don't play over the take.
        if (pageStatus == PageStatus.RECORDING) {
            stopRecording();
        } else {
            stopDemoPlayback();
            stopRecordingPlayback();
            // With a headset connected, recording is not started; the view is told with false
            // instead.
            if (headsetConnected) {
                this.view.onHeadSetOn(false);
            }else {
                startRecording();
            }
        }
    }

    public void onDemoClick(View view) {
        stopRecordingPlayback();
        stopRecording();
        // Recording and playback were just stopped, so the status here is either PLAY_DEMO or
        // NONE, and the click toggles the demo.
        if (pageStatus == PageStatus.PLAY_DEMO) {
            stopDemoPlayback();
        } else {
            playDemo();
        }
    }

    public void onPlayRecordingClick(View view) {
        stopDemoPlayback();
        stopRecording();
        if (pageStatus == PageStatus.PLAY_RECORDING) {
            stopRecordingPlayback();
        } else {
            playRecording();
        }
    }

    public void enterDemoState() {
        if (pageStatus == PageStatus.PLAY_DEMO) {
            return;
        }
        // Each stop checks pageStatus, so at most one of these acts, ending whichever other mode
        // is active.
        stopRecording();
        stopRecordingPlayback();
        pageStatus = PageStatus.PLAY_DEMO;
    }

    public void stopPlayback() {
        stopDemoPlayback();
        stopRecordingPlayback();
        stopRecording();
    }

    public void startRecording() {
        if (pageStatus == PageStatus.RECORDING) {
            return;
        }
        pageStatus = PageStatus.RECORDING;

        // These flags are cleared for every new take; each is set again only by its own callback,
        // and tryStartRecording resumes only after all three are set.
        playerReady = false;
        recorderReady = false;
        cameraReady = false;


        view.onPreRecord();
        playerPresenter.startBackVideo();
        recordPresenter.startRecording();
    }

    public void stopDemo() {
        // Unlike stopDemoPlayback, this only resets the status and leaves the demo video as it is.
        if (pageStatus != PageStatus.PLAY_DEMO) {
            return;
        }

        pageStatus = PageStatus.NONE;
    }

    public void onReset() {
    }

    public void replayRecording() {
        // Forcing NONE first skips playRecording's early return, so playback starts again even
        // when already in PLAY_RECORDING.
        pageStatus = PageStatus.NONE;
        playRecording();
    }

    public void stopRecordingUi() {
        stopRecording();
    }

    public void stopPlayRecording() {
        // Changes only the status; the record playback itself is not paused here.
        if (pageStatus != PageStatus.PLAY_RECORDING) {
            return;
        }
        pageStatus = PageStatus.NONE;
    }

    public void enterPlayRecordingState() {
        if (pageStatus == PageStatus.PLAY_RECORDING) {
            return;
        }

        stopRecording();
        stopDemoPlayback();

        pageStatus = PageStatus.PLAY_RECORDING;
    }

    public void clearRecordDirectory() {
        stopRecording();
        stopDemoPlayback();
        stopRecordingPlayback();

        File path = new File(session.getRecordPath());
        if (path.getParentFile() != null) {
            FileHashUtils.deleteRecursively(path.getParentFile().getAbsolutePath());
        }
    }

    /**
     * Stops playback, then returns false with a toast when no network is available. Otherwise it
     * builds the parameters from the session and this presenter's student id, passes them to the
     * upload presenter and returns true.
     */
    public boolean uploadRecords(UploadStage stage) {
        stopPlayback();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, context.getResources().getString(R.string.lib_framework_net_error_toast));
            return false;
        }
        UploadParameter parameter = new UploadParameter();
        parameter.setDeviceType(3);
        parameter.setStudentId(studentId);
        parameter.setLessonId(session.getLessonId());
        parameter.setPicList(session.getPicList());
        parameter.setMaterialId(session.getMaterialId());
        parameter.setOnlineClassId(session.getOnlineClassId());
        parameter.setUuid(IdentityManager.getInstance().getAndroidId());
        parameter.setVersionName(IdentityManager.getInstance().getVersionName());
        List<String> list = new ArrayList<>();
        // Audio paths are listed one per item in item order, including null or empty paths for
        // items never recorded.
        for (KtvRecordSession.KtvRecordItem item : session.getItems()) {
            list.add(item.getAudioPath());
        }
        parameter.setAudioList(list);

        uploadPresenter.upload(stage, parameter);

        return true;
    }
}
