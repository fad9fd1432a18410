/*
 * Startup hook for the account module, run after the network module. It creates the account
 * controller and starts the hybrid session helper after a delay. It keeps AppConfig's primary and
 * secondary values in step with the signed-in account by calling syncAccountToProxy on login,
 * sign-up, account check and after logout, and once more at the end of onCreate. It also ties the
 * parent preference file name to the current space.
 */
package com.cyvonex.app.user;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.account.iinterface.CheckAndGetAccountListener;
import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.account.iinterface.SignUpResultListener;
import com.cyvonex.app.preferences.iinterface.SpaceListener;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.settings.holder.AppConfig;

import app.preferences2.EmailUtils;

import account.AccountManager2;

import com.cyvonex.app.account.supervisor.controller.AccountController;

import account.HybridSessionHelper;

import app.space.SpaceManager;

import app.prefs4.ParentPrefs;

@Start(name = "LAccount", after = "LNet")
public class UserApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(final Application application) {
        // watches the login core from the start, so a login from any screen reaches the account
        AccountController.getInstance(application);

        // The no-argument Handler binds to the calling thread's looper, so onCreate must run on a
        // thread that has one, normally the main thread; session start then waits three seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HybridSessionHelper.getInstance(application).start();
            }
        }, 3 * 1000);


        // Each account listener ignores its result code and re-reads the current account, so
        // failed results also trigger a resync.
        LoginResultListener loginResultListener = new LoginResultListener() {
            @Override
            public void onResult(int resultCode, String msg) {
                syncAccountToProxy(application);
            }
        };

        AccountManager2.getInstance(application).addLoginResultListener(loginResultListener);

        SignUpResultListener signUpResultListener = new SignUpResultListener() {
            @Override
            public void onResult(int resultCode,String msg) {
                syncAccountToProxy(application);
            }
        };

        AccountManager2.getInstance(application).addSignUpResultListener(signUpResultListener);

        CheckAndGetAccountListener checkAndGetAccountListener = new CheckAndGetAccountListener() {
            @Override
            public void onResult(int code) {
                syncAccountToProxy(application);
            }
        };
        AccountManager2.getInstance(application).addCheckAndGetAccountListener(checkAndGetAccountListener);

        // Only the after-logout callback resyncs; the pre-logout and before-logout hooks are left
        // empty.
        AccountStateChangeListener listener = new AccountStateChangeListener() {
            @Override
            public void onPreLogout() {

            }

            @Override
            public void onLogoutAfter(boolean isLogin) {
                syncAccountToProxy(application);
            }

            @Override
            public void onLogoutBefore(boolean isLogin) {

            }
        };
        AccountManager2.getInstance(application).addAccountStateChangeListener(listener);

        //与环境相关
        SpaceListener spaceListener = new SpaceListener(){
            @Override
            public void onSpaceChanged(String spaceName) {
                ParentPrefs.setPrefsName(EmailUtils.replaceEmailDomain(ParentPrefs.getPrefsName(), spaceName));
            }
        };
        // The listener is registered before setSpace, so any notification raised by setting the
        // account's space reaches it.
        SpaceManager.getInstance().addListener(spaceListener);
        SpaceManager.getInstance().setSpace(AccountManager2.getInstance(application).getSpace());


        // One sync at startup covers an account that was already signed in before any listener
        // fires.
        syncAccountToProxy(application);
    }

    /**
     * Copies the account into AppConfig: secondary gets the account id and primary gets the
     * account's space. When the id is null or empty, both are cleared to empty strings.
     */
    private void syncAccountToProxy(final Context context) {
        String accountId = AccountManager2.getInstance(context).getAccountId();
        if(TextUtils.isEmpty(accountId)) {
            AppConfig.getInstance().setSecondary("");
            AppConfig.getInstance().setPrimary("");
        } else {
            AppConfig.getInstance().setSecondary(accountId);
            AppConfig.getInstance().setPrimary(AccountManager2.getInstance(context).getSpace());
        }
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
