/*
 * A RelativeLayout that clips its children to a rounded rectangle, with the corner radius read
 * from the CornerRelativeLayout_radius styled attribute or set later through setRadius. Every draw
 * pass rebuilds the clip path from the measured size before the children are drawn. A radius of 0
 * or less, which is the default when the attribute is absent, disables clipping.
 */
package com.cyvonex.zalrera.h5media.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.com.cyvonex.zalrera.media.R;

public class CornerRelativeLayout extends RelativeLayout {

    private float mRadius;

    /**
     * Each constructor chains to the three-argument one, so init reads the attributes exactly once
     * whichever constructor is used.
     */
    public CornerRelativeLayout(Context context) {
        this(context, null);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * getDimension converts the attribute to pixels and defaults to 0. The TypedArray is recycled
     * right after the single read because it must not be used once returned.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerRelativeLayout);
        mRadius = typedArray.getDimension(R.styleable.CornerRelativeLayout_radius, 0);
        typedArray.recycle();

    }

    /**
     * The same corner radius is used for both x and y, so corners are circular. Direction CW only
     * sets path winding and does not change the clipped area of this single rectangle.
     */
    private void drawRadius(Canvas canvas) {
        if (mRadius <= 0) {
            return;
        }
        Path path = new Path();
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        path.addRoundRect(rectF, mRadius, mRadius, Path.Direction.CW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.INTERSECT);
        }
    }

    /**
     * The clip is applied to the canvas before the children draw, so any child overlapping a
     * corner is cut off.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        drawRadius(canvas);
        super.dispatchDraw(canvas);
    }

    /**
     * Replaces the attribute value. Because the int is widened to float, fractional radii from XML
     * cannot be set through here, and no redraw is requested.
     */
    public void setRadius(int mRadius) {
        this.mRadius = mRadius;
    }
}
