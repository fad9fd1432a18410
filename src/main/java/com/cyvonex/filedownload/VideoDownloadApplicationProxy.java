/*
 * Startup hook that runs after the account module. onCreate configures and initializes the shared
 * download manager and starts it for the signed-in user, if there is one. It also hooks account
 * events, so a later login, sign-up or account check starts the manager for that user, and a
 * finished logout stops all downloads. It re-roots storage under the current space name whenever
 * the space changes. The remaining lifecycle callbacks do nothing.
 */
package com.cyvonex.filedownload;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.account.iinterface.CheckAndGetAccountListener;
import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.account.iinterface.SignUpResultListener;
import com.cyvonex.app.preferences.iinterface.SpaceListener;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import file.util.DownloadDirs;
import file.util.StorageUtils;
import app.space.SpaceManager;
import app.preferences2.EmailUtils;
import account.AccountManager2;

/**
 *
 * 文 件 名:  VideoDownloadApplicationProxy.java
 * 1.初始化下载impl
 */

@Start(name = "LVideoDownload", after = "LAccount")
public class VideoDownloadApplicationProxy implements ApplicationLifecycleCallbacks {
    @Override
    public void onCreate(final Application application) {

        // Downloads go under the fixed video download directory, and autoResume is set false in
        // the config handed to the manager.
        VideoDownloadConfig.Builder builder = new VideoDownloadConfig.Builder();
        builder.setDirectory(DownloadDirs.DIR_DOWNLOAD_VIDEO);
        builder.setAutoResume(false);

        //初始化全局永久管理下载类
        VideoDownloadManager.getInstance().init(application, builder.build());
        // An empty user id means nobody is signed in, so nothing starts here; the listeners below
        // start the manager once an account appears. Before each start, the mobile-download flag
        // is read again from StorageUtils.
        String userId = AccountManager2.getInstance(application).getUserId();
        if(!TextUtils.isEmpty(userId)){
            VideoDownloadManager.getInstance().setMobileDownloadAllowed(StorageUtils.isMobileDownloadAllowed(application));
            VideoDownloadManager.getInstance().startWithUser(userId);
        }

        // The result code and message are ignored. The user id is read again, and only a non-empty
        // one starts the manager, so a login that yields no user changes nothing. Login, sign-up
        // and account-check results may each call startWithUser for the same user.
        AccountManager2.getInstance(application).addLoginResultListener(new LoginResultListener() {
            @Override
            public void onResult(int code, String logMsg) {
                String userId = AccountManager2.getInstance(application).getUserId();
                if(TextUtils.isEmpty(userId)){
                    return;
                }
                VideoDownloadManager.getInstance().setMobileDownloadAllowed(StorageUtils.isMobileDownloadAllowed(application));
                VideoDownloadManager.getInstance().startWithUser(userId);
            }
        });
        AccountManager2.getInstance(application).addSignUpResultListener(new SignUpResultListener() {
            @Override
            public void onResult(int code, String logMsg) {
                String userId = AccountManager2.getInstance(application).getUserId();
                if(TextUtils.isEmpty(userId)){
                    return;
                }
                VideoDownloadManager.getInstance().setMobileDownloadAllowed(StorageUtils.isMobileDownloadAllowed(application));
                VideoDownloadManager.getInstance().startWithUser(userId);
            }
        });
        AccountManager2.getInstance(application).addCheckAndGetAccountListener(new CheckAndGetAccountListener() {
            @Override
            public void onResult(int code) {
                String userId = AccountManager2.getInstance(application).getUserId();
                if(TextUtils.isEmpty(userId)){
                    return;
                }
                VideoDownloadManager.getInstance().setMobileDownloadAllowed(StorageUtils.isMobileDownloadAllowed(application));
                VideoDownloadManager.getInstance().startWithUser(userId);
            }
        });
        // Only onLogoutAfter acts, stopping all downloads once logout has finished; the two
        // earlier logout hooks are left empty.
        AccountManager2.getInstance(application).addAccountStateChangeListener(new AccountStateChangeListener() {
            @Override
            public void onPreLogout() {

            }

            @Override
            public void onLogoutBefore(boolean isPasswordExpired) {

            }

            @Override
            public void onLogoutAfter(boolean isPasswordExpired) {
                VideoDownloadManager.getInstance().stopAll();
            }
        });
        // Captured once, before any space change. For a base R, switching to space a sets R/a, and
        // switching next to b sets R/b rather than R/a/b.
        final String baseRootDir = StorageUtils.getRootDir();
        SpaceManager.getInstance().addListener(new SpaceListener() {
            @Override
            public void onSpaceChanged(String spaceName) {
                // The new root is built from the base root taken at startup, so each space
                // change replaces the previous one.
                String rootDir = new java.io.File(baseRootDir, spaceName).getPath();
                StorageUtils.setRootDir(rootDir);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
