package com.cyvonex.app.user.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardManager {

    public OnKeyboardHideChangedListener listener;

    public int rootHeight;
    public int previousBottom;

    /**
     * A null activity registers no listener, so the listener never fires.
     */
    public KeyboardManager(Activity activity) {
        if (activity == null)
            return;
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Until a listener is set, previousBottom is not updated, so the first layout
                // after setting it compares against a stale or zero bottom.
                if (listener == null)
                    return;
                //The status bar is included by default
                rootHeight = decorView.getHeight();
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int currentKeyboardBottom = rect.bottom;
                if (currentKeyboardBottom != previousBottom) {
                    // A positive difference means the visible bottom moved down, which is reported
                    // as hidden; a negative one is reported as shown.
                    int keyboardHeightDif = currentKeyboardBottom - previousBottom;
                    // It is assumed that the height of the soft keyboard must be greater than 1/4 of the decorView height to prevent misoperation
                    if (Math.abs(keyboardHeightDif) > rootHeight / 4) {
                        if (keyboardHeightDif > 0) {
                            listener.OnKeyboardHideChanged(true);
                        } else {
                            listener.OnKeyboardHideChanged(false);
                        }
                    }
                }
                // Stored on every layout, even ones ignored as too small, so the next comparison
                // starts from the latest frame.
                previousBottom = currentKeyboardBottom;
            }
        });
    }

    /**
     * Compares the part of the window hidden below the visible frame with the window height.
     *
     * @return true when more than a quarter of the window height is covered
     */
    public static boolean isKeyboardShown(Activity activity) {
        if (activity == null)
            return false;
        View decorView = activity.getWindow().getDecorView();
        // With a 2000 px window and a visible bottom of 1200, 800 px is covered, which is
        // over 500, so this returns true.
        int h = decorView.getHeight();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.bottom;
        int statusBarHeight = h - visibleHeight;
        return statusBarHeight > h / 4;
    }

    public void setOnKeyboardHideChangedListener(OnKeyboardHideChangedListener listener) {
        this.listener = listener;
    }


    public interface OnKeyboardHideChangedListener {
        void OnKeyboardHideChanged(boolean hidden);
    }
}
