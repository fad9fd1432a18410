/*
 * Wires push-related setup into application startup. Its @Start attributes name it "LPush", list
 * "LAccount" under after, and list the "" and "channel" processes. In the main process, onCreate
 * registers account listeners so that login, sign-up, account-check and logout events keep
 * ChatNoticeSettings in step with the account. In every process it initialises ChatNoticeSettings
 * when a token is already stored, then installs a FileDownloader connection creator.
 */
package com.cyvonex.app.push;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.com.cyvonex.medusa.annotation.Start;

import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.account.iinterface.CheckAndGetAccountListener;
import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.account.iinterface.SignUpResultListener;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import account.AccountManager2;

import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

import notice.ChatNoticeSettings;

import push2.PushSystemUtils;

@Start(name = "LPush", after = "LAccount", process = {"", "channel"})
public class PushApplicationProxy implements ApplicationLifecycleCallbacks {


    private static final String TAG = "PushApplicationProxy";
    // Set once ChatNoticeSettings has been initialised, either by the stored-token check in
    // onCreate or by a login result. The login listener reads it to skip init on later logins.
    private boolean isLoginInit = false;

    @Override
    public void onCreate(final Application application) {
        // Listeners are registered only in the main process; other processes go straight to the
        // token check and downloader setup.
        if(PushSystemUtils.isMainProcess(application)){
            final LoginResultListener loginResultListener = new LoginResultListener() {
                @Override
                public void onResult(int result, String msg) {
                    // The first login result initialises notice settings unless the token check
                    // already did. Every result, whatever its code, then refreshes with false.
                    if(!isLoginInit){
                        ChatNoticeSettings.getInstance().init(application);
                        isLoginInit = true;
                    }
                    ChatNoticeSettings.getInstance().refresh(false);
                }
            };
            AccountManager2.getInstance(application).addLoginResultListener(loginResultListener);


            // Sign-up and account-check results refresh notice settings the same way, without the
            // init guard, and ignore the result code.
            final SignUpResultListener registerResultListener = new SignUpResultListener() {
                @Override
                public void onResult(int result, String msg) {
                    ChatNoticeSettings.getInstance().refresh(false);
                }
            };
            AccountManager2.getInstance(application).addSignUpResultListener(registerResultListener);


            final CheckAndGetAccountListener checkAndGetAccountListener = new CheckAndGetAccountListener() {
                @Override
                public void onResult(int result) {
                    ChatNoticeSettings.getInstance().refresh(false);
                }
            };
            AccountManager2.getInstance(application).addCheckAndGetAccountListener(checkAndGetAccountListener);

            final AccountStateChangeListener logoutResultListener = new AccountStateChangeListener() {
                @Override
                public void onPreLogout() {

                }

                @Override
                public void onLogoutBefore(boolean isAuto) {
                    // Notice settings are cleared before logout for both automatic and manual
                    // logout; the pre- and post-logout hooks do nothing.
                    ChatNoticeSettings.getInstance().clear();
                }

                @Override
                public void onLogoutAfter(boolean isAuto) {

                }
            };
            AccountManager2.getInstance(application).addAccountStateChangeListener(logoutResultListener);
        }

        // A non-empty stored token means a session already exists, so settings are initialised now
        // instead of waiting for a login result.
        if(isLogin(application)){
            ChatNoticeSettings.getInstance().init(application);
            isLoginInit = true;
        }

        // The context is held before the custom maker is built; the maker is committed with a
        // FileDownloadUrlConnection creator using a default Configuration and then handed to
        // CustomComponentHolder.
        FileDownloadHelper.holdContext(application);
        final DownloadMgrInitialParams.InitCustomMaker customBuilder =
                new DownloadMgrInitialParams.InitCustomMaker();
        customBuilder.connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()))
                .commit();
        CustomComponentHolder.getImpl().setInitCustomMaker(customBuilder);

    }
    // A null or empty token counts as logged out.
    private boolean isLogin(Application application) {
        String token = AccountManager2.getInstance(application.getApplicationContext()).getToken();

        return !TextUtils.isEmpty(token);
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

}
