/*
 * Prepares a dialog to be shown without the navigation and status bars. setWindow makes the window
 * non-focusable before it is shown. When the dialog shows, it hides the bars and then makes the
 * window focusable again, in that order.
 */
package com.cyvonex.appengine.entrace.utils;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class KitDialogFullScreenUtilsb {
    /**
     * Makes the window focusable again so the dialog's views can take key input.
     */
    private static void clearFocusNotAle(final Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private static void focusNotAle(final Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private static void hideNavigationBar(final Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Whenever the system changes bar visibility, this listener reapplies the full-screen
        // flags; API 19 and later get sticky immersive mode, and older versions get the
        // low-profile flag instead.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            int uiOptions;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }

            window.getDecorView()
                .setSystemUiVisibility(uiOptions);

        });
    }

    public static void setWindow(Dialog dialog){
        // A null dialog or null window leaves everything untouched.
        if (dialog == null || dialog.getWindow() == null){
            return;
        }
        Window window = dialog.getWindow();
        focusNotAle(window);
        // This replaces any on-show listener already set on the dialog.
        dialog.setOnShowListener(dialogInterface -> {
            hideNavigationBar(window);
            clearFocusNotAle(window);
        });
    }
}
