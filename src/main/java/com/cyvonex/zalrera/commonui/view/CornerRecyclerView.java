/*
 * RecyclerView that clips its item drawing to a rounded rectangle. The radius comes from the
 * radius attribute of the CornerRelativeLayout styleable.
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

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.zalrera.commonui.R;

public class CornerRecyclerView extends RecyclerView {

    private float mRadius;

    public CornerRecyclerView(Context context) {
        this(context, null);
    }

    public CornerRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Clipping before super.dispatchDraw limits the children to the rounded shape; the view's
        // own background, drawn earlier, is not clipped.
        drawRadius(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawRadius(Canvas canvas) {
        // Zero, the default when the attribute is absent, or a negative radius leaves drawing
        // unclipped.
        if (mRadius <= 0) {
            return;
        }
        Path path = new Path();
        // The path is rebuilt each frame from the measured size, so size changes are picked up
        // without extra state.
        path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), mRadius, mRadius,
                Path.Direction.CCW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.INTERSECT);
        }
    }

    public void setRadius(int radius) {
        // Takes pixels and does not invalidate, so the new radius shows at the next redraw.
        mRadius = radius;
    }
}
