/*
 * Draws a speech-bubble background behind its children: a rounded rectangle filled with a shadowed
 * paint, plus a small triangle arrow on one chosen side. init reads the colours, shadow size,
 * corner radius, direction and offset from XML attributes. onSizeChanged then insets the rectangle
 * by the padding and places a datum point at the middle of the arrow's side, shifted by the
 * offset. onDraw adds the rectangle and the triangle around that point to one path and fills it.
 * For left, top and right arrows, the padding on that side sets the arrow size.
 */
package com.cyvonex.app.module_services.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyvonex.app.module_services.R;

/**
 * @description: 带有阴影的 LinearLayout
 */
public class PopLayout extends LinearLayout {
    /**
     * Direction codes read from the direction attribute; they choose which side carries the arrow,
     * and BOTTOM is used when the attribute is absent.
     */
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;

    private Paint mBorderPaint;
    private Path mPath;
    /**
     * Pixel shift of the arrow along its side: it moves the arrow down for LEFT and RIGHT, and to
     * the right for TOP and BOTTOM.
     */
    private int mOffset;
    // 圆角弧度
    private int mRadius;
    // 绘制区域
    private RectF mRect;
    // 中点
    private Point mDatumPoint;
    // 箭头方向
    private int mDirection;

    public PopLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 应用偏移量
     */
    private void applyOffset() {
        // Adds mOffset to whatever the datum point holds now; onSizeChanged resets the point
        // first, so after a resize the shift is applied once from the side's centre.
        switch (mDirection) {
            case LEFT:
            case RIGHT:
                // 把 offset 作用到 middlePoint 的 y 轴
                mDatumPoint.y += mOffset;
                break;
            case TOP:
            case BOTTOM:
                // 把 offset 作用到 middlePoint 的 x 轴
                mDatumPoint.x += mOffset;
                break;
        }
    }

    /**
     * 绘制底部三角形
     *
     * @param canvas Canvas
     */
    private void drawBottomTriangle(Canvas canvas) {
        // 三角形的宽高
        int mTriangleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // Unlike the other sides, the arrow size here is a fixed 6dp rather than the bottom
        // padding, and there is no zero check; at density 2 the size is 12px and the tip sits 6px
        // below the rect's bottom edge. The rounded rect and the triangle are separate contours
        // filled by the same paint, so they show as one shape.
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CCW);
        // 把绘制起点移动到三角形底边右端
        mPath.moveTo(mDatumPoint.x + mTriangleSize / 2, mDatumPoint.y);
        // 绘制直线到三角形尖点
        mPath.lineTo(mDatumPoint.x, mDatumPoint.y + mTriangleSize / 2);
        // 绘制直线到三角形底边左端
        mPath.lineTo(mDatumPoint.x - mTriangleSize / 2, mDatumPoint.y);
        mPath.close();
        canvas.drawPath(mPath, mBorderPaint);
    }

    /**
     * 绘制左侧三角形
     *
     * @param canvas Canvas
     */
    private void drawLeftTriangle(Canvas canvas) {
        // The arrow size equals the left padding, so that padding is the room kept for the arrow;
        // with padding 20 the base spans y-10 to y+10 on the rect's left edge and the tip lands at
        // x = 20 - 10 = 10. Zero padding skips the whole draw, including the rounded rect.
        int mTriangleSize = getPaddingLeft();
        if (mTriangleSize == 0) return;
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CCW);
        // 把绘制起点移动到三角形底边上端
        mPath.moveTo(mDatumPoint.x, mDatumPoint.y - mTriangleSize / 2);
        // 绘制直线到三角形尖点
        mPath.lineTo(mDatumPoint.x - mTriangleSize / 2, mDatumPoint.y);
        // 绘制直线到三角形底边下端
        mPath.lineTo(mDatumPoint.x, mDatumPoint.y + mTriangleSize / 2);
        mPath.close();
        canvas.drawPath(mPath, mBorderPaint);
    }

    /**
     * 绘制右侧三角形
     *
     * @param canvas Canvas
     */
    private void drawRightTriangle(Canvas canvas) {
        // 三角形的宽高
        int mTriangleSize = getPaddingRight();
        // Same scheme mirrored: the tip lies half the right padding beyond the rect's right edge.
        if (mTriangleSize == 0) return;
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CCW);
        // 把绘制起点移动到三角形底边上端
        mPath.moveTo(mDatumPoint.x, mDatumPoint.y - mTriangleSize / 2);
        // 绘制直线到三角形尖点
        mPath.lineTo(mDatumPoint.x + mTriangleSize / 2, mDatumPoint.y);
        // 绘制直线到三角形底边下端
        mPath.lineTo(mDatumPoint.x, mDatumPoint.y + mTriangleSize / 2);
        mPath.close();
        canvas.drawPath(mPath, mBorderPaint);
    }

    /**
     * 绘制顶部三角形
     *
     * @param canvas Canvas
     */
    private void drawTopTriangle(Canvas canvas) {
        // 三角形的宽高
        int mTriangleSize = getPaddingTop();
        // The tip lies half the top padding above the rect's top edge; zero top padding draws
        // nothing.
        if (mTriangleSize == 0) return;
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CCW);
        // 把绘制起点移动到三角形底边右端
        mPath.moveTo(mDatumPoint.x + mTriangleSize / 2, mDatumPoint.y);
        // 绘制直线到三角形尖点
        mPath.lineTo(mDatumPoint.x, mDatumPoint.y - mTriangleSize / 2);
        // 绘制直线到三角形底边左端
        mPath.lineTo(mDatumPoint.x - mTriangleSize / 2, mDatumPoint.y);
        mPath.close();
        canvas.drawPath(mPath, mBorderPaint);
    }

    /**
     * 初始化
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    private void init(Context context, AttributeSet attrs) {
        // Defaults when an attribute is missing: colours from resources, a 4px shadow blur, square
        // corners, a BOTTOM arrow and no offset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PopLayout);
        int mBackgroundColor = ta.getColor(R.styleable.PopLayout_background_color, getResources().getColor(R.color.tips_color));
        int mShadowColor = ta.getColor(R.styleable.PopLayout_shadow_color, getResources().getColor(R.color.lib_framework_gray_979DA6));
        // COMPLEX_UNIT_PX returns the value unchanged, so the default blur is 4 pixels at any
        // density.
        int shadowSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 4, getResources().getDisplayMetrics());
        int mShadowSize = ta.getDimensionPixelSize(R.styleable.PopLayout_shadow_size, shadowSize);
        mRadius = ta.getDimensionPixelSize(R.styleable.PopLayout_radius, 0);
        mDirection = ta.getInt(R.styleable.PopLayout_direction, BOTTOM);
        mOffset = ta.getDimensionPixelOffset(R.styleable.PopLayout_offset, 0);
        ta.recycle();
        // 初始化背景画笔
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(mBackgroundColor);
        // A shadow with zero dx and dy spreads the blur evenly around the whole bubble.
        mBorderPaint.setShadowLayer(mShadowSize, 0, 0, mShadowColor);
        mPath = new Path();
        mRect = new RectF();
        mDatumPoint = new Point();
        // A ViewGroup skips onDraw by default, so this is needed for the bubble to appear. The
        // software layer set next lets the shadow layer show on a path, because hardware rendering
        // on older Android versions draws shadow layers only for text.
        setWillNotDraw(false);
        // 关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Children are drawn later, in dispatchDraw, so the bubble always sits behind them.
        super.onDraw(canvas);
        // The datum point stays (0,0) until the first onSizeChanged, so nothing is drawn before
        // layout; a point pushed to zero or below by the offset also stops drawing.
        if (mDatumPoint.x <= 0 || mDatumPoint.y <= 0) return;
        // A direction outside 1 to 4 draws nothing.
        switch (mDirection) {
            case LEFT:
                drawLeftTriangle(canvas);
                break;
            case TOP:
                drawTopTriangle(canvas);
                break;
            case RIGHT:
                drawRightTriangle(canvas);
                break;
            case BOTTOM:
                drawBottomTriangle(canvas);
                break;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 实际填充区域
        mRect.left = getPaddingLeft();
        mRect.top = getPaddingTop();
        // 换算出矩形右下角坐标
        mRect.right = w - getPaddingRight();
        mRect.bottom = h - getPaddingBottom();
        // The datum point is the midpoint of the arrow's side of the rect; with w=300, h=100,
        // bottom padding 12 and BOTTOM it is (150,88), and an offset of 20 moves it to (170,88).
        switch (mDirection) {
            case LEFT:
                mDatumPoint.x = getPaddingLeft();
                mDatumPoint.y = h / 2;
                break;
            case TOP:
                mDatumPoint.x = w / 2;
                mDatumPoint.y = getPaddingTop();
                break;
            case RIGHT:
                mDatumPoint.x = w - getPaddingRight();
                mDatumPoint.y = h / 2;
                break;
            case BOTTOM:
                mDatumPoint.x = w / 2;
                mDatumPoint.y = h - getPaddingBottom();
                break;
        }
        // 应用偏移量
        if (mOffset != 0) applyOffset();
    }

    /**
     * 设置偏移量
     *
     * @param offset int
     */
    public void setTriangleOffset(int offset) {
        // Applies the new offset on top of the current point and redraws without waiting for a
        // resize; a later onSizeChanged recomputes the point from the centre using the stored
        // offset.
        mOffset = offset;
        applyOffset();
        // 重新绘制视图
        invalidate();
    }
}
