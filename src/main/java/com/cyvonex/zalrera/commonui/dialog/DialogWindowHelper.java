/*
 * Shows a dialog in immersive full-screen mode. applyImmersiveMode marks the window not focusable
 * before the dialog appears. The show listener then hides the status and navigation bars and only
 * afterwards makes the window focusable again, so the window takes focus after the system UI flags
 * are in place.
 */
package com.cyvonex.zalrera.commonui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DialogWindowHelper {

    /**
     * 清除 FLAG_NOT_FOCUSABLE，窗口恢复可获取焦点
     *
     * @param window
     */
    public static void clearNotFocusableFlag(Window window) {
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.clearFlags(flags);
    }

    /**
     * 设置 FLAG_NOT_FOCUSABLE，窗口暂不获取焦点
     *
     * @param window
     */
    public static void setNotFocusableFlag(Window window) {
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Passing FLAG_NOT_FOCUSABLE as both value and mask sets only that bit and leaves the
        // other window flags as they were.
        window.setFlags(flags, flags);

    }

    /**
     * A null window is ignored. IMMERSIVE_STICKY lets the bars reappear briefly on a swipe and
     * then hide again by themselves.
     */
    public static void hideSystemUi(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    // 弹框显示后先隐藏系统栏，再恢复焦点
    public static void onDialogShown(Window window, DialogInterface dialogInterface) {
        hideSystemUi(window);
        clearNotFocusableFlag(window);
    }

    /**
     * Must be called before show(), because the listener acts only on shows that come after it. It
     * replaces any OnShowListener set earlier. A null dialog or window makes it a no-op.
     */
    public static void applyImmersiveMode(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        setNotFocusableFlag(window);
        dialog.setOnShowListener(dialogInterface -> onDialogShown(window, dialogInterface));
    }

}
