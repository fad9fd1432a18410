/*
 * Sets a course card's timing label once, from the model's start time and time offset: setTimeData
 * stores both and sets the text from formatTime, and the text only changes on the next setTimeData
 * call.
 */
package com.cyvonex.app.subclass.view.coursecard;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyvonex.app.subclass.net.model.RecentClassListModel;

public class RecentItemClassTimerView extends AppCompatTextView {

    /**
     * Window before the start time, in milliseconds, in which the card counts as about to start.
     */
    private static final long THIRTY_MINUTES = 1000 * 60 * 30;
    private long mStartTime;
    private long mTimeDiff;

    public RecentItemClassTimerView(Context context) {
        super(context);
    }

    public RecentItemClassTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentItemClassTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CharSequence formatTime() {
        // Current time on the elapsedRealtime clock, shifted by the stored offset. With a start of
        // 3,600,000, a now of 1,700,000 gives the first label, 2,000,000 the second, and 3,600,000
        // or later the third.
        final long now = SystemClock.elapsedRealtime() - mTimeDiff;
        if (now <= mStartTime - THIRTY_MINUTES) {
            return "查看详情";
        } else if (now < mStartTime) {
            return "即将开始";
        } else {
            return "进行中";
        }
    }

    public void setTimeData(RecentClassListModel.RecentClassModel model) {
        if (model == null) {
            return;
        }
        mStartTime = model.getStartTime();
        mTimeDiff = model.getSystemTimeDiff();
        setText(formatTime());
    }

}
