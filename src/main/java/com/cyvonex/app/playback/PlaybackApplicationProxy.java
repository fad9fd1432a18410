/*
 * Hooks the playback module into the app's start-up: onCreate passes the Application to
 * HostUtils.init, and the trim-memory, low-memory and configuration callbacks are left empty
 * because nothing kept here needs releasing or redoing.
 */
package com.cyvonex.app.playback;

import android.app.Application;
import android.content.res.Configuration;

import com.cyvonex.app.playback.net.common.HostUtils;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

/**
 * The playback module's start (ModuleRegistry names it): registers the playback servers' hosts
 * and picks the host for the signed-in session (HostUtils).
 */
public class PlaybackApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        HostUtils.init(application);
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
