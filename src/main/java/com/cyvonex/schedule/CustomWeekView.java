/*
 * Draws the day cells of the one-row week calendar the same way as the month view: a rounded box
 * behind the selected day, a scheme dot, and the day number over its festival text. No row offset
 * is passed, so every vertical position is measured from the top of the week row and only x
 * changes from cell to cell. onDrawScheme sets the point paint's color again for each cell.
 */
package com.cyvonex.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class CustomWeekView extends WeekView {
    private Paint mTextPaint = new Paint();
    private Paint mPointPaint = new Paint();
    private Paint mCurDayTextPaint = new Paint();
    private float mCircleRadius;
    private int mRadius;

    private int mPadding;
    private float mPointRadius;

    /**
     * Rounds dp to the nearest whole pixel; 7 dp at density 1.5 gives 10.5 + 0.5 = 11 px.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public CustomWeekView(Context context) {
        super(context);
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(getResources().getColor(R.color.main));
        mCurDayTextPaint.setAntiAlias(true);
        mCurDayTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurDayTextPaint.setColor(0xFFFF6422);
        mCurDayTextPaint.setFakeBoldText(true);
        mCurDayTextPaint.setTextSize(dipToPx(context, 16));
        mCircleRadius = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 2);
        mPointRadius = dipToPx(context, 2);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
    }

    @Override
    public void onPreviewHook() {
        // For a 96 x 60 cell, 60 / 11 truncates to 5, so the radius is 5 * 5 + 6 = 31.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5 + 6;
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        if (isSelected(calendar)) {
            mPointPaint.setColor(0XFFFFFFFF);
        } else {
            mPointPaint.setColor(calendar.getSchemeColor());
        }
        // With a non-empty lunar festival name the dot is 5 paddings above the row bottom,
        // otherwise 8, then moves down 1 dp; at density 3 (padding 6 px, 1 dp = 3 px) its center
        // is 27 px or 45 px above the bottom.
        if (!TextUtils.isEmpty(calendar.getLunarCalendar().getTraditionFestival())) {
            canvas.drawCircle(x + mItemWidth / 2, mItemHeight - mPadding * 5 + dipToPx(getContext(), 1), mPointRadius, mPointPaint);
        } else {
            canvas.drawCircle(x + mItemWidth / 2, mItemHeight - mPadding * 8 + dipToPx(getContext(), 1), mPointRadius, mPointPaint);
        }
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // The box runs from one padding below the row top to one padding above its bottom and is
        // inset 5 paddings less 1 dp at each side; at density 3 that inset is 27 px and the corner
        // radius is 45 px.
        RectF mRect = new RectF(x + 5 * mPadding - dipToPx(getContext(), 1), mPadding, x + mItemWidth - 5 * mPadding + dipToPx(getContext(), 1), mItemHeight - mPadding);
        canvas.drawRoundRect(mRect, dipToPx(getContext(), 15), dipToPx(getContext(), 15), mSelectedPaint);
        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // For a 60 px row the day number sits 10 px above the baseline; at density 1.5 (padding 3
        // px) the festival line sits 6 - 3 = 3 px below it.
        int top = -mItemHeight / 6;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mSelectTextPaint);
            canvas.drawText(calendar.getTraditionFestival(), cx, mTextBaseLine + mItemHeight / 10 - mPadding, mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getTraditionFestival(), cx, mTextBaseLine + mItemHeight / 10 - mPadding, mSchemeLunarTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getTraditionFestival(), cx, mTextBaseLine + mItemHeight / 10 - mPadding,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
    }
}
