/*
 * Text view showing the time left before a lesson, driven by a CountdownTimer whose ticks are
 * formatted into minute-based text. The timer only runs once setTimes has supplied a non-negative
 * start time. It is restarted whenever the view is attached, its window becomes visible or new
 * times arrive, and cancelled on detach or when the window is hidden. Each restart cancels the
 * previous timer before building a new one.
 */
package com.cyvonex.app.homepage.type.locallesson;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.type.locallesson.timer.CountdownTimer;

public class LocalLessonTimerView extends TextView {

    /**
     * -1 marks that no times were set yet; startTimer does nothing until setTimes supplies a value
     * of zero or more.
     */
    private long startTime = -1;
    private long endTime;
    private CountdownTimer timer;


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

        // Any other visibility, invisible or gone, stops the timer.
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

    /**
     * A field initializer, so it exists before any lifecycle callback can reach startTimer.
     */
    private CountdownTimer.CountdownListener listener = new CountdownTimer.CountdownListener() {

        @Override
        public void onTick(long millisUntilFinished) {
            setText(formatRemaining(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // Finishing formats zero, which yields the lesson-started text.
            setText(formatRemaining(0));
        }
    };

    public void setTimes(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;

        startTimer();
    }

    private void startTimer() {
        if(startTime >= 0){
            if(timer != null){
                timer.cancel();
            }

            // A new timer is built on every start from the stored times, so a restart does not
            // resume the old one.
            timer = new CountdownTimer(10000, startTime,endTime);
            timer.setListener(listener);
            timer.start();
        }
    }

    private void stopTimer() {
        if(timer != null){
            timer.cancel();
        }
    }

    private String formatRemaining(long remaining) {
        String retDue = "";
        Resources resources = getContext().getResources();
        //换算成分钟
        int uc = (int) Math.floor(remaining * 1.0F / (1000 * 60));

        // Zero or fewer minutes reads as started, one to two minutes as coming soon.
        if (uc <= 0) {
            //课程已经开始
            retDue = resources.getString(R.string.m_homepage_text_lesson_started);
        } else if (uc <= 2) {
            //课程即将开始
            retDue = resources.getString(R.string.m_homepage_text_lesson_comming);
        } else {
            //分钟转小时
            int hours = uc / 60;
            // A day or more away shows no text at all: 1,439 minutes still shows 23 hours 59
            // minutes, 1,440 shows nothing.
            if (hours >= 24) {
                retDue = "";
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(resources.getString(R.string.m_homepage_text_lssson_time_countdown_extra));
                int minutes = uc % 60;
                // The hour part is left out under an hour: 45 minutes yields the prefix, 45 and
                // the minute unit, while 90 yields 1 with the hour unit, then 30 with the minute
                // unit.
                if (hours != 0) {
                    sb.append(hours).append(resources.getString(R.string.m_homepage_text_lssson_time_countdown_hour));
                }
                sb.append(minutes).append(resources.getString(R.string.m_homepage_text_lssson_time_countdown_minute));
                retDue = sb.toString();
            }
        }
        return retDue;
    }

}
