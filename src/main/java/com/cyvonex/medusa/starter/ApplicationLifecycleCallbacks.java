/*
 * Callbacks an implementer receives for application creation, memory trimming, configuration
 * changes and low memory.
 */
package com.cyvonex.medusa.starter;

import android.app.Application;
import android.content.res.Configuration;

public interface ApplicationLifecycleCallbacks {
    void onCreate(Application application);

    void onTrimMemory(int level);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();
}
