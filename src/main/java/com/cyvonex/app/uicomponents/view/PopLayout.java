/*
 * Draws a filled rounded box with a triangular pointer on one edge behind the layout's children,
 * like a tip bubble. onSizeChanged places the box inside the padding and the pointer's base point
 * at the middle of the chosen edge, shifted by the offsets; onDraw then unions box and triangle
 * into one path and fills it with the background colour. Except at the bottom, the padding on the
 * pointer side sets the triangle's size, and half of that size sticks out past the box.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.cyvonex.app.uicomponents.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PopLayout extends LinearLayout {
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;
    @Direction
    private int mDirection;
    private Paint mBorderPaint;
    private Path mPath;
    private Path mPathTriangular;
    private RectF mRect;
    private int mRadius;
    /**
     * Middle of the triangle's base on the box edge; it is 0,0 until the first size change.
     */
    private Point mDatumPoint;
    /**
     * Pixels along the pointer's edge; mOffsetForward moves the pointer across that edge.
     */
    private int mOffset;
    private int mOffsetForward;

    @IntDef({LEFT, TOP, RIGHT, BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
    }

    public PopLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LibUIComponentsPopLayout);
        int bgColor = ta.getColor(R.styleable.LibUIComponentsPopLayout_lib_ui_components_background_color, context.getResources().getColor(R.color.lib_ui_components_tips_color));

        int borderColor = ta.getColor(R.styleable.LibUIComponentsPopLayout_lib_ui_components_background_color, Color.parseColor("#999999"));

        int defaultShadowSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 4, getResources().getDisplayMetrics());
        int shadowSize = ta.getDimensionPixelSize(R.styleable.LibUIComponentsPopLayout_lib_ui_components_shadow_size, defaultShadowSize);
        mRadius = ta.getDimensionPixelSize(R.styleable.LibUIComponentsPopLayout_lib_ui_components_radius, 0);
        mDirection = ta.getInt(R.styleable.LibUIComponentsPopLayout_lib_ui_components_direction, BOTTOM);
        mOffset = ta.getDimensionPixelOffset(R.styleable.LibUIComponentsPopLayout_lib_ui_components_offset, 0);
        mOffsetForward = ta.getDimensionPixelOffset(R.styleable.LibUIComponentsPopLayout_lib_ui_components_offset_forward, 0);
        ta.recycle();

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(bgColor);

        mPath = new Path();
        mPathTriangular = new Path();
        mRect = new RectF();
        mDatumPoint = new Point();

        // LinearLayout skips onDraw when it has no background; clearing this flag makes onDraw
        // run.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first layout, or when offsets push the point to zero or below, nothing is
        // drawn, not even the box.
        if (mDatumPoint.x <= 0 || mDatumPoint.y <= 0) {
            return;
        }

        // Start each frame from empty paths so old triangles are not drawn again
        mPath.reset();
        mPathTriangular.reset();

        switch (mDirection) {
            case LEFT:
                drawLeftTriangle(canvas);
                break;
            case RIGHT:
                drawRightTriangle(canvas);
                break;
            case TOP:
                drawTopTriangle(canvas);
                break;
            case BOTTOM:
                drawBottomTriangle(canvas);
                break;
            default:
                break;
        }
    }

    private void drawBottomTriangle(Canvas canvas) {
        // Bottom pointers use a fixed 6 dp size instead of the padding, so they draw even with
        // zero bottom padding.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CCW);
        // The base runs from x + h/2 to x - h/2 on the edge, with the apex h/2 below; at density
        // 2, h is 12 px and the tip sits 6 px under the box.
        mPathTriangular.moveTo(mDatumPoint.x + height / 2, mDatumPoint.y);
        mPathTriangular.lineTo(mDatumPoint.x, mDatumPoint.y + height / 2);
        mPathTriangular.lineTo(mDatumPoint.x - height / 2, mDatumPoint.y);
        // The union turns box and triangle into one outline for a single fill.
        mPath.op(mPathTriangular, Path.Op.UNION);
        mPath.close();
        canvas.drawPath(mPath, mBorderPaint);
    }

    private void drawTopTriangle(Canvas canvas) {
        int height = getPaddingTop();
        // Zero top padding skips the whole shape, box included; the same holds for left and right.
        if (height == 0) {
            return;
        }
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CCW);
        mPathTriangular.moveTo(mDatumPoint.x + height / 2, mDatumPoint.y);
        // Top padding 20 with datum (100, 20) gives a base from x 90 to 110 and an apex at (100,
        // 10).
        mPathTriangular.lineTo(mDatumPoint.x, mDatumPoint.y - height / 2);
        mPathTriangular.lineTo(mDatumPoint.x - height / 2, mDatumPoint.y);
        mPath.op(mPathTriangular, Path.Op.UNION);
        mPath.close();
        canvas.drawPath(mPath, mBorderPaint);
    }

    private void drawRightTriangle(Canvas canvas) {
        int width = getPaddingRight();
        if (width == 0) {
            return;
        }
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CCW);
        // The base lies on the box's right edge and the apex points right by half the padding;
        // drawLeftTriangle mirrors this to the left.
        mPathTriangular.moveTo(mDatumPoint.x, mDatumPoint.y - width / 2);
        mPathTriangular.lineTo(mDatumPoint.x + width / 2, mDatumPoint.y);
        mPathTriangular.lineTo(mDatumPoint.x, mDatumPoint.y + width / 2);
        mPath.op(mPathTriangular, Path.Op.UNION);
        mPath.close();
        canvas.drawPath(mPath, mBorderPaint);
    }

    private void drawLeftTriangle(Canvas canvas) {
        int width = getPaddingLeft();
        if (width == 0) {
            return;
        }
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CCW);
        mPathTriangular.moveTo(mDatumPoint.x, mDatumPoint.y - width / 2);
        mPathTriangular.lineTo(mDatumPoint.x - width / 2, mDatumPoint.y);
        mPathTriangular.lineTo(mDatumPoint.x, mDatumPoint.y + width / 2);
        mPath.op(mPathTriangular, Path.Op.UNION);
        mPath.close();
        canvas.drawPath(mPath, mBorderPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The box is the view inset by its padding on every side.
        mRect.left = getPaddingLeft();
        mRect.top = getPaddingTop();
        mRect.right = w - getPaddingRight();
        mRect.bottom = h - getPaddingBottom();
        // For BOTTOM with w 200, h 100 and bottom padding 10, the datum is (100, 90).
        switch (mDirection) {
            case LEFT:
                mDatumPoint.x = getPaddingLeft();
                mDatumPoint.y = h / 2;
                break;
            case RIGHT:
                mDatumPoint.x = w - getPaddingRight();
                mDatumPoint.y = h / 2;
                break;
            case TOP:
                mDatumPoint.x = w / 2;
                mDatumPoint.y = getPaddingTop();
                break;
            case BOTTOM:
                mDatumPoint.x = w / 2;
                mDatumPoint.y = h - getPaddingBottom();
                break;
            default:
                break;
        }
        if (mOffset != 0 || mOffsetForward != 0) {
            applyOffset();
        }
    }


    private void applyOffset() {
        // Side pointers take the along-edge offset on y, and top or bottom pointers take it on x;
        // the forward offset goes on the other axis. mOffset 30 moves the example datum to (130,
        // 90).
        switch (mDirection) {
            case LEFT:
            case RIGHT:
                mDatumPoint.y += mOffset;
                mDatumPoint.x += mOffsetForward;
                break;
            case TOP:
            case BOTTOM:
                mDatumPoint.x += mOffset;
                mDatumPoint.y += mOffsetForward;
                break;
            default:
                break;
        }
    }

    /**
     * Adds to the current point instead of rebuilding it, so repeated setter calls accumulate
     * until the next onSizeChanged starts again from the edge with the stored values.
     */
    private void shiftDatumPoint(int offset, int offsetForward) {
        if (mDirection == LEFT || mDirection == RIGHT) {
            mDatumPoint.y += offset;
            mDatumPoint.x += offsetForward;
        } else if (mDirection == TOP || mDirection == BOTTOM) {
            mDatumPoint.x += offset;
            mDatumPoint.y += offsetForward;
        }
    }

    /**
     * Stores the offset for later size changes, shifts the pointer now and requests a redraw.
     */
    public void setTriangleOffset(int offset) {
        mOffset = offset;
        shiftDatumPoint(offset, 0);
        invalidate();
    }

    public void setTriangleOffsetForward(int offsetForward) {
        mOffsetForward = offsetForward;
        shiftDatumPoint(0, offsetForward);
        invalidate();
    }
}
