/*
 * The setters store a value and call invalidate, and onDraw does all the drawing. It fits the
 * arc's box inside the padding, draws the full grey track, then draws a sweep-gradient arc over it
 * for the current progress. At progress 0 only the track is drawn.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Ring progress of the study plan dialog: a grey track and an arc from 12 o'clock whose colour
 * runs from the start colour to the end colour. Progress is 0..100.
 */
public class RingProgressBarView extends View {

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();
    public int startColor = Color.parseColor("#F64B4B");
    public int endColor = Color.parseColor("#FFB300");
    public float progress;
    public float strokeWidth;

    public RingProgressBarView(Context context) {
        this(context, null);
    }

    public RingProgressBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp, for example 24 px at density 3; both paints share this width so the arc covers the
        // track exactly.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.parseColor("#F0F2F5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // Round caps give the arc rounded ends; the track is a closed ring and needs none.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgressColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped, so 120 draws a full ring and -5 draws only the track.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2f;
        // Inset by half the stroke because strokes are centred on the path; without it the outer
        // half of the ring would be clipped at the view's edge.
        arcRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        if (progress <= 0) {
            return;
        }
        // Starts and ends on startColor so the colour wraps without a seam; it is rebuilt on each
        // draw so it follows size and colour changes.
        SweepGradient gradient = new SweepGradient(arcRect.centerX(), arcRect.centerY(),
                new int[]{startColor, endColor, startColor}, null);
        progressPaint.setShader(gradient);
        canvas.save();
        // SweepGradient and drawArc both start at 3 o'clock, and rotating by -90 moves the start
        // to 12. save and restore keep the rotation from affecting anything drawn later.
        canvas.rotate(-90, arcRect.centerX(), arcRect.centerY());
        // Sweep in degrees: progress 25 gives 90, a quarter ring.
        canvas.drawArc(arcRect, 0, 360f * progress / 100f, false, progressPaint);
        canvas.restore();
    }
}
