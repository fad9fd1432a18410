/*
 * Draws an inline image vertically centred in its text line, and reports font metrics that make
 * the line as tall as the image. getSize runs during layout and sets the line's ascent and
 * descent. draw then places the drawable in the middle of the top-to-bottom band that results.
 */
package com.cyvonex.app.user.register.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;

/**
 * @description : 用于给ImageSpan居中
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, @DrawableRes int imgResId) {
        super(context, imgResId, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    public CenteredImageSpan(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable imageDrawable = getDrawable();
        canvas.save();
        // Centres the image between top and bottom, using bounds.bottom as its height; e.g. top 0,
        // bottom 60 and height 40 give y = 10.
        int computeY = (bottom - top - imageDrawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, computeY);
        imageDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();

        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Descent minus ascent comes out equal to the drawable height; e.g. height 40 and font
            // height 20 give ascent -25 and descent 15.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fontMetricsInt.ascent = -bottom;
            fontMetricsInt.top = -bottom;
            fontMetricsInt.bottom = top;
            fontMetricsInt.descent = top;
        }
        // The advance width is the right edge of the drawable's bounds.
        return rect.right;
    }

}
