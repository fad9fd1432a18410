package layout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives the visible function buttons of a chat item equal shares of their parent's width.
 */
public class ItemWidthUtils {

    public static void adjustWidth(View parent, View... items) {
        if (parent == null || items == null) {
            return;
        }
        parent.post(() -> {
            int visible = 0;
            for (View item : items) {
                if (item != null && item.getVisibility() == View.VISIBLE) {
                    visible++;
                }
            }
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            if (visible == 0 || width <= 0) {
                return;
            }
            int share = width / visible;
            for (View item : items) {
                if (item == null || item.getVisibility() != View.VISIBLE) {
                    continue;
                }
                ViewGroup.LayoutParams lp = item.getLayoutParams();
                if (lp != null && lp.width != share) {
                    lp.width = share;
                    item.setLayoutParams(lp);
                }
            }
        });
    }
}
