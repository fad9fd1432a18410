/*
 * Shows a countdown to an upload deadline as text, refreshed once per second. A java.util.Timer
 * ticks on a background thread, and each tick posts formatTime to the main thread, which computes
 * the remaining time, writes it and may stop the timer itself. setTimeData, attaching to a window
 * and the window becoming visible all restart the timer. Detaching or hiding the window stops it.
 */
package com.cyvonex.app.study.controler.discovering.template.video;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityTimerView extends AppCompatTextView {


    private static final long TIME_INTERVAL_SECOND = 1000;

    private long mSystemTimeDiff;
    private long mEndTime;
    private Timer mTimer;
    private StopCountDownTimerListener mStopCountDownTimerListener;

    public ActivityTimerView(Context context) {
        super(context);
    }

    public ActivityTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The remaining seconds are endTime minus (elapsedRealtime + mSystemTimeDiff), truncated by
     * integer division. For example, 90500 ms left gives 90 s, and the minute branch shows 1. The
     * day and hour texts stop the timer, so they stay until the next restart, while the minute and
     * second texts keep ticking. At zero or below, the timer stops and the listener, if set, is
     * notified.
     */
    private CharSequence formatTime() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long diffSeconds = (mEndTime - (elapsedRealtime + mSystemTimeDiff)) / TIME_INTERVAL_SECOND;

        if (diffSeconds >= (24 * 60 * 60)) {
            int day = (int) (diffSeconds / 86400);
            stopTimer();
            return "上传倒计时:" + day + "天";
        } else if (diffSeconds >= (60 * 60)) {
            int hour = (int) (diffSeconds / 3600);
            stopTimer();
            return "上传倒计时:" + hour + "小时";
        } else if (diffSeconds >= 60) {
            int min = (int) (diffSeconds / 60);
            return "上传倒计时:" + min + "分钟";
        } else if (diffSeconds > 0) {
            int second = (int) diffSeconds;
            return "上传倒计时:" + second + "秒";
        } else {
            stopTimer();
            if (mStopCountDownTimerListener != null) {
                mStopCountDownTimerListener.stopCountDown();
            }
            return "截止上传";
        }
    }

    private void refreshTime() {
        // Timer callbacks run off the main thread, so setText is posted to the main looper.
        Handler mainHandler = new Handler(getContext().getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setText(formatTime());
            }
        });
    }

    private void startTimer() {
        // Cancelling first keeps a single Timer per view, and the delay of 0 makes the first
        // update immediate.
        stopTimer();
        mTimer = new Timer();

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshTime();
            }
        }, 0L, TIME_INTERVAL_SECOND);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    /**
     * endTime must be on the same millisecond scale as elapsedRealtime plus systemTimeDiff for the
     * subtraction in formatTime to hold.
     */
    public void setTimeData(long systemTimeDiff, long endTime) {
        this.mSystemTimeDiff = systemTimeDiff;
        this.mEndTime = endTime;
        startTimer();
    }

    public interface StopCountDownTimerListener {
        void stopCountDown();
    }
}
