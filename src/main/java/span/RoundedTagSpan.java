/*
 * Draws a fixed text as a rounded, filled tag in place of the characters the span covers. getSize
 * measures the tag text and stores textWidth, which draw then reuses for the background width, so
 * measuring must happen before drawing. Default sizes are given in dp and converted to pixels when
 * the span is built. The padding, corner and spacing setters also take dp, setTextSize takes
 * pixels and setTextSizeWithUnit converts from the given unit. The background is either a fixed
 * 17dp high or as tall as the surrounding font, and is centred on that font's line box, with the
 * text centred inside it.
 */
package span;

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
    public Context context;
    public String text;
    /**
     * Background height in pixels, used only while fillHeight is false.
     */
    public float height;
    public int backgroundColor;
    // for replacing
    public float spacing;
    // for text
    public float textSize;
    public float horizontalPadding;
    public int textColor;

    public float cornerRadius;

    /**
     * Written by getSize and read by draw, so a setter change shows only after the next measure.
     */
    public float textWidth;

    public Paint backgroundPaint;
    public Paint textPaint;

    public boolean fillHeight;

    public RoundedTagSpan(Context context, int backgroundColor, String text) {
        // Null text becomes empty so that measuring and drawing still work, giving a tag that is
        // padding only.
        if (null == text) {
            text = "";
        }
        init(context, backgroundColor, text);
        initPaints();
    }

    public final void init(Context context, int backgroundColor, String text) {
        // The application context is kept so the span does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.backgroundColor = backgroundColor;
        this.text = text;

        this.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 17f, this.context.getResources().getDisplayMetrics());
        this.spacing = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5f, this.context.getResources().getDisplayMetrics());
        this.cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, this.context.getResources().getDisplayMetrics());

        this.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 11f, this.context.getResources().getDisplayMetrics());
        this.horizontalPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, this.context.getResources().getDisplayMetrics());
        this.textColor = this.context.getResources().getColor(android.R.color.white);
    }

    public final void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final float measureTextWidth(String text) {
        Rect bounds = new Rect();
        // Measures with a fresh paint carrying only textSize, not textPaint. For example, glyph
        // bounds 40px wide with 4dp padding at density 2 (8px) give 40 + 16 = 56px.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), bounds);
        return horizontalPadding * 2 + bounds.width();
    }

    /** 背景高度使用当前字体的高度 */
    public void enableFillHeight() {
        fillHeight = true;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextSizeWithUnit(float textSize, int unit) {
        this.setTextSize(TypedValue.applyDimension(unit, textSize, this.context.getResources().getDisplayMetrics()));
    }

    public void setHorizontalPadding(float horizontalPadding) {
        // Negative padding is ignored and the previous value kept.
        if (horizontalPadding < 0) return;
        this.horizontalPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, this.context.getResources().getDisplayMetrics());
    }

    public void setCornerRadius(int cornerRadius) {
        if (cornerRadius < 0) return;
        this.cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, cornerRadius, this.context.getResources().getDisplayMetrics());
    }

    public void setSpacing(int spacing) {
        // Unlike padding and corner radius, negative values are not rejected here.
        this.spacing = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, spacing, this.context.getResources().getDisplayMetrics());
    }

    @Override
    public int getSize(@NonNull Paint paint,
                       CharSequence text,
                       int start,
                       int end,
                       Paint.FontMetricsInt fm) {
        // The spanned characters are ignored; the width comes only from this.text. The font
        // metrics are left untouched, so the line height is unchanged.
        textWidth = measureTextWidth(this.text);
        // Spacing adds empty room after the tag that the background does not cover; the sum is
        // truncated to whole pixels.
        return (int) (textWidth + spacing);
    }

    @Override
    public void draw(@NonNull Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     Paint paint) {
        backgroundPaint.setColor(backgroundColor);
        // Height of the surrounding text's line box, descent minus ascent, which fillHeight uses
        // as the tag height.
        float currentFontHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
        float currentHeight = currentFontHeight;
        if (!fillHeight) {
            currentHeight = this.height;
        }
        // Baseline plus ascent is the top of the font box; adding half the height difference
        // centres the tag on it. For example, a 40px font box and a 34px tag start 3px below the
        // box top.
        float drawableY = (y + (currentFontHeight - currentHeight) / 2) + paint.getFontMetrics().ascent;
        RectF rectF = new RectF(x, drawableY,
                x + textWidth,
                drawableY + currentHeight);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, backgroundPaint);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // Uses the full top-to-bottom extent of the tag font. Subtracting top, which is negative,
        // turns the centred box's top edge into a baseline, and the centre alignment makes x +
        // textWidth / 2 the text's midpoint.
        float textHeight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
        canvas.drawText(this.text, x + textWidth / 2,
                (drawableY + (currentHeight - textHeight) / 2 - textPaint.getFontMetrics().top),
                textPaint);
    }

}
