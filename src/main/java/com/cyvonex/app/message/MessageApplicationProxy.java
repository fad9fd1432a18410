/*
 * Keeps the message store in step with the account. At start it registers sign-in and sign-up
 * listeners that both refresh messages on success, and it refreshes at once when a parent id is
 * already stored. Every refresh goes through syncMessages, which posts to the main thread.
 */
package com.cyvonex.app.message;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.account.iinterface.SignUpResultListener;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import account.AccountManager2;
import app.account.login.AccountLoginApi;
import app.message.MessageCenter;

/**
 * The message module's start (named in ModuleRegistry): the server's messages of the signed-in
 * parent are fetched into the message database at start and after each sign-in or sign-up.
 */
@Start(name = "MMessage")
public class MessageApplicationProxy implements ApplicationLifecycleCallbacks {

    /**
     * Bound to the main looper, so posted refreshes run on the main thread whatever thread
     * reported the result.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted, so that the net module's own sign-in listener (registered after this one) has put the
     * new token on the client before the messages are asked for.
     */
    private void syncMessages() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MessageCenter.getInstance().refreshMessages();
            }
        });
    }

    @Override
    public void onCreate(Application application) {
        AccountManager2.getInstance(application).addLoginResultListener(new LoginResultListener() {
            @Override
            public void onResult(int result, String message) {
                // Only the success code triggers a refresh; any other result is ignored.
                if (result == AccountLoginApi.RESULT_LOGIN_SUCCESS) {
                    syncMessages();
                }
            }
        });
        AccountManager2.getInstance(application).addSignUpResultListener(new SignUpResultListener() {
            @Override
            public void onResult(int result, String message) {
                // Sign-up is checked against the same success constant as sign-in, so a successful
                // sign-up also refreshes.
                if (result == AccountLoginApi.RESULT_LOGIN_SUCCESS) {
                    syncMessages();
                }
            }
        });
        // A parent still signed in from the last run gets what came since the newest kept message.
        if (!TextUtils.isEmpty(AccountManager2.getInstance(application).getParentId())) {
            syncMessages();
        }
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
