/*
 * Only onCreate does work. It registers UpgradeTipModule with HyperEngine and calls
 * UpgradeReminder.getInstance with the Application, so the reminder gets the application-wide
 * context rather than an activity's. The other three callbacks are empty.
 */
package com.cyvonex.app.upgrade;

import android.app.Application;
import android.content.res.Configuration;

import com.cyvonex.app.upgrade.api.UpgradeReminder;
import com.cyvonex.app.upgrade.hybrid.UpgradeTipModule;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

/**
 * The upgrade module's start (ModuleRegistry names it): registers the web pages' "upgrade"
 * module (showTips) and starts the upgrade reminder with the application's context.
 */
public class UpgradeApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        HyperEngine.registerModule(UpgradeTipModule.class);
        UpgradeReminder.getInstance(application);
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
