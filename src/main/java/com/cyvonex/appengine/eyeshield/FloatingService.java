/*
 * A started, unbound service whose one job is a full-screen overlay view. onStartCommand adds it
 * the first time, later start requests find filterView set and do nothing, and onDestroy removes
 * it. filterView doubles as the shown flag, so it is cleared when the add fails or the view is
 * removed. START_STICKY asks the system to recreate the service after it is killed, and that
 * re-adds the filter.
 */
package com.cyvonex.appengine.eyeshield;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

/**
 * Eye protection: while running, lays a warm, see-through filter over the whole screen (an overlay
 * window that takes no touches). FloatSplashActivity starts it once overlay permission is granted;
 * stopping the service removes the filter.
 */
public class FloatingService extends Service {

    /** Warm amber at about 20% opacity. */
    private static final int FILTER_COLOR = 0x33FFB000;

    private WindowManager windowManager;
    private View filterView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (filterView == null) {
            showFilter();
        }
        return START_STICKY;
    }

    private void showFilter() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        // Overlay windows use TYPE_APPLICATION_OVERLAY from Android 8.0 on and TYPE_PHONE before
        // that.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // NOT_FOCUSABLE and NOT_TOUCHABLE let keys and touches pass to the apps below.
        // LAYOUT_IN_SCREEN lets the window cover the whole screen. TRANSLUCENT keeps the alpha of
        // FILTER_COLOR.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        filterView = new View(this);
        filterView.setBackgroundColor(FILTER_COLOR);
        try {
            windowManager.addView(filterView, params);
        } catch (RuntimeException e) {
            // no overlay permission (revoked meanwhile): no filter
            filterView = null;
        }
    }

    @Override
    public void onDestroy() {
        // Only a view that was actually added is removed, because removing a view the window
        // manager does not hold throws.
        if (windowManager != null && filterView != null) {
            windowManager.removeView(filterView);
        }
        filterView = null;
        super.onDestroy();
    }
}
