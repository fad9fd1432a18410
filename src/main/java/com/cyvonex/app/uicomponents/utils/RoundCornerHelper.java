/*
 * Clips a view's drawing to a rounded rectangle or circle and can draw a border around it. The
 * methods need this order: init reads the corner and stroke attributes, onSizeChanged sets the
 * rectangles for each size, saveLayer opens an offscreen layer before the content is drawn, and
 * draw erases the corners, restores the canvas and then strokes the border. draw's canvas.restore
 * pops the layer that saveLayer opened, so each saveLayer must be matched by one draw. updateRadii
 * copies the four corner fields into the two arrays that the clip and border paths read.
 */
package com.cyvonex.app.uicomponents.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonex.app.uicomponents.R;

public class RoundCornerHelper {

    public View view;
    public Context context;
    public Paint paint;
    public RectF contentRect;
    public RectF strokeRect;
    /**
     * Reused by draw, first for the clip shape and then for the border shape, which is why draw
     * resets it before each use.
     */
    public Path clipPath;
    public Path outerPath;
    /**
     * Eight values, an x and a y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect reads them; strokeRadii uses the same layout.
     */
    public float[] radii;
    public float[] strokeRadii;
    public Xfermode xfermode;

    /**
     * Must be set through setCircle before init for init to skip the attribute radii; in circle
     * mode onSizeChanged derives all four radii from the size.
     */
    public boolean circle;

    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public float strokeWidth;
    public int strokeColor;

    public int width;
    public int height;

    public void draw(Canvas canvas) {
        // Reset on every call because the border pass below leaves the paint in stroke style with
        // the border color and width.
        paint.reset();
        clipPath.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(xfermode);
        clipPath.addRoundRect(contentRect, radii, Path.Direction.CCW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Erase the area outside the rounded rect from the saved layer
            outerPath.reset();
            // The bounds minus the rounded shape leave only the corner pieces, which DST_OUT
            // clears from the layer.
            outerPath.addRect(contentRect, Path.Direction.CCW);
            outerPath.op(clipPath, Path.Op.DIFFERENCE);
            canvas.drawPath(outerPath, paint);
        } else {
            // Path.op exists only from API 19, so older versions draw the rounded shape itself
            // with the DST_IN mode chosen in init.
            canvas.drawPath(clipPath, paint);
        }
        paint.setXfermode(null);
        // Pops and composites the layer opened in saveLayer, which also undoes its scale, so
        // saveLayer must have been called earlier in the same drawing pass.
        canvas.restore();

        // The border is drawn after restore, straight onto the view's canvas, so it is neither
        // erased by the corner pass nor shrunk by saveLayer's scale.
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            clipPath.reset();
            clipPath.addRoundRect(strokeRect, strokeRadii, Path.Direction.CCW);
            canvas.drawPath(clipPath, paint);
        }
    }

    public void init(Context context, AttributeSet attrs, View view) {
        if (view instanceof ViewGroup) {
            Drawable background = view.getBackground();
            if (background == null) {
                // A ViewGroup without a background may skip drawing itself, so a fully transparent
                // one is set to make the drawing pass run without changing how the view looks.
                view.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
        this.context = context;
        this.view = view;
        radii = new float[8];
        strokeRadii = new float[8];
        paint = new Paint();
        contentRect = new RectF();
        strokeRect = new RectF();
        clipPath = new Path();
        outerPath = new Path();
        // The mode matches the branch that draw takes on the same API level.
        xfermode = new PorterDuffXfermode(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? PorterDuff.Mode.DST_OUT : PorterDuff.Mode.DST_IN);
        strokeColor = 0xFFFFFFFF;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCorner);
        if (a == null) {
            return;
        }
        float radius = a.getDimension(R.styleable.RoundCorner_rRadius, 0f);
        float leftRadius = a.getDimension(R.styleable.RoundCorner_rLeftRadius, radius);
        float rightRadius = a.getDimension(R.styleable.RoundCorner_rRightRadius, radius);
        float topRadius = a.getDimension(R.styleable.RoundCorner_rTopRadius, radius);
        float bottomRadius = a.getDimension(R.styleable.RoundCorner_rBottomRadius, radius);
        // Each corner falls back to the top or bottom radius when that is positive, and otherwise
        // to the left or right one. For example, with rRadius unset, rTopRadius 6 and rLeftRadius
        // 4, top-left becomes 6 and bottom-left becomes 4.
        topLeftRadius = a.getDimension(R.styleable.RoundCorner_rTopLeftRadius, topRadius > 0 ? topRadius : leftRadius);
        topRightRadius = a.getDimension(R.styleable.RoundCorner_rTopRightRadius, topRadius > 0 ? topRadius : rightRadius);
        bottomLeftRadius = a.getDimension(R.styleable.RoundCorner_rBottomLeftRadius, bottomRadius > 0 ? bottomRadius : leftRadius);
        bottomRightRadius = a.getDimension(R.styleable.RoundCorner_rBottomRightRadius, bottomRadius > 0 ? bottomRadius : rightRadius);
        strokeWidth = a.getDimension(R.styleable.RoundButton_rStrokeWidth, 0f);
        strokeColor = a.getColor(R.styleable.RoundButton_rStrokeColor, strokeColor);

        a.recycle();

        if (!circle) {
            updateRadii();
        }
    }

    public void onSizeChanged(int w, int h) {
        this.width = w;
        this.height = h;
        if (circle) {
            // For w 200, h 100 and a stroke of 4, radius is 50 - 4 = 46; updateRadii then gives
            // the clip 42 and the border 46.
            float radius = Math.min(h, w) * 1f / 2 - strokeWidth;
            topLeftRadius = radius;
            topRightRadius = radius;
            bottomRightRadius = radius;
            bottomLeftRadius = radius;
            updateRadii();
        }
        if (contentRect != null) {
            contentRect.set(0, 0, w, h);
        }
        if (strokeRect != null) {
            // Inset by half the stroke so the whole stroke, centred on this rectangle, stays
            // inside the bounds; a stroke of 4 gives (2, 2, w - 2, h - 2).
            strokeRect.set(strokeWidth / 2, strokeWidth / 2, w - strokeWidth / 2, h - strokeWidth / 2);
        }
    }

    public void saveLayer(Canvas canvas) {
        // 31 = save all flags
        canvas.saveLayer(contentRect, null, 31);
        if (strokeWidth > 0) {
            // Shrink the content so the stroke is drawn outside of it
            canvas.scale((width - 2 * strokeWidth) / width, (height - 2 * strokeWidth) / height, width / 2F, height / 2F);
        }
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public final void updateRadii() {
        // Clip radii are reduced by the stroke width so the content's corners sit inside the
        // border; a top-left of 20 with a stroke of 4 gives 16 here and 20 in strokeRadii.
        radii[0] = radii[1] = topLeftRadius - strokeWidth;
        radii[2] = radii[3] = topRightRadius - strokeWidth;
        radii[4] = radii[5] = bottomRightRadius - strokeWidth;
        radii[6] = radii[7] = bottomLeftRadius - strokeWidth;

        strokeRadii[1] = strokeRadii[0] = topLeftRadius;
        strokeRadii[3] = strokeRadii[2] = topRightRadius;
        strokeRadii[5] = strokeRadii[4] = bottomRightRadius;
        strokeRadii[7] = strokeRadii[6] = bottomLeftRadius;
    }

    /**
     * Takes dp and converts it to px. It does nothing until init has set context. It calls
     * updateRadii, so draw uses the new radii on the next pass.
     */
    public void setRadius(float radius) {
        if (context == null) {
            return;
        }
        float radiusPx = DensityUtils.dpToPx(context, radius);
        // In circle mode these values hold only until the next onSizeChanged, which recomputes all
        // four from the size.
        this.topLeftRadius = radiusPx;
        this.topRightRadius = radiusPx;
        this.bottomLeftRadius = radiusPx;
        this.bottomRightRadius = radiusPx;
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        if (context == null) {
            return;
        }
        // Arguments come in the order top-left, top-right, bottom-left, bottom-right, which
        // differs from the array order in updateRadii.
        this.topLeftRadius = DensityUtils.dpToPx(context,topLeft);
        this.topRightRadius = DensityUtils.dpToPx(context,topRight);
        this.bottomLeftRadius = DensityUtils.dpToPx(context,bottomLeft);
        this.bottomRightRadius = DensityUtils.dpToPx(context,bottomRight);
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setBottomRadius(float radius) {
        if (context == null) {
            return;
        }
        this.bottomRightRadius = this.bottomLeftRadius = DensityUtils.dpToPx(context,radius);
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setBottomLeftRadius(float radius) {
        if (context == null) {
            return;
        }
        this.bottomLeftRadius = DensityUtils.dpToPx(context,radius);
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setBottomRightRadius(float radius) {
        if (context == null) {
            return;
        }
        this.bottomRightRadius = DensityUtils.dpToPx(context,radius);
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setLeftRadius(float radius) {
        if (context == null) {
            return;
        }
        this.bottomLeftRadius = this.topLeftRadius = DensityUtils.dpToPx(context,radius);
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setRightRadius(float radius) {
        if (context == null) {
            return;
        }
        this.bottomRightRadius = this.topRightRadius = DensityUtils.dpToPx(context,radius);
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setTopRadius(float radius) {
        if (context == null) {
            return;
        }
        this.topRightRadius = this.topLeftRadius = DensityUtils.dpToPx(context,radius);
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setTopLeftRadius(float radius) {
        if (context == null) {
            return;
        }
        this.topLeftRadius = DensityUtils.dpToPx(context,radius);
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setTopRightRadius(float radius) {
        if (context == null) {
            return;
        }
        this.topRightRadius = DensityUtils.dpToPx(context,radius);
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setStrokeColor(int color) {
        // Needs no context check or radii update, since only draw reads the color.
        strokeColor = color;
        if (view != null) {
            view.invalidate();
        }
    }

    public void setStrokeWidth(float width) {
        if (context == null) {
            return;
        }
        this.strokeWidth = DensityUtils.dpToPx(context,width);
        if (view != null) {
            // The inner radii, both rectangles and, in circle mode, the radius itself depend on
            // strokeWidth, so all are recomputed with the last known size.
            updateRadii();
            onSizeChanged(this.width, this.height);
            view.invalidate();
        }
    }

    public void setStroke(float width, int color) {
        if (context == null) {
            return;
        }
        this.strokeWidth = DensityUtils.dpToPx(context,width);
        this.strokeColor = color;
        if (view != null) {
            updateRadii();
            onSizeChanged(this.width, this.height);
            view.invalidate();
        }
    }

}
