/*
 * A process-wide singleton that keeps only the application context. Its first construction
 * registers a permanent observer on the login core's state, and every later LOGIN notification
 * runs onLoggedIn on the main thread. onLoggedIn runs its steps in a fixed order: re-set the
 * current account, take the students, tell waiting callers of success, then fetch the account from
 * the server. The public methods either delegate to LoginHelper or gate a server fetch on a
 * non-empty stored token.
 */
package com.cyvonex.app.account.supervisor.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.cyvonex.app.account.supervisor.controller.login.LoginHelper;
import com.cyvonex.app.account.supervisor.model.LoginResult;
import com.cyvonex.app.account.supervisor.model.LoginSource;
import com.cyvonex.app.account.supervisor.net.manager.CheckAndGetAccountManager;

import account.AccountManager2;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.AccountState;
import rx.Completable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The parent app's entry to the account: opens the login screens (LoginHelper, route
 * "/login/login") and hands their result back, checks the account and loads its students
 * (CheckAndGetAccountManager), and logs out.
 * A login finished in the login screens reaches the login core first; this controller watches
 * the core's login state, takes the new students over into AccountManager2 and dispatches the
 * success to whoever waits for the login.
 */
public class AccountController {

    /**
     * volatile makes the double-checked locking in getInstance work; without it another thread
     * could see a reference to a half-built controller.
     */
    private static volatile AccountController instance;

    private final Context context;

    private AccountController(Context context) {
        // The singleton outlives any screen, so it keeps the application context when there is one
        // rather than an Activity passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        watchLoginState();
    }

    /**
     * Only the first caller's context is used; later calls return the same instance and ignore
     * their argument.
     */
    public static AccountController getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountController.class) {
                if (instance == null) {
                    instance = new AccountController(context);
                }
            }
        }
        return instance;
    }

    /**
     * The login core's state holder notifies only changes made after this registration.
     */
    private void watchLoginState() {
        Runnable register = new Runnable() {
            @Override
            public void run() {
                // The observer is never removed, matching the controller's process-long life.
                AccountManager.INSTANCE.getLoginState().observeForever(new Observer<AccountState>() {
                    @Override
                    public void onChanged(AccountState accountState) {
                        // Other states are ignored. Each LOGIN notification runs one full
                        // onLoggedIn, so repeated LOGIN values dispatch success more than once.
                        if (accountState == AccountState.LOGIN) {
                            // after the login core has finished storing the login
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    onLoggedIn();
                                }
                            });
                        }
                    }
                });
            }
        };
        // The lifecycle observeForever call must run on the main thread. Registration therefore
        // runs directly when already there, and is otherwise posted, which delays it to a later
        // main-loop turn.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            register.run();
        } else {
            new Handler(Looper.getMainLooper()).post(register);
        }
    }

    private void onLoggedIn() {
        AccountManager2 accountManager = AccountManager2.getInstance(context);
        // Re-sets the current account to itself before the students are taken, so whatever
        // setCurrentAccount does runs first.
        accountManager.setCurrentAccount(accountManager.getCurrentAccount());
        accountManager.takeStudentsFromLogin();
        LoginResult loginResult = new LoginResult();
        loginResult.setSucceed(true);
        loginResult.setLoginSource(LoginSource.login);
        // Success is dispatched before the server fetch, so waiting callers resume on the students
        // taken from the login, not on the fetched ones.
        LoginHelper.getInstance().dispatchLoginResult(context, loginResult);
        checkAccount(accountManager.getLoginId());
    }

    /**
     * Opens the login screens; the Single gives the result once they close.
     */
    public Single<LoginResult> login(Context context) {
        return LoginHelper.getInstance().subscribeLogin(context);
    }

    /**
     * Same as login; the login screen itself offers phone, SMS and password sign-in.
     */
    public Single<LoginResult> loginLegacy(Context context, String phone, String type, String animType) {
        return login(context);
    }

    /**
     * Signed in: a finished, succeeded result at once; otherwise the login screens open.
     */
    public Single<LoginResult> getLoginResult(Context context) {
        // Only the stored token is checked; a non-empty token counts as signed in without asking
        // the server.
        if (!TextUtils.isEmpty(AccountManager2.getInstance(context).getToken())) {
            LoginResult loginResult = new LoginResult();
            loginResult.setSucceed(true);
            loginResult.setLoginSource(LoginSource.login);
            return Single.just(loginResult);
        }
        return login(context);
    }

    public void logout(boolean clearAuthInfo) {
        AccountManager2.getInstance(context).logout(clearAuthInfo);
    }

    /**
     * Drops the students of the previous account, then completes on the main thread.
     */
    public Completable clearAccountData(Activity activity) {
        AccountManager2.getInstance(activity).clearAccountData();
        // The clearing runs at call time, before anyone subscribes; the Completable only carries
        // completion onto the main thread.
        return Completable.complete().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the parent and the students of the signed-in account and keeps them; listeners of
     * AccountManager2 hear the result code.
     */
    public void checkAccount(String loginId) {
        // Without a stored token it returns at once, so this call starts no fetch and produces no
        // result for listeners.
        if (TextUtils.isEmpty(AccountManager2.getInstance(context).getToken())) {
            return;
        }
        new CheckAndGetAccountManager().fetchAccountInfo(context, null);
    }

    public void loadBabyInfoList(String token) {
        // Unlike checkAccount, this checks the token passed in rather than the stored one, then
        // starts the same fetch.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        new CheckAndGetAccountManager().fetchAccountInfo(context, null);
    }

    /**
     * Reloads the account of the signed-in user, as after a change made elsewhere.
     */
    public void refreshDefault() {
        checkAccount(AccountManager2.getInstance(context).getLoginId());
    }
}
