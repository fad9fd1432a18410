/*
 * Lazily created singleton that holds key names. The context passed to getInstance is not stored.
 */
package com.cyvonex.app.config;

import android.content.Context;

/**
 * Names of the app's cached values.
 */
public class AppCache {
    private static volatile AppCache instance;

    /**
     * Key of the count of times the guide was shown.
     */
    public final String guideVersion = "guideVersion";

    private AppCache(Context context) {
    }

    public static AppCache getInstance(Context context) {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // instance, and the second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (AppCache.class) {
                if (instance == null) {
                    instance = new AppCache(context);
                }
            }
        }
        return instance;
    }
}
