/*
 * Sets each visible item's width to the parent's inner width, so the panels stack full-width in
 * one column. This runs only after the parent has been laid out.
 */
package layout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives the visible function panels of a chat item the width of their parent, the column they stack in (an
 * equal share of it made two open panels half as wide, side by side with nothing).
 */
public class ItemWidthUtils {

    public static void adjustWidth(View parent, View... items) {
        if (parent == null || items == null) {
            return;
        }
        // post defers the work until the parent's layout is done; before that, getWidth would
        // return 0.
        parent.post(() -> {
            // Inner width, e.g. a width of 1080 with 32 padding each side gives 1016.
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            if (width <= 0) {
                return;
            }
            for (View item : items) {
                // Hidden and GONE items keep whatever width they had.
                if (item == null || item.getVisibility() != View.VISIBLE) {
                    continue;
                }
                ViewGroup.LayoutParams lp = item.getLayoutParams();
                // Skipping an already-equal width avoids a needless relayout request.
                if (lp != null && lp.width != width) {
                    lp.width = width;
                    item.setLayoutParams(lp);
                }
            }
        });
    }
}
