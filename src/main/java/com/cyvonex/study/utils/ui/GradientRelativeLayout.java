/*
 * Paints a gradient-bordered background behind this layout's children. The constructor reads two
 * dimensions, an inner color and two "_"-separated strings from styled attributes, then initPaint
 * builds both paints and derives the outer corner radius. Each dispatchDraw paints the background
 * first, so the children appear on top of it. The shader and both rects are rebuilt only when the
 * measured size differs from the cached mWidth/mHeight. getColorByStr and getRegionByStr turn the
 * attribute strings into the arrays that LinearGradient takes.
 */
package com.cyvonex.study.utils.ui;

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

import com.cyvonex.study.utils.module_study_utils.R;

/**
 * RelativeLayout with a gradient border: an outer rounded rect filled with a linear gradient
 * and an inner rounded rect filled with a solid color, inset by the stroke width.
 */
public class GradientRelativeLayout extends RelativeLayout {

    /**
     * mOutterRadius is not read from attributes but derived in initPaint as mInnerRadius plus
     * mStrokeWidth, so the outer curve follows the inner one; for example, inner 8 px with stroke
     * 2 px gives 10 px.
     */
    private int mInnerRadius, mOutterRadius, mStrokeWidth;
    private Paint mInnerPaint;
    private int mInnerColor;
    private String mShaderColor;
    private String mShaderRegion;
    /**
     * Used for both gradient stops when shader_color is absent, so the border is then a single
     * flat color.
     */
    private int defaultColor = Color.parseColor("#DDCCFF");
    private Paint mOutterPaint;
    private RectF mOutterRect = new RectF();
    private RectF mInnerRect = new RectF();
    /**
     * Last measured size; both start at 0, so the first draw at a non-zero size builds the shader
     * and rects.
     */
    private float mHeight, mWidth;

    public GradientRelativeLayout(Context context) {
        this(context, null);
    }

    public GradientRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.GradientRelativeLayout);
        // getDimension returns pixels as a float, and the cast drops any fraction.
        mInnerRadius = (int) array.getDimension(R.styleable.GradientRelativeLayout_inner_radius, 0);
        mStrokeWidth = (int) array.getDimension(R.styleable.GradientRelativeLayout_stroke_width, 0);
        mInnerColor = array.getColor(R.styleable.GradientRelativeLayout_inner_color, Color.WHITE);
        mShaderColor = array.getString(R.styleable.GradientRelativeLayout_shader_color);
        mShaderRegion = array.getString(R.styleable.GradientRelativeLayout_shader_region);
        initPaint();
    }

    private void initPaint() {
        mInnerPaint = new Paint();
        mInnerPaint.setAntiAlias(true);
        mInnerPaint.setStyle(Paint.Style.FILL);
        mInnerPaint.setColor(mInnerColor);
        mOutterPaint = new Paint();
        mOutterPaint.setAntiAlias(true);
        mOutterPaint.setStyle(Paint.Style.FILL);
        // Must run after the constructor has read mInnerRadius and mStrokeWidth, or the outer
        // radius would come out as 0.
        mOutterRadius = mInnerRadius + mStrokeWidth;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // dispatchDraw runs even when the layout has no background of its own, and drawing before
        // super puts the children over the border.
        drawBackGround(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawBackGround(Canvas canvas) {
        // Rebuild the gradient and rects only when the measured size changes
        if (getMeasuredHeight() != mHeight || getMeasuredWidth() != mWidth) {
            mHeight = getMeasuredHeight();
            mWidth = getMeasuredWidth();
            // Colors and positions come from "_"-separated attributes, e.g. "#FF0000_#0000FF" with
            // "0_1". LinearGradient needs both arrays the same length, so when both attributes are
            // set they must list the same number of entries; without positions colors spread evenly.
            Shader mShader = new LinearGradient(0, 0, mWidth, mHeight, getColorByStr(), TextUtils.isEmpty(mShaderRegion) ? null : getRegionByStr(), Shader.TileMode.REPEAT);
            mOutterPaint.setShader(mShader);
            mOutterRect = new RectF(0, 0, mWidth, mHeight);
            // The inner rect is inset by the stroke on every side; a 100x50 view with stroke 2
            // gives (2, 2, 98, 48).
            mInnerRect = new RectF(mStrokeWidth, mStrokeWidth, mWidth - mStrokeWidth, mHeight - mStrokeWidth);
        }
        // The outer gradient rect is drawn first and the inner solid rect covers its middle, which
        // leaves a stroke-wide gradient ring.
        canvas.drawRoundRect(mOutterRect, mOutterRadius, mOutterRadius, mOutterPaint);

        canvas.drawRoundRect(mInnerRect, mInnerRadius, mInnerRadius, mInnerPaint);

    }

    public int[] getColorByStr() {
        // Starts with two entries because LinearGradient needs at least two colors.
        int[] mShaderColors = new int[]{defaultColor, defaultColor};
        if (!TextUtils.isEmpty(mShaderColor)) {
            try {
                String[] colorstr = mShaderColor.split("_");
                if (colorstr != null && colorstr.length > 0) {
                    mShaderColors = new int[colorstr.length];
                    for (int i = 0; i < colorstr.length; i++) {
                        // If an entry fails to parse, the exception is caught after the new array
                        // is in place, so that entry and every later entry stay 0 (transparent).
                        mShaderColors[i] = Color.parseColor(colorstr[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mShaderColors;
    }

    public float[] getRegionByStr() {
        // drawBackGround calls this only when shader_region is set, so this default reaches other
        // callers only; any entry after an unparsable one stays 0.
        float[] mShaderRegions = new float[]{0, 1};
        if (!TextUtils.isEmpty(mShaderRegion)) {
            try {
                String[] regionstr = mShaderRegion.split("_");
                if (regionstr != null && regionstr.length > 0) {
                    mShaderRegions = new float[regionstr.length];
                    for (int i = 0; i < regionstr.length; i++) {
                        mShaderRegions[i] = Float.parseFloat(regionstr[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mShaderRegions;

    }
}
