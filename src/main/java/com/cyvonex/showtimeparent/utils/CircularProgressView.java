/*
 * startProgress starts a CountDownTimer that ticks once a second. Each tick stores the elapsed
 * milliseconds in process and redraws, and onDraw turns process / maxMillis into the ring's sweep.
 * The listener gets the whole seconds left on each tick and onFinsh at the end; stopProgress
 * cancels without calling it. startedAt is reset at each start, and OkStop measures from it.
 */
package com.cyvonex.showtimeparent.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The record button: a disc (red while recording) in a ring that fills as the take runs.
 * startProgress(max ms) counts down in seconds (onTick gets the seconds left) and calls onFinsh at
 * the end; OkStop tells whether the take has run long enough to be kept.
 */
public class CircularProgressView extends View {
    public static final long MIN_RECORD_MILLIS = 1000;

    public interface onTimeListener {
        void onTick(int seconds);

        void onFinsh();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private onTimeListener timeListener;
    private CountDownTimer timer;
    /**
     * Starts at 1 and is clamped to at least 1, so onDraw never divides by zero.
     */
    private int maxMillis = 1;
    private int process;
    private long startedAt;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void CountDownTimerListener(onTimeListener listener) {
        this.timeListener = listener;
    }

    public void startProgress(int maxMillis) {
        // Any running timer is cancelled first, so two timers never drive process at once.
        stopProgress();
        this.maxMillis = Math.max(1, maxMillis);
        startedAt = SystemClock.elapsedRealtime();
        setProcess(0);
        timer = new CountDownTimer(maxMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // This is the elapsed time: with maxMillis 5000 and 3000 ms left, process is 2000
                // and the ring sweeps 144 degrees.
                setProcess((int) (CircularProgressView.this.maxMillis - millisUntilFinished));
                if (timeListener != null) {
                    // Rounds up: 2400 ms left reports 3, and in the last second the count shows 1
                    // rather than 0.
                    timeListener.onTick((int) ((millisUntilFinished + 999) / 1000));
                }
            }

            @Override
            public void onFinish() {
                setProcess(CircularProgressView.this.maxMillis);
                // Clearing the timer here lets a later stopProgress skip the cancel.
                timer = null;
                if (timeListener != null) {
                    timeListener.onFinsh();
                }
            }
        }.start();
    }

    public void stopProgress() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean OkStop() {
        return SystemClock.elapsedRealtime() - startedAt >= MIN_RECORD_MILLIS;
    }

    public void setProcess(int process) {
        this.process = process;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing uses the smaller side, so the button stays round in a non-square view, anchored
        // at the top left.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        oval.set(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.rgb(255, 196, 0));
        // The sweep starts at -90, which is the top, and runs clockwise.
        canvas.drawArc(oval, -90, 360f * process / maxMillis, false, paint);
        paint.setStyle(Paint.Style.FILL);
        // The disc's colour follows isSelected, not the timer; starting progress does not select
        // the view.
        paint.setColor(isSelected() ? Color.rgb(229, 57, 53) : Color.WHITE);
        canvas.drawCircle(size / 2, size / 2, size / 2 - stroke * 2.5f, paint);
    }
}
