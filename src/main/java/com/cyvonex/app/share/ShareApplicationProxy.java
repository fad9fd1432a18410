/*
 * Starts the share module when the application is created by registering the share tracker's
 * callback with the Application; the configuration and memory callbacks are left empty because the
 * module reacts to nothing else.
 */
package com.cyvonex.app.share;

import android.app.Application;
import android.content.res.Configuration;

import com.cyvonex.app.share.helper.ShareTracker;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

/**
 * The share module's start (ModuleRegistry names it): hands ShareUtils the tracker that reports a
 * share's channel click and success to the server; a share that needs tracking goes on (or fails)
 * only on its answer.
 */
public class ShareApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        ShareTracker.getInstance().registerTrackCallback(application);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
