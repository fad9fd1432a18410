/*
 * Provides a voice-recording panel: tapping the record button toggles a recording that checks
 * microphone permission, records 16 kHz PCM through AudioRecordManager into the app's files
 * directory, and shows a counter capped at 60 seconds. The manager's prepared, stopped and error
 * callbacks lead back into startInternal and stopRecord, so one start can take two passes: prepare
 * first, then start once onRecordPrepared arrives. mState tracks the recording lifecycle that
 * those passes and onRecordStopped check, while recordState only tracks the button toggle. On a
 * normal stop the PCM is converted to WAV, reported to the listener and uploaded.
 */
package com.cyvonex.app.voice.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.lib.hybrid.utils.upload.UploadManager;
import com.cyvonex.app.module.voiceassistant.R;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.app.uicomponents.utils.DialogUtils;
import com.cyvonex.mp3record.bean.RecordFormat;
import com.cyvonex.mp3record.callback.RecordErrorListener;
import com.cyvonex.mp3record.callback.RecordPreparedListener;
import com.cyvonex.mp3record.callback.RecordStopListener;

import uikit.DensityUtils;
import app.file.FileHashUtils;
import permission.PermissionUtils;
import app.permission2.PermissionHelper;
import pj.AudioRecordManager;
import app.audio.PcmToWavConverter;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 录音View
 */
public class RecordInputView extends FrameLayout implements RecordErrorListener, RecordPreparedListener, RecordStopListener {
    /**
     * Business type given to each UploadManager that upload creates.
     */
    private static final String BUSINESS_TYPE = "UA_REPORT_VOICE";

    /**
     * Values for mState; recordState uses only STATE_IDLE and STATE_STOPED, with STATE_STOPED
     * meaning a recording was started by the toggle.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_STOPED = 1;
    private static final int STATE_CANCELED = 2;
    private static final int STATE_RECORDING = 3;
    private static final int STATE_UPLOADING = 4;

    /**
     * Subdirectory of the app's internal files directory that holds every PCM and WAV file this
     * view makes.
     */
    private static final String RECORD_DIR_PATH_NAME = "aiRecord";

    private View view;
    private ImageView mIvRecord;
    private ImageView mIvPageFinish;
    private ImageView mIvSwitchKeyboard;
    private LinearLayout mLlRecordTime;
    private CircularProgressView mCpvCountdown;
    private TextView mTvRecordTime;

    private Context mContext;
    /**
     * Lifecycle state read by startInternal to drop a start that was stopped while preparing, and
     * by onRecordStopped to skip a canceled recording.
     */
    private int mState = STATE_IDLE;
    private int recordState = STATE_IDLE;  // 0空闲状态  1 录音状态
    /**
     * Whole seconds counted by the countdown timer, reset on each start and passed to onRecordStop
     * as the duration.
     */
    private int recordTime = 0;

    private AudioRecordManager mAudioRecordManager;

    /**
     * Raw PCM output of the current recording, set as the manager's output path in startInternal.
     */
    private File mCurrentRecordFile;
    /**
     * WAV target for the current recording, written by onRecordStopped and then uploaded.
     */
    private File mCurrentMavRecordFile;

    private OnRecordItemClickListener mOnRecordItemClickListener;

    /**
     * The running one-second timer; kept so a new start or release can unsubscribe it.
     */
    private Subscription subscription;


    /**
     * Created on first use and reused, so repeated starts and stops do not build new animators.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    public RecordInputView(@NonNull Context context) {
        this(context, null);
    }

    public RecordInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Setting STATE_CANCELED before stopping makes the resulting onRecordStopped skip conversion,
     * the listener and the upload.
     */
    private void cancelRecord() {
        mState = STATE_CANCELED;
        mAudioRecordManager.stopRecording();
    }

    private void hideCountDownView() {
        if (hideAnimator == null) {
            // Moves the time panel from 120dp above its layout position back to 0 over 200 ms,
            // undoing showCountDownView.
            float[] f = new float[]{-DensityUtils.dp2px(mContext, 120), 0};
            hideAnimator = ObjectAnimator.ofFloat(mLlRecordTime, "translationY", f);
            hideAnimator.setDuration(200);
        }
        hideAnimator.start();
    }

    private void initAudioRecordManager() {
        // states 8 and 9 mean the old manager can no longer be reused
        if (mAudioRecordManager == null || (mAudioRecordManager.getCurrentState() == 8) || (mAudioRecordManager.getCurrentState() == 9)) {
            mAudioRecordManager = new AudioRecordManager();
            // Sets a 16000 Hz sample rate and registers this view for error, prepared and stop
            // callbacks, which drive the rest of the recording flow.
            RecordFormat recordFormat = new RecordFormat();
            recordFormat.setRecordSampleRate(16000);
            mAudioRecordManager.setRecordFormat(recordFormat);
            mAudioRecordManager.setErrorListener(this);
            mAudioRecordManager.setPreparedListener(this);
            mAudioRecordManager.setStopListener(this);
        }
    }

    private void initView() {
        // The layout is inflated into this FrameLayout, so the findViewById calls below search its
        // children.
        view = LayoutInflater.from(getContext()).inflate(R.layout.m_voice_record_input_view, this, true);
        mIvRecord = (ImageView) findViewById(R.id.iv_record);
        mIvPageFinish = (ImageView) findViewById(R.id.iv_page_finish);
        mIvPageFinish.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mOnRecordItemClickListener != null) {
                    mOnRecordItemClickListener.onPageFinishViewClick();
                }
                // Reports the click to the Sensors Data analytics helper after the listener runs.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mIvSwitchKeyboard = (ImageView) findViewById(R.id.iv_switch_keyboard);

        mIvSwitchKeyboard.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mOnRecordItemClickListener != null) {
                    mOnRecordItemClickListener.onKeyboardViewClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mIvRecord.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // First tap marks the toggle active and starts; any tap while active resets it and
                // stops.
                if (recordState == STATE_IDLE) {
                    recordState = STATE_STOPED;
                    startRecord();
                } else {
                    recordState = STATE_IDLE;
                    stopRecord();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLlRecordTime = (LinearLayout) findViewById(R.id.ll_record_time);
        mCpvCountdown = (CircularProgressView) findViewById(R.id.cpv_countdown);
        // A maximum of 60 matches the 60-second cap, so each timer tick fills one sixtieth of the
        // circle.
        mCpvCountdown.setMaxProgress(60);
        mTvRecordTime = (TextView) findViewById(R.id.tv_record_time);
        // Created here once; release sets the manager to null.
        initAudioRecordManager();
    }


    private void openSettingsPage() {
        Activity activity = BaseActivityLifecycle.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Intent intent = new Intent();
        // Needed only when the context is not an activity; the top activity is used here, so the
        // flag is harmless.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Opens this app's own details page in system settings, where the user can grant the
        // microphone permission.
        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
        intent.putExtra("", "com.android.settings/.applications.InstalledAppDetails");
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        activity.startActivity(intent);
    }


    private void showCountDownView() {
        if (showAnimator == null) {
            float[] f = new float[]{0, -DensityUtils.dp2px(mContext, 120)};
            showAnimator = ObjectAnimator.ofFloat(mLlRecordTime, "translationY", f);
            showAnimator.setDuration(200);
        }
        showAnimator.start();
    }


    private void showRequesPermissionDialog() {
        Activity activity = BaseActivityLifecycle.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The message asks the user to turn on microphone access under Settings, Privacy,
        // Microphone; the confirm button opens the app settings page, and the cancel button only
        // records the click.
        DialogUtils.showTitledDialog(activity, "", "此操作需要获取手机录音权限，设置-隐私-麦克风-选择打开", "", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                openSettingsPage();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, "", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    private void startCountDown() {
        // Resets the counter and its display before the timer starts, so each recording counts
        // from 00:00.
        recordTime = 0;
        mCpvCountdown.setProgress(0);
        mTvRecordTime.setText("00:00");
        // Unsubscribing any earlier timer stops two intervals from adding to recordTime at once.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // The interval ticks on the io scheduler but is observed on the main thread, because
        // onNext updates views and calls stopRecord.
        subscription = Observable
                .interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        recordTime++;
                        // At the 60th tick the recording is stopped and the timer ends itself; the
                        // manager was also given a 60000 ms limit in startInternal.
                        if (recordTime >= 60) {
                            stopRecord();
                            unsubscribe();
                        }

                        mCpvCountdown.setProgress(recordTime);
                        // Formats seconds as mm:ss up to one minute, for example 7 gives 00:07, 42
                        // gives 00:42 and 60 gives 01:00.
                        mTvRecordTime.setText(recordTime < 10 ? "00:0" + recordTime : (recordTime < 60 ? "00:" + recordTime : "01:00"));
                    }
                });
    }

    private void startInternal() {
        int state = mAudioRecordManager.getCurrentState();
        // Only manager states 0, 1, 2, 3, 6 and 7 may start; in any other state the tap does
        // nothing to the manager.
        if (state == 0 || state == 1 || state == 3 || state == 7 || state == 2 || state == 6) {

            // Reached from onRecordPrepared after the user stopped during preparation; returning
            // here keeps the prepared manager from recording.
            if (mState == RecordInputView.STATE_STOPED){
                return;
            }

            // Each pass makes a new file pair named by the current millisecond, so the pair set on
            // the pass that starts recording is the one converted later.
            mCurrentRecordFile = generatePcmRecordFile(getContext());
            mCurrentMavRecordFile = generateWavRecordFile(getContext());
            mAudioRecordManager.setOutputPath(mCurrentRecordFile.getAbsolutePath());

            mAudioRecordManager.setMaxDuration(60 * 1000);
            // States 0 and 2 prepare first; the manager then calls onRecordPrepared, which runs
            // this method again to reach startRecording.
            if (mAudioRecordManager.getCurrentState() == 0 || mAudioRecordManager.getCurrentState() == 2) {
                mAudioRecordManager.prepare();
            } else if (state != 1) {
                mAudioRecordManager.startRecording();
                if (mOnRecordItemClickListener != null) {
                    mOnRecordItemClickListener.onRecordStart();
                }

                startCountDown();
                showCountDownView();

                mIvRecord.setImageResource(R.drawable.m_voice_icon_voice_start);
                mCpvCountdown.setVisibility(VISIBLE);
                // If mState changed from STATE_RECORDING by the time recording began, the new
                // recording is canceled at once, and no file is converted or uploaded.
                if (mState != STATE_RECORDING) {
                    cancelRecord();
                }
            }
        }
    }

    private void startRecord() {
        mState = STATE_RECORDING;
        // Without RECORD_AUDIO the toggle is reset to idle, so after permission is granted the
        // user must tap again to record.
        if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
            recordState = STATE_IDLE;

            //如果录音权限没有申请去申请
            PermissionHelper.requestPermissions(getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, new OnRequestPermissionResult() {
                @Override
                public void onPermissionRequestSuccess() {

                }

                @Override
                public void onPermissionRequestDenied() {

                }

                @Override
                public void onPermissionRequestNeverAskAgain() {
                    //如果被禁止提示去打开设置页面
                    showRequesPermissionDialog();
                }
            });
        } else {
            startInternal();
        }
    }

    private void stopRecord() {
        // The UI is reset first, so the panel hides even when the manager is not in a state that
        // can be stopped.
        hideCountDownView();
        mIvRecord.setImageResource(R.drawable.m_voice_icon_voice);
        mCpvCountdown.setVisibility(GONE);
        mState = STATE_STOPED;
        int state = mAudioRecordManager.getCurrentState();
        // Stops only when the manager's state is 4 or 5; onRecordStopped then converts and
        // uploads, because mState is STATE_STOPED and not STATE_CANCELED.
        if (state != 1 && (state == 4 || state == 5)) {
            mAudioRecordManager.stopRecording();
        }
    }

    /**
     * Delete all record files.
     */
    public void clearRecordFile() {
        // Deletes the whole aiRecord directory, including files still waiting to upload, since
        // uploads keep their local file.
        FileHashUtils.deleteRecursively(getRecordFileDir(getContext()).getAbsolutePath());
    }


    public File generatePcmRecordFile(Context context) {
        File recordDir = getRecordFileDir(context);
        // The directory is created on demand, because clearRecordFile may have deleted it.
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }

        // Names use the current time in milliseconds; two files made in the same millisecond get
        // the same name.
        return new File(recordDir, String.valueOf(System.currentTimeMillis()) + ".pcm");
    }

    public File generateWavRecordFile(Context context) {
        File recordDir = getRecordFileDir(context);
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }

        return new File(recordDir, String.valueOf(System.currentTimeMillis()) + ".wav");
    }

    /**
     * Local storage dir for records.
     */
    public File getRecordFileDir(Context context) {
        // Internal app storage, so no storage permission is needed for these files.
        return new File(context.getFilesDir(), RECORD_DIR_PATH_NAME);
    }

    @Override
    public void onRecordError(int errorCode, String errorMessage) {
        // Posted, since a start that fails at once reports here before startInternal shows the recording.
        post(new Runnable() {
            @Override
            public void run() {
                recordState = STATE_IDLE;
                stopRecord();
            }
        });
    }

    @Override
    public void onRecordPrepared() {
        startInternal();
    }

    @Override
    public void onRecordStopped() {
        // Runs for every stop that cancelRecord did not mark, including the 60-second limit and
        // stops made through setRecordStop.
        if (mState != STATE_CANCELED) {
            PcmToWavConverter recorder = new PcmToWavConverter();
            // Reads the PCM at mCurrentRecordFile and writes the WAV to mCurrentMavRecordFile,
            // both fixed by the last startInternal pass that began recording.
            recorder.convertPcmToWav(mCurrentRecordFile.getAbsolutePath(), mCurrentMavRecordFile.getAbsolutePath());
            if (mOnRecordItemClickListener != null) {
                mOnRecordItemClickListener.onRecordStop(mCurrentMavRecordFile.getAbsolutePath(), recordTime);
            }
            // After onRecordStop: a failed conversion leaves no file, whose upload fails at once.
            upload(mCurrentMavRecordFile.getAbsolutePath());
        }
    }

    /**
     * Ends the timer and cancels the manager; call it when the view is no longer used so no
     * recording or callback outlives it.
     */
    public void release() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (mAudioRecordManager != null) {
            mAudioRecordManager.cancel();
            mAudioRecordManager = null;
        }
    }

    public void setOnRecordItemClickListener(OnRecordItemClickListener listener) {
        mOnRecordItemClickListener = listener;
    }


    public void setRecordStop() {
        // Acts only when the toggle is active, so an outside call cannot stop a recording twice or
        // reset an idle view.
        if (recordState == STATE_STOPED) {
            recordState = STATE_IDLE;
            stopRecord();
        }
    }

    public void upload(final String filePath) {
        // Only onSuccess returns mState to STATE_IDLE; after a failure it stays STATE_UPLOADING
        // until the next start sets STATE_RECORDING.
        mState = STATE_UPLOADING;
        UploadManager uploadManager = new UploadManager();
        uploadManager.setBusinessType(BUSINESS_TYPE);
        // Keeps the local WAV after upload, so the path passed to onRecordUploadResult still names
        // an existing file.
        uploadManager.setDeleteAfterUpload(false);
        uploadManager.setFilePath(filePath);
        uploadManager.setListener(new UploadManager.UploadListener() {
            @Override
            public void onFail(UploadManager uploadManager, int errorCode, String message) {
                if (mOnRecordItemClickListener != null) {
                    // A failed upload reports a null remote URL together with the local path.
                    mOnRecordItemClickListener.onRecordUploadResult(false, null, filePath);
                }
            }

            @Override
            public void onProcess(UploadManager uploadManager, int process) {
            }

            @Override
            public void onSuccess(UploadManager uploadManager, String remoteUrl) {
                mState = STATE_IDLE;
                if (mOnRecordItemClickListener != null) {
                    mOnRecordItemClickListener.onRecordUploadResult(true, remoteUrl, filePath);
                }
            }
        });

        uploadManager.startUpload();
    }

    /**
     * Receives recording start and stop, the upload result with both remote and local paths, and
     * taps on the close and keyboard buttons.
     */
    public interface OnRecordItemClickListener {
        void onRecordStart();

        void onRecordStop(String filePath, int recordTime);

        void onRecordUploadResult(boolean isSuccess, String remoteUrl, String localUrl);

        void onPageFinishViewClick();

        void onKeyboardViewClick();
    }
}
