/*
 * Only onCreate does any work; the memory and configuration callbacks are left empty.
 */
package com.cyvonex.showtimeparent.common;

import android.app.Application;
import android.content.res.Configuration;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;
import com.cyvonex.record.comment.ApplactionProxy;

/**
 * The show-time module's start (ModuleRegistry): keeps the context for the recorder and sets up the
 * module's network and its web bridge "showtime" (AppContextProxy.initVideo).
 */
public class MediaAppProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        // This is set before initVideo runs, so anything initVideo reaches through
        // ApplactionProxy.context already sees the application.
        ApplactionProxy.context = application;
        AppContextProxy.initVideo(application);
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
