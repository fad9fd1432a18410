/*
 * Start-up hook for the open-class playback module. onCreate initialises the playback SDK with the
 * Application; the other lifecycle callbacks do nothing.
 */
package com.cyvonex.openclassback.proxy;

import android.app.Application;
import android.content.res.Configuration;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;
import com.cyvonex.openclassback.view.OpenClassPlayback;

/**
 * The open-class playback module's start (ModuleRegistry names it): starts the recordings' player SDK.
 */
public class OpenPlaybackApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        // Given the Application rather than an Activity, so the SDK has an app-wide context from
        // start-up.
        OpenClassPlayback.init(application);
    }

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
