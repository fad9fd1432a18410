/*
 * Receives the outcome of ApkCheckTask for the package at the PermissionResultListener's path: a
 * pass hands that path to the listener's activity to install, a failure only shows a toast.
 */
package com.cyvonex.app.upgrade.views;

import com.cyvonex.app.upgrade.api.ApkCheckTask;

import ui.ToastUtils;

/**
 * The MD5 check of the downloaded package, started once the app may install: a package that
 * passes is installed, another is not.
 */
public class ApkCheckCallback implements ApkCheckTask.ApkCheckCallback {
    private final PermissionResultListener listener;

    public ApkCheckCallback(PermissionResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void checkPass() {
        listener.activity.install(listener.path);
    }

    @Override
    public void checkError() {
        ToastUtils.show(listener.activity, "安装包校验失败，请重新下载");
    }
}
