/*
 * Draws each day cell of the month calendar: a rounded box behind the selected day, a small dot
 * for days with a scheme, and the day number with its festival text under it. The calendar library
 * supplies the cell origin, cell size, baseline and most paints. The constructor builds the point
 * and current-day paints, with sizes converted from dp.
 */
package com.cyvonex.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class CustomMonthView extends MonthView {

    private Paint mTextPaint = new Paint();
    private Paint mPointPaint = new Paint();
    private Paint mCurDayTextPaint = new Paint();
    private float mCircleRadius;
    private int mRadius;

    private int mPadding;
    private float mPointRadius;

    /**
     * Rounds dp to the nearest whole pixel by adding 0.5 before the cast; at density 2.75, 2 dp
     * gives 5.5 + 0.5 = 6 px.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public CustomMonthView(Context context) {
        super(context);
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        mCurDayTextPaint.setAntiAlias(true);
        // Centered alignment is needed because onDrawText passes the cell's horizontal center as
        // the x position.
        mCurDayTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurDayTextPaint.setColor(0xFFFF6422);
        mCurDayTextPaint.setFakeBoldText(true);
        mCurDayTextPaint.setTextSize(dipToPx(context, 16));
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(getResources().getColor(R.color.main));
        mCircleRadius = CustomMonthView.dipToPx(getContext(), 7);
        mPadding = CustomMonthView.dipToPx(getContext(), 2);
        mPointRadius = dipToPx(context, 2);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
    }

    @Override
    public void onPreviewHook() {
        // Integer division truncates before scaling: for a 100 x 88 cell, 88 / 11 = 8, times 5 is
        // 40, plus 6 gives 46.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5 + 6;
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        if (isSelected(calendar)) {
            mPointPaint.setColor(0XFFFFFFFF);
        } else {
            mPointPaint.setColor(calendar.getSchemeColor());
        }
        // The dot sits 5 paddings above the cell bottom when the lunar festival name is non-empty
        // and 8 paddings otherwise, then moves down 1 dp; at density 2 (padding 4 px) that is 18
        // px or 30 px above the bottom.
        if (!TextUtils.isEmpty(calendar.getLunarCalendar().getTraditionFestival())) {
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 5 + CustomMonthView.dipToPx(getContext(), 1), mPointRadius, mPointPaint);
        } else {
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 8 + CustomMonthView.dipToPx(getContext(), 1), mPointRadius, mPointPaint);
        }
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Insets the box by 5 paddings less 1 dp on each side and by one padding at top and
        // bottom; at density 2 a 100 px wide cell gets a box from x + 18 to x + 82 with 30 px
        // corners.
        RectF mRect = new RectF(x + 5 * mPadding - CustomMonthView.dipToPx(getContext(), 1), y + mPadding, x + mItemWidth - 5 * mPadding + CustomMonthView.dipToPx(getContext(), 1), y + mItemHeight - mPadding);
        canvas.drawRoundRect(mRect, CustomMonthView.dipToPx(getContext(), 15), CustomMonthView.dipToPx(getContext(), 15), mSelectedPaint);
        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // Unary minus applies before the division, which truncates toward zero, so a 125 px cell
        // gives -20 and lifts the day number 20 px above the baseline; the festival line sits
        // itemHeight / 10 less one padding below it.
        int top = -mItemHeight / 6;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y + top, mSelectTextPaint);
            canvas.drawText(calendar.getTraditionFestival(), cx, mTextBaseLine + y + mItemHeight / 10 - mPadding, mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getTraditionFestival(), cx, mTextBaseLine + y + mItemHeight / 10 - mPadding, mSchemeLunarTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getTraditionFestival(), cx, mTextBaseLine + y + mItemHeight / 10 - mPadding,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
    }
}
