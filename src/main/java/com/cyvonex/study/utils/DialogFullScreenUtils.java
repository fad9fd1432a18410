/*
 * Keeps dialogs from bringing the status and navigation bars back. setWindow makes the window
 * non-focusable before it is shown, and on show it hides the navigation bar and makes the window
 * focusable again. hideNavigationBar also installs a listener that reapplies full-screen flags
 * each time the system reports a change in system UI visibility, so bars that reappear are hidden
 * again.
 */
package com.cyvonex.study.utils;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 解决状态栏和底部虚拟导航栏 常亮问题
 */

public class DialogFullScreenUtils {

    /**
     * 隐藏虚拟导航栏，系统栏状态变化时重新隐藏
     * @param window
     */
    public static void hideNavigationBar(Window window) {
//        隐藏虚拟导航栏
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
//        监听系统栏显示状态变化
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                visibility -> {
//                   防止导航栏不隐藏
                    int uiOptions;
                    // From KitKat on, the sticky immersive flag makes bars revealed by a swipe
                    // hide again on their own. Older releases get LOW_PROFILE in its place.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    // This runs inside the visibility listener, so every reported change is
                    // answered by hiding the bars again.
                    window.getDecorView().setSystemUiVisibility(uiOptions);
                });
    }

    /**
     * @param window
     * 设置窗口不可获取焦点
     */
    public static void focusNotAle(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * @param window
     * 恢复窗口可获取焦点
     */
    public static void clearFocusNotAle(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 设置属性
     * @param dialog
     */
    public static void setWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        // Without a window, nothing is configured and no show listener is installed.
        if (window == null) return;
        // Focusability is dropped before show and is restored only in the show listener, after the
        // navigation bar has been hidden.
        DialogFullScreenUtils.focusNotAle(window);
        // A dialog keeps a single show listener, so this replaces any listener set earlier, and a
        // later one replaces it.
        dialog.setOnShowListener(dialog1 -> {
//            隐藏导航栏
            hideNavigationBar(window);
//            恢复焦点
            clearFocusNotAle(window);
        });
    }
}
