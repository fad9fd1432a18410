/*
 * Full-screen overlay for a timed speech-practice recording. showRecord first gets the microphone
 * permission; startRecord then resets state, fills the header from the PracticeRecordState and
 * registers recognizer callbacks. After the recognizer reports onStart, a one-second countdown
 * advances the elapsed count, updates the timer label and gates the send button, while a
 * half-second timer animates placeholder dots until partial text arrives. The final text, the
 * audio path and the user's send tap each set a flag, in any order. sendResult delivers the result
 * and tears the view down only once all three flags are set. The listener gets onError with 0 for
 * close, 1 for denied permission and 2 for a recognizer error.
 */
package com.cyvonex.aichat.cytalia.chatlist.view;

import app.practice.PracticeRecordState;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.track.ai.PracticeEventTracker;
import app.ui.ToastHelper;
import app.context.AppContext;
import app.util3.Logger;
import app.util4.ClickDebouncer;
import app.util4.FileDeleter;
import permission.PermissionChecker;
import permission.PermissionRequestFactory;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.RenderMode;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.utils.AudioRecognizeHelper;
import com.cyvonex.aichat.cytalia.chatlist.practice.dialog.StudyPracticeRecordListener;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.view.MaxScrollView;

import java.util.Locale;

public class StudyRecordView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "AiRecordView";
    private final Context mContext;

    private LinearLayoutCompat linearTop, linearKeyword, linearSuggest;
    private TextView tvSentence, tvWord, tvSuggest, tvContent, tvTimer;
    private MaxScrollView scrollContent;
    private ImageView imgSend;
    private LottieAnimationView lottieLeft, lottieRight;
    private CountDownTimer mCountDownTimer, mLoadingTimer;

    private PracticeRecordState recordBean;
    /**
     * Elapsed whole seconds since recording began; -1 means no tick yet, which setTimeView clamps
     * to 0 and the send check treats as too short.
     */
    private int time = -1;
    /**
     * Cleared by the touch listener on tvContent once the user drags, so later text updates stop
     * forcing the scroll view to the bottom.
     */
    private boolean isScroll = true;
    /**
     * These three flags form a join: sendResult fires only after the final text, the audio path
     * and the user's send tap have all arrived.
     */
    private boolean isResultText = false;
    private boolean isResultPath = false;
    private boolean isResultSend = false;
    private String resultText, resultUrlPath;


    public StudyRecordView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public StudyRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public StudyRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.ai_study_center_view_ai_record, this);

        linearTop = findViewById(R.id.center_study_linear_top);
        linearKeyword = findViewById(R.id.center_study_linear_keyword);
        linearSuggest = findViewById(R.id.center_study_linear_suggest);

        tvSentence = findViewById(R.id.center_study_tv_keyword_sentence);
        tvWord = findViewById(R.id.center_study_tv_keyword_word);
        tvSuggest = findViewById(R.id.center_study_tv_suggest);

        tvContent = findViewById(R.id.center_study_tv_content);
        scrollContent = findViewById(R.id.center_study_scroll_content);

        imgSend = findViewById(R.id.center_study_img_send);
        ImageView imgClose = findViewById(R.id.center_study_img_close);

        lottieLeft = findViewById(R.id.center_study_lottie_left);
        lottieRight = findViewById(R.id.center_study_lottie_right);

        tvTimer = findViewById(R.id.center_study_tv_timer);

        imgSend.setOnClickListener(this);
        imgClose.setOnClickListener(this);

        // once the user drags the content, stop auto-scrolling it
        tvContent.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                isScroll = false;
            }
            // Returning false leaves the event to the TextView and its scroll parent, so dragging
            // still scrolls the content.
            return false;
        });

        initLottie();
    }

    private void initLottie() {
        lottieLeft.setRenderMode(RenderMode.AUTOMATIC);
        lottieLeft.setAnimation("center_study_left.json");
        lottieLeft.setRepeatCount(LottieDrawable.INFINITE);

        lottieRight.setRenderMode(RenderMode.AUTOMATIC);
        lottieRight.setAnimation("center_study_right.json");
        lottieRight.setRepeatCount(LottieDrawable.INFINITE);
    }

    private void playLottie(final LottieAnimationView view) {
        if (view != null) {
            view.playAnimation();
        }
    }

    private void cancelLottie(final LottieAnimationView view) {
        if (view != null) {
            view.cancelAnimation();
        }
    }

    private void cancelCountTime() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void cancelLoading() {
        if (mLoadingTimer != null) {
            mLoadingTimer.cancel();
            mLoadingTimer = null;
        }
    }

    /**
     * The bean is stored first because both permission callbacks and every later step read it.
     * When the permission is missing, the context is cast to Activity, so this path needs the view
     * to live in an Activity.
     */
    public void showRecord(PracticeRecordState bean) {
        recordBean = bean;

        if (PermissionChecker.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO)) {
            startRecord();
        } else {
            PermissionRequestFactory.createRequest((Activity) mContext)
                    .setPermissions(Manifest.permission.RECORD_AUDIO)
                    .setGrantedCallback(permissions -> startRecord())
                    .setDeniedCallback(permissions -> {
                        if (recordBean.listener != null) {
                            recordBean.listener.onError(1);
                        }
                    }).request();
        }
    }


    private void startRecord() {
        if (recordBean.listener != null) {
            recordBean.listener.onStartRecord();
        }

        setVisibility(VISIBLE);

        // Resets must come before initData, which starts the loading timer that reads the
        // now-empty content text.
        clearData();
        initData();

        // Language and context are set on the shared singleton before the listener is registered
        // 200 ms later through the send button's message queue.
        AudioRecognizeHelper.getInstance().setLanguage("en");
        AudioRecognizeHelper.getInstance().setContext(AppContext.get());
        imgSend.postDelayed(this::startAudio, 200);
    }

    private void clearData() {
        isScroll = true;
        isResultText = false;
        isResultPath = false;
        isResultSend = false;

        resultText = resultUrlPath = "";
        time = -1;

        tvContent.setText("");
    }

    private void initData() {
        // Header visibility cascades: the top block hides only when title, subtitle and button
        // text are all empty, the keyword row hides when title and subtitle are both empty, and
        // each text view hides on its own empty value.
        if (TextUtils.isEmpty(recordBean.title) && TextUtils.isEmpty(recordBean.subtitle) && TextUtils.isEmpty(recordBean.buttonText)) {
            linearTop.setVisibility(GONE);
        } else {
            linearTop.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(recordBean.title) && TextUtils.isEmpty(recordBean.subtitle)) {
                linearKeyword.setVisibility(GONE);
            } else {
                linearKeyword.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(recordBean.title)) {
                    tvSentence.setVisibility(GONE);
                } else {
                    tvSentence.setVisibility(VISIBLE);
                    tvSentence.setText(recordBean.title);
                }
                if (TextUtils.isEmpty(recordBean.subtitle)) {
                    tvWord.setVisibility(GONE);
                } else {
                    tvWord.setVisibility(VISIBLE);
                    tvWord.setText(recordBean.subtitle);
                }
            }
            if (TextUtils.isEmpty(recordBean.buttonText)) {
                linearSuggest.setVisibility(GONE);
            } else {
                linearSuggest.setVisibility(VISIBLE);
                tvSuggest.setText(recordBean.buttonText);
            }
        }

        tvContent.setText("");
        // code acts as a minimum duration: at 2 or below send is usable at once, otherwise the
        // countdown enables it once time reaches code, e.g. code 5 enables it at the fifth elapsed
        // second.
        imgSend.setEnabled(recordBean.code <= 2);
        setTimeView();
        countDownTimerLoading();
    }

    private void startAudio() {
        // Registers callbacks on the shared recognizer; the countdown and animations start only
        // from onStart, so nothing ticks until the recognizer reports it has begun.
        AudioRecognizeHelper.getInstance().setListener(new AudioRecognizeHelper.AudioRecognizeListener() {
            @Override
            public void onStart() {
                playLottie(lottieLeft);
                playLottie(lottieRight);

                countDownTimer();
            }

            @Override
            public void onError() {
                ToastHelper.showToast(mContext, "Oops! 出了点小问题");

                cancel();
                setVisibility(GONE);
                if (recordBean.listener != null) {
                    recordBean.listener.onError(2);
                }
            }

            @Override
            public void onGetMessage(String str) {
                // The first partial text stops the dot animation so it no longer overwrites
                // recognized words.
                cancelLoading();

                // Drops the last two characters of each partial string before display; the string
                // must be at least two characters long or substring throws.
                String text = str.substring(0, str.length() - 2);
                tvContent.setText(text);
                if (isScroll) {
                    scrollContent.fullScroll(View.FOCUS_DOWN);
                }
            }

            @Override
            public void onGetResultText(String str) {
                // An empty final result shows an ellipsis on screen, but resultText still keeps
                // the empty string for the listener.
                tvContent.setText(TextUtils.isEmpty(str) ? "..." : str);
                if (isScroll) {
                    scrollContent.fullScroll(View.FOCUS_DOWN);
                }

                resultText = str;
                isResultText = true;

                sendResult();
            }

            @Override
            public void onGetResultPath(String path) {
                resultUrlPath = path;
                isResultPath = true;

                sendResult();
            }
        });
    }

    public void countDownTimer() {
        Logger.debug(TAG, "start time:" + time);
        // Runs for position seconds with one-second ticks; because time starts at -1, the first
        // tick yields 0, and each tick refreshes the label.
        mCountDownTimer = new CountDownTimer(1000L * recordBean.position, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                time++;
                Log.e(TAG, "time:" + time);

                setTimeView();

                if (recordBean.code > 2) {
                    imgSend.setEnabled(time >= recordBean.code);
                }
            }

            @Override
            public void onFinish() {
                // When the limit runs out the recorder stops and send is enabled whatever code is;
                // time is pinned to position so the label shows the full limit, e.g. 0s remaining.
                cancelLottie(lottieLeft);
                cancelLottie(lottieRight);

                AudioRecognizeHelper.getInstance().stopRecord();
                imgSend.setEnabled(true);

                time = recordBean.position;
                setTimeView();
            }
        }.start();
    }

    private void setTimeView() {
        SpannableStringBuilder builder;
        // Picture-description tasks show elapsed time as mm:ss plus the maximum and colour only
        // the mm:ss part.
        if (recordBean.tag != null && recordBean.tag.contains("pic_desc")) {
            String format = getFormatStr(Math.max(time, 0));
            builder = new SpannableStringBuilder(format + " 最长" + recordBean.position + "s");
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF5B19")), 0, format.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Other tasks show the seconds left, e.g. position 60 and time 5 give 剩余 55s, coloured
            // from index 2 to skip the two-character prefix.
            String text = String.format(Locale.getDefault(), "剩余 %ds", recordBean.position - Math.max(time, 0));
            builder = new SpannableStringBuilder(text);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF5B19")), 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTimer.setText(builder);
    }

    public String getFormatStr(int time) {
        // Example: 75 gives m 1 and s 15, formatted as 01:15.
        int m = time / 60;
        int s = time % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    public void countDownTimerLoading() {
        // Lasts as long as the recording limit and ticks every 500 ms, cycling the content through
        // one, two and three dots; any other text, such as recognized words, stops the cycle.
        mLoadingTimer = new CountDownTimer(1000L * recordBean.position, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (TextUtils.isEmpty(tvContent.getText().toString())) {
                    tvContent.setText(".");
                } else if (TextUtils.equals(".", tvContent.getText().toString())) {
                    tvContent.setText("..");
                } else if (TextUtils.equals("..", tvContent.getText().toString())) {
                    tvContent.setText("...");
                } else if (TextUtils.equals("...", tvContent.getText().toString())) {
                    tvContent.setText(".");
                }
            }

            @Override
            public void onFinish() {
                tvContent.setText("...");
            }
        }.start();
    }

    public void audioCancel() {
        AudioRecognizeHelper.getInstance().cancelRecognize();
    }

    /**
     * Stops recognition, both timers and the animations, then hides the view; because the timers
     * are nulled, repeated calls skip them.
     */
    public void cancel() {
        audioCancel();
        cancelCountTime();
        cancelLoading();
        cancelLottie(lottieLeft);
        cancelLottie(lottieRight);

        setVisibility(GONE);
    }

    /**
     * Deletes whatever file the recognizer last recorded to, and does nothing when it reports no
     * path.
     */
    public void clearRecordFile() {
        if (!TextUtils.isEmpty(AudioRecognizeHelper.getInstance().getRecordPath())) {
            FileDeleter.deletePath(AudioRecognizeHelper.getInstance().getRecordPath());
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so taps do not reach views underneath the overlay.
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Close stops and cancels recording, then reports code 0; no result is delivered because
        // cancel hides the view without calling sendResult.
        if (v.getId() == R.id.center_study_img_close) {
            PracticeEventTracker.logCancelRecordingClick();

            AudioRecognizeHelper.getInstance().stopRecord();
            this.cancel();
            if (recordBean.listener != null) {
                recordBean.listener.onError(0);
            }
        } else if (v.getId() == R.id.center_study_img_send) {
            // Every exit path, early returns included, reports the click to the analytics helper.
            if (ClickDebouncer.isRapidClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Fewer than two elapsed seconds, including -1 before the first tick, counts as too
            // short.
            if (time < 2) {
                ToastHelper.showBottomToast(mContext, "录音过短");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Stopping lets the recognizer deliver the final text and path; if both already
            // arrived, sendResult completes at once, otherwise the later callback completes it.
            AudioRecognizeHelper.getInstance().stopRecord();

            isResultSend = true;
            sendResult();

            // Disabled so a second tap cannot send again while results are pending.
            imgSend.setEnabled(false);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void sendResult() {
        // Example: text arrives, the user taps send, then the path arrives; only the third call
        // passes, reporting elapsed seconds, text and path before cancel hides the view.
        if (isResultPath && isResultText && isResultSend) {
            if (recordBean.listener != null) {
                recordBean.listener.onGetResult(time, resultText, resultUrlPath);
            }
            this.cancel();
        }
    }

}
