/*
 * TextView whose text tracks a lesson's phase over time: preparation, minutes until start, in
 * class, consolidation, then a default label. setTimeData stores the lesson's start, duration and
 * clock offset, renders at once and starts a java.util.Timer. The timer recomputes the text every
 * minute and posts each update to the main looper, because the tick runs on the timer's own
 * thread. The timer is started on attach and when the window becomes visible. It is stopped on
 * detach, when the window is hidden, or once the last phase has passed.
 */
package com.cyvonex.app.homepage.studyagenda;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Timer;
import java.util.TimerTask;

public class LocalLessonTimerView extends AppCompatTextView {

    //一个小时
    private static final long ONE_HOUR = 60 * 60 * 1000L;
    //30分钟
    private static final long THIRTY_MINUTES = 30 * 60 * 1000L;
    //2个小时
    private static final long TWO_HOUR = 2 * ONE_HOUR;
    private static final String LESSON_STATUS_DEFAULT_TEXT = "查看详情";
    /**
     * Refresh period of one minute, matching the whole-minute resolution of the countdown text.
     */
    private static final long TIME_INTERVAL = 1000L * 60;
    /**
     * Offset subtracted from SystemClock.elapsedRealtime to put the current time on the same clock
     * as mStartTime.
     */
    private long mTimeDiff;
    private long mStartTime;
    private long mDuration;
    private Timer mTimer;
    private StudyAgendaInfo.Data.Lesson mRecentClassInfo;

    public LocalLessonTimerView(Context context) {
        super(context);
    }

    public LocalLessonTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalLessonTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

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

    public void setTimeData(StudyAgendaInfo.Data.Lesson recentClassInfo) {
        if (recentClassInfo == null) {
            return;
        }
        mRecentClassInfo = recentClassInfo;
        mStartTime = mRecentClassInfo.getStartTime();
        mTimeDiff = mRecentClassInfo.getTimeDiff();
        mDuration = mRecentClassInfo.getDuration();
        setText(formatTime());
        startTimer();
    }

    private void startTimer() {
        // Cancels any running timer first, so repeated attach, visibility or setTimeData calls
        // leave only one timer.
        stopTimer();
        mTimer = new Timer();
        // The first tick runs immediately, then one runs every TIME_INTERVAL.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshTime();
            }
        }, 0, TIME_INTERVAL);
    }

    private void refreshTime() {
        // Timer ticks run off the main thread, so the text change is posted to the main looper.
        Handler handler = new Handler(getContext().getMainLooper());
        handler.post(new Runnable() {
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
        //开课前的预习时长
        long preStudyTimeDuration = 0;
        //开课时长
        long durationTime = 0;
        //开课后的学习时长
        long aftStudyTimeDuration = 0;
        //开课倒计时的时长
        long countDownDuration = 0;
        //现在的时长 = 当前真实的时间 - 补偿的时间
        long currTimeDuration = SystemClock.elapsedRealtime() - mTimeDiff;
        // With start S and duration D: up to S-1h shows the preparation text, up to S-30m the
        // countdown, up to S+D+30m the in-class text, and up to S+D+2h the consolidation text.
        // After that it shows the default.
        preStudyTimeDuration = ONE_HOUR;
        countDownDuration = mStartTime - THIRTY_MINUTES;
        durationTime = mStartTime + mDuration + THIRTY_MINUTES;
        aftStudyTimeDuration = mStartTime + mDuration + TWO_HOUR;

        //预习阶段：距开课超过一个小时，分为三种状态：待预习、等待开课、查看详情
        if (currTimeDuration <= mStartTime - preStudyTimeDuration) {
            return getPrepareText();
        }
        //倒计时阶段：距开课不足一个小时且超过30分钟，显示开课倒计时
        if (currTimeDuration <= countDownDuration) {
            return getRestTimeText(currTimeDuration);
        }
        //计算 是否开课
        if(currTimeDuration <= durationTime){
             return mRecentClassInfo.isWatching() ? "观看上课" : "上课中";
        }
        // 开课后学习附加时间
        if (currTimeDuration <= aftStudyTimeDuration) {
            return getWorkText();
        }
        // Past the last phase the text no longer changes, so ticking ends; setTimeData still
        // restarts the timer afterwards, and its first tick stops it again.
        stopTimer();
        return LESSON_STATUS_DEFAULT_TEXT;
    }

    private String getRestTimeText(long currTimeDuration) {
        long startTime = mStartTime;
        // Whole minutes left, rounded down: 40 min 30 s is 40.5, floored to 40.
        int countDown = (int) Math.floor(((float) (startTime - currTimeDuration)) * 1.0F / 60000);
        return countDown + "分钟后开课";
    }

    private String getPrepareText(){
        // Status 1 and 2 have their own labels; any other value falls back to the default text.
        if (mRecentClassInfo.getPrepareStatus() == 1) {
            return "待预习";
        } else if (mRecentClassInfo.getPrepareStatus() == 2) {
            return "等待开课";
        } else {
            return LESSON_STATUS_DEFAULT_TEXT;
        }
    }

    private String getWorkText(){
        // Only status 1 gets its own label; every other value shows the default text.
        if (mRecentClassInfo.getWorkStatus() == 1) {
            return "待巩固";
        } else {
            return LESSON_STATUS_DEFAULT_TEXT;
        }
    }
}
