/*
 * Shows one slide Drawable stretched to the view width, with its height kept at the image's aspect
 * ratio, and shifted up by a scroll amount in 640-wide virtual units. setImageDrawable hands the
 * drawable to updateDrawable, which takes over its callback and caches its intrinsic size.
 * invalidateDrawable refreshes that cache when the drawable changes size, and onDraw reapplies the
 * bounds on every frame before drawing the translated image.
 */
package com.cyvonex.sdk.falcon.ppt.view.ppt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

public class PPTImageView extends View {

    private Drawable mDrawable;
    /**
     * Cached intrinsic size of mDrawable; both are -1 when there is no drawable.
     */
    private int mDrawableWidth;
    private int mDrawableHeight;
    private float mScrollHeight = 0.0f;

    public PPTImageView(Context context) {
        super(context);
    }

    public PPTImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPTImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Example: a 1080 pixel wide view and a 1600 by 1200 image give bounds 1080 by 810 (1080 /
     * 1600 * 1200).
     */
    private void configureBounds() {
        if (mDrawable == null) {
            return;
        }

        int dw = mDrawableWidth;
        int dh = mDrawableHeight;

        final int vw = getMeasuredWidth();
        final int vh = getMeasuredHeight();

        // 宽度铺满，高度按图片比例缩放
        mDrawable.setBounds(0, 0, vw, (int) ((float) vw / dw * dh));
    }

    private float getTranslateY() {
        // Scales by width / 640; with scroll 48 on a 1280 wide view the image moves up 96 pixels,
        // matching DrawingBoard only when the view is 4 by 3.
        return mScrollHeight * getWidth() / CoordinateScale.VIRTUAL_WIDTH;
    }

    /**
     * The old drawable loses its callback and scheduled work so it can no longer invalidate this
     * view; the new one gets this view as callback so its own redraw requests reach
     * invalidateDrawable.
     */
    private void updateDrawable(Drawable d) {
        if (mDrawable != null) {
            mDrawable.setCallback(null);
            unscheduleDrawable(mDrawable);
        }
        mDrawable = d;
        if (d != null) {
            d.setCallback(this);
            if (d.isStateful()) {
                d.setState(getDrawableState());
            }

            mDrawableHeight = mDrawable.getIntrinsicHeight();
            mDrawableWidth = mDrawable.getIntrinsicWidth();
            configureBounds();
        } else {
            mDrawableWidth = mDrawableHeight = -1;
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable dr) {
        // Only the shown drawable is handled here; bounds are recomputed only if its intrinsic
        // size changed.
        if (dr == mDrawable) {
            if (dr != null) {
                int w = dr.getIntrinsicWidth();
                int h = dr.getIntrinsicHeight();
                if (w != mDrawableWidth || h != mDrawableHeight) {
                    mDrawableWidth = w;
                    mDrawableHeight = h;
                    configureBounds();
                }
            }

            invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are set again each frame because the measured width can be 0 when the drawable
        // was set before layout.
        configureBounds();
        if (null != mDrawable) {
            int id = canvas.getSaveCount();
            canvas.save();
            canvas.translate(0, -getTranslateY());
            mDrawable.draw(canvas);
            canvas.restoreToCount(id);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        // Setting the same instance does nothing; null clears the image.
        if (mDrawable == drawable) {
            return;
        }
        updateDrawable(drawable);
        invalidate();
    }

    /**
     * The value is in virtual units and is scaled in getTranslateY at draw time.
     */
    public void setScrollHeight(float scrollHeight) {
        mScrollHeight = scrollHeight;
        invalidate();
    }
}
