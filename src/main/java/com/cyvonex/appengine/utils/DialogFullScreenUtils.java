/*
 * Makes a dialog show full screen. setWindow marks its window unfocusable before it is shown. On
 * show, it hides the navigation bar, installs a listener that re-applies full-screen flags
 * whenever system UI visibility changes, and makes the window focusable again. The helpers are
 * private and only reached through setWindow, in that order.
 */
package com.cyvonex.appengine.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 适应dialog全面屏
 * 1.解决dialog get焦点时出现状态栏
 * 2.解决dialog显示时出现导航条
 */
public class DialogFullScreenUtils {
    /**
     * 显示后恢复窗口可获取焦点
     */
    private static void clearFocusNotAle(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 显示前设置窗口不可获取焦点,避免出现状态栏
     */
    private static void focusNotAle(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 隐藏导航条,系统UI变化时重新隐藏
     */
    private static void hideNavigationBar(Window window) {//用于隐藏底部虚拟按键,SYSTEM_UI_FLAG_HIDE_NAVIGATION 隐藏后,如果屏幕发生点击事件会自动返回原状
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Any visibility change, such as the bar returning after a touch, triggers a full reset of
        // the flags below rather than only re-hiding the navigation bar.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            int systemUiVisibility;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4及其以上
                // IMMERSIVE_STICKY keeps the bars hidden and lets bars that are swiped in hide
                // again by themselves. Older versions fall back to LOW_PROFILE, which only dims
                // them.
                systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            } else {
                systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // 隐藏Navigation，同时Activity全屏显示
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        });
    }

    /**
     * 需要为dialog设置全屏就调用这个
     */
    public static void setWindow(Dialog dialog) {
        // Must be called before show(). setOnShowListener replaces any show listener the caller
        // set earlier on this dialog.
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        focusNotAle(window);
        dialog.setOnShowListener(di -> {
            hideNavigationBar(window);
            // Cleared only after the bar is hidden, so the window gains focus while it is already
            // immersive.
            clearFocusNotAle(window);
        });
    }
}
