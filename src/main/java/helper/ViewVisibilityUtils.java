/*
 * Sets one visibility on any number of views through a single loop. The six public methods are
 * aliases in pairs that all end in setVisibility, and hiding always means GONE, so hidden views
 * take no layout space.
 */
package helper;

import android.view.View;

/**
 * Shows and hides groups of views; null views are skipped.
 */
public class ViewVisibilityUtils {

    public static void show(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void hide(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void showViews(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void hideViews(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void setVisible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void setGone(View... views) {
        setVisibility(View.GONE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        // A null array, as from show((View[]) null), does nothing.
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
