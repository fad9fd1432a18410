/*
 * View that strokes a 4-pixel rectangle around its own bounds in the color chosen by showStart,
 * showSuccess or showFail, and draws nothing after clear(). Each call stores the color and
 * invalidates the view, so onDraw repaints with the latest state.
 */
package com.obverix.musdk.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Frame drawn where the camera focuses: white while focusing, green on success, red on failure.
 */
public class FocusRectangle extends View {

    private final Paint mPaint = new Paint();
    private int mColor = Color.TRANSPARENT;

    public FocusRectangle(Context context) {
        this(context, null);
    }

    public FocusRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4f);
    }

    public void showStart() {
        show(Color.WHITE);
    }

    public void showSuccess() {
        show(Color.GREEN);
    }

    public void showFail() {
        show(Color.RED);
    }

    public void clear() {
        show(Color.TRANSPARENT);
    }

    private void show(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // TRANSPARENT doubles as the hidden state, so the view starts empty and clear() just skips
        // the drawing.
        if (mColor != Color.TRANSPARENT) {
            mPaint.setColor(mColor);
            // The inset is half the 4-pixel stroke, so the stroke stays inside the view: on a
            // 100x100 view the rectangle runs from 2 to 98.
            canvas.drawRect(2f, 2f, getWidth() - 2f, getHeight() - 2f, mPaint);
        }
    }
}
