/*
 * Runs two initialisations when the application is created, preferences first and then hosts. It
 * does nothing on the memory or configuration callbacks.
 */
package com.cyvonex.sdk.raptor;

import android.app.Application;
import android.content.res.Configuration;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;
import com.cyvonex.sdk.raptor.api.HostUtils;
import com.cyvonex.sdk.raptor.utils.SPHelper;

/**
 * The watched-class (raptor) module's start, which ModuleRegistry names: at the app's start it opens
 * the module's preferences and registers the classroom's hosts (gateway, events, noncore and the
 * dynamic courseware's).
 */
public class Raptor implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        SPHelper.init(application);
        HostUtils.init(application);
    }

    /**
     * The module holds nothing here that could be freed under memory pressure, and a configuration
     * change needs no work, so these three callbacks are empty.
     */
    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
