/*
 * At module start it sets up AdversManager with the application and starts an advert fetch; the
 * other lifecycle callbacks are empty, and @Start's after value places this start behind LAccount.
 */
package com.cyvonex.app.guide;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.advers.AdversManager;

/**
 * The guide module's start (ModuleRegistry names it; it runs once the user protocol is agreed):
 * the launch adverts are fetched and kept for the signed-in account (or none), so the advert page
 * (/app/splashAdverPage) has one to show; AdversInterceptor lets that route through only then.
 */
@Start(name = "MGuide", after = "LAccount")
public class GuideApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        // Runs before fetchAdvers, which is called through AdversManager.instance.
        AdversManager.init(application);
        AdversManager.instance.fetchAdvers();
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
