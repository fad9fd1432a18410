/*
 * Decides whether a pull may start a refresh or a load-more. It first asks the target view whether
 * it can still scroll, then goes down into the visible child under the touch point and asks the
 * same question there. The touch point is moved into each child's coordinates on the way down, so
 * the deepest view under the finger has the last word.
 */
package boundary;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

/**
 * Default scroll-boundary checks of the refresh layouts: refresh is possible when the content
 * (or the child under the touch point) cannot scroll further up, load-more when it cannot scroll
 * further down.
 */
public final class ScrollBoundaryChecker {

    private ScrollBoundaryChecker() {
    }

    public static boolean canRefresh(View targetView, PointF touch) {
        if (targetView == null) {
            return false;
        }
        // A hidden view never blocks, even if it could scroll; only a visible view that can still
        // move up stops the refresh.
        if (targetView.canScrollVertically(-1) && targetView.getVisibility() == View.VISIBLE) {
            return false;
        }
        // With a null touch no child is found, and the target's own answer stands.
        View child = childUnder(targetView, touch);
        if (child != null) {
            // Subtracting the child's left and top moves the point into the child's space: a touch
            // at (120, 300) on a child at left 20, top 100 becomes (100, 200).
            PointF local = new PointF(touch.x - child.getLeft(), touch.y - child.getTop());
            return canRefresh(child, local);
        }
        return true;
    }

    public static boolean canLoadMore(View targetView, PointF touch, boolean contentFull) {
        // Load-more needs contentFull, so content that does not fill the screen never triggers it.
        if (targetView == null || !contentFull) {
            return false;
        }
        if (targetView.canScrollVertically(1) && targetView.getVisibility() == View.VISIBLE) {
            return false;
        }
        View child = childUnder(targetView, touch);
        if (child != null) {
            PointF local = new PointF(touch.x - child.getLeft(), touch.y - child.getTop());
            return canLoadMore(child, local, contentFull);
        }
        return true;
    }

    /**
     * The visible child of a view group that contains the touch point, or null.
     */
    public static View childUnder(View view, PointF touch) {
        if (!(view instanceof ViewGroup) || touch == null) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        // Children are checked from last to first, so when children overlap the one drawn on top
        // wins.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            // Right and bottom are exclusive, so a point on an edge two children share belongs to
            // only one of them.
            if (child.getVisibility() == View.VISIBLE
                    && touch.x >= child.getLeft() && touch.x < child.getRight()
                    && touch.y >= child.getTop() && touch.y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }
}
