/*
 * ImageView that draws its image rotated by the angle last passed to setDegree, turning it about
 * the view's center.
 */
package com.obverix.musdk.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button of the camera screen that turns its picture with the device's orientation.
 */
public class RotateImageView extends ImageView {

    private int mDegree;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegree(int degree) {
        // The remainder is shifted up by 360 for negatives, so equal angles compare equal: 450
        // gives 90 and -90 gives 270. A redraw happens only when the angle changes.
        degree = degree >= 0 ? degree % 360 : degree % 360 + 360;
        if (degree != mDegree) {
            mDegree = degree;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // The canvas turns by the negative angle, and save/restore keeps that rotation from
        // reaching later drawing.
        canvas.rotate(-mDegree, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
