/*
 * greenDAO-independent module start: only onCreate does work; the memory and configuration
 * callbacks are left empty.
 */
package com.cyvonex.takephoto.comment;

import android.app.Application;
import android.content.res.Configuration;

import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import netclient.NetworkManager;

/**
 * The take-photo module's start (named by ModuleRegistry): registers its page bridge and sets up
 * the network client its upload (Uploader) calls.
 */
public class ApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        // Skips setup when another module has already initialised the shared client, so the host
        // list is set only once per process.
        if (!NetworkManager.initialized) {
            NetworkManager.init(application, new String[]{APIConfig.local(ConstantArms.HOST_FINALLY)}, null);
        }
        AppContextProxy.initNet(application);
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
