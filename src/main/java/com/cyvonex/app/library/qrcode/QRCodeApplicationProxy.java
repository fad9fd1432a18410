/*
 * Hooks the qrcode library into application start: onCreate registers ScanQrModule with
 * HyperEngine, and the memory and configuration callbacks do nothing.
 */
package com.cyvonex.app.library.qrcode;

import android.app.Application;
import android.content.res.Configuration;

import com.cyvonex.app.library.qrcode.js2native.ScanQrModule;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

/**
 * The qrcode library's start (ModuleRegistry names it): registers the H5 bridge module "scan"
 * (scan/open_qr opens the scan page).
 */
public class QRCodeApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        // Registration happens once per onCreate call, before any later use of HyperEngine's
        // modules.
        HyperEngine.registerModule(ScanQrModule.class);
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
