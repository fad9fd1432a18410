/*
 * Sets up speech evaluation when the application is created. It saves the application context in a
 * static field, gives the evaluation platform its Lanvatia config, starts EvaluateHelper with a
 * tracking listener and registers the Speecheva module so pages can call it. It then ties account
 * events to EvaluateHelper so the evaluation config is refreshed whenever the signed-in account
 * may have changed. The other lifecycle callbacks do nothing.
 */
package com.cyvonex.app.lib.speechevaluation;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.account.iinterface.CheckAndGetAccountListener;
import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.account.iinterface.SignUpResultListener;
import com.cyvonex.app.lib.speechevaluation.module.Speecheva;
import com.cyvonex.libraryeva.PlatformConfig;
import com.cyvonex.libraryeva.lanvatia.LanvatiaConfig;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import evaluate.EvaluateHelper;

import app.quamero.SpeechEvaluationTracker;

import account.AccountManager2;

public class EvaluationApplicationProxy implements ApplicationLifecycleCallbacks {
    /**
     * Set only in onCreate; Speecheva reads it to send its triggers, so it stays null until
     * onCreate has run.
     */
    public static Context mContext;

    @Override
    public void onCreate(Application app) {
        mContext = app;
        // The Lanvatia config must be registered before EvaluateHelper.init so the engine starts
        // with these keys.
        LanvatiaConfig lanvatiaConfig = new LanvatiaConfig();
        lanvatiaConfig.setAppKey("YOUR_LANVATIA_APP_KEY");
        lanvatiaConfig.setSecretKey("YOUR_LANVATIA_SECRET_KEY");
        lanvatiaConfig.setProvisionFilePath("file:///android_asset/aiengine.provision");
        PlatformConfig.setLanvatiaConfig(lanvatiaConfig);

        EvaluateHelper.getInstance().init(app);
        EvaluateHelper.getInstance().setTrackListener(SpeechEvaluationTracker.createTrackListener());
        // Registration makes the "speecheva" module reachable from web views and Weex pages.
        HyperEngine.registerModule(Speecheva.class);
        // Login, sign-up, after-logout and account-check results all call refreshConfig whatever
        // the result code, so a failed login refreshes too.
        AccountManager2.getInstance(mContext).addLoginResultListener(new LoginResultListener() {
            @Override
            public void onResult(int resultCode, String msg) {
                EvaluateHelper.getInstance().refreshConfig();
            }
        });
        AccountManager2.getInstance(mContext).addSignUpResultListener(new SignUpResultListener() {
            @Override
            public void onResult(int resultCode, String msg) {
                EvaluateHelper.getInstance().refreshConfig();
            }
        });
        AccountManager2.getInstance(mContext).addAccountStateChangeListener(new AccountStateChangeListener() {
            @Override
            public void onPreLogout() {

            }

            @Override
            public void onLogoutBefore(boolean b) {

            }

            // Only the after-logout step refreshes; the two earlier logout steps are left empty.
            @Override
            public void onLogoutAfter(boolean b) {
                EvaluateHelper.getInstance().refreshConfig();
            }
        });
        AccountManager2.getInstance(mContext).addCheckAndGetAccountListener(new CheckAndGetAccountListener() {
            @Override
            public void onResult(int resultCode) {
                EvaluateHelper.getInstance().refreshConfig();
            }
        });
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
