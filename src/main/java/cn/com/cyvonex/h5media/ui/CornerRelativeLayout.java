/*
 * A RelativeLayout that clips itself and all of its children to a rounded rectangle of radius
 * mRadius before they draw. A radius of 0 or below leaves drawing unclipped.
 */
package cn.com.cyvonex.h5media.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CornerRelativeLayout extends RelativeLayout {
    /**
     * Stored as float, but setRadius takes an int, so fractional radii can only be set through the
     * public field.
     */
    public float mRadius;

    public CornerRelativeLayout(Context context) {
        super(context);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Clip before super so the children are drawn inside the rounded shape.
        drawRadius(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawRadius(Canvas canvas) {
        if (mRadius <= 0) {
            return;
        }
        Path path = new Path();
        //这里根据需求修改为全圆角或者上方圆角还是其他
        RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        path.addRoundRect(rect, mRadius, mRadius, Path.Direction.CW);
        // Same version split as EmptyPlayer.drawRadius.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.INTERSECT);
        }
    }

    /**
     * No redraw is requested; the new radius applies at the next dispatchDraw.
     */
    public void setRadius(int mRadius) {
        this.mRadius = mRadius;
    }
}
