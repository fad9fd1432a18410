// Stand-in for RangeSeekBar (com.jaygoo.widget): the vertical slider; the bottom is the minimum.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class VerticalRangeSeekBar extends RangeSeekBar {
    public VerticalRangeSeekBar(Context context) {
        super(context);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float fractionAt(float x, float y) {
        float pad = getWidth() / 2f;
        float len = getHeight() - 2 * pad;
        return len <= 0 ? 0 : Math.max(0, Math.min(1, (getHeight() - pad - y) / len));
    }

    /**
     * Draws one thumb at fraction(), unlike RangeSeekBar, which in range mode draws two thumbs.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float pad = cx;
        float bottom = getHeight() - pad;
        float y = bottom - fraction() * (bottom - pad);
        canvas.drawLine(cx, pad, cx, bottom, trackPaint);
        canvas.drawLine(cx, bottom, cx, y, progressPaint);
        canvas.drawCircle(cx, y, cx * 0.8f, thumbPaint);
    }
}
