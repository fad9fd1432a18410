/*
 * Startup hook for the user module, run after the account module as its Start annotation requires.
 * On create it registers the hybrid User module and three listeners. A space change renames the
 * privacy policy preference file, an account check removes the current account from login history,
 * and a sign-up adds the current account id to that history.
 */
package com.cyvonex.app.user;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.account.iinterface.CheckAndGetAccountListener;
import com.cyvonex.app.account.iinterface.SignUpResultListener;
import com.cyvonex.app.preferences.iinterface.SpaceListener;
import com.cyvonex.app.user.hybrid.User;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.space.SpaceManager;

import app.preferences2.EmailUtils;

import app.preferences3.PrivacyPolicyPrefs;

import app.account3.LoginHistoryCache;

import account.AccountManager2;

@Start(name = "MUser", after = "LAccount")
public class AppUserApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(final Application application) {
        HyperEngine.registerModule(User.class);

        SpaceManager.getInstance().addListener(new SpaceListener(){
            @Override
            public void onSpaceChanged(String spaceName) {
                // The prefs name is rewritten through EmailUtils.replaceEmailDomain with the new
                // space name, so a space change switches which prefs file is used.
                PrivacyPolicyPrefs.setPrefsName(EmailUtils.replaceEmailDomain(PrivacyPolicyPrefs.getPrefsName(), spaceName));
            }
        });

        AccountManager2.getInstance(application).addCheckAndGetAccountListener(new CheckAndGetAccountListener() {
            @Override
            public void onResult(int code) {
                // Both account listeners ignore their result codes, so they run on failed results
                // as well as successful ones.
                LoginHistoryCache.removeCurrentFromHistory(application);
            }
        });
        AccountManager2.getInstance(application).addSignUpResultListener(new SignUpResultListener() {
            @Override
            public void onResult(int resultCode, String msg) {
                LoginHistoryCache.addToHistory(application, AccountManager2.getInstance(application).getAccountId());
            }
        });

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
