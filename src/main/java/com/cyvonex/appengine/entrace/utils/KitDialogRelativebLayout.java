/*
 * A RelativeLayout that paints a rounded card behind its children: a gradient-filled outer shape
 * and a white inner shape inset by a stroke width, which leaves a gradient border. init reads the
 * radii and the stroke from resources, and drawBack builds the rectangles and the shader lazily
 * from the measured size.
 */
package com.cyvonex.appengine.entrace.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyvonex.appengine.entrace.R;

public class KitDialogRelativebLayout extends RelativeLayout {

    private Paint mShaderPaint;
    private Paint mWhitePaint;

    private int mShaderRadius;
    private int mWhiteRadius;
    private int mStroke;

    private float mWidth;
    private float mHeight;

    private RectF mShaderRect;
    private RectF mWhiteRect;

    public KitDialogRelativebLayout(Context context) {
        this(context, null);
    }

    public KitDialogRelativebLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KitDialogRelativebLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void drawBack(Canvas canvas) {


        // The shapes and the shader are rebuilt only when the measured size changes; width and
        // height start at 0, so the first draw at a nonzero size builds them.
        if (getMeasuredHeight() != mHeight || getMeasuredWidth() != mWidth) {
            mHeight = getMeasuredHeight();
            mWidth = getMeasuredWidth();

            int color1 = Color.parseColor("#33ffffff");
            int color2 = Color.parseColor("#DDCCFF");

            // The gradient runs diagonally from top-left to bottom-right, with color2 at both ends
            // and color1 across the middle half.
            LinearGradient l = new LinearGradient(0, 0, mWidth, mHeight, new int[]{color2, color1, color1, color2},
                new float[]{0f, 0.25f, 0.75f, 1f},
                Shader.TileMode.REPEAT);

            mShaderRect = new RectF(0, 0, mWidth, mHeight);
            mShaderPaint.setShader(l);

            // inner white area inset by the stroke width
            mWhiteRect = new RectF(mStroke, mStroke, mWidth - mStroke, mHeight - mStroke);


        }
        canvas.drawRoundRect(mShaderRect, mShaderRadius, mShaderRadius, mShaderPaint);
        canvas.drawRoundRect(mWhiteRect, mWhiteRadius, mWhiteRadius, mWhitePaint);
    }

    private void init() {
        mShaderPaint = new Paint();
        mShaderPaint.setAntiAlias(true);
        mShaderPaint.setStyle(Paint.Style.FILL);

        mWhitePaint = new Paint();
        mWhitePaint.setAntiAlias(true);
        mWhitePaint.setStyle(Paint.Style.FILL);
        mWhitePaint.setColor(Color.WHITE);

        mWhiteRadius = getResources().getDimensionPixelOffset(R.dimen.dp30);
        mStroke = getResources().getDimensionPixelOffset(R.dimen.dp8);
        // The outer radius is the inner radius plus the stroke, e.g. 30 + 8 = 38 px, so the border
        // keeps its width around the corners.
        mShaderRadius = mWhiteRadius + mStroke;
    }

    /**
     * Drawing before super.dispatchDraw places the card beneath the child views.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        drawBack(canvas);
        super.dispatchDraw(canvas);
    }
}
