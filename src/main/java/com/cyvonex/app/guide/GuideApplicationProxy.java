package com.cyvonex.app.guide;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.advers.AdversManager;

/**
 * The guide module's start (ModuleRegistry names it): the launch adverts' manager exists from the
 * application's start, so the advert page (/app/splashAdverPage) finds it however it is opened;
 * AdversInterceptor refreshes the kept adverts once the router is up.
 */
@Start(name = "MGuide", after = "LAccount")
public class GuideApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        AdversManager.init(application);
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
