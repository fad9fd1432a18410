/*
 * Draws a ProgressBar as a ring: a full background circle, then the secondary and primary values
 * as arcs starting at the top, each unit worth 3.6 degrees so a value of 100 closes the circle.
 */
package com.cyvonex.app.homepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.utils.ui.DensityUtils;

/**
 * 圆形进度条
 */
public class RadialProgressBar extends ProgressBar {

    private Paint paint;
    /**
     * Field initializers run after the ProgressBar constructor, so getContext() is already
     * available here; the stroke is 4 dp.
     */
    private float thickness = DensityUtils.dp2px(getContext(), 4f);
    private float halfThickness = thickness / 2f;
    private RectF boundsF = null;

    private static final float ANGLE = -90f;


    public RadialProgressBar(Context context) {
        super(context);
        init();
    }

    public RadialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickness);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds come from the progress drawable once, on first draw, and are inset by half the
        // stroke so the ring's outer edge stays inside them.
        if (boundsF == null) {
            boundsF = new RectF(getProgressDrawable().getBounds());
            boundsF.inset(halfThickness, halfThickness);
        }

        paint.setColor(getResources().getColor(R.color.m_homepage_secondary_progress_color));
        canvas.drawArc(boundsF, ANGLE, 360f, false, paint);

        paint.setColor(getResources().getColor(R.color.m_homepage_second_progress_color));
        // A negative sweep draws counterclockwise from the top; the primary arc is drawn last so
        // it sits over the secondary one.
        canvas.drawArc(boundsF, ANGLE, -getSecondaryProgress() * 3.6f, false, paint);

        paint.setColor(getResources().getColor(R.color.m_homepage_progress_color));
        canvas.drawArc(boundsF, ANGLE, -getProgress() * 3.6f, false, paint);
    }

}
