/*
 * ImageSpan that centers its drawable vertically in the line instead of aligning it to the
 * baseline. getSize rewrites the line's font metrics so the line height equals the drawable's
 * height. draw then shifts the canvas so the drawable sits midway between the line's top and
 * bottom.
 */
package app.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * 与文字垂直居中对齐的图片
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, @DrawableRes int resourceId) {
        // The alignment passed here has no effect on placement, because draw computes its own
        // vertical offset.
        super(context, resourceId, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    public CenteredImageSpan(Bitmap b) {
        // Uses ImageSpan's default bottom alignment, which draw likewise overrides.
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
            int start, int end, float x,
            int top, int y, int bottom, @NonNull Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // Example: top 0, bottom 60, drawable bounds bottom 40 give (60 − 0 − 40) / 2 + 0 = 10,
        // leaving 10 px above and below. Bounds bottom serves as the height, which assumes bounds
        // start at 0.
        int transY = (bottom - top - d.getBounds().bottom) / 2 + top;
        // The save and restore pair keeps this translation from shifting whatever is drawn
        // afterwards on the same canvas.
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
            int start, int end, Paint.FontMetricsInt fm) {
        /* image to draw */
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Example: font height 40 gives 10, and a drawable 30 high gives half 15. Then top is
            // 5 and bottom 25, so ascent is −25 and descent 5, a 30 px line equal to the
            // drawable's height.
            int centerY = fontHeight / 4;
            int halfDrHeight = drHeight / 2;
            int top = halfDrHeight - centerY;
            int bottom = halfDrHeight + centerY;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // Width is bounds.right, which equals the drawable width only when bounds.left is 0.
        return rect.right;
    }
}
