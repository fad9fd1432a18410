/*
 * Keeps the home-screen recent-lessons widget in step with the account. When the app is created,
 * it registers a space listener that rewrites the stored recent-lessons name for the new space. It
 * also registers login, sign-up and post-logout listeners that each start
 * RecentLessonsRefreshService, and then starts that service once itself. The other lifecycle
 * callbacks do nothing.
 */
package com.cyvonex.app.widgets;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import app.account.AccountListenerRegistry;
import app.log.VipLog;
import app.preferences2.EmailUtils;
import app.space.SpaceManager;
import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.account.iinterface.SignUpResultListener;
import com.cyvonex.app.preferences.iinterface.SpaceListener;
import com.cyvonex.app.widgets.controller.RecentLessonsRefreshService;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import account.AccountManager2;

import widget.RecentLessons;

@Start(name ="MWidgets")
public class WidgetsApplicationProxy implements ApplicationLifecycleCallbacks {

    public final String TAG = "WidgetsApplicationProxy";

    /**
     * Starts the refresh service from the application context with no extras, so the service reads
     * its force-remote flag as false. startService can throw, for example when the platform
     * refuses a background service start. The error is then logged and the widget keeps its last
     * content.
     */
    private void startRecentLessonsRefreshService(Application application) {
        try {
            Intent intent = new Intent(application.getApplicationContext(), RecentLessonsRefreshService.class);
            application.getApplicationContext().startService(intent);
        } catch (Exception e) {
            VipLog.error(TAG, e.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onCreate(final Application application) {
        SpaceListener spaceListener = new SpaceListener() {
            @Override
            public void onSpaceChanged(String space) {
                // The current stored name and the new space go through replaceEmailDomain, and the
                // result is stored back.
                RecentLessons.setRecentLessonsName(EmailUtils.replaceEmailDomain(RecentLessons.getRecentLessonsName(), space));
            }
        };
        SpaceManager.getInstance().addListener(spaceListener);
        AccountListenerRegistry listenerRegistry = AccountManager2.getAccountRegistry(application);
        listenerRegistry.addLoginResultListener(new LoginResultListener() {
            @Override
            public void onResult(int flag, String message) {
                startRecentLessonsRefreshService(application);
            }
        });
        listenerRegistry.addSignUpResultListener(new SignUpResultListener() {
            @Override
            public void onResult(int flag, String message) {
                startRecentLessonsRefreshService(application);
            }
        });
        listenerRegistry.addAccountStateChangeListener(new AccountStateChangeListener() {
            @Override
            public void onPreLogout() {

            }

            @Override
            public void onLogoutBefore(boolean switchSpace) {

            }

            @Override
            public void onLogoutAfter(boolean switchSpace) {
                // Only the after-logout step refreshes; the earlier logout steps do nothing.
                startRecentLessonsRefreshService(application);
            }
        });
        // Refreshes once at start-up, after all listeners are registered.
        startRecentLessonsRefreshService(application);
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }
}
