/*
 * Press-and-hold voice recorder driven by touches on an external record button, with overlays for
 * the recording, cancel and upload states. A press inside the button asks the listener's
 * onPreToStart, checks the microphone permission and starts the AudioRecordManager, preparing it
 * first when needed and resuming in onRecordPrepared. Dragging more than 100 dp above the button
 * switches to the cancel overlay. Releasing there, or within 300 ms, cancels; any other release
 * stops the recording. onRecordStopped then uploads the file unless mState is CANCELED, and the
 * listener receives the local path and the returned address, or an error code on failure.
 */
package com.cyvonex.app.study.ixranex.audio;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.ixranex.audio.upload.UploadManager;
import com.cyvonex.app.uicomponents.utils.DialogUtils;
import com.cyvonex.mp3record.callback.RecordErrorListener;
import com.cyvonex.mp3record.callback.RecordPreparedListener;
import com.cyvonex.mp3record.callback.RecordStopListener;

import pj.AudioRecordManager;
import app.file.FileHashUtils;
import app.permission.PermissionUtils;
import app.permission2.PermissionHelper;
import com.cyvonex.app.uicomponents.utils.DensityUtils;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

public class AudioRecordView extends FrameLayout implements RecordErrorListener, RecordPreparedListener,
        RecordStopListener {
    private static final String TAG = "AudioRecordView";

    /**
     * Error codes handed to AudioRecordListener.onRecordError.
     */
    private static final int STATE_ERROR_UNKNOW = 1001;
    private static final int STATE_ERROR_PERMISSION = 1002;
    private static final int STATE_UPLOAD_ERROR = 1003;

    /**
     * This view's own states, kept separate from the numeric states reported by
     * AudioRecordManager.getCurrentState().
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_STOPED = 1;
    private static final int STATE_CANCELED = 2;
    private static final int STATE_RECORDING = 3;
    private static final int STATE_UPLOADING = 4;

    private static final String RECORD_DIR_PATH_NAME = "uaRecord";
    private static final String BUSINESS_TYPE = "UA_REPORT_VOICE";

    /**
     * The last custom toast shown. It is cancelled before the next one appears or when the
     * recording overlay is shown, so toasts do not stack.
     */
    private Toast toast;
    /**
     * Output file of the current take; onRecordStopped and the upload success path both read its
     * path.
     */
    private File mCurrentRecordFile;
    private AudioRecordManager mAudioRecordManager;
    private AudioRecordListener mAudioRecordListener;

    /**
     * Supplied by setRecordButton. It need not be a child of this view, since hit tests use its
     * on-screen bounds.
     */
    private View mRecordButton;
    private View mRecordingView;
    private View mCancelView;
    private View mUploadLoadingView;

    private TextView mTimeTextView;

    private int mRecordButtonWidth;
    private int mRecordButtonHeight;

    /**
     * elapsedRealtime at the last startInternal run, used to reject releases that come under 300
     * ms later.
     */
    private long startTime;

    /**
     * Screen x and y of the record button, refreshed on each ACTION_DOWN and reused by
     * isTouchCancel.
     */
    private int[] mRecordButtonLoacation = new int[2];

    private int mState = STATE_IDLE;

    /**
     * Posts on the main looper so the timer can update the TextView.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private int time;

    /**
     * Shows the elapsed seconds and reschedules itself every second. startTimer posts it without
     * delay, so 0:00 appears at once and 0:01 about a second later.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            mTimeTextView.setText(formatTime(time++));
            mHandler.postDelayed(this, 1000);
        }
    };

    public AudioRecordView(@NonNull Context context) {
        this(context, null, 0);
    }

    public AudioRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AudioRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * mState is set to CANCELED before stopRecording so that onRecordStopped, if it follows, skips
     * the upload.
     */
    private void cancelRecord() {
        mState = STATE_CANCELED;
        mAudioRecordManager.stopRecording();
        hideAllView();
        notifyCanceled();
    }

    /**
     * Formats seconds as m:ss, padding seconds below 10: 75 gives 1:15 and 5 gives 0:05. Minutes
     * are not padded.
     */
    private String formatTime(int time) {
        int minutes = time / 60;
        int sencods = time % 60;
        String sencondStr = String.valueOf(sencods);
        if (sencods < 10) {
            sencondStr = "0" + sencondStr;
        }
        return minutes + ":" + sencondStr;
    }

    /**
     * Names each file by the current millisecond time, with no extension, inside
     * filesDir/uaRecord, creating the directory if needed.
     */
    private File generateRecordFile(Context context) {
        File dir = getRecordFileDir(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return new File(dir, System.currentTimeMillis() + "");
    }

    private void hideAllView() {
        mCancelView.setVisibility(GONE);
        mRecordingView.setVisibility(GONE);
        mUploadLoadingView.setVisibility(GONE);
    }

    /**
     * Builds a fresh manager when none exists (including after release()) or when the current one
     * reports state 8 or 9, and registers this view for its error, prepared and stop callbacks.
     * Any other state keeps the existing instance.
     */
    private void initAudioRecordManager() {
        if (mAudioRecordManager == null || (mAudioRecordManager.getCurrentState() == 8)
                || mAudioRecordManager.getCurrentState() == 9) {
            mAudioRecordManager = new AudioRecordManager();
            mAudioRecordManager.setErrorListener(this);
            mAudioRecordManager.setPreparedListener(this);
            mAudioRecordManager.setStopListener(this);
        }

    }

    /**
     * Inflates the overlays. A GIF decode failure leaves the recording image as the layout set it
     * and does not stop setup.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.m_study_audio_record_view, this, true);

        mRecordingView = findViewById(R.id.layout_recording);
        mCancelView = findViewById(R.id.layout_cancel);
        mUploadLoadingView = findViewById(R.id.upload_loading);
        mTimeTextView = findViewById(R.id.txt_time);

        ImageView recordingImage = findViewById(R.id.img_recording);
        try {
            GifDrawable gifDrawable = new GifDrawable(getContext().getResources(), R.drawable.m_study_recording);
            recordingImage.setImageDrawable(gifDrawable);
        } catch (Exception e) {
            // ignore
        }

        initAudioRecordManager();
    }

    /**
     * True when the raw y lies more than 100 dp above the button's top edge. Example: with the
     * button top at 1800 px and 100 dp = 300 px at 3x density, any y below 1500 cancels.
     */
    private boolean isTouchCancel(float y) {
        int overLength = DensityUtils.dp2px(getContext(), 100.0f);
        if (y < mRecordButtonLoacation[1] - overLength) {
            return true;
        }
        return false;
    }

    private void notifyCanceled() {
        if (mAudioRecordListener != null) {
            mAudioRecordListener.onRecrodCancel();
        }
    }

    /**
     * Returns to IDLE and hides every overlay before reporting, so the listener can start a new
     * recording straight away; only the code reaches the listener.
     */
    private void notifyError(int errorCode, String errorMessage) {
        mState = STATE_IDLE;
        hideAllView();
        if (mAudioRecordListener != null) {
            mAudioRecordListener.onRecordError(errorCode);
        }

    }

    private void notifyStarted() {
        if (mAudioRecordListener != null) {
            mAudioRecordListener.onRecordStart();
        }
    }

    /**
     * Opens this app's details page in system settings from the top activity, and does nothing if
     * there is no such activity or it is finishing.
     */
    private void openSettingsPage() {
        Activity activity = BaseActivityLifecycle.getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.parse("package:" + getContext().getPackageName()));
            localIntent.putExtra("", "com.android.settings/.applications.InstalledAppDetails");
            localIntent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivity(localIntent);
        }
    }

    private void showCancelView() {
        mRecordingView.setVisibility(GONE);
        mCancelView.setVisibility(VISIBLE);
        mUploadLoadingView.setVisibility(GONE);
    }

    /**
     * The layout is inflated against this view for its layout params but not attached; the toast
     * holds it.
     */
    private void showRecordTooShotErrorToast(Context context) {
        if (toast != null) {
            toast.cancel();
        }
        LayoutInflater inflater = LayoutInflater.from(context);

        View errorLayout = inflater.inflate(R.layout.m_study_layout_record_too_short_error_toast, this, false);
        toast = new Toast(context);// 创建一个Toast
        toast.setView(errorLayout);//设置显示内容
        toast.setGravity(Gravity.CENTER, 0, 0);// 居中显示
        toast.show();
    }

    private void showRecordingView() {
        if (toast != null) {
            toast.cancel();
        }
        mCancelView.setVisibility(GONE);
        mRecordingView.setVisibility(VISIBLE);
        mUploadLoadingView.setVisibility(GONE);
    }

    /**
     * Shown only after the permission request returns never-ask-again; the first click listener
     * opens the settings page.
     */
    private void showRequesPermissionDialog() {
        Activity activity = BaseActivityLifecycle.getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            DialogUtils.showDialog(activity, "此操作需要获取手机录音权限，设置-隐私-麦克风-选择打开", "", new DialogInterface.OnClickListener() {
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
                    },
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
        }
    }

    private void showUploadErrorToast(Context context) {
        if (toast != null) {
            toast.cancel();
        }
        LayoutInflater inflater = LayoutInflater.from(context);

        View errorLayout = inflater.inflate(R.layout.m_study_layout_upload_error_toast, this, false);
        toast = new Toast(context);// 创建一个Toast
        toast.setView(errorLayout);//设置显示内容
        toast.setGravity(Gravity.CENTER, 0, 0);// 居中显示
        toast.show();
    }

    private void showUploadProgress() {
        mCancelView.setVisibility(GONE);
        mRecordingView.setVisibility(GONE);
        mUploadLoadingView.setVisibility(VISIBLE);
    }

    /**
     * Runs twice per take when the manager needs preparing. The first call comes from startRecord
     * and calls prepare() in manager state 0 or 2. The second comes from onRecordPrepared and,
     * once the manager reports a state other than 0, 1 or 2, calls startRecording. Each run
     * restarts the timer, notifies onRecordStart and creates a new output file.
     */
    private void startInternal() {
        int state = mAudioRecordManager.getCurrentState();
        // Only manager states 0, 1, 2, 3, 6 and 7 may start; any other state is reported as
        // STATE_ERROR_UNKNOW.
        if (!(state == 0 || state == 1 || state == 3 || state == 7 || state == 2 || state == 6)) {
            notifyError(STATE_ERROR_UNKNOW, "can not to start when user is on recording");
            return;
        }

        // A release that arrived while the manager was preparing has already set STOPED, so the
        // prepared callback must not start recording.
        if (mState == STATE_STOPED) {
            return;
        }

        startTime = SystemClock.elapsedRealtime();

        startTimer();
        showRecordingView();

        notifyStarted();

        mCurrentRecordFile = generateRecordFile(getContext());
        mAudioRecordManager.setOutputPath(mCurrentRecordFile.getAbsolutePath());

        // 最大60秒的录音长度限制
        mAudioRecordManager.setMaxDuration(60 * 1000L);

        if (mAudioRecordManager.getCurrentState() == 0
                || mAudioRecordManager.getCurrentState() == 2) {
            mAudioRecordManager.prepare();
        } else if (state != 1) {
            mAudioRecordManager.startRecording();
            // If the user cancelled or released in the meantime, the take that just started is
            // stopped at once.
            if (mState != STATE_RECORDING) {
                cancelRecord();
            }
        }
    }

    /**
     * Sets RECORDING first so that finger moves and the release are tracked even while the manager
     * prepares.
     */
    private void startRecord() {
        mState = STATE_RECORDING;
        initAudioRecordManager();

        // Without the permission, the attempt ends as an error and the request is shown. Granting
        // it does not start recording, so the user has to press again.
        if (!PermissionUtils.hasPermission(getContext(), "android.permission.RECORD_AUDIO")) {
            notifyError(STATE_ERROR_PERMISSION, "permission declined");
            PermissionHelper.requestPermissions(getContext(), new String[]{"android.permission.RECORD_AUDIO"}, new OnRequestPermissionResult() {
                @Override
                public void onPermissionRequestDenied() {

                }

                @Override
                public void onPermissionRequestNeverAskAgain() {
                    showRequesPermissionDialog();
                }

                @Override
                public void onPermissionRequestSuccess() {
                }
            });
            return;
        } else {
            startInternal();
        }
    }

    /**
     * Removing pending runs first keeps a single timer chain even when startInternal runs twice.
     */
    private void startTimer() {
        mHandler.removeCallbacks(timerTask);
        time = 0;
        mHandler.post(timerTask);
    }

    /**
     * Manager states 4 and 5 get stopRecording, whose stop callback triggers the upload. State 1
     * and every other state reset the view with STATE_ERROR_UNKNOW and produce no file.
     */
    private void stopRecord() {
        mState = STATE_STOPED;
        stopTimer();
        int state = mAudioRecordManager.getCurrentState();
        if (state == 1) {
            notifyError(STATE_ERROR_UNKNOW, "not have reslut because record is not started");

        } else if (state == 4 || state == 5) {
            hideAllView();

            mAudioRecordManager.stopRecording();
        } else {
            notifyError(STATE_ERROR_UNKNOW, "");
        }
    }

    private void stopTimer() {
        mHandler.removeCallbacks(timerTask);
    }

    /**
     * Sets UPLOADING, which makes onTouchEvent consume every touch until success or failure resets
     * the state to IDLE. On success, an empty address is treated as a failure; a result is
     * delivered only when a listener is set, and pairs mCurrentRecordFile's path with the returned
     * address.
     */
    private void upload(String filePath) {
        mState = STATE_UPLOADING;

        showUploadProgress();
        UploadManager uploadManager = new UploadManager();
        uploadManager.setBusinessType(BUSINESS_TYPE);
        uploadManager.setDeleteOnComplete(false);
        uploadManager.setFilePath(filePath);
        uploadManager.setListener(new UploadManager.UploadListener() {
            @Override
            public void onFail(UploadManager uploadManager, int errorCode, String errorMessage) {
                showUploadErrorToast(getContext());
                notifyError(STATE_UPLOAD_ERROR, errorMessage);
            }

            @Override
            public void onProcess(UploadManager uploadManager, int percent) {
            }

            @Override
            public void onSuccess(UploadManager uploadManager, String file) {
                mState = STATE_IDLE;
                hideAllView();
                if (mAudioRecordListener != null) {
                    if (TextUtils.isEmpty(file)) {
                        showUploadErrorToast(getContext());
                        notifyError(STATE_UPLOAD_ERROR, "");
                    } else {
                        mAudioRecordListener.onRecordResult(mCurrentRecordFile.getAbsolutePath(), file);
                    }
                }
            }
        });
        uploadManager.upload();
    }

    /**
     * Deletes the whole uaRecord directory, including every take kept after upload.
     */
    public void clearRecordFile() {
        File dir = getRecordFileDir(getContext());
        FileHashUtils.deleteRecursively(dir.getAbsolutePath());
    }

    public File getRecordFileDir(Context context) {
        return new File(context.getFilesDir(), RECORD_DIR_PATH_NAME);
    }

    /**
     * Handles a manager failure by stopping the timer and resetting the view; the manager's own
     * code is replaced by STATE_ERROR_UNKNOW.
     */
    @Override
    public void onRecordError(int errorCode, String errorMessage) {
        stopTimer();
        notifyError(STATE_ERROR_UNKNOW, errorMessage);
    }

    @Override
    public void onRecordPrepared() {
        startInternal();
    }

    @Override
    public void onRecordStopped() {
        // The upload runs for any stop not caused by cancelRecord.
        stopTimer();
        if (mState != STATE_CANCELED) {
            upload(mCurrentRecordFile.getAbsolutePath());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch while uploading so that a new take cannot start.
        if (mState == STATE_UPLOADING) {
            return true;
        }
        // Without a visible record button, this view does not handle touches.
        if (mRecordButton == null || mRecordButton.getVisibility() != VISIBLE) {
            return false;
        }

        float ex = event.getRawX();
        float ey = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mRecordButton.getLocationOnScreen(mRecordButtonLoacation);
                mRecordButtonWidth = mRecordButton.getWidth();
                mRecordButtonHeight = mRecordButton.getHeight();

                // The strict bounds exclude the button's edge. The listener must be set before a
                // press lands inside, since onPreToStart is called on it with no null check;
                // returning false vetoes the take.
                if (ex > mRecordButtonLoacation[0] && ex < mRecordButtonLoacation[0] + mRecordButtonWidth
                        && ey > mRecordButtonLoacation[1] && ey < mRecordButtonLoacation[1] + mRecordButtonHeight &&
                        mAudioRecordListener.onPreToStart()) {
                    startRecord();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE: // 滑动手指事件
                // Moves outside a recording, such as after a cancel, are not consumed.
                if (mState != STATE_RECORDING) {
                    return false;
                }
                if (isTouchCancel(ey)) {
                    showCancelView();
                } else {
                    showRecordingView();
                }
                return true;
            case MotionEvent.ACTION_UP: // 手指离开屏幕事件
                if (mState != STATE_RECORDING) {
                    return false;
                }

                if (isTouchCancel(ey)) {
                    cancelRecord();
                } else if (SystemClock.elapsedRealtime() - startTime < 300) {
                    cancelRecord();
                    showRecordTooShotErrorToast(getContext());
                } else {
                    stopRecord();
                }
                return true;
            // A cancelled gesture discards the take, then falls through to the default handling.
            case MotionEvent.ACTION_CANCEL:
                cancelRecord();
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Cancels and drops the manager; startRecord builds a new one on the next press.
     */
    public void release() {
        if (mAudioRecordManager != null) {
            mAudioRecordManager.cancel();
            mAudioRecordManager = null;
        }
    }

    /**
     * Must be set before touches reach the button; see the ACTION_DOWN branch.
     */
    public void setAudioRecordListener(AudioRecordListener listener) {
        this.mAudioRecordListener = listener;
    }

    /**
     * Touches on this view are matched against this button's screen bounds.
     */
    public void setRecordButton(View mRecordButton) {
        this.mRecordButton = mRecordButton;
    }

}
