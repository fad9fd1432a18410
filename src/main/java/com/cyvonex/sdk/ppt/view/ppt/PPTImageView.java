/*
 * Draws one slide drawable at the view's full width, keeps its aspect ratio, and shifts it up by a
 * scroll offset given in 640-wide virtual units. The view registers itself as the drawable's
 * callback, so the drawable's own invalidations redraw this view and refresh the cached intrinsic
 * size.
 */
package com.cyvonex.sdk.ppt.view.ppt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

public class PPTImageView extends View {
    private Drawable mDrawable;
    private int mDrawableHeight;
    private int mDrawableWidth;

    private float mScrollHeight = 0;

    public PPTImageView(Context context) {
        super(context);
    }

    public PPTImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPTImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void configureBounds() {
        if (mDrawable == null) {
            return;
        }

        int dw = mDrawableWidth;
        int dh = mDrawableHeight;

        int vw = getMeasuredWidth();
        int vh = getMeasuredHeight();

        // Height follows the intrinsic aspect ratio, and the view's measured height is not used: a
        // 1000 by 750 drawable in a 500-pixel-wide view gets bounds of 500 by 375.
        mDrawable.setBounds(0, 0, vw, (int) (((float) vw / dw) * dh));
    }

    private float getTranslateY() {
        // The width-to-640 ratio is used for the vertical shift as well: a scroll height of 100 in
        // a 1280-wide view moves the image up 200 pixels.
        return this.mScrollHeight * this.getWidth() / CoordinateScale.VIRTUAL_WIDTH;
    }

    /**
     * Sets a drawable as the content of this ImageView.
     *
     * @param drawable The drawable to set
     */
    public void setImageDrawable(Drawable drawable) {
        if (mDrawable != drawable) {
            updateDrawable(drawable);
            invalidate();
        }
    }

    private void updateDrawable(Drawable d) {
        // Removing the old drawable's callback and scheduled actions stops it from invalidating or
        // animating this view.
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
            // -1 marks that no drawable is set.
            mDrawableWidth = mDrawableHeight = -1;
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        if (drawable == mDrawable) {
            // update cached drawable dimensions if they've changed
            if (drawable != null) {
                final int w = drawable.getIntrinsicWidth();
                final int h = drawable.getIntrinsicHeight();
                // Bounds are recomputed only when the intrinsic size has actually changed.
                if (w != mDrawableWidth || h != mDrawableHeight) {
                    mDrawableWidth = w;
                    mDrawableHeight = h;
                    // updates bounds for the new intrinsic dimensions
                    configureBounds();
                }
            }
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are refreshed on every frame because the measured width may have changed since
        // the drawable was set.
        configureBounds();

        if (mDrawable != null) {
            final int saveCount = canvas.getSaveCount();
            canvas.save();
            canvas.translate(0, -this.getTranslateY());
            mDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    public void setScrollHeight(float height) {
        this.mScrollHeight = height;
        invalidate();
    }

}
