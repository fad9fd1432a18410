/*
 * A RelativeLayout that clips itself and all its children to a rectangle with per-corner rounding.
 * init reads a general radius and four optional per-corner radii from XML attributes, using the
 * general value as the default for each corner. On every draw, dispatchDraw first clips the canvas
 * to that rounded path and only then lets the children draw.
 */
package com.cyvonex.app.preferred.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyvonex.app.preferred.R;

public class CornerRelativeLayout extends RelativeLayout {
    private float mLeftBottom;
    private float mLeftTop;
    private float mRadius;
    private float mRightBottom;
    private float mRightTop;

    public CornerRelativeLayout(Context context) {
        this(context, null);
    }

    private void drawRadius(Canvas canvas) {
        // Clipping is skipped entirely when all five values are zero. The general radius only
        // gates the clip; the corners use the per-corner fields. For example, corner_radius 8dp
        // with corner_radius_left_top 0 gives a square top-left and 8dp on the other three
        // corners.
        if (this.mRadius > 0.0f || this.mLeftBottom > 0.0f || this.mLeftTop > 0.0f || this.mRightBottom > 0.0f || this.mRightTop > 0.0f) {
            // x/y radius pairs, clockwise from the top-left corner
            float[] radii = new float[8];
            radii[0] = this.mLeftTop;
            radii[1] = radii[0];
            radii[3] = this.mRightTop;
            radii[2] = radii[3];
            radii[5] = this.mRightBottom;
            radii[4] = radii[5];
            radii[7] = this.mLeftBottom;
            radii[6] = radii[7];
            Path path = new Path();
            // The path spans the measured size in the view's own coordinates, starting at (0,0),
            // so it matches the view's bounds after layout.
            path.addRoundRect(new RectF(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight()), radii, Path.Direction.CW);
            // From O onward the single-argument clipPath intersects by default, and before O the
            // INTERSECT op is passed explicitly, so the clip is the same on both paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipPath(path);
            } else {
                canvas.clipPath(path, Region.Op.INTERSECT);
            }
        }
    }

    private void init(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.CornerRelativeLayout);
        this.mRadius = obtainStyledAttributes.getDimension(R.styleable.CornerRelativeLayout_corner_radius, 0.0f);
        // Each corner falls back to the general radius only when its own attribute is absent; an
        // explicit 0 still overrides it.
        this.mLeftTop = obtainStyledAttributes.getDimension(R.styleable.CornerRelativeLayout_corner_radius_left_top, this.mRadius);
        this.mLeftBottom = obtainStyledAttributes.getDimension(R.styleable.CornerRelativeLayout_corner_radius_left_bottom, this.mRadius);
        this.mRightBottom = obtainStyledAttributes.getDimension(R.styleable.CornerRelativeLayout_corner_radius_right_bottom, this.mRadius);
        this.mRightTop = obtainStyledAttributes.getDimension(R.styleable.CornerRelativeLayout_corner_radius_right_top, this.mRadius);
        // The TypedArray is recycled only after all five reads, because values cannot be read once
        // it has been recycled.
        obtainStyledAttributes.recycle();
    }

    @Override // android.view.ViewGroup, android.view.View
    public void dispatchDraw(Canvas canvas) {
        // The clip has to be applied before super draws the children, otherwise they would paint
        // over the rounded corners.
        drawRadius(canvas);
        super.dispatchDraw(canvas);
    }

    public void setRadius(int i) {
        this.mRadius = i;
    }

    public CornerRelativeLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CornerRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, attributeSet);
    }
}
