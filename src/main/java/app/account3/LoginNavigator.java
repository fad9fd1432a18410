/*
 * Routes the app after login and ties activities to login results. completeLogin saves the
 * account, dispatches a successful LoginResult and re-applies the current account. finishLogin
 * first clears account data and opens the "/app/diverter" route once that completes, while
 * loginAndNavigate opens the route at once. registerLoginFinisher and unregisterLoginListener
 * share activityListeners so the listener added to AccountManager2 can later be removed.
 */
package app.account3;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.account.supervisor.controller.login.LoginHelper;
import com.cyvonex.app.account.supervisor.model.LoginResult;
import com.cyvonex.app.account.supervisor.model.LoginSource;
import com.cyvonex.app.user.model.AccountInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.nav.RouterManager;
import account.AccountManager2;

import rx.functions.Action0;

public class LoginNavigator {

    /**
     * Registering the same activity again replaces its entry here, and ConcurrentHashMap rejects
     * null keys or values.
     */
    public static Map<Activity, LoginResultListener> activityListeners = new ConcurrentHashMap<>();

    public static void navigateAfterLogin() {
        openDiverter();
    }

    public static boolean isLoggedIn(Activity activity) {
        return hasLoginToken(activity);
    }

    /**
     * The listener finishes the activity on any login result, success or not, as long as a token
     * is present and the activity is not already finishing. Pair each call with
     * unregisterLoginListener so AccountManager2 drops the listener.
     */
    public static void registerLoginFinisher(final Activity activity) {
        LoginResultListener listener = new LoginResultListener(){
            @Override
            public void onResult(int errorType,String msg){
                if (isLoggedIn(activity) && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        };
        activityListeners.put(activity, listener);
        AccountManager2.getInstance(activity).addLoginResultListener(listener);
    }

    public static void completeLogin(AccountInfo accountInfo, Activity activity) {
        AccountSession.saveAccount(activity.getApplicationContext(), accountInfo);
        LoginResult loginResult =new LoginResult();
        loginResult.setSucceed(true);
        loginResult.setLoginSource(LoginSource.login);
        LoginHelper.getInstance().dispatchLoginResult(activity.getApplicationContext(),loginResult);
        AccountManager2.getInstance(activity.getApplicationContext()).setCurrentAccount(AccountManager2.getInstance(activity.getApplicationContext()).getCurrentAccount());
    }

    public static void openDiverter() {
        RouterManager.getInstance().buildPostcard("/app/diverter").navigation();
    }

    /**
     * Navigation waits for clearAccountData to complete, so completeLogin may run before the route
     * opens; if the activity is already finishing, no navigation happens at all.
     */
    public static void finishLogin(AccountInfo accountInfo, Activity activity) {
        refreshAccount(activity);
        completeLogin(accountInfo, activity);
    }

    public static void loginAndNavigate(AccountInfo accountInfo, Activity activity) {
        openDiverter();
        completeLogin(accountInfo, activity);
    }

    /**
     * A null or empty token counts as logged out.
     */
    public static boolean hasLoginToken(Activity activity) {
        return !TextUtils.isEmpty(AccountManager2.getInstance(activity).getToken());
    }

    public static void unregisterLoginListener(Activity activity) {
        LoginResultListener listener = activityListeners.remove(activity);
        if (listener != null) {
            AccountManager2.getInstance(activity).removeLoginResultListener(listener);
        }
    }

    public static void refreshAccount(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        AccountController.getInstance(activity)
                .clearAccountData(activity).subscribe(new Action0() {
            @Override
            public void call() {
                LoginNavigator.navigateAfterLogin();
            }
        });
    }

}
