/*
 * Startup hook that sets up the app.nav router when the application is created. It initialises the
 * router with the "vkparentfast" name and excludes the listed path prefixes. It then installs the
 * path-replace and degrade services and finally refreshes the router config. The other lifecycle
 * callbacks do nothing.
 */
package com.cyvonex.app.router;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import java.util.ArrayList;
import java.util.Arrays;

import app.nav.RouterManager;

@Start(after = "LFramework", name = "LRouter")
public class RouterApplicationProxy implements ApplicationLifecycleCallbacks {
    /**
     * Top-level path prefixes passed to addExcludedPaths; each one starts with a slash.
     */
    private static final String[] PRESENT_DOMAIN = new String[]{
            "/app", "/class", "/user", "/teacher", "/classroom", "/share"};

    @Override
    public void onCreate(Application app) {
        RouterManager.setDebug(false);
        RouterManager.init(app, "vkparentfast");
        RouterManager.getInstance().addExcludedPaths(new ArrayList<String>(Arrays.asList(PRESENT_DOMAIN)));
        RouterManager.getInstance().registerPathReplaceService("", new RouterPathReplaceService(app));
        RouterManager.getInstance().registerDegradeStrategy("", new RouterDegradeService(app));

        com.cyvonex.app.router.RouterManager.refreshConfig();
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
