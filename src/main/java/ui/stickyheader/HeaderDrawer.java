/*
 * Draws a sticky header view onto a RecyclerView canvas at a given offset, clipping it to the
 * list's padded area when the layout manager clips to padding. calculateHeaderBounds fills a Rect
 * with that padded area, trimmed on one side by the header's margin depending on orientation.
 * drawHeader reuses one shared Rect for these bounds. Orientation comes from the supplied
 * OrientationProvider and margins from DimensionCalculator.
 */
package ui.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.util.OrientationProvider;

import com.timehop.stickyheadersrecyclerview.calculation.DimensionCalculator;

/**
 * 绘制浮标的功能类
 */
public class HeaderDrawer {
    public final DimensionCalculator headerMeasurer;
    public final OrientationProvider orientationProvider;
    /**
     * One scratch rect is reused on every draw, so no rect is allocated per frame.
     */
    public final Rect headerRect = new Rect();

    public HeaderDrawer(OrientationProvider orientationProvider) {
        this(orientationProvider, new DimensionCalculator());
    }

    private HeaderDrawer(OrientationProvider orientationProvider,
                         DimensionCalculator headerMeasurer) {
        this.orientationProvider = orientationProvider;
        this.headerMeasurer = headerMeasurer;
    }

    public void drawHeader(RecyclerView parent, Canvas canvas, View header, Rect offset) {
        // save and the matching restore undo the clip and translate, so later drawing on the same
        // canvas is neither shifted nor clipped.
        canvas.save();
        // Clipping happens only when the layout manager clips to padding; otherwise the header can
        // draw over the list's padding.
        if (parent.getLayoutManager().getClipToPadding()) {
            calculateHeaderBounds(headerRect, parent, header);
            // clip to padding so headers wont "overlap" list padding
            canvas.clipRect(headerRect);
        }
        // The translate comes after the clip, so the clip rect stays in the parent's coordinates
        // while the header draws at the offset.
        canvas.translate(offset.left, offset.top);
        header.draw(canvas);
        canvas.restore();
    }

    public final void calculateHeaderBounds(Rect bounds, RecyclerView parent, View header) {
        // initMargins writes the header's margins into bounds. Only bounds.right or bounds.bottom
        // is read before bounds.set overwrites all four values.
        headerMeasurer.initMargins(bounds, header);

        final int orientation = orientationProvider.getOrientation(parent);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Vertical example: a parent 1080 wide with 16 padding on each side and a header right
            // margin of 8 gives a right edge of 1080 - 16 - 8 = 1056.
            bounds.set(
                    parent.getPaddingLeft(),
                    parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight() - bounds.right,
                    parent.getHeight() - parent.getPaddingBottom()
            );
        } else {
            // Horizontal lists trim the bottom edge by the header's bottom margin instead of
            // trimming the right edge.
            bounds.set(
                    parent.getPaddingLeft(),
                    parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom() - bounds.bottom
            );
        }
    }
}
