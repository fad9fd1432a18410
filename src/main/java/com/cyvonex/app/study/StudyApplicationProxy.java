/*
 * Registers one space listener at application start that renames the study module's three
 * preference files whenever the space changes. Each name is read from its prefs class and written
 * back to it in turn. After the callback, later reads and writes of those files use the new
 * space's name.
 */
package com.cyvonex.app.study;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.preferences.iinterface.SpaceListener;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.nornemex.CytaLiaPrefs;
import app.preferences2.EmailUtils;
import app.prefs3.ParentCenterPrefs;
import app.prefs3.StudyingPrefs;
import app.space.SpaceManager;

/**
 * The study module's start (ModuleRegistry names it): the study tab's preferences (the tab's kept
 * body, the study cards, the parent centre's links) are kept apart per space, as the other modules
 * keep theirs: when the space changes, each file name takes the new space's domain.
 */
@Start(name = "MStudy")
public class StudyApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        // Once added, it is held only by SpaceManager; this class keeps no reference to it and
        // never removes it.
        SpaceListener listener = new SpaceListener() {
            @Override
            public void onSpaceChanged(String space) {
                // Each new name is built from the current one, so a rename depends on the previous
                // one having been applied.
                CytaLiaPrefs.setPrefsName(EmailUtils.replaceEmailDomain(CytaLiaPrefs.getPrefsName(), space));
                StudyingPrefs.setPrefsName(EmailUtils.replaceEmailDomain(StudyingPrefs.getPrefsName(), space));
                ParentCenterPrefs.setPrefsName(EmailUtils.replaceEmailDomain(ParentCenterPrefs.getPrefsName(), space));
            }
        };
        SpaceManager.getInstance().addListener(listener);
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
