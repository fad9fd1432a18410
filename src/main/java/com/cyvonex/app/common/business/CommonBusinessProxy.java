/*
 * Hook that the app's starter calls on Application lifecycle events. Only onCreate does any work;
 * the configuration and memory callbacks are empty.
 */
package com.cyvonex.app.common.business;

import android.app.Application;
import android.content.res.Configuration;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.login.LoginDutyChecker;

/**
 * The common business module's start (ModuleRegistry names it): the login duty (logintask's
 * initTask) is sent for the signed-in account's current child, again on each login and child
 * switch.
 */
public class CommonBusinessProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        // A fresh LoginDutyChecker is created and not kept by this class. It is handed the
        // Application rather than an Activity context.
        new LoginDutyChecker().initDelayed(application);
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
