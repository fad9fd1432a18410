/*
 * Application start hook, registered under the name in @Start, that keeps the Nymph event bus's
 * copy of the current user in step with the account module. In onCreate it registers four
 * listeners with UserManager: login, account operation, account result and logout. Each one reads
 * the current user back from UserManager and pushes it to the bus. The result codes, types and
 * events these listeners receive are ignored, so every outcome, success or failure, triggers a
 * refresh. The memory and configuration callbacks do nothing.
 */
package com.cyvonex.app.nymph;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.account.listener.AccountOperationCallback;
import com.cyvonex.app.account.listener.AccountResultListener;
import com.cyvonex.app.account.listener.LoginCallback;
import com.cyvonex.app.account.listener.LogoutListener;
import com.cyvonex.app.nymph.bus.NymphEventBus;
import com.cyvonex.app.user.manager.UserManager;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

@Start(name = "LNymph")
public class NymphApplicationProxy implements ApplicationLifecycleCallbacks {

    /**
     * The listeners capture the Application so they can reach UserManager later, and nothing here
     * unregisters them.
     */
    @Override public void onCreate(final Application application) {

        final LoginCallback loginCallback = new LoginCallback() {
            @Override
            public void onResult(int resultCode, String loginType) {
                // The user is read again when the callback fires instead of being captured
                // earlier, so the bus gets the state after the login has finished.
                NymphEventBus.getInstance()
                             .updateUser(UserManager.getInstance(application)
                                           .getUser());
            }
        };
        UserManager.getInstance(application).registerLoginCallback(loginCallback);

        final AccountOperationCallback operationCallback = new AccountOperationCallback() {
            @Override
            public void onResult(int resultCode, String operationType) {
                NymphEventBus.getInstance()
                             .updateUser(UserManager.getInstance(application)
                                           .getUser());
            }
        };
        UserManager.getInstance(application).registerOperationCallback(operationCallback);

        final AccountResultListener resultListener = new AccountResultListener() {
            @Override
            public void onResult(int event) {
                NymphEventBus.getInstance()
                             .updateUser(UserManager.getInstance(application)
                                           .getUser());
            }
        };
        UserManager.getInstance(application).registerResultListener(resultListener);

        final LogoutListener logoutListener = new LogoutListener() {
            @Override
            public void onPreLogout() {
            }

            @Override
            public void onLogoutBefore(boolean isTokenExpire) {
            }

            // Only the after-logout step refreshes the user, so the bus receives the logged-out
            // state whether or not the token had expired; the earlier logout steps do nothing.
            @Override
            public void onLogoutAfter(boolean isTokenExpire) {
                NymphEventBus.getInstance()
                             .updateUser(UserManager.getInstance(application)
                                           .getUser());
            }
        };
        UserManager.getInstance(application).registerLogoutListener(logoutListener);
    }

    @Override public void onTrimMemory(int level) {

    }

    @Override public void onLowMemory() {

    }

    @Override public void onConfigurationChanged(Configuration newConfig) {

    }

}
