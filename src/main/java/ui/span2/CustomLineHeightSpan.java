package ui.span2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.VipLog;

/**
 * A text span that replaces its characters with a fixed 200-pixel-wide box. It draws the box by
 * filling the canvas with red and shrinks the reported line top and bottom to one pixel around the
 * baseline. getSize logs the incoming and paint font metrics for inspection.
 */
public class CustomLineHeightSpan extends ReplacementSpan {

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // drawColor fills the whole current clip of the canvas, not only the span's x/top/bottom
        // area.
        canvas.drawColor(Color.RED);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        VipLog.debug("CustomLineHeightSpan", "getSize: " + fm);
        VipLog.debug("CustomLineHeightSpan", "getSize: top=" + paint.getFontMetrics().top + " ascent=" + paint.getFontMetrics().ascent + " descent=" + paint.getFontMetrics().descent + " bottom=" + paint.getFontMetrics().bottom + " leading=" + paint.getFontMetrics().leading);
        if (fm != null) {
            // Only top and bottom are overwritten. The ascent and descent supplied by the layout
            // are kept as they were passed in.
            fm.top = -1;
            fm.bottom = 1;
        }
        // The span always occupies 200 pixels of width, whatever its text and paint.
        return 200;
    }

}
