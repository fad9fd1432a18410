/*
 * Shows a button that, once started, disables itself and displays the remaining seconds about once
 * per second. It restores its normal text and re-enables itself when the time runs out, when it is
 * stopped, or when it leaves the window. Each stop reports STATE_FINISH to an optional listener.
 */
package com.cyvonex.app.user.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyvonex.app.user.R;

public class CountDownButton extends AppCompatTextView {

    private CountDownTimer timer;

    /**
     * Countdown length in milliseconds; 60000 gives a 60 second countdown.
     */
    private long mTime = 1000 * 60;

    private OnCountDownStateChangeListener mOnCountDownStateChangeListener;

    private boolean mIsCountingDown;

    public final static int STATE_FINISH = 0;

    public final static int STATE_START = 1;

    public CountDownButton(Context context) {
        super(context);
        init(context);
    }

    public CountDownButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setText(R.string.m_user_text_btn_countdown_normal);
        setBackgroundResource(R.drawable.m_user_bg_btn_get_sms_code);
        setTextColor(context.getResources().getColorStateList(R.color.m_user_color_text_btn_login));
    }

    public boolean isCountingDown() {
        return mIsCountingDown;
    }

    public void onCountDownStop() {
        setText(R.string.m_user_text_btn_countdown_normal);
        setEnabled(true);
        // Clearing the timer field lets startCountDown and shutdownCount see that no timer is
        // running.
        timer = null;
        mIsCountingDown = false;
        if(mOnCountDownStateChangeListener!=null)
            mOnCountDownStateChangeListener.onCountDownStateChanged(STATE_FINISH);
    }

    @Override
    public void onDetachedFromWindow() {
        shutdownCount();
        super.onDetachedFromWindow();
    }

    public void setCountDownTime(long time) {
        // Negative times are clamped to 0.
        mTime = time < 0 ? 0 : time;
    }

    public void setOnCountDownStateChangeListener(OnCountDownStateChangeListener listener) {
        mOnCountDownStateChangeListener = listener;
    }

    public void shutdownCount() {
        if (timer != null) {
            timer.cancel();
        }
        // This runs even when no timer exists, so the listener gets STATE_FINISH on every call,
        // including on detach.
        onCountDownStop();
    }

    public void startCountDown() {
        if (timer != null) {
            // Cancels the running countdown so a restart does not leave the old timer ticking.
            timer.cancel();
        }
        setEnabled(false);
        mIsCountingDown = true;
        timer = new CountDownTimer(mTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are truncated, so 59400 ms left shows 59.
                setText(String.format(getResources().getString(R.string.m_user_text_btn_countdown_counting), String.valueOf(millisUntilFinished / 1000)));
                // Reapplied on each tick, so an outside setEnabled(true) lasts at most about a
                // second during the countdown.
                setEnabled(false);
            }

            @Override
            public void onFinish() {
                onCountDownStop();
            }
        }.start();
    }

    public interface OnCountDownStateChangeListener {
        void onCountDownStateChanged(int state);
    }

}
