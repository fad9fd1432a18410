/*
 * RelativeLayout that clips its children to a rounded rectangle of radius mRadius, read in pixels
 * from the radius attribute.
 */
package com.cyvonex.zalrera.commonui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyvonex.zalrera.commonui.R;

public class CornerRelativeLayout extends RelativeLayout {

    private float mRadius;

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

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerRelativeLayout);
        mRadius = typedArray.getDimension(R.styleable.CornerRelativeLayout_radius, 0);
        typedArray.recycle();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The clip is applied before the children are drawn; the layout's background is drawn
        // outside this call and keeps square corners.
        drawRadius(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawRadius(Canvas canvas) {
        // A missing attribute yields 0, which skips clipping entirely.
        if (mRadius <= 0) {
            return;
        }
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), mRadius, mRadius,
                Path.Direction.CW);
        // From API 26 the one-argument clipPath is used; earlier versions pass INTERSECT
        // explicitly, which has the same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.INTERSECT);
        }
    }

    public void setRadius(int radius) {
        // The int is stored as a float. No invalidate is requested, so call it before drawing or
        // redraw afterward.
        mRadius = radius;
    }
}
