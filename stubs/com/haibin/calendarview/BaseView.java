// Stand-in for CalendarView (com.haibin.calendarview): the common part of the month and week views: the day cells, their paints and
// the tap that selects a day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurMonthLunarTextPaint = new Paint();
    protected Paint mSelectedLunarTextPaint = new Paint();
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    protected Paint mSchemeLunarTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mCurDayLunarTextPaint = new Paint();
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;
    protected List<Calendar> mItems = new ArrayList<>();
    CalendarView mDelegate;

    public BaseView(Context context) {
        super(context);
        float d = context.getResources().getDisplayMetrics().density;
        // Height, text sizes and colours below are fixed in this stub; the library takes them from
        // the CalendarView's XML attributes, such as calendar_height, so values set in layout are
        // ignored here.
        mItemHeight = (int) (56 * d);
        Paint[] texts = {mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint};
        for (Paint p : texts) {
            p.setAntiAlias(true);
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(16 * d);
            p.setFakeBoldText(true);
        }
        Paint[] lunar = {mCurMonthLunarTextPaint, mSelectedLunarTextPaint, mOtherMonthLunarTextPaint, mSchemeLunarTextPaint, mCurDayLunarTextPaint};
        for (Paint p : lunar) {
            p.setAntiAlias(true);
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(10 * d);
        }
        mCurMonthTextPaint.setColor(0xFF111111);
        mOtherMonthTextPaint.setColor(0xFFE1E1E1);
        mSchemeTextPaint.setColor(0xFF111111);
        mSelectTextPaint.setColor(Color.WHITE);
        mCurDayTextPaint.setColor(Color.RED);
        mCurMonthLunarTextPaint.setColor(0xFF7E7E7E);
        mOtherMonthLunarTextPaint.setColor(0xFFE1E1E1);
        mSchemeLunarTextPaint.setColor(0xFF7E7E7E);
        mSelectedLunarTextPaint.setColor(Color.WHITE);
        mCurDayLunarTextPaint.setColor(Color.RED);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x80CFCFCF);
        setClickable(true);
    }

    /** Called when the cell sizes are known, before drawing. */
    protected void onPreviewHook() {
    }

    void setup(List<Calendar> items) {
        mItems = items;
        invalidate();
    }

    protected void measureCells(int width) {
        mItemWidth = width / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measureCells(w);
    }

    protected boolean isSelected(Calendar calendar) {
        return mDelegate != null && calendar.isSameDay(mDelegate.getSelectedCalendar());
    }

    /** The day at a touch point, or null. */
    protected abstract Calendar getIndex(float x, float y);

    private float downX;
    private float downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float slop = 10 * getResources().getDisplayMetrics().density;
            if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                Calendar day = getIndex(event.getX(), event.getY());
                if (day != null && mDelegate != null) {
                    mDelegate.onDayTapped(day);
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
