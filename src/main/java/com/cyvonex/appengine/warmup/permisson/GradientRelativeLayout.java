/*
 * Draws a rounded gradient border behind a RelativeLayout's children. XML attributes give the
 * inner corner radius, the stroke width, the inner fill color, and underscore-separated gradient
 * colors and positions. On each dispatchDraw it paints a full-size rounded rectangle with a
 * diagonal linear gradient, then an inset rectangle in the inner color over it. This leaves a
 * gradient ring one stroke wide, and the children are drawn on top. The shader and rectangles are
 * rebuilt only when the measured size changes.
 */
package com.cyvonex.appengine.warmup.permisson;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyvonex.appengine.warmup.R;

public class GradientRelativeLayout extends RelativeLayout {
    /**
     * Used for both gradient ends when no shader color is set, which gives a flat single-color
     * ring.
     */
    private int defaultColor = Color.parseColor("#DDCCFF");
    private Paint mInnerPaint;
    private int mInnerRadius;
    private int mOutterRadius;
    private int mInnerColor;
    private int mStrokeWidth;
    private float mWidth, mHeight;
    private String mShaderColor;
    private String mShaderRegion;
    private RectF mOutterRect = new RectF();
    private RectF mInnerRect = new RectF();
    private Paint mOutterPaint;


    public GradientRelativeLayout(Context context) {
        this(context, null);
    }

    public GradientRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GradientRelativeLayout);
        // Dimensions come back in pixels and are truncated to int. A missing attribute gives
        // radius 0 and stroke 0, so the inner rectangle then covers the whole view.
        mInnerRadius = (int) typedArray.getDimension(R.styleable.GradientRelativeLayout_inner_radius, 0);
        mStrokeWidth = (int) typedArray.getDimension(R.styleable.GradientRelativeLayout_stroke_width, 0);
        mInnerColor = typedArray.getColor(R.styleable.GradientRelativeLayout_inner_color, Color.WHITE);
        mShaderColor = typedArray.getString(R.styleable.GradientRelativeLayout_shader_color);
        mShaderRegion = typedArray.getString(R.styleable.GradientRelativeLayout_shader_region);
        initPaint();
    }

    private void drawBackGround(Canvas canvas) {
        // mWidth and mHeight start at 0, so the first draw with a nonzero size builds the shader,
        // and later draws at the same size reuse it.
        if (getMeasuredHeight() != mHeight || getMeasuredWidth() != mWidth) {
            mHeight = getMeasuredHeight();
            mWidth = getMeasuredWidth();
            // Color and position arrays must have the same length for LinearGradient; for example
            // "#FF0000_#0000FF" needs a region like "0_1". Without a region colors spread evenly.
            LinearGradient linearGradient = new LinearGradient(0, 0, mWidth, mHeight
                    , getColorByStr()
                    , TextUtils.isEmpty(mShaderRegion) ? null : getRegionByStr(), Shader.TileMode.REPEAT);
            mOutterPaint.setShader(linearGradient);
            mOutterRect = new RectF(0, 0, mWidth, mHeight);
            // The inner rectangle is inset on every side by the stroke width; a 100 by 50 view
            // with stroke 2 gives the rectangle from 2,2 to 98,48.
            mInnerRect = new RectF(mStrokeWidth, mStrokeWidth, mWidth - mStrokeWidth, mHeight - mStrokeWidth);
        }
        canvas.drawRoundRect(mOutterRect, mOutterRadius, mOutterRadius, mOutterPaint);
        canvas.drawRoundRect(mInnerRect, mInnerRadius, mInnerRadius, mInnerPaint);
    }

    private void initPaint() {
        mInnerPaint = new Paint();
        mInnerPaint.setAntiAlias(true);
        mInnerPaint.setStyle(Paint.Style.FILL);
        mInnerPaint.setColor(mInnerColor);
        mOutterPaint = new Paint();
        mOutterPaint.setAntiAlias(true);
        mOutterPaint.setStyle(Paint.Style.FILL);
        // The outer radius equals the inner radius plus the stroke, for example 8 + 2 = 10. This
        // keeps both corners concentric, so the ring has an even width around the bends.
        mOutterRadius = mInnerRadius + mStrokeWidth;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The background is drawn before super.dispatchDraw so that the children appear above it.
        drawBackGround(canvas);
        super.dispatchDraw(canvas);
    }
    public int[] getColorByStr() {
        // The default pair is kept if the attribute is empty. Once the array has been replaced, an
        // entry that fails to parse ends the loop and leaves the later entries at 0.
        int[] data = new int[]{defaultColor, defaultColor};
        if (!TextUtils.isEmpty(mShaderColor)) {
            try {
                // A value such as #FF0000_#0000FF yields two ints, in the order written.
                String[] strArr = mShaderColor.split("_");
                if (strArr != null && strArr.length > 0) {
                    data = new int[strArr.length];
                    for (int i = 0; i < strArr.length; i++) {
                        data[i] = Color.parseColor(strArr[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public float[] getRegionByStr() {
        // Positions run from 0 to 1 along the gradient line; the value 0_0.3_1 yields three stops.
        float[] data = new float[]{0f, 1f};
        if (!TextUtils.isEmpty(mShaderRegion)) {
            try {
                String[] strArr = mShaderRegion.split("_");
                if (strArr != null && strArr.length > 0) {
                    data = new float[strArr.length];
                    for (int i = 0; i < strArr.length; i++) {
                        data[i] = Float.parseFloat(strArr[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}
