/*
 * A TextView that shows a countdown to a lesson, driven by a LocalLessonTimerHelper created with a
 * 10-second TIME_INTERVAL, whose values formatTime turns into text. setTimerData stores the stop
 * time, the lesson length and a clock offset. The timer starts on attach or when the window
 * becomes visible, and stops on detach or when the window is hidden. Until setTimerData supplies a
 * non-negative stop time, startTimer does nothing.
 */
package com.cyvonex.app.homepage.classschedule.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.type.locallesson.helper.LocalLessonTimerHelper;

public class ScheduleTimerView extends TextView {

    private LocalLessonTimerHelper timerHelper;
    /**
     * mStopTime starts at -1, so attach and visibility events before setTimerData start no timer.
     */
    private long mClassTime, mStopTime = -1, mTimeDiff;
    private static final long TIME_INTERVAL = 10000;

    public ScheduleTimerView(Context context) {
        super(context);
    }

    public ScheduleTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScheduleTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(visibility == VISIBLE){
            startTimer();
        }else{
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

    public void setTimerData(long stopTime, long classTime, long timeDiff){
        mStopTime = stopTime;
        mTimeDiff = timeDiff;
        mClassTime = classTime;
        // The check below is mStopTime + mTimeDiff - now. With the offset from generateClassCell,
        // this is about the time from the base timestamp to the lesson end; for example, an end 90
        // minutes away exceeds the hour and blanks the text.
        final long currentTime = SystemClock.elapsedRealtime();
        if((mStopTime - currentTime + mTimeDiff) > 1000 * 60 * 60){//超过1小时不进行计时
            stopTimer();
            setText("");
            return;
        }
        startTimer();
    }

    private void startTimer(){
        if(mStopTime < 0){
            return;
        }
        // Any earlier helper is stopped first, so repeated attach, visibility and setTimerData
        // calls leave only one helper writing the text.
        if(timerHelper != null){
            timerHelper.stop();
        }
        timerHelper = new LocalLessonTimerHelper(TIME_INTERVAL, mStopTime, mTimeDiff);
        timerHelper.setCallback(mTimerCallBack);
        timerHelper.start();
    }

    private void stopTimer(){
        if(timerHelper != null){
            timerHelper.stop();
        }
    }

    /**
     * onNext writes the formatted time, and onComplete replaces it with the finished-class string.
     */
    private LocalLessonTimerHelper.TimerCallBack mTimerCallBack = new LocalLessonTimerHelper.TimerCallBack() {
        @Override
        public void onNext(long time) {
            setText(formatTime(time));
        }

        @Override
        public void onComplete() {
            setText(getResources().getString(R.string.m_homepage_count_down_finish_class));
        }
    };

    /**
     * Works in whole minutes of time minus mClassTime, rounded down. Zero or less gives the
     * lesson-started text, 1 or 2 gives the lesson-coming text, 120 or more gives an empty string,
     * and 3 to 119 gives an hours-and-minutes countdown. For 75, the text is 1, the hour label,
     * 15, the minute label and the suffix; for 60, the minute part is left out.
     */
    private CharSequence formatTime(long time){
        final Resources res = getContext().getResources();
        CharSequence str = "";
        final int minute = (int) Math.floor(1.0f * (time - mClassTime) / (60 * 1000));
        if(minute <= 0){
            return res.getString(R.string.m_homepage_text_lesson_started);
        }else if(minute <= 2){
            return res.getString(R.string.m_homepage_text_lesson_comming);
        }else{
            int hour = minute / 60;
            if(hour > 1){
                return str;
            }
            StringBuilder stringBuilder = new StringBuilder();
            int minu = minute % 60;
            if(hour != 0){
                stringBuilder.append(hour);
                stringBuilder.append(res.getString(R.string.m_homepage_text_lssson_time_countdown_hour));
            }
            if(minu != 0){
                stringBuilder.append(minu);
                stringBuilder.append(res.getString(R.string.m_homepage_text_lssson_time_countdown_minute));
            }
            String suffix = res.getString(R.string.m_homepage_count_down_class_suffix);
            stringBuilder.append(suffix);
            SpannableString spanString = new SpannableString(stringBuilder.toString());
            // Colours everything before the suffix, that is, the numbers and their unit labels.
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lib_framework_base_color_normal)), 0, stringBuilder.toString().length() - suffix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            str = spanString;
        }
        return str;
    }
}
