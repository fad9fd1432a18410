/*
 * Base Activity that takes a URL from its subclass and decides where to send it. The choice
 * depends on whether a login token exists, whether other activities are alive, and whether the app
 * is resumed. Login and signup URLs go through handleAuthUrl, other URLs through navigateToTarget,
 * and an empty URL opens home or simply closes. Navigations finish this activity through
 * navCallback once routing resolves.
 */
package com.cyvonex.app.router.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;

import app.nav.RouterManager;

import app.trigger.AccompanyUrlRouter;

import account.AccountManager2;

public abstract class AbstractOuterDispatchActivity extends Activity {

    /**
     * Extra name that carries the pending URL to the splash route when there is no session.
     */
    public static String DISPATCH_URL_KEY = "dispatchurl";

    /**
     * Set in onCreate from resolveDispatchUrl before any navigation method reads it.
     */
    public String dispatchUrl;

    /**
     * Every outcome closes this activity, whether the route was found, lost, reached or
     * interrupted.
     */
    public NavCallback navCallback = new NavCallback() {
        @Override
        public void onFound(Postcard postcard) {
            finish();
        }

        @Override
        public void onLost(Postcard postcard) {
            finish();
        }


        @Override
        public void onArrival(Postcard postcard) {
            finish();
        }

        @Override
        public void onInterrupt(Postcard postcard) {
            finish();
        }
    };


    /**
     * With a session and the app resumed, navigates straight to the URL. With a session but the
     * app not resumed, opens home first and dispatches only after home arrives. Without a session,
     * goes to splash with the URL attached.
     */
    public final void navigateToTarget() {
        if(hasSession()){
            if(isAppForeground()) {
                RouterManager.getInstance().buildPostcard(dispatchUrl).navigation(getApplicationContext(),navCallback);

            }else{
                // This callback has no onFound override, so finding home does not close the
                // activity. Closing happens through navCallback on the second navigation, or here
                // on loss or interrupt.
                RouterManager.getInstance().buildPostcard("/app/home").navigation(this, new NavCallback() {
                    @Override
                    public void onLost(Postcard postcard) {
                        finish();
                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                        RouterManager.getInstance().buildPostcard(dispatchUrl)
                                .navigation(getApplicationContext(),navCallback);
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        finish();
                    }
                });
            }
        }else{
            RouterManager.getInstance()
                    .buildPostcard("/app/splash")
                    .withString(DISPATCH_URL_KEY,dispatchUrl)
                    .navigation(this,navCallback);
        }
    }

    /**
     * Logged in with other activities: just close. Logged in alone: open home. Logged out with
     * others: request the login result, then close. Logged out alone: open splash.
     */
    public final void handleAuthUrl(){
        if(hasSession()){
           if(hasOtherActivities()){
               finish();
           }else{
               RouterManager.getInstance().buildPostcard("/app/home").navigation(this,navCallback);
           }
        }else{
            if(hasOtherActivities()){
                AccountController.getInstance(this).getLoginResult(this);
                finish();
            }else{
                RouterManager.getInstance().buildPostcard("/app/splash").navigation(this,navCallback);
            }
        }
    }

    /**
     * Any count above zero from BaseActivityLifecycle counts as the app already showing screens.
     */
    public final boolean hasOtherActivities(){
        return BaseActivityLifecycle.getActivityCount()> 0;
    }

    /**
     * Matches by prefix, so login or signup links carrying query strings or sub-paths also take
     * the auth branch.
     */
    public final boolean isAuthUrl(String url){
        if(url.startsWith("vkparentfast://user/login")){
            return true;
        }
        if(url.startsWith("vkparentfast://user/signup")){
            return true;
        }
        return false;
    }

    public final boolean isAppForeground(){
        return BaseActivityLifecycle.isResumed();
    }

    /**
     * A session means only that AccountManager2 holds a non-empty token.
     */
    public final boolean hasSession(){
        return !TextUtils.isEmpty(AccountManager2.getInstance(this).getToken());
    }

    /**
     * Subclasses supply the URL; null or empty leads to home or an immediate finish in onCreate.
     */
    public abstract String resolveDispatchUrl();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchUrl = resolveDispatchUrl();
        if(TextUtils.isEmpty(dispatchUrl)){
            if(!hasOtherActivities()) {
                RouterManager.getInstance().buildPostcard("/app/home").navigation(this, navCallback);
            }else{
                finish();
            }
            return;
        }
        // Every non-empty URL is passed to AccompanyUrlRouter before the auth check, whichever
        // branch follows.
        AccompanyUrlRouter.routeAccompanyUrl(this,dispatchUrl);
        if(isAuthUrl(dispatchUrl)){
           handleAuthUrl();
        }else{
           navigateToTarget();
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only forwards the new intent to push tracking; the URL is not resolved or dispatched
        // again here.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
