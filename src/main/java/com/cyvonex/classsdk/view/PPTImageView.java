/*
 * Draws one slide image scaled to the view's width with its aspect ratio kept, shifted up by a
 * scroll offset. The offset is given in a 640-unit-wide space and turned into pixels by view width
 * / 640, so it lines up with PPTPaintView's strokes. Bounds are recomputed on every draw, so they
 * follow size changes.
 */
package com.cyvonex.classsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

public class PPTImageView extends View {

    private Drawable drawable;
    private int drawableHeight;
    private int drawableWidth;
    /**
     * Vertical offset in 640-wide slide units, not pixels.
     */
    private float scrollHeight = 0;

    public PPTImageView(Context context) {
        super(context);
    }

    public PPTImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPTImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollHeight(float scrollHeight) {
        this.scrollHeight = scrollHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateBounds();
        if (drawable != null) {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            // Example: a width of 1280 and a scroll height of 100 shift the image up by 200 px.
            canvas.translate(0, -getTranslateY());

            drawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    private float getTranslateY() {
        return scrollHeight * getWidth()/640;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable dr) {
        // A shown drawable that invalidates itself and has a new intrinsic size gets fresh bounds
        // before the redraw; other drawables go to the default handling.
        if (dr == drawable) {
            if (dr != null) {
                int w = dr.getIntrinsicWidth();
                int h = dr.getIntrinsicHeight();

                if (w != drawableWidth || h != drawableHeight) {
                    drawableWidth = w;
                    drawableHeight = h;

                    updateBounds();
                }
            }

            invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }

    /**
     * Unhooks the old drawable's callback and scheduled frames so it no longer redraws this view,
     * then hooks up the new one and syncs its state and size; null resets the stored size to -1.
     */
    private void setDrawable(Drawable d) {
        if (drawable != null) {
            drawable.setCallback(null);
            unscheduleDrawable(drawable);
        }

        drawable = d;

        if (drawable != null) {
            drawable.setCallback(this);
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
            drawableHeight = drawable.getIntrinsicHeight();
            drawableWidth = drawable.getIntrinsicWidth();
            updateBounds();
        } else {
            drawableWidth = -1;
            drawableHeight = -1;
        }
    }

    /**
     * 按view宽度等比缩放ppt图片
     */
    private void updateBounds() {
        if (drawable != null) {
            int drawableWidth = this.drawableWidth;
            int drawableHeight = this.drawableHeight;

            int mViewWidth = getMeasuredWidth();
            int mViewHeight = getMeasuredHeight();

            // Height = view width / image width * image height; a 640 px view and a 1024x768 image
            // give 640 / 1024 * 768 = 480, and a taller result reaches below the view for the
            // scroll offset to reveal.
            drawable.setBounds(0, 0, mViewWidth, (int) ((float) mViewWidth / drawableWidth * drawableHeight));
        }
    }

    public void setImageDrawable(Drawable drawable) {
        // Passing the drawable already shown does nothing.
        if (this.drawable != drawable) {
            setDrawable(drawable);
            invalidate();
        }
    }
}
