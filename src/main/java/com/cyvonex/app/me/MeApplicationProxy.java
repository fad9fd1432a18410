/*
 * Registers, at application creation, a listener with the shared PreferenceManager. Whenever the
 * preference space changes, it replaces MePreferences' preferences with PreferenceHelper.forSpace
 * applied to the current preferences and the new space name. The memory and configuration
 * callbacks do nothing.
 */
package com.cyvonex.app.me;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.me.preferences.MePreferences;
import com.cyvonex.app.preferences.manager.PreferenceManager;
import com.cyvonex.app.preferences.helper.PreferenceHelper;
import com.cyvonex.app.preferences.iinterface.SpaceListener;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

@Start(name = "MMe")
public class MeApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application app) {
        SpaceListener spaceListener = new SpaceListener() {
            @Override
            public void onSpaceChanged(String space) {
                // Derives the new preferences from the current ones, so each change depends on the
                // value set by the previous change.
                MePreferences.setPreferences(PreferenceHelper.forSpace(MePreferences.getPreferences(), space));
            }
        };
        PreferenceManager.getInstance().addSpaceListener(spaceListener);
    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
