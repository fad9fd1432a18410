/*
 * Full-screen recording dialog that captures speech for a fixed number of seconds and reports the
 * recognized text, saved audio path and elapsed seconds to config.listener. After
 * checkPermissionAndStart shows it, onCreate binds views, notifies onStartRecord and starts
 * recognition 500 ms later; the recognizer's onStart then begins the animation and countdown. The
 * two result callbacks and the send button each set a flag, and submitResultIfReady reports only
 * when all three are set, then dismisses. Failures go to listener.onError with 0 for cancel, 1 for
 * denied permission and 2 for a recognizer error.
 */
package app.practice.dialog;

import app.practice.PracticeRecordState;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.RenderMode;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.utils.AudioRecognizeHelper;
import com.cyvonex.zalrera.aichat.R;

import app.track.speaking.SpeakingPracticeTracker;
import app.context.AppContext;
import app.util3.Logger;
import app.util4.FileDeleter;
import app.ui.ToastHelper;

import permission.PermissionChecker;
import permission.PermissionRequestFactory;

import com.melderio.cyvonex.engine.utils.ScreenUtils;

import java.util.List;
import java.util.Locale;

/**
 * 自由练习页的录音结果弹窗
 */
public class FreeRecordDialog extends Dialog {

    public static final String TAG = "AIChaFreeDialog";

    public    Context                context;
    /**
     * Read fields: position is the countdown length in seconds, code is the elapsed second at
     * which send appears, count is the bottom margin in pixels, listener may be null.
     */
    public final PracticeRecordState config;

    public ImageView              cancelView;
    public ImageView              sendView;
    public LottieAnimationView    speakAnimationView;
    public TextView               timeView;
    public CountDownTimer         countDownTimer;

    /**
     * Starts at -1 so the first countdown tick brings it to 0.
     */
    public int elapsedSeconds = -1;

    // 识别结果
    public String                 resultText;
    public String                 resultPath;
    /**
     * These flags are never reset, and they may be set in any order; whichever comes last triggers
     * the report.
     */
    public boolean                textReceived = false;
    public boolean                pathReceived = false;
    public boolean                sendClicked  = false;


    public FreeRecordDialog(@NonNull Context context, PracticeRecordState config) {
        super(context, R.style.CommonDialogTheme);
        this.context = context;
        this.config = config;
    }

    // ================ 外部接口 ==========================


    /**
     * 检测录音权限，已授权则显示弹窗
     */
    public void checkPermissionAndStart() {
        if (PermissionChecker.hasPermissions(context, Manifest.permission.RECORD_AUDIO)) {
            show();
        } else {
            // Requires context to be an Activity, because of the cast, whenever the permission is
            // not yet granted.
            PermissionRequestFactory
                    .createRequest((Activity) context)
                    .setPermissions(Manifest.permission.RECORD_AUDIO)
                    .setGrantedCallback(this::onPermissionGranted)
                    .setDeniedCallback(this::notifyPermissionDenied)
                    .request();
        }

    }

    /**
     * 检测结果是否返回，调用返回
     */
    public void submitResultIfReady() {
        // The report goes out only once the text, the path and the send click have all arrived;
        // dismiss then releases the recognizer and stops the timer.
        if (pathReceived && textReceived && sendClicked) {
            if (config.listener != null)
                config.listener.onGetResult(elapsedSeconds, resultText, resultPath);
            dismiss();
        }
    }

    public void reportRecordPath() {
        // 删除录音文件
        if (!TextUtils.isEmpty(AudioRecognizeHelper.getInstance().getRecordPath())) {
            FileDeleter.deletePath(AudioRecognizeHelper.getInstance().getRecordPath());
        }
    }

    public void startCountdown() {
        Logger.debug(TAG, "start time:" + elapsedSeconds);
        // Runs config.position seconds with one tick per second; for position 60 the first tick
        // moves elapsedSeconds from -1 to 0 and shows 60s.
        this.countDownTimer = new CountDownTimer(config.position * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                elapsedSeconds++;
                Log.e(TAG, "time:" + elapsedSeconds);
                // Shows remaining seconds, e.g. position 60 with 15 elapsed shows 45s.
                timeView.setText(String.format(Locale.getDefault(), "%ds", config.position - elapsedSeconds));
                // With code 3, send stays hidden while elapsedSeconds is 0, 1 or 2 and appears
                // from 3 on.
                sendView.setVisibility(elapsedSeconds < config.code ? View.INVISIBLE : View.VISIBLE);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFinish() {
                AudioRecognizeHelper.getInstance().stopRecord();
                speakAnimationView.setProgress(0f);
                speakAnimationView.cancelAnimation();
                sendView.setVisibility(View.VISIBLE);
                timeView.setText("0s");
                // Forces the reported duration to the full length, e.g. 60, whatever the last tick
                // count was.
                elapsedSeconds = config.position;
            }
        };
        countDownTimer.start();
    }

    // ================ FROM Dialog ==========================

    @Override
    public void dismiss() {
        // Exceptions from closing the window are ignored so the recognizer release and timer stop
        // below still run.
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
        AudioRecognizeHelper.getInstance().release();
        cancel();
    }

    @Override
    public void cancel() {
        // This override does not call super.cancel, so it only stops the timer and animation and
        // leaves closing to dismiss.
        if (countDownTimer != null)
            countDownTimer.cancel();
        stopAnimation();
    }

    // ================ FROM DIALOG ==========================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_chat_free_record_dialog);
        setCanceledOnTouchOutside(false);
        // Back key and outside touches do nothing; only cancel, send completion or an error close
        // the dialog.
        setCancelable(false);
        getWindow().setDimAmount(0);
        getWindow().setWindowAnimations(0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ScreenUtils.setStatusBarTranslucent(getWindow());
        bindViews();
        bindListeners();
    }

    // ================ INNER  IMPLS ==========================

    public final void bindViews() {
        timeView = findViewById(R.id.record_free_tv_time);
        cancelView = findViewById(R.id.record_free_img_cancel);
        sendView = findViewById(R.id.record_free_img_send);
        speakAnimationView = findViewById(R.id.record_free_lottie_speak);
        // Hidden until the countdown reaches config.code or finishes.
        sendView.setVisibility(View.INVISIBLE);
        setupAnimation();
    }

    public final void setupAnimation() {
        speakAnimationView.setRenderMode(RenderMode.AUTOMATIC);
        speakAnimationView.setAnimation("ai_chat_free_speaking.json");
        speakAnimationView.setRepeatCount(LottieDrawable.INFINITE);
    }

    public final void bindListeners() {
        // Before the countdown starts, elapsedSeconds is -1, and Math.max clamps it so the full
        // length, e.g. 60s, shows.
        timeView.setText(String.format(Locale.getDefault(), "%ds", config.position - Math.max(elapsedSeconds, 0)));

        cancelView.setOnClickListener(this::onCancelClicked);

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AudioRecognizeHelper.getInstance().stopRecord();
                // Stops recording and marks the click; if both results are already in, the report
                // goes out now, otherwise the later result callback sends it.
                sendClicked = true;
                submitResultIfReady();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (config.listener != null)
            config.listener.onStartRecord();
        // Recording starts 500 ms after the views are bound, following the onStartRecord
        // notification, unless the dialog was closed by then.
        sendView.postDelayed(this::startRecognition, 500);

        // 适配底部
        ((ViewGroup.MarginLayoutParams) findViewById(R.id.ai_chat_free_record_bottom_btn).getLayoutParams()).bottomMargin = config.count;
    }

    private void startRecognition() {
        if (!isShowing()) return;
        AudioRecognizeHelper.getInstance().setLanguage("zh_large");
        AudioRecognizeHelper.getInstance().startRecord(AppContext.getContext());
        // The listener is attached right after recording starts, on the same singleton recognizer.
        setRecognizeListener();
    }

    public final void stopAnimation() {
        if (speakAnimationView != null) {
            speakAnimationView.cancelAnimation();
        }
    }

    public final void setRecognizeListener() {
        AudioRecognizeHelper.getInstance().setListener(new AudioRecognizeHelper.AudioRecognizeListener() {
            @Override
            public void onError() {
                ToastHelper.showToast(context, "Oops! 出了点小问题");
                // The dialog is closed, releasing the recognizer, before the listener hears error
                // 2.
                dismiss();
                if (config.listener != null)
                    config.listener.onError(2);
            }

            @Override
            public void onGetMessage(String s) {
            }

            @Override
            public void onGetResultText(String text) {
                resultText = text;
                textReceived = true;
                submitResultIfReady();
            }

            @Override
            public void onGetResultPath(String savePath) {
                resultPath = savePath;
                pathReceived = true;
                submitResultIfReady();
            }

            @Override
            public void onStart() {
                // The countdown starts only when the recognizer reports it has started, not when
                // the dialog is shown.
                speakAnimationView.playAnimation();
                startCountdown();
            }
        });
    }

    @SensorsDataInstrumented
    private void onCancelClicked(View v) {
        SpeakingPracticeTracker.logCancelRecordingClick();
        // Cancel reports error 0 before closing.
        if (config.listener != null)
            config.listener.onError(0);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void notifyPermissionDenied(List<String> pers) {
        // Reports error 1; the dialog is never shown in this case.
        if (config.listener != null)
            config.listener.onError(1);
    }

    private void onPermissionGranted(List<String> pers) {
        // The first show() triggers onCreate, which binds views and starts the recording flow.
        show();
    }
}
