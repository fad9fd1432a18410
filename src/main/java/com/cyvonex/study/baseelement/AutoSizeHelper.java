/*
 * The first call for a key records the activity's density, scaled density and densityDpi. Later
 * calls with the same key write those values back into the activity's metrics and, if given, the
 * application's. The saved values stay in a static map for the life of the process.
 */
package com.cyvonex.study.baseelement;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a page's screen density after a configuration change: the density the page was first
 * laid out with (kept per key) is put back into the activity's and the application's metrics.
 */
public final class AutoSizeHelper {

    private static final Map<String, float[]> DENSITIES = new HashMap<>();

    private AutoSizeHelper() {
    }

    public static void onConfigChangeReset(String key, Application application, Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float[] saved = DENSITIES.get(key);
        if (saved == null) {
            // The first call only records, and nothing changes until the same key comes back.
            DENSITIES.put(key, new float[]{metrics.density, metrics.scaledDensity, metrics.densityDpi});
            return;
        }
        apply(metrics, saved);
        if (application != null) {
            apply(application.getResources().getDisplayMetrics(), saved);
        }
    }

    private static void apply(DisplayMetrics metrics, float[] saved) {
        metrics.density = saved[0];
        metrics.scaledDensity = saved[1];
        // densityDpi is kept as a float in the array and cast back here; a whole value such as 440
        // survives the round trip exactly.
        metrics.densityDpi = (int) saved[2];
    }
}
