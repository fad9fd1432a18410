/*
 * Registers two application-wide listeners at startup, under the starter name given in the
 * annotation, and leaves the other lifecycle callbacks empty. When the space changes, the email
 * domain inside the accompany preferences name is replaced with the new host. After a completed
 * logout, the cached accompany URLs are cleared.
 */
package com.cyvonex.app.accompany;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.accompany.helper.AccompanyUrlHelper;
import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.preferences.iinterface.SpaceListener;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.preferences2.EmailUtils;

import app.space.SpaceManager;

import account.AccountManager;

import app.accompany.prefs.AccompanyPrefs;

@Start(name = "MAccompany")
public class AccompanyApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        // 监听空间性质改变
        SpaceListener listener = new SpaceListener() {
            @Override
            public void onSpaceChanged(String host) {
                // The current prefs name is rewritten with the new host and stored back, so the
                // stored name always reflects the last space change.
                String oldPrefsName = AccompanyPrefs.getPrefsName();
                String newPrefsName = EmailUtils.replaceEmailDomain(oldPrefsName, host);
                AccompanyPrefs.setPrefsName(newPrefsName);
            }
        };
        SpaceManager.getInstance().addListener(listener);
        /**
         * 监听用户登出，在用户登出时需要清空缓存
         */
        AccountStateChangeListener accountStateChangeListener = new AccountStateChangeListener() {
            @Override
            public void onPreLogout() {
            }

            @Override
            public void onLogoutBefore(boolean isAppSpontaneousEvent) {
            }

            // Only the after-logout hook acts, so the cache is cleared once logout has finished;
            // the two earlier hooks do nothing.
            @Override
            public void onLogoutAfter(boolean isAppSpontaneousEvent) {
                AccompanyUrlHelper.getInstance().clearCache();
            }
        };
        AccountManager.getInstance(application).addAccountStateChangeListener(accountStateChangeListener);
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
