/*
 * At application creation it registers one space listener that renames the finished module's
 * preference file; the configuration and memory callbacks do nothing.
 */
package com.cyvonex.app.finished;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;
import com.cyvonex.app.preferences.iinterface.SpaceListener;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.preferences2.EmailUtils;
import app.space.SpaceManager;
import app.talreno.TalreNoPrefs;

/**
 * The finished-class module's start (ModuleRegistry names it): its preferences (the closed remind
 * cards, the fixed-teacher tip, the kept class list) are kept apart per space, as the other modules
 * keep theirs: when the space changes, the file name takes the new space's domain.
 */
@Start(name = "MFinished")
public class FinishedApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        // Registered once in onCreate; nothing here removes it, so it keeps reacting for as long
        // as SpaceManager holds it.
        SpaceManager.getInstance().addListener(new SpaceListener() {
            @Override
            public void onSpaceChanged(String space) {
                // The new name is built from the current one, so each space change rewrites the
                // domain part of the last name instead of starting from a fixed base.
                TalreNoPrefs.setPrefsName(EmailUtils.replaceEmailDomain(TalreNoPrefs.getPrefsName(), space));
            }
        });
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
