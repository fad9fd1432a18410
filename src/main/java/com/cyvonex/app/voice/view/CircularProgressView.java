/*
 * Draws a ring whose filled share follows progress over maxProgress: onDraw strokes a full oval as
 * the track, then a round-capped arc from the top. Both setters only store the value and call
 * invalidate, so callers may set them in any order. The next draw uses whichever pair is current.
 */
package com.cyvonex.app.voice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The record button's ring: the part of the recording's time limit used so far (progress of maxProgress),
 * drawn clockwise from the top over a pale track.
 */
public class CircularProgressView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int maxProgress = 100;
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes use this width, 4 dp in pixels, so the arc lies exactly over the track. For
        // example, at density 2.75 it is 11 px.
        float width = 4 * context.getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(width);
        track.setColor(Color.parseColor("#FFE0B2"));
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(width);
        arc.setStrokeCap(Paint.Cap.ROUND);
        arc.setColor(Color.parseColor("#FF8A00"));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the whole stroke inside the view. For example, an 11
        // px stroke on a 100 px view puts the oval from 5.5 to 94.5.
        float inset = track.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, track);
        if (maxProgress > 0) {
            // Progress above maxProgress is capped, so it draws a full ring. -90 degrees starts
            // the sweep at the top. For example, 30 of 120 sweeps 90 degrees. A maxProgress of 0
            // or below shows the track alone.
            canvas.drawArc(bounds, -90, 360f * Math.min(progress, maxProgress) / maxProgress, false, arc);
        }
    }
}
