/*
 * An application start hook, registered under the name in @Start, that wires three listeners when
 * the app is created. It renames the module's preferences store whenever the space changes and
 * registers an account listener whose callbacks are all empty. It also caches the title from the
 * parent_course_entrance remote config. The remaining lifecycle callbacks do nothing.
 */
package com.cyvonex.app.subclass;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.lib.rc.iinterface.KVConfigListener;
import com.cyvonex.app.preferences.iinterface.SpaceListener;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import java.util.Map;

import app.space.SpaceManager;

import app.preferences2.EmailUtils;

import account.AccountManager2;

import app.cytalia.SubClassPrefs;

import app.datetime.AppFlags;

import app.remoteconfig2.RemoteConfigManager;

@Start(name = "MSubClass")
public class SubClassApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        SpaceListener spaceListener = new SpaceListener() {
            @Override public void onSpaceChanged(String space) {
                // Derives the new preferences name from the current one and the new space, then
                // stores it, so later reads use the renamed store.
                SubClassPrefs.setPrefsName(EmailUtils.replaceEmailDomain(SubClassPrefs.getPrefsName(), space));
            }
        };
        SpaceManager.getInstance().addListener(spaceListener);

        AccountStateChangeListener accountStateChangeListener = new AccountStateChangeListener() {
            @Override
            public void onPreLogout() {

            }

            @Override
            public void onLogoutBefore(boolean flag) {

            }

            @Override
            public void onLogoutAfter(boolean flag) {

            }

        };
        // Every logout callback in this listener is empty, so account changes trigger nothing
        // here.
        AccountManager2.getInstance(application).addAccountListener(accountStateChangeListener);

        RemoteConfigManager.getInstance().registerKvConfigListener("parent_course_entrance", new KVConfigListener() {
            @Override public void onConfigComming(Map<String, String> map) {
                if(map != null) {
                    // Stores the title value, or null when the map has no title key; a null map
                    // leaves the cached value unchanged.
                    AppFlags.cachedBizType = map.get("title");
                }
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
