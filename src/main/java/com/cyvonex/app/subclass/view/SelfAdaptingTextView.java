/*
 * Shrinks the text size until the text fits within the width that measurement offers. setSize
 * stores the allowed range in pixels; until it is called both bounds are zero and the view acts as
 * a plain TextView. On each onMeasure, the available width is read from the spec,
 * calculateTextSize steps the size down through a separate Paint, and the result is applied before
 * the normal measure runs.
 */
package com.cyvonex.app.subclass.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * <p>
 * 根据字的长短进行字体大小的自动适应
 * <p>
 * <p>
 */

public class SelfAdaptingTextView extends TextView {

    // 最小和最大字体大小
    private float                   minSize;
    private float                   maxSize;

    private                         Paint mPaint = new Paint();

    public SelfAdaptingTextView(Context context) {
        this(context, null);
    }

    public SelfAdaptingTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfAdaptingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SelfAdaptingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 算出合适字体大小
     *
     * @param availableWidth 宽的父布局
     * @return 合适的字体大小
     */
    private float calculateTextSize(int availableWidth) {

        CharSequence text = getText();
        // Both bounds being zero means setSize was never called, so the current size is kept.
        if (minSize == 0 && maxSize == 0) {
            return getTextSize();
        }
        // The starting size is clamped into the range; for example, with size 40, min 20 and max
        // 30, the search starts at 30.
        float currTextSize = Math.max(Math.min(getTextSize(), maxSize), minSize);

        if (text != null) {
            while (currTextSize > minSize) {
                // 最小不能小于指定的值
                mPaint.setTextSize(currTextSize);
                // breakText returns how many characters fit in availableWidth at this size. The
                // loop stops once that covers the whole text; otherwise it drops one pixel at a
                // time (30, then 29) and stops at minSize even if the text still overflows.
                int linesCount = mPaint.breakText(text, 0, text.length(), true, availableWidth, null);
                if (linesCount >= text.length()) {
                    break;
                }
                currTextSize -= 1.0f;
            }
        }
        return Math.max(currTextSize, minSize);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int availableWidth;
        if (mode == MeasureSpec.EXACTLY) {
            availableWidth = width;
        } else if (mode == MeasureSpec.AT_MOST) {
            availableWidth = width;
        } else {
            // An unspecified width spec allows unlimited width, so the text fits at the clamped
            // starting size.
            availableWidth = Integer.MAX_VALUE;
        }

        if (calculateTextSize(availableWidth) != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, calculateTextSize(availableWidth));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setSize(float minSize, float maxSize) {

        // A minimum above the maximum is lowered to it, so setSize(40, 30) gives a range of 30 to
        // 30.
        this.minSize = minSize > maxSize ? maxSize : minSize;
        this.maxSize = maxSize;
        invalidate();
    }

    public void setSize(int unit, float minSize, float maxSize) {

        setSize(TypedValue.applyDimension(unit, minSize, getResources().getDisplayMetrics()), TypedValue.applyDimension
                (unit, maxSize, getResources().getDisplayMetrics()));
    }

}
