/*
 * Keeps the shared SpaceManager in step with account state from application start. onCreate
 * registers four listeners on the AccountManager2 singleton. After a login result, a sign-up
 * result or an account check, each copies the account's current space into SpaceManager. After
 * logout the space is cleared to an empty string. The remaining lifecycle callbacks do nothing.
 */
package com.cyvonex.app.preferences;

import android.app.Application;
import android.content.res.Configuration;

import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.account.iinterface.CheckAndGetAccountListener;
import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.account.iinterface.SignUpResultListener;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.space.SpaceManager;

import account.AccountManager2;

public class PreferenceApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        AccountManager2.getInstance(application).addLoginResultListener(new LoginResultListener() {
            @Override
            public void onResult(int i, String s) {
                // The result code and message are ignored, so the space is refreshed after failed
                // attempts as well as successful ones; the sign-up and check listeners behave the
                // same way.
                SpaceManager.getInstance().setSpace(AccountManager2.getInstance(application).getSpace());
            }
        });

        AccountManager2.getInstance(application).addSignUpResultListener(new SignUpResultListener() {
            @Override
            public void onResult(int i, String s) {
                SpaceManager.getInstance().setSpace(AccountManager2.getInstance(application).getSpace());
            }
        });

        AccountManager2.getInstance(application).addCheckAndGetAccountListener(new CheckAndGetAccountListener() {
            @Override
            public void onResult(int i) {
                SpaceManager.getInstance().setSpace(AccountManager2.getInstance(application).getSpace());
            }
        });

        AccountManager2.getInstance(application).addAccountStateChangeListener(new AccountStateChangeListener() {
            @Override
            public void onLogoutBefore(boolean b) {

            }

            @Override
            public void onLogoutAfter(boolean b) {
                // Cleared only once logout has finished; onLogoutBefore and onPreLogout leave the
                // space untouched.
                SpaceManager.getInstance().setSpace("");
            }

            @Override
            public void onPreLogout() {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int i) {

    }
}
