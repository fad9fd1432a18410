/*
 * A text span that replaces its covered characters with its own label drawn on a rounded, colored
 * box. getSize measures the label and stores the width that draw later uses for the box, so
 * measuring must come before drawing. Sizes start as dp defaults converted with the display
 * density. Setters change them and must be called before the span is measured to affect its width.
 */
package com.cyvonex.app.subclass.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;

public class RoundedTagSpan extends ReplacementSpan {

    public String text;
    public float textWidth;
    public int backgroundColor;
    public Paint backgroundPaint;
    public Paint textPaint;

    public float textSize;
    public float marginHorizontal;
    public float cornerRadius;

    public boolean useFontHeight;

    public float labelTextSize;
    public float paddingHorizontal;
    public int textColor;
    public Context context;

    public RoundedTagSpan(Context context, int backgroundColor, String text) {
        init(context, backgroundColor, text == null ? "" : text);
        initPaints();
    }

    /**
     * Width is the label's ink bounds at labelTextSize plus padding on both sides: a 30px label
     * with 4dp padding at density 2 gives 30 + 2 × 8 = 46px. A fresh Paint is used, so only the
     * text size, not the host paint's typeface, affects the measure.
     */
    public final float measureTextWidth(String text) {
        Rect bounds = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(labelTextSize);
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width() + paddingHorizontal * 2;
    }

    public final void init(Context context, int backgroundColor, String text) {
        // Only the application context is stored, so the span keeps no reference to the context
        // passed in.
        this.context = context.getApplicationContext();
        this.backgroundColor = backgroundColor;
        this.text = text;
        // At density 3 the 17dp box height becomes 51px, the 5dp margin 15px and the 11dp label
        // size 33px.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, this.context.getResources().getDisplayMetrics());
        marginHorizontal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.context.getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.context.getResources().getDisplayMetrics());
        labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, this.context.getResources().getDisplayMetrics());
        paddingHorizontal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.context.getResources().getDisplayMetrics());
        textColor = this.context.getResources().getColor(android.R.color.white);
    }

    public final void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCornerRadius(int dp) {
        // Negative values are ignored here and in setHorizontalPadding, while setMarginHorizontal
        // accepts any value.
        if (dp < 0) {
            return;
        }
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void setHorizontalPadding(float dp) {
        if (dp < 0) {
            return;
        }
        paddingHorizontal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void setMarginHorizontal(int dp) {
        marginHorizontal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        textWidth = measureTextWidth(text);
        // The margin is added only to the reported size, not to the drawn box, so it shows as
        // empty space after the tag.
        return (int) (textWidth + marginHorizontal);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        backgroundPaint.setColor(backgroundColor);

        float textHeight = textSize;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float drawTop = 0;
        if (useFontHeight) {
            // With useFontHeight the box exactly covers the host paint's ascent-to-descent band.
            textHeight = fontMetrics.descent - fontMetrics.ascent;
            drawTop = y + fontMetrics.ascent;
        } else {
            // Centers a box of textSize height within the host line's ascent-to-descent band: with
            // ascent -40, descent 10 and textHeight 51, drawTop = y + (50 - 51) / 2 - 40 = y -
            // 40.5.
            drawTop = y + (fontMetrics.descent - fontMetrics.ascent - textHeight) / 2 + fontMetrics.ascent;
        }

        RectF background = new RectF(x, drawTop, x + textWidth, drawTop + textHeight);

        canvas.drawRoundRect(background, cornerRadius, cornerRadius, backgroundPaint);

        textPaint.setColor(textColor);
        textPaint.setTextSize(labelTextSize);
        fontMetrics = textPaint.getFontMetrics();
        // The baseline centers the label's top-to-bottom font box inside the background, and
        // Align.CENTER centers it on x + textWidth / 2; the label drawn is the text field, not the
        // covered characters.
        canvas.drawText(this.text, x + textWidth / 2, drawTop + (textHeight - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.top, textPaint);
    }

    public void setLabelTextSize(float labelTextSize) {
        // Takes pixels; setLabelTextSizeWithUnit converts from another unit first.
        this.labelTextSize = labelTextSize;
    }

    public void setLabelTextSizeWithUnit(float labelTextSize, int unit) {
        setLabelTextSize(TypedValue.applyDimension(unit, labelTextSize, context.getResources().getDisplayMetrics()));
    }

    /**
     * 使用字体高度做文字高度
     */
    public void useFontHeight() {
        // Nothing in this class switches it off again once set.
        useFontHeight = true;
    }
}
