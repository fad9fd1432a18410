/*
 * Shows a countdown as zero-padded hour, minute and second text views in a horizontal row.
 * setCountDownText records the start moment on the elapsed-realtime clock together with the
 * length, then builds a one-second CountDownTimer whose ticks reformat the three views.
 * cancelCountDown stops ticking but keeps those two values, so restartCountDown can later build a
 * new timer from only the time still left. When a timer ends it calls whatever FinishCallback is
 * registered at that moment.
 */
package com.cyvonex.app.homepage.type.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonex.app.homepage.R;

public class CountDownText extends LinearLayout {

    private TextView mHourText;
    private TextView mMinuteText;
    private TextView mSecondText;

    /**
     * -1 means no countdown has been set yet; restartCountDown does nothing while it holds.
     */
    private long mMillisInFuture = -1;
    /**
     * Elapsed realtime counts from boot including deep sleep, so this start point is not moved by
     * wall-clock changes.
     */
    private long mBootTime;
    private CountDownTimer mCountDownTimer;

    private FinishCallback mCallback;

    public CountDownText(Context context) {
        super(context);
        init();
    }

    public CountDownText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the three-field layout into this view itself and caches the fields; every
     * constructor calls it before any text can be set.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.m_homepage_layout_count_down_text, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mHourText = (TextView) findViewById(R.id.text_hour);
        mMinuteText = (TextView) findViewById(R.id.text_minute);
        mSecondText = (TextView) findViewById(R.id.text_second);
    }

    /**
     * A cached value returns at once, leaving any earlier start point, length and running timer as
     * they were.
     */
    public void setCountDownText(boolean fromCache, long timeLength) {
        if (fromCache) {
            return;
        }
        //当前系统运行时间
        mBootTime = SystemClock.elapsedRealtime();
        //剩余的毫秒数
        mMillisInFuture = timeLength;
        //countDown Duration in milliseconds
        resetTimer(timeLength);
    }

    public void cancelCountDown() {
        // mBootTime, mMillisInFuture don't cancel
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Example: set at elapsed 10000 ms with a length of 60000, then restarted at 25000, gives a
     * new timer of 10000 + 60000 - 25000 = 45000 ms.
     */
    public void restartCountDown() {
        if (-1 == mMillisInFuture) {
            return;
        }

        long currentTime = SystemClock.elapsedRealtime();
        resetTimer(mBootTime + mMillisInFuture - currentTime);
    }

    /**
     * Cancelling first keeps a single timer per view; an older one would otherwise keep writing
     * into the same text views.
     */
    private void resetTimer(long duration) {
        cancelCountDown();

        mCountDownTimer = new CountDownTimer(duration, 1000) {

            // Integer division truncates, so 59980 ms left is shown as 59 seconds.
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                setCountDownTextData(second);
            }

            @Override
            public void onFinish() {
                if (null != mCallback) {
                    mCallback.onFinish();
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as 01, 02 and 05; hours
     * are not wrapped, so 100 or more show three digits.
     */
    private void setCountDownTextData(long countDownSecond) {
        int hours = (int) (countDownSecond / 3600);
        int minute = (int) ((countDownSecond % 3600) / 60);
        int second = (int) (countDownSecond % 60);
        mHourText.setText(hours < 10 ? "0" + String.valueOf(hours) : String.valueOf(hours));
        mMinuteText.setText(minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute));
        mSecondText.setText(second < 10 ? "0" + String.valueOf(second) : String.valueOf(second));

    }

    public interface FinishCallback {

        void onFinish();
    }

    public void setFinishCallback(FinishCallback callback) {
        mCallback = callback;
    }
}
