/*
 * Shows a full-screen dialog that records the user's speech, streams the recognized English text
 * into a scrolling view, and hands the final text, the audio path and the recorded seconds to
 * config.listener. Showing goes through checkPermissionAndShow, which asks for microphone
 * permission first. onCreate then builds the views, starts a dots placeholder animation and, half
 * a second later, starts recognition. The recognizer's onStart begins the per-second countdown,
 * and its message callbacks replace the placeholder. The result is delivered only when the path,
 * the text and the user's send tap have all arrived, in any order; closing releases the recognizer
 * and stops both timers and the animation.
 */
package app.practice.dialog;

import app.practice.PracticeRecordState;
import app.chat.presenter.ChatPresenter2;
import app.track.speaking.SpeakingPracticeTracker;
import app.ui.ToastHelper;
import app.context.AppContext;
import app.util3.Logger;
import app.util4.FileDeleter;
import app.variant.VariantHelper;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.utils.AudioRecognizeHelper;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.view.FontTextView;

import java.util.List;
import java.util.Locale;

import permission.PermissionChecker;
import permission.PermissionRequestFactory;

import com.melderio.cyvonex.engine.utils.ScreenUtils;

public class AiPracticeRecordDialog extends Dialog implements View.OnClickListener {

    public static final String TAG = "AIPracticeDialog";
    /**
     * Values from config drive the layout: position is the recording limit in seconds, code the
     * seconds needed before send is enabled, count the button row's bottom margin in pixels,
     * isSelected which time display is shown, and hint an image source loaded with Glide.
     */
    public final PracticeRecordState config;
    public CountDownTimer recordTimer;
    public CountDownTimer dotsTimer;
    public TextView timeText;
    public TextView curTimeText;
    public FontTextView textSentence;
    public LottieAnimationView lottieView;
    public TextView sendText;
    /**
     * Cleared by the first drag on the text, and nothing here sets it back, so later recognition
     * updates stop jumping to the bottom.
     */
    public boolean autoScroll = true;
    /**
     * Starts at -1 because CountDownTimer fires its first onTick at once, which brings it to 0;
     * onFinish pins it to config.position.
     */
    public int recordSeconds = -1;
    public View scrollParent;
    public String resultText;
    public String resultPath;
    /**
     * The three readiness flags checked by notifyResultIfReady; none of them is reset in this
     * class.
     */
    public boolean hasResultText = false;
    public boolean hasResultPath = false;
    public boolean userConfirmed = false;
    public ScrollView scrollView;

    public LinearLayout tipLayout;
    public FontTextView tipSentenceText;
    public FontTextView tipWordText;
    public View suggestParent;
    public TextView suggestText;
    public View timeParent, picTimeParent;
    public final Context context;
    public final ChatPresenter2 pageCallback;

    public AiPracticeRecordDialog(@NonNull Context context, PracticeRecordState config, ChatPresenter2 pageCallback) {
        super(context, R.style.CommonDialogTheme);
        this.context = context;
        this.pageCallback = pageCallback;
        this.config = config;
    }

    /**
     * Stops auto-scrolling once the user drags the recognized text.
     */
    private boolean onSentenceTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            autoScroll = false;
        }
        // Returns false so the ScrollView still receives and handles the drag.
        return false;
    }

    private void startRecognition() {
        if (!isShowing()) return;
        // Sets the language to English before init, then attaches the listener that drives the
        // countdown and text updates.
        AudioRecognizeHelper.getInstance().setLanguage("en");
        AudioRecognizeHelper.getInstance().init(AppContext.getContext());
        registerRecognizeListener();
    }

    private void onPermissionGranted(List permissions) {
        // Shows the dialog once the permission request reports a grant.
        show();
    }

    public final void updateTips() {
        // The tip block is hidden only when both title and subtitle are empty; otherwise each line
        // shows or hides on its own, so a title-only config shows one line.
        if (TextUtils.isEmpty(config.title) && TextUtils.isEmpty(config.subtitle)) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(config.title)) {
                tipSentenceText.setVisibility(View.GONE);
            } else {
                tipSentenceText.setVisibility(View.VISIBLE);
                tipSentenceText.setText(config.title);
            }
            if (TextUtils.isEmpty(config.subtitle)) {
                tipWordText.setVisibility(View.GONE);
            } else {
                tipWordText.setVisibility(View.VISIBLE);
                tipWordText.setText(config.subtitle);
            }
        }
        // The suggestion row depends only on buttonText, independently of the tips.
        if (TextUtils.isEmpty(config.buttonText)) {
            suggestParent.setVisibility(View.GONE);
        } else {
            suggestParent.setVisibility(View.VISIBLE);
            suggestText.setText(config.buttonText);
        }
    }

    public final void setupLottie() {
        lottieView.setRenderMode(RenderMode.AUTOMATIC);
        lottieView.setAnimation(VariantHelper.getAudioSpeakingAnimation());
        // Loops until cancelLottie or the countdown's onFinish cancels it; playback itself starts
        // in the recognizer's onStart.
        lottieView.setRepeatCount(ValueAnimator.INFINITE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        tipLayout = findViewById(R.id.ai_chat_record_dialog_linear_tip);
        tipSentenceText = findViewById(R.id.ai_chat_record_dialog_tv_tip_sentence);
        tipWordText = findViewById(R.id.ai_chat_record_dialog_tv_tip_word);
        textSentence = findViewById(R.id.ai_chat_record_dialog_text_sentence);
        scrollView = findViewById(R.id.ai_chat_record_dialog_scroll);
        timeText = findViewById(R.id.ai_chat_record_dialog_text_time);
        curTimeText = findViewById(R.id.ai_exam_record_pic_cur_time);
        TextView maxTimeText = findViewById(R.id.ai_exam_record_pic_max_time);
        lottieView = findViewById(R.id.ai_chat_record_dialog_lottie);
        timeParent = findViewById(R.id.ai_chat_record_dialog_linear_time);
        picTimeParent = findViewById(R.id.ai_exam_record_pic_time_parent);
        ImageView picture = findViewById(R.id.ai_exam_record_pic);
        TextView cancelView = findViewById(R.id.ai_chat_record_dialog_cancel);
        sendText = findViewById(R.id.choose_level_dialog_text_send);
        scrollParent = findViewById(R.id.ai_exam_record_dialog_scroll);
        // Send starts enabled only when no minimum duration is set (code of zero or less); onTick
        // re-evaluates it each second.
        sendText.setEnabled(config.code <= 0);
        suggestParent = findViewById(R.id.ai_chat_record_dialog_linear_suggest_parent);
        suggestText = findViewById(R.id.ai_practice_record_suggestion_tv);
        View btnParent = findViewById(R.id.ai_chat_record_btn_parent);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btnParent.getLayoutParams();

        // count is applied as a raw pixel bottom margin for the button row.
        layoutParams.bottomMargin = config.count;
        btnParent.requestLayout();

        // isSelected picks between the picture-style current/max time display and the plain
        // remaining-seconds text; exactly one of them is visible.
        picTimeParent.setVisibility(config.isSelected ? View.VISIBLE : View.GONE);
        timeParent.setVisibility(config.isSelected ? View.GONE : View.VISIBLE);
        maxTimeText.setText(String.format(Locale.getDefault(),"最长%d秒", config.position));

        cancelView.setOnClickListener(this);
        sendText.setOnClickListener(this);

        setupLottie();
        startDotsAnimation();

        textSentence.setOnTouchListener((v, event) -> onSentenceTouch(v, event));
        // Recognition starts 500 ms after setup, while the dots animation is already running,
        // unless the dialog was closed by then.
        sendText.postDelayed(this::startRecognition, 500);

        // hint is used as an image source for Glide; without it the picture stays hidden.
        if (!TextUtils.isEmpty(config.hint)) {
            scrollParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Sizes the picture to the screen height left over by the text area
                    int imgTop = scrollParent.getHeight();
                    int margin = com.melderio.cyvonex.engine.utils.ScreenUtils.dpToPx(context, 40.0F);
                    int tagHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.ai_exam_record_text_height) - margin;
                    int imgMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.ai_exam_record_img_margin_bottom);
                    ViewGroup.LayoutParams layoutParams = picture.getLayoutParams();
                    // Example: a 2000 px screen, a 600 px text area, a 300 px text-height
                    // dimension minus 40 dp = 120 px, and a 50 px bottom margin give 2000 − 600 −
                    // 180 − 50 = 1170 px.
                    layoutParams.height = com.melderio.cyvonex.engine.utils.ScreenUtils.getScreenHeight(context) - imgTop - tagHeight - imgMargin;
                    picture.setVisibility(View.VISIBLE);
                    Glide.with(context).load(config.hint).into(picture);
                    // Removed after the first layout pass, so the height is computed and the image
                    // loaded once.
                    scrollParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            picture.setVisibility(View.GONE);
        }

        // Before any tick recordSeconds is -1, clamped to 0, so the label starts at the full
        // limit, e.g. 60 for a 60-second limit.
        timeText.setText(String.format(Locale.getDefault(),"%d秒", config.position - Math.max(recordSeconds, 0)));
    }

    /**
     * Whichever of path, text or confirmation arrives last triggers the listener call and closes
     * the dialog.
     */
    public void notifyResultIfReady() {
        if (hasResultPath && hasResultText && userConfirmed) {
            if (config.listener != null) {
                config.listener.onGetResult(recordSeconds, resultText, resultPath);
            }
            dismiss();
        }
    }

    public void checkPermissionAndShow() {
        // If permission is already granted the dialog shows directly; otherwise context must be an
        // Activity for the runtime request, and the dialog shows only from the grant callback.
        if (PermissionChecker.hasPermissions(context, Manifest.permission.RECORD_AUDIO)) {
            show();
            return;
        }
        PermissionRequestFactory.createRequest((Activity) context)
                .setPermissions(Manifest.permission.RECORD_AUDIO)
                .setGrantedCallback(this::onPermissionGranted)
                .request();
    }

    public final void registerRecognizeListener() {
        AudioRecognizeHelper.getInstance().setListener(new AudioRecognizeHelper.AudioRecognizeListener() {
            @Override
            public void onError() {
                // A recognizer error ends the session after a toast; no partial result is passed
                // to the listener.
                ToastHelper.showToast(context, "Oops! 出了点小问题");
                dismiss();
            }

            @Override
            public void onGetMessage(String message) {
                // The first partial message stops the dots placeholder so it cannot overwrite live
                // text.
                cancelDotsTimer();
                // Drops the last two characters of each partial message before display.
                message = message.substring(0, message.length() - 2);
                textSentence.setText(message);
                if (autoScroll)
                    scrollView.fullScroll(View.FOCUS_DOWN);
            }

            @Override
            public void onGetResultPath(String resultPath) {
                AiPracticeRecordDialog.this.resultPath = resultPath;
                hasResultPath = true;
                notifyResultIfReady();
            }

            @Override
            public void onGetResultText(String text) {
                // An empty final text shows an ellipsis on screen, while resultText keeps the
                // empty value that goes to the listener.
                textSentence.setText(TextUtils.isEmpty(text) ? "..." : text);
                if (autoScroll)
                    scrollView.fullScroll(View.FOCUS_DOWN);
                resultText = text;
                hasResultText = true;
                notifyResultIfReady();
            }

            @Override
            public void onStart() {
                // The countdown starts here, when the recognizer reports it is recording, not when
                // the dialog is shown.
                lottieView.playAnimation();
                startCountdown();
            }
        });
    }

    @Override
    public void cancel() {
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        cancelDotsTimer();
        cancelLottie();
    }

    @Override
    public void dismiss() {
        // Exceptions from the window dismissal are swallowed so that the recognizer release and
        // the cleanup below still run.
        try {
            super.dismiss();
        } catch (Exception e) {

        }
        AudioRecognizeHelper.getInstance().release();
        cancel();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.ai_chat_record_dialog_cancel) {
            SpeakingPracticeTracker.logCancelRecordingClick();
            dismiss();
        } else if (v.getId() == R.id.choose_level_dialog_text_send) {
            // Under two recorded seconds a send tap only shows a toast, whatever the minimum in
            // config.code; e.g. recordSeconds 1 is rejected and 2 passes.
            if (recordSeconds < 2) {
                ToastHelper.showBottomToast(context, "录音过短");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Stopping the recorder leads the recognizer to deliver the final text and path;
            // userConfirmed lets notifyResultIfReady finish once they arrive.
            AudioRecognizeHelper.getInstance().stopRecord();
            userConfirmed = true;
            notifyResultIfReady();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_practice_record_dialog);
        // Neither outside taps nor the back key close the dialog; only cancel, send, errors or
        // result delivery do.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ScreenUtils.setStatusBarTranslucent(window);

        // initViews must run before updateTips, which uses the tip and suggestion views that
        // initViews binds.
        initViews();
        updateTips();
    }

    public void cancelDotsTimer() {
        if (dotsTimer != null) {
            dotsTimer.cancel();
        }
    }

    public final void cancelLottie() {
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
    }

    public void playRecording() {
        // Deletes the recognizer's recording file if a path is set; nothing is played.
        if (!TextUtils.isEmpty(AudioRecognizeHelper.getInstance().getRecordPath())) {
            FileDeleter.deletePath(AudioRecognizeHelper.getInstance().getRecordPath());
        }
    }

    public void startCountdown() {
        Logger.info(TAG, "start time:" + recordSeconds);
        // Runs for config.position seconds with one tick per second; each tick adds a second and
        // updates the remaining and elapsed labels.
        recordTimer = new CountDownTimer(config.position * 1000L, 1000L) {
            @Override
            public void onFinish() {
                // At the limit, recording stops on its own and send is enabled, but the result
                // still waits for the user's tap.
                lottieView.cancelAnimation();
                AudioRecognizeHelper.getInstance().stopRecord();
                sendText.setEnabled(true);
                curTimeText.setText(formatSeconds(config.position));
                timeText.setText("0秒");
                // Pinned to the limit so that the reported duration equals it, however many ticks
                // ran.
                recordSeconds = config.position;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                recordSeconds++;
                Log.e(TAG, "time:" + recordSeconds);
                timeText.setText(String.format(Locale.getDefault(), "%d秒", config.position - recordSeconds));
                curTimeText.setText(formatSeconds(recordSeconds));
                // Example: with code 3, send turns on at the fourth tick, when recordSeconds
                // reaches 3.
                sendText.setEnabled(recordSeconds >= config.code);
            }
        };
        recordTimer.start();
    }

    public void startDotsAnimation() {
        // Cycles the placeholder every 500 ms, from empty to ".", "..", "..." and back to "."; any
        // other text matches no branch and is left alone.
        dotsTimer = new CountDownTimer(1000L * config.position, 500L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (TextUtils.isEmpty(textSentence.getText().toString())) {
                    textSentence.setText(".");
                } else if (TextUtils.equals(".", textSentence.getText().toString())) {
                    textSentence.setText("..");
                } else if (TextUtils.equals("..", textSentence.getText().toString())) {
                    textSentence.setText("...");
                } else if (TextUtils.equals("...", textSentence.getText().toString())) {
                    textSentence.setText(".");
                }
            }

            @Override
            public void onFinish() {
                // If the timer is never cancelled, the placeholder ends on three dots.
                textSentence.setText("...");
            }
        };
        dotsTimer.start();
    }

    public String formatSeconds(int sec) {
        // Example: 75 seconds gives 01:15; minutes are not capped at 59.
        int min = sec / 60;
        int seconds = sec % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", min, seconds);
    }
}
