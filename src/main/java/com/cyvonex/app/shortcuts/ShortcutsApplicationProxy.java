/*
 * Starts the launcher shortcuts module by asking ShortcutHelper to refresh the app's shortcuts
 * when the application is created; the configuration and memory callbacks do nothing.
 */
package com.cyvonex.app.shortcuts;

import android.app.Application;
import android.content.res.Configuration;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import shortcut.ShortcutHelper;

/**
 * The launcher shortcuts' module start (ModuleRegistry names it): publishes the app's shortcuts
 * (book, schedule, share), which ShortcutHelper does once a version.
 */
public class ShortcutsApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        // Called on every application start; any once-per-version check lives in ShortcutHelper,
        // not here.
        ShortcutHelper.refreshShortcuts(application);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
