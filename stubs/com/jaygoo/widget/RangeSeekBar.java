// Stand-in for RangeSeekBar (com.jaygoo.widget): a single-thumb slider over a range (the app uses one thumb):
// draws its track, progress and thumb; dragging moves the value and tells the listener.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    protected final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float minValue = 0f;
    protected float maxValue = 100f;
    protected float value = 0f;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFD7D7D7);
        progressPaint.setColor(0xFF4A90E2);
        thumbPaint.setColor(0xFFFFFFFF);
        float d = getResources().getDisplayMetrics().density;
        trackPaint.setStrokeWidth(2 * d);
        progressPaint.setStrokeWidth(2 * d);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(float min, float max) {
        if (max <= min) {
            throw new IllegalArgumentException("setRange() max must be greater than min ! #max:" + max + " #min:" + min);
        }
        minValue = min;
        maxValue = max;
        value = clamp(value);
        invalidate();
    }

    public void setValue(float value) {
        this.value = clamp(value);
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, this.value, this.value, false);
        }
    }

    protected float clamp(float v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    /** Where along the track (0..1) the value lies. */
    protected float fraction() {
        return (value - minValue) / (maxValue - minValue);
    }

    /** The track fraction (0..1) of a touch point. */
    protected float fractionAt(float x, float y) {
        float pad = getHeight() / 2f;
        float len = getWidth() - 2 * pad;
        return len <= 0 ? 0 : Math.max(0, Math.min(1, (x - pad) / len));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    // isLeft is always true here because only one thumb exists. The library
                    // reports which of its thumbs the touch landed on.
                    listener.onStartTrackingTouch(this, true);
                }
                moveTo(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(event);
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(MotionEvent event) {
        value = clamp(minValue + fractionAt(event.getX(), event.getY()) * (maxValue - minValue));
        invalidate();
        if (listener != null) {
            // Left and right values are the same single value here. The library reports the two
            // thumbs' separate values in range mode.
            listener.onRangeChanged(this, value, value, true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float pad = cy;
        float end = getWidth() - pad;
        float x = pad + fraction() * (end - pad);
        canvas.drawLine(pad, cy, end, cy, trackPaint);
        canvas.drawLine(pad, cy, x, cy, progressPaint);
        canvas.drawCircle(x, cy, cy * 0.8f, thumbPaint);
    }
}
