/*
 * An ImageSpan that draws its bitmap at a vertical offset chosen from the span's alignment.
 * getCachedDrawable keeps the drawable behind a weak reference, so repeated draw calls reuse it
 * until it is garbage collected. draw then translates the canvas by the computed offset before
 * painting.
 */
package ui.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class LazyDrawableSpan extends ImageSpan {

    /**
     * draw() treats any alignment other than ALIGN_BASELINE or ALIGN_BOTTOM as centred, so this
     * value takes the centring branch.
     */
    public static final int DEFAULT_ALIGNMENT = 2;

    public WeakReference<Drawable> drawableRef;

    public LazyDrawableSpan(@NonNull Context context, @NonNull Bitmap bitmap) {
        super(context, bitmap, DEFAULT_ALIGNMENT);
    }

    @SuppressWarnings("ConstantConditions")
    public final Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        // On the first call, or after the referent has been collected, the drawable is fetched
        // again and wrapped anew.
        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getCachedDrawable();

        canvas.save();

        int transY = 0;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // For baseline alignment the offset is the negative font descent: a descent of 5 gives
            // transY -5.
            transY -= paint.getFontMetricsInt().descent;
        } else if (mVerticalAlignment == ALIGN_BOTTOM) {
            transY = bottom - b.getBounds().bottom;
        } else {
            // Centers the drawable on the text line
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centres the line's ascent–descent span around baseline y, then subtracts half the
            // drawable's bottom. Example: y=40, ascent=-30, descent=8 gives (48+10)/2=29; with a
            // bottom of 20 the result is 29-10=19.
            transY = ((y + fm.descent + y + fm.ascent) / 2) - (b.getBounds().bottom / 2);
        }

        // The translate is bracketed by save and restore, so later drawing on the canvas is not
        // shifted.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
