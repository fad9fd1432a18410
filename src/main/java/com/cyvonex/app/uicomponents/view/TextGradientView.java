/*
 * Draws a rounded rectangle that fills the view, painted with a horizontal linear gradient of the
 * colors passed to setColor.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class TextGradientView extends View {

    /**
     * Rebuilt on every draw so that it follows the current measured width.
     */
    private LinearGradient mLinearGradient;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colorThree;

    public TextGradientView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public TextGradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);

    }

    public TextGradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);

    }

    /**
     * 绘制线性渐变圆角
     */
    public void drawLinearRound(Canvas canvas) {
        // colorThree is set through setColor; nothing is drawn until then. LinearGradient needs at
        // least two colors. MIRROR reflects the gradient past the
        // ends.
        if (colorThree == null) {
            return;
        }
        // The gradient runs along x from 0 to the measured width. A null positions array spaces
        // the colors evenly.
        mLinearGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0.0f, colorThree, null, Shader.TileMode.MIRROR);
        mPaint.setShader(mLinearGradient);
        // The corner radius is 60 pixels on both axes. The width comes from the measured width and
        // the height from getHeight.
        canvas.drawRoundRect(
                new RectF(0, 0, getMeasuredWidth(), getHeight()), 60.0f, 60.0f, mPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLinearRound(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Keeps the passed array itself and does not invalidate, so new colors show only on the next
     * redraw.
     */
    public void setColor(int... colors) {
        colorThree = colors;
    }
}
