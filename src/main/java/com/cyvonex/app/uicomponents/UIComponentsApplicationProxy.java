/*
 * Only onCreate does work: it hands the Gallery class to HyperEngine once at application start,
 * and the other three callbacks are empty. The @Start annotation names this start and orders it
 * after the one named LHybrid.
 */
package com.cyvonex.app.uicomponents;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.uicomponents.hybrid.Gallery;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

/**
 * The UI components module's start (named in ModuleRegistry): registers its H5 module "gallery",
 * through which pages open /app/gallery.
 */
@Start(name = "LUIComponents", after = "LHybrid")
public class UIComponentsApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        HyperEngine.registerModule(Gallery.class);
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
