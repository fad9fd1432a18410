/*
 * Text view that shows how much of a BroadWiseActivityData countdown is left, as a bare number of
 * days, hours, minutes or seconds. A java.util.Timer ticks once a second on its own thread, and
 * each tick posts formatTime to the main looper. startTimer always cancels the previous Timer
 * first, so attach, window visibility and setTimeData can all call it without stacking timers.
 * When the time is missing or used up, the listener passed to setTimeData gets stopCountDown and
 * the text becomes empty.
 */
package com.cyvonex.app.homepage.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.cyvonex.app.homepage.data.BroadWiseActivityData;

import java.util.Timer;
import java.util.TimerTask;

public class BroadWiseTimerView extends AppCompatTextView {
    private static final long TIME_INTERVAL_SECOND = 1000L;
    private BroadWiseActivityData mVideoActivityInfo;
    private Timer mTimer;
    private StopCountDownTimerListener mStopCountDownTimerListener;

    public BroadWiseTimerView(Context context) {
        super(context);
    }

    public BroadWiseTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BroadWiseTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Pauses ticking while the window is hidden and resumes it when the window is shown; a day or
     * hour value that stopped the timer is also recomputed at that point.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }


    /**
     * Null data is ignored, and the previous data and listener are kept.
     */
    public void setTimeData(BroadWiseActivityData videoActivityInfo, StopCountDownTimerListener stopCountDownTimerListener) {
        if (videoActivityInfo == null) {
            return;
        }
        mVideoActivityInfo = videoActivityInfo;
        mStopCountDownTimerListener = stopCountDownTimerListener;
        startTimer();
    }

    private void startTimer() {
        stopTimer();
        if (mVideoActivityInfo == null) {
            return;
        }
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                refreshTime();
            }
        };
        // A delay of 0 produces the first text at once, then a new one every TIME_INTERVAL_SECOND.
        mTimer.schedule(mTimerTask, 0, TIME_INTERVAL_SECOND);
    }

    private void refreshTime() {
        // The TimerTask runs off the UI thread, so setText is posted to the main looper; a new
        // Handler is created on each tick.
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setText(formatTime());
            }
        });
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private CharSequence formatTime() {
        String text = "";
        // A zero endTime or serverTime counts as no data. The timer is not stopped in this branch,
        // so stopCountDown is called again on each tick.
        if (mVideoActivityInfo.endTime == 0l || mVideoActivityInfo.serverTime == 0l) {
            mStopCountDownTimerListener.stopCountDown();
            return text;
        }
        long timeDiff = mVideoActivityInfo.endTime - mVideoActivityInfo.serverTime;
        if (timeDiff <= 0) {
            mStopCountDownTimerListener.stopCountDown();
            return text;
        }

        // remaining seconds, minus the time passed since the data arrived
        long timeSurplus = timeDiff / 1000 - (SystemClock.elapsedRealtime() - mVideoActivityInfo.getFetchElapsedTime()) / 1000;
        // For example, endTime − serverTime = 7,265,000 ms gives 7265 s, and 65 s since the fetch
        // leaves 7200. That is at least 3600, so the text is "2" (hours) and the timer stops after
        // this tick. Below one hour, the minute and second branches keep ticking.
        if (timeSurplus >= 24 * 60 * 60) {
            int day = (int) (timeSurplus / (24 * 60 * 60));
            stopTimer();
            text = day + "";
        } else if (timeSurplus >= 60 * 60) {
            int hour = (int) (timeSurplus / (60 * 60));
            stopTimer();
            text = hour + "";
        } else if (timeSurplus >= 60) {
            int minute = (int) (timeSurplus / 60);
            text = minute + "";
        } else if (timeSurplus > 0) {
            int second = (int) (timeSurplus);
            text = second + "";
        } else {
            mStopCountDownTimerListener.stopCountDown();
        }
        return text;
    }

    public interface StopCountDownTimerListener {
        void stopCountDown();
    }
}
