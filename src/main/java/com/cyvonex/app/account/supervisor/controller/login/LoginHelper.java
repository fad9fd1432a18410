/*
 * Opens the "/login/login" route and hands its outcome back, either through a shared
 * Single<LoginResult> from subscribeLogin or through an H5 listener from startLoginForH5. The
 * singleton's fields hold the shared state: resultObserver is the emitter still waiting,
 * loginResultSingle the cached Single, and h5Listener the web caller. dispatchLoginResult reports
 * to AccountManager2, then completes the emitter and calls the listener. A lost or interrupted
 * route dispatches null, which becomes a failed default result.
 */
package com.cyvonex.app.account.supervisor.controller.login;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.cyvonex.app.account.supervisor.model.LoginResult;
import com.cyvonex.app.account.supervisor.model.LoginSource;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;

import app.nav.RouterManager;

import account.AccountManager2;

import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 登录的通常的调用同步工具类
 */
public class LoginHelper {
    public static final String LOGIN_TYPE_SMS = "sms";
    public static final String LOGIN_TYPE_PASSWORD = "password";

    public static final String ANIM_TYPE_PRESENT = "present";
    public static final String ANIM_TYPE_FROM_RIGHT = "right";

    public static LoginHelper instance;
    /**
     * Created by the first subscribeLogin call and reused by each later one; no code here resets
     * it.
     */
    public Single<LoginResult> loginResultSingle;
    /**
     * Emitter of the flow waiting for a result; non-null means a login page is expected to answer,
     * and dispatchLoginResult nulls it after sending its one value.
     */
    public Observer<LoginResult> resultObserver;

    /**
     * Not cleared by dispatchLoginResult, so it gets every later result until clearH5Listener
     * runs.
     */
    public H5LoginResultListener h5Listener;

    private LoginHelper() {

    }

    public static LoginHelper getInstance() {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper();
                }
            }
        }
        return instance;
    }

    /**
     * publish().refCount() shares one upstream among all current subscribers, so the create
     * action, which stores the emitter and opens the page on the main thread, runs only when the
     * first subscriber connects. Once all subscribers leave, the next one runs it again and
     * replaces resultObserver. toSingle succeeds on the single onNext that dispatchLoginResult
     * sends before onCompleted.
     */
    public final Single<LoginResult> createLoginObservable(Context context) {
        final Context appContext = context.getApplicationContext();
        return Observable.create(new Action1<Emitter<LoginResult>>() {
                    @Override
                    public void call(Emitter<LoginResult> emitter) {
                        // Stored before navigating, so a route failure that calls
                        // dispatchLoginResult finds the emitter to complete.
                        resultObserver = emitter;
                        navigateToLogin(appContext);
                    }
                }, Emitter.BackpressureMode.NONE)
                .subscribeOn(AndroidSchedulers.mainThread())
                .publish()
                .refCount()
                .toSingle();
    }

    /**
     * Reuses the cached Single and subscribes once itself, so the flow starts even when the caller
     * only keeps the returned Single. A flow still waiting for its result when login is asked again
     * lost its page (closed without a login): the page opens again for it.
     */
    public Single<LoginResult> subscribeLogin(Context context) {
        if (loginResultSingle == null) {
            loginResultSingle = createLoginObservable(context);
        } else if (resultObserver != null) {
            // While the earlier flow waits, its own subscription from below keeps the shared
            // upstream connected, so subscribing again would not rerun the create action; the page
            // has to be opened here.
            navigateToLogin(context);
        }
        loginResultSingle.subscribe();
        return loginResultSingle;
    }

    public final void navigateToLogin(Context context) {
        final Context activity = BaseActivityLifecycle.getTopActivity();
        if (activity != null) {
            context = activity;
        }
        final Context target = context;
        RouterManager.getInstance().buildPostcard("/login/login")
                .withBoolean("closable", false)
                .withString("isSelectPrivacy", "0")
                .navigation(context, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {
                        //找到了
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        //找不到了
                        LoginHelper.getInstance().dispatchLoginResult(target, null);
                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                        //跳转完成
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        //被拦截了
                        LoginHelper.getInstance().dispatchLoginResult(target, null);
                    }
                });
    }

    /**
     * Success reports code 11 as a login when the source is LoginSource.login and as a sign-up
     * otherwise, a null source included; a failure reports 12 through notifyLoginResult whatever
     * the source.
     */
    public final void reportLoginResult(Context context,LoginSource loginSource, boolean isSucceed) {
        if (isSucceed) {
            if (loginSource == LoginSource.login) {
                AccountManager2.getInstance(context).notifyLoginResult(11, "");
            } else {
                AccountManager2.getInstance(context).notifySignUpResult(11, "");
            }
        } else {
            AccountManager2.getInstance(context).notifyLoginResult(12, "");
        }
    }

    /**
     * The account manager hears the result first, then the waiting emitter gets one value and
     * completes, and nulling it stops a second dispatch from emitting after completion. Example:
     * dispatchLoginResult(ctx, null) reports 12, and the Single ends with a LoginResult whose
     * isSucceed() is false.
     */
    public void dispatchLoginResult(Context context,LoginResult loginResult) {
        if (loginResult == null) loginResult = new LoginResult();

        reportLoginResult(context,loginResult.getLoginSource(), loginResult.isSucceed());
        if (resultObserver != null) {
            resultObserver.onNext(loginResult);
            resultObserver.onCompleted();
            resultObserver = null;
        }
        if(h5Listener != null){
            h5Listener.onGetResult(loginResult);
        }
    }

    public void clearH5Listener(){
        this.h5Listener = null;
    }

    /**
     * Leaves resultObserver untouched, so a Single flow still waiting also receives the result of
     * the page opened here.
     */
    public void startLoginForH5(Context activity, H5LoginResultListener loginResultListener){
        this.h5Listener = loginResultListener;
        navigateToLogin(activity);
    }

    public interface H5LoginResultListener{
        void onGetResult(LoginResult loginResult);
    }
}
