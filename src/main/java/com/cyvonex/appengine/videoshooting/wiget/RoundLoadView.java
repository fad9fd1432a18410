/*
 * A circular progress indicator. A grey full-circle track is overlaid by a white arc whose sweep,
 * in degrees, comes from setProgress scaling 0..maxProgress onto 0..360. Once the sweep reaches
 * 360, onDraw animates a check mark. The first stroke grows down and right by step pixels per
 * frame up to radius/3. A second stroke then rises up and right from its end. The view redraws
 * itself every 6 ms until line2X passes radius. The line fields keep their values between frames,
 * which is what moves the animation forward.
 */
package com.cyvonex.appengine.videoshooting.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

public class RoundLoadView extends View {

    private int center;
    private int checkStartX;
    private float currentProgress;
    private int maxProgress;
    private int line1X;
    private int line1Y;
    private int line2X;
    private int line2Y;
    private Paint paint;
    private Paint paint1;
    private int radius;
    private final int roundWidth;
    public boolean secLineInited;
    private int step;
    private int currentViewWidth;
    private int currentViewHeigth;

    public RoundLoadView(Context context) {
        this(context, null);
    }

    public RoundLoadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLoadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts with a 30-degree sweep until setProgress is called.
        currentProgress = 30.0F;
        maxProgress = 100;
        line1X = 0;
        line1Y = 0;
        line2X = 0;
        line2Y = 0;
        step = 2;
        secLineInited = false;
        roundWidth = dp2px(context, 2.0F);
        // Default size of 36dp, used only until onMeasure supplies the real size.
        currentViewWidth = dp2px(context, 36.0F);
        currentViewHeigth = dp2px(context, 36.0F);
        initParamsView();
    }

    private void initParamsView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(Color.parseColor("#555555"));
        paint.setStyle(Paint.Style.STROKE);
        paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStrokeWidth(roundWidth);
        paint1.setColor(Color.parseColor("#FFFFFFFF"));
        paint1.setStyle(Paint.Style.STROKE);
    }

    public int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
    }

    public synchronized float getProgress() {
        return this.currentProgress;
    }

    public synchronized String getProgressText() {
        // currentProgress holds the sweep angle in degrees
        return (int) (this.currentProgress / 360.0F * 100.0F) + "%";
    }

    @Override
    public void onDraw(Canvas canvas) {
        RectF rectF = new RectF(this.roundWidth, this.roundWidth, (this.currentViewWidth - this.roundWidth), (this.currentViewHeigth - this.roundWidth));
        canvas.drawArc(rectF, -90.0F, 360.0F, false, this.paint);
        // currentProgress is already in degrees, so it is used directly as the sweep.
        canvas.drawArc(rectF, -90.0F, this.currentProgress, false, this.paint1);
        if (this.currentProgress >= 360.0F) {
            this.center = this.currentViewWidth / 2;
            this.radius = this.currentViewWidth / 2 - this.roundWidth;
            // Example: a width of 100 gives center 50 and a check start x of 30.
            this.checkStartX = this.center - this.currentViewWidth / 5;
            // With width 100 and roundWidth 5, radius is 45 and radius/3 is 15. line1X then grows
            // 2, 4, …, 16 over 8 frames.
            if (this.line1X < this.radius / 3) {
                this.line1X += this.step;
                this.line1Y += this.step;
            }
            canvas.drawLine(this.checkStartX, this.center, (this.checkStartX + this.line1X), (this.center + this.line1Y), this.paint1);
            if (this.line1X >= this.radius / 3) {
                if (!this.secLineInited) {
                    // The second stroke begins where the first one ended. This happens only once,
                    // so it doesn't jump back on later frames.
                    this.line2X = this.line1X;
                    this.line2Y = this.line1Y;
                    this.secLineInited = true;
                }
                this.line2X += this.step;
                this.line2Y -= this.step;
                // Shifts the start left by half the stroke width so the two strokes overlap at the
                // corner of the check.
                canvas.drawLine((this.line1X + this.checkStartX - this.roundWidth / 2), (this.center + this.line1Y), (this.checkStartX + this.line2X), (this.center + this.line2Y), this.paint1);
            }
            // In the example, line2X climbs from 16 to 46, about 15 more frames, and then the
            // redraw loop stops.
            if (this.line2X <= this.radius)
                postInvalidateDelayed(6L);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.currentViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.currentViewHeigth = MeasureSpec.getSize(heightMeasureSpec);
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0)
            throw new IllegalArgumentException("progress should not be less than 0");
        if (progress > this.maxProgress)
            progress = this.maxProgress;
        // Integer arithmetic: 25 of 100 gives 90 degrees. Values above maxProgress are clamped
        // first, so 150 gives 360 and triggers the check animation.
        this.currentProgress = progress * 360 / this.maxProgress;
        postInvalidate();
    }
}
