/*
 * Parses the offer once in onCreate and fills the texts by whether the package already sits at
 * apkPath; the positive button looks at the disk again on each tap. download disables that button
 * and hands a DownloadTask to ApkDownloaderManager, whose listener calls back updateProgress,
 * onDownloadCompleted or onDownloadFailed. Both a completed download and a tap on an existing file
 * go through requestInstall, which routes through PermissionResultListener to the MD5 check and
 * then to install. The public fields are read and written by those listener classes.
 */
package com.cyvonex.app.upgrade.views;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.cyvonex.app.R;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.upgrade.api.ApkDownloadUtils;
import com.cyvonex.app.upgrade.api.ApkDownloaderManager;
import com.cyvonex.app.upgrade.model.UpgradeInfo;

import java.io.File;
import java.lang.ref.WeakReference;

import app.file.FileHashUtils;
import app.permission2.PermissionHelper;
import ui.ToastUtils;

/**
 * The upgrade tip (route /app/upgrade/tipdialog; UpgradeChecker and UpgradeReminder pass the
 * UpgradeInfo as JSON in "upgradeInfo"): the new version's name and message. The positive button
 * installs the package when it is downloaded already, else downloads it with UpgradeDownloadListener,
 * which posts the download's notification (notificationHelper) and reports its progress, completion
 * or failure here; a finished download is installed once the app may install packages
 * (PermissionResultListener) and the file's MD5 is the one offered. The negative button closes the
 * tip; a forced upgrade has none.
 */
@Route(path = "/app/upgrade/tipdialog")
public class UpgradeTipsActivity extends BaseActivity {

    /**
     * Null when the extra is missing or not valid JSON; onCreate then finishes before any view is
     * set, so every later method relies on it being set.
     */
    public UpgradeInfo upgradeInfo;
    public boolean isManually;
    public final FileDownloadNotificationHelper<BaseNotificationItem> notificationHelper = new FileDownloadNotificationHelper<>();
    /**
     * Computed once from the offer's data; the existence checks and the install all use this same
     * path.
     */
    public String apkPath;
    public ProgressBar progressBar;
    public TextView progressText;
    public TextView positiveButton;
    public TextView negativeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Gson throws on malformed text and returns null for a null extra; both cases end in
            // the finish below.
            upgradeInfo = new Gson().fromJson(getIntent().getStringExtra("upgradeInfo"), UpgradeInfo.class);
        } catch (Exception e) {
            upgradeInfo = null;
        }
        if (upgradeInfo == null) {
            finish();
            return;
        }
        isManually = getIntent().getBooleanExtra("isManually", false);
        setContentView(R.layout.lib_upgrade_activity_tips);
        TextView title = findViewById(R.id.lib_upgrade_tip_title);
        TextView message = findViewById(R.id.lib_upgrade_tip_message);
        progressBar = findViewById(R.id.lib_upgrade_tip_progress);
        progressText = findViewById(R.id.lib_upgrade_tip_progress_text);
        positiveButton = findViewById(R.id.lib_upgrade_tip_positive);
        negativeButton = findViewById(R.id.lib_upgrade_tip_negative);

        apkPath = ApkDownloadUtils.buildApkPath(upgradeInfo.getData());
        final boolean apkExists = FileHashUtils.fileExists(apkPath);
        title.setText(textOr(upgradeInfo.getVersionName(), "发现新版本"));
        // With the package on disk the message is titleApkExist, or message when that is empty;
        // otherwise it is always message.
        message.setText(apkExists ? textOr(upgradeInfo.getTitleApkExist(), upgradeInfo.getMessage()) : upgradeInfo.getMessage());
        positiveButton.setText(apkExists ? textOr(upgradeInfo.getPositiveBtnTitleApkExist(), "立即安装") : textOr(upgradeInfo.getPositiveBtnTitle(), "立即更新"));
        negativeButton.setText(apkExists ? textOr(upgradeInfo.getNegativeBtnTitleApkExist(), "以后再说") : textOr(upgradeInfo.getNegativeBtnTitle(), "以后再说"));
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time rather than reusing apkExists, so after a finished
                // download a tap goes straight to installing.
                if (FileHashUtils.fileExists(apkPath)) {
                    requestInstall();
                } else {
                    download();
                }
            }
        });
        if (upgradeInfo.isForceUpgrade()) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one falls back to other.
     */
    private static String textOr(String text, String other) {
        return TextUtils.isEmpty(text) ? other : text;
    }

    public void download() {
        // Disabled so a second tap cannot start another download while this one runs;
        // onDownloadCompleted and onDownloadFailed enable it again.
        positiveButton.setEnabled(false);
        // A total of 0 shows an indeterminate bar until the listener reports real sizes.
        updateProgress(0, 0);
        // The listener holds the activity only through a WeakReference, so a running download does
        // not keep a closed tip in memory.
        ApkDownloaderManager.getManager().updateDownload(new ApkDownloaderManager.DownloadTask(upgradeInfo),
                new UpgradeDownloadListener(new WeakReference<>(this), upgradeInfo));
    }

    /** The download's progress in bytes; an unknown total shows an indeterminate bar. */
    public void updateProgress(int soFar, int total) {
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        // A total of 0 or less would divide by zero below, so it gets an indeterminate bar and
        // text without a percentage.
        progressBar.setIndeterminate(total <= 0);
        if (total > 0) {
            progressBar.setMax(total);
            progressBar.setProgress(soFar);
            // soFar * 100L is long arithmetic because 30,000,000 bytes times 100 is 3,000,000,000,
            // beyond int; for example 5,242,880 of 10,485,760 shows 50%.
            progressText.setText("正在下载 " + (int) (soFar * 100L / total) + "%");
        } else {
            progressText.setText("正在下载");
        }
    }

    public void onDownloadCompleted() {
        positiveButton.setEnabled(true);
        positiveButton.setText(textOr(upgradeInfo.getPositiveBtnTitleApkExist(), "立即安装"));
        // Installing starts right away, without another tap.
        requestInstall();
    }

    public void onDownloadFailed() {
        positiveButton.setEnabled(true);
        // Hiding the progress returns the tip to its starting look; the next tap checks apkPath
        // again.
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        ToastUtils.show(this, "升级下载失败，请重试");
    }

    /** Installing needs the "install unknown apps" permission from Android 8 on. */
    public void requestInstall() {
        PermissionResultListener listener = new PermissionResultListener(this, apkPath);
        // Before Android 8 there is no per-app install permission to ask for, so that case and an
        // already granted one both go to the listener directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getPackageManager().canRequestPackageInstalls()) {
            listener.onPermissionRequestSuccess();
        } else {
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, listener);
        }
    }

    /** The app may install now: the tip stops taking taps while the package is checked. */
    public static void onInstallPermissionGranted(UpgradeTipsActivity activity) {
        activity.positiveButton.setEnabled(false);
        activity.progressText.setVisibility(View.VISIBLE);
        activity.progressText.setText("正在校验安装包");
    }

    public void install(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // A failure to start the installer, such as no activity handling the intent, ends in a
        // toast instead of a crash.
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(this, "安装失败，请重试");
        }
    }
}
