/*
 * At module start it initialises the tab controller with the application, asks it to fetch the
 * tabs, then registers the TabBar bridge module with HyperEngine; the other lifecycle callbacks
 * are empty and @Start orders it after LAccount.
 */
package com.cyvonex.app.home;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.home.controller.HomeTabController;
import com.cyvonex.app.home.hybrid.TabBar;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

/**
 * The home module's start (ModuleRegistry names it): the tab bar's controller reads the tab icons
 * kept from the server and fetches the current student's tabs.
 */
@Start(name = "LHome", after = "LAccount")
public class HomeApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        // 0 keeps the controller's default icon size.
        HomeTabController.getInstance().init(application, 0);
        // Follows init, so the controller already has the application when the fetch starts.
        HomeTabController.getInstance().fetchTabs();
        // the web pages' bridge module app.tabbar
        HyperEngine.registerModule(TabBar.class);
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
