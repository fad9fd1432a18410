/*
 * Keeps one application context for the SDK's helpers so they need no context passed in.
 */
package com.obverix.musdk.base;

import android.content.Context;

/**
 * Holds the application context the SDK's helpers (Device, GeoLocation, HttpRequestFactory,
 * PluginManager) read; MuSdk.init sets it.
 */
public final class ContextHolder {

    private static Context sApplicationContext;

    private ContextHolder() {
    }

    public static void init(Context context) {
        // A null context is ignored and the previous context, if any, stays.
        if (context != null) {
            // The application context is kept when available so holding it does not keep an
            // activity alive; otherwise the given context is kept.
            sApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
