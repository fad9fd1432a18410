/*
 * A single static call sets the decor view's system UI flags, and a null window is ignored.
 */
package com.cyvonex.study.baseelement;

import android.view.View;
import android.view.Window;

/**
 * Hides the system navigation bar of a window (immersive sticky: a swipe shows it for a moment).
 */
public final class HideNavigationUtils {

    private HideNavigationUtils() {
    }

    public static void hideNavigationBar(Window window) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // This replaces any earlier flags on the decor view; LAYOUT_STABLE and
        // LAYOUT_HIDE_NAVIGATION lay the content out as if the bar were hidden, so it does not
        // jump when the bar shows.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
