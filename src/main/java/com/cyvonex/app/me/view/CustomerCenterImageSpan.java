/*
 * Draws an image span inside text, centred vertically on the line's text by default. The drawable
 * is held through a weak reference and rebuilt from getDrawable when it has been collected, and
 * draw translates the canvas to the chosen position before painting it.
 */
package com.cyvonex.app.me.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * 文字竖直居中显示的ImageSpan
 */

public class CustomerCenterImageSpan extends ImageSpan {

    /**
     * The value 2 matches neither ALIGN_BOTTOM nor ALIGN_BASELINE, so draw takes its centring
     * branch.
     */
    static final int CENTRE = 2;

    private WeakReference<Drawable> mDrawableRef;

    public CustomerCenterImageSpan(@NonNull Context context, @NonNull Bitmap bitmap) {
        super(context, bitmap, CENTRE);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getCachedDrawable();
        canvas.save();
        int transY = 0;

        if (mVerticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE) {
            transY = 0 - paint.getFontMetricsInt().descent;
        } else if (mVerticalAlignment == DynamicDrawableSpan.ALIGN_BOTTOM) {
            transY = bottom - drawable.getBounds().bottom;
        } else {
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            // The centre of the text is the midpoint of ascent and descent around the baseline y.
            // For example, y 100, ascent -30, descent 8 and drawable bottom 20 give (108 + 70) / 2
            // - 10 = 79, with integer division.
            transY = ((y + metricsInt.descent + y + metricsInt.ascent) / 2 - drawable.getBounds().bottom / 2 );
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * The drawable is created again and cached only when no reference exists yet or its target has
     * been collected.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable drawable = null;

        if (wr != null)
            drawable = wr.get();

        if (drawable == null) {
            drawable = getDrawable();
            mDrawableRef = new WeakReference<>(drawable);
        }

        return drawable;
    }
}
