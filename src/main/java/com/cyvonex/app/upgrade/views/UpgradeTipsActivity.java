package com.cyvonex.app.upgrade.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.upgrade.api.ApkDownloadUtils;
import com.cyvonex.app.upgrade.api.ApkDownloaderManager;
import com.cyvonex.app.upgrade.api.UpgradeReminder;
import com.cyvonex.app.upgrade.model.UpgradeInfo;

import java.io.File;

import app.file.FileHashUtils;
import log.AppLog;
import ui.ToastUtils;

/**
 * The upgrade tip, shown as a dialog over the current screen (UpgradeReminder starts it with the
 * UpgradeInfo as JSON in "upgradeInfo"): the new version's name and message. The positive button
 * installs the package when it is downloaded already, else downloads it (ApkDownloaderManager)
 * and shows the tip again when done; the negative one closes it, and a forced upgrade has none.
 */
@Route(path = "/app/upgrade/tipdialog")
public class UpgradeTipsActivity extends BaseActivity {

    public UpgradeInfo upgradeInfo;
    public boolean isManually;
    public AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            upgradeInfo = new Gson().fromJson(getIntent().getStringExtra("upgradeInfo"), UpgradeInfo.class);
        } catch (Exception e) {
            upgradeInfo = null;
        }
        if (upgradeInfo == null) {
            finish();
            return;
        }
        isManually = getIntent().getBooleanExtra("isManually", false);
        final String apkPath = ApkDownloadUtils.buildApkPath(upgradeInfo.getData());
        final boolean apkExists = FileHashUtils.fileExists(apkPath);
        String message = apkExists ? textOr(upgradeInfo.getTitleApkExist(), upgradeInfo.getMessage()) : upgradeInfo.getMessage();
        String positive = apkExists ? textOr(upgradeInfo.getPositiveBtnTitleApkExist(), "立即安装") : textOr(upgradeInfo.getPositiveBtnTitle(), "立即更新");
        String negative = apkExists ? textOr(upgradeInfo.getNegativeBtnTitleApkExist(), "以后再说") : textOr(upgradeInfo.getNegativeBtnTitle(), "以后再说");
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(textOr(upgradeInfo.getVersionName(), "发现新版本"))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (apkExists) {
                            install(apkPath);
                        } else {
                            download();
                        }
                        if (!upgradeInfo.isForceUpgrade()) {
                            finish();
                        }
                    }
                });
        if (!upgradeInfo.isForceUpgrade()) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    finish();
                }
            });
        }
        dialog = builder.show();
    }

    private static String textOr(String text, String other) {
        return TextUtils.isEmpty(text) ? other : text;
    }

    public void install(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(this, "安装失败，请重试");
        }
    }

    public void download() {
        final UpgradeInfo info = upgradeInfo;
        ToastUtils.show(this, "正在下载新版本");
        ApkDownloaderManager.getManager().updateDownload(new ApkDownloaderManager.DownloadTask(info), new FileDownloadLargeFileListener() {
            @Override
            public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            }

            @Override
            public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                AppLog.info("upgrade tips", "progress:" + soFarBytes + "/" + totalBytes);
            }

            @Override
            public void completed(BaseDownloadTask task) {
                UpgradeReminder.showUpgrade(null, info);
            }

            @Override
            public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                ToastUtils.show(getApplicationContext(), "升级下载失败，请重试");
            }

            @Override
            public void warn(BaseDownloadTask task) {
            }
        });
    }

    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
