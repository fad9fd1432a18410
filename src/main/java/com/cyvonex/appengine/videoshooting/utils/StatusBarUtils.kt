/*
 * Changes the status bar of an Activity, given directly or found from a view: its color,
 * light-icon mode, drawing behind the bar, and restoring the theme's values. Each View overload
 * walks the view's context chain to find the Activity and delegates to the Activity overload. That
 * overload does nothing when no Activity is found or the API level is too low: 21 for color and
 * full screen, 23 for light mode. Flag changes read and rewrite the decor view's
 * systemUiVisibility, so flags already set are kept.
 */
package com.cyvonex.appengine.videoshooting.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View

object StatusBarUtils {
    /**
     * Unwraps ContextWrapper bases because a view's context may wrap the Activity, and returns
     * null when the chain ends without one.
     */
    private fun getActivityByView(view: View?): Activity? {
        if (view == null) {
            return null
        }
        var context = view.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    fun getStatusBarHeight(): Int {
        val system = Resources.getSystem()
        // Looks up the framework dimension by name; if it is absent, resId is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        val resId = system.getIdentifier("status_bar_height", "dimen", "android")
        return system.getDimensionPixelSize(resId)
    }

    fun recoverStatusBar(view: View?) {
        recoverStatusBar(getActivityByView(view))
    }

    fun setFullScreenMode(view: View?, isFullScreenMode: Boolean) {
        setFullScreenMode(getActivityByView(view), isFullScreenMode)
    }

    fun setStatusBarColor(view: View?, color: Int) {
        setStatusBarColor(getActivityByView(view), color)
    }

    fun setStatusBarLightMode(view: View?, isLight: Boolean) {
        setStatusBarLightMode(getActivityByView(view), isLight)
    }

    fun recoverStatusBar(activity: Activity?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //Compat
            return
        }
        if (activity == null) {
            return
        }
        try {
            // Below API 23 only the color attribute is read, since windowLightStatusBar exists
            // from API 23.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val a = activity.obtainStyledAttributes(intArrayOf(android.R.attr.statusBarColor))
                // Black and false are the fallbacks when the theme does not define these
                // attributes.
                val color = a.getColor(0, Color.BLACK)
                a.recycle()
                StatusBarUtils.setStatusBarColor(activity, color)
            } else {
                val a = activity.obtainStyledAttributes(intArrayOf(android.R.attr.statusBarColor, android.R.attr.windowLightStatusBar))
                val color = a.getColor(0, Color.BLACK)
                val statusLight = a.getBoolean(1, false)
                a.recycle()
                StatusBarUtils.setStatusBarColor(activity, color)
                setStatusBarLightMode(activity, statusLight)
            }
        } catch (ignore: Exception) {
        }

    }

    fun setFullScreenMode(activity: Activity?, isFullScreenMode: Boolean) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            //Api 小于21的兼容暂时不做
            return
        }
        if (activity == null) {
            return
        }
        val window = activity.window
        val decorView = window.decorView
        val currentVis = decorView.systemUiVisibility
        if (isFullScreenMode) {
            // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets content draw under the status bar
            // while keeping insets steady.
            decorView.systemUiVisibility = currentVis or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            // Clears only LAYOUT_FULLSCREEN, so LAYOUT_STABLE and any other flags stay set.
            decorView.systemUiVisibility = currentVis and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv()
        }
    }

    fun setStatusBarColor(activity: Activity?, color: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        if (activity == null) {
            return
        }
        val window = activity.window
        window?.statusBarColor = color
    }

    fun setStatusBarLightMode(activity: Activity?, isLight: Boolean) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            //Api小于23的兼容暂时不做
            return
        }
        if (activity == null) {
            return
        }
        val window = activity.window
        val decorView = window.decorView
        val currentVis = decorView.systemUiVisibility
        if (isLight) {
            // Light mode draws dark status bar icons, for use over light bar colors.
            decorView.systemUiVisibility = currentVis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility = currentVis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
