/*
 * Draws ten bars of rising height and lights as many of them, from the left, as the clamped volume
 * reaches. setVolume stores the value and invalidates, and onDraw lays the bars out inside the
 * padding.
 */
package com.cyvonex.app.ktv.record.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The microphone's volume while a take runs: a row of bars, as many lit as the volume (0 to 100)
 * reaches.
 */
public class VoiceView extends View {
    private static final int BARS = 10;

    private final Paint litPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VoiceView(Context context) {
        this(context, null);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        litPaint.setColor(0xFFFFC107);
        dimPaint.setColor(0x66FFFFFF);
    }

    public void setVolume(int volume) {
        // Values outside 0 to 100 are clamped, so -5 becomes 0 and 140 becomes 100.
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    public int getVolume() {
        return volume;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // When the padding leaves no room, nothing is drawn.
        if (w <= 0 || h <= 0) {
            return;
        }
        float slot = (float) w / BARS;
        // Rounding is upward: volume 35 gives (350 + 99) / 100 = 4 lit bars, 1 lights one bar, and
        // only 0 lights none.
        int lit = (volume * BARS + 99) / 100;
        for (int i = 0; i < BARS; i++) {
            float barHeight = h * (i + 1) / (float) BARS;
            // Each bar fills the middle half of its slot. For example, with a width of 200 the
            // slot is 20, so bar 0 runs from 5 to 15, and bar i is (i + 1) tenths of the height,
            // standing on the bottom edge.
            float left = getPaddingLeft() + i * slot + slot / 4;
            float top = getPaddingTop() + h - barHeight;
            canvas.drawRect(left, top, left + slot / 2, getPaddingTop() + h, i < lit ? litPaint : dimPaint);
        }
    }
}
