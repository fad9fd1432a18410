/*
 * Decides when to show the automatic upgrade tip and when to download the APK silently first.
 * checkUpgradeFromActivity caches the info and drops versions not above the installed code. It
 * then pauses any background download and shows the dialog at once for forced upgrades. Otherwise
 * it starts a silent download whose completion shows the dialog, or applies a remind interval
 * based on the last tip time and version stored in UpgradePrefs. getCachedUpgradeInfo returns the
 * cached info only while it is still newer than the app.
 */
package com.cyvonex.app.upgrade.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.upgrade.model.UpgradeInfo;
import com.cyvonex.app.upgrade.views.UpgradeTipsActivity;
import com.cyvonex.app.utils.ui.dialog.BaseDialog;
import com.cyvonex.app.utils.ui.dialog.DialogManager;

import account.AccountManager2;
import app.context.AppContext;
import device.ScreenUtils2;
import app.file.FileHashUtils;
import log.AppLog;
import app.ui2.NumberUtils;
import app.upgrade2.UpgradePrefs;

import java.lang.ref.WeakReference;

/**
 * 更新提醒工具类
 * <p/>
 * 检查成功后，如果当前待检查版本号比当前应用版本号更新，则弹出提示对话框，
 * 否则，不会有任何提示。
 */

public class UpgradeReminder {

    public static final String BROADCAST_ACTION_DISMISS = "com.cyvonex.app.upgrade.action.DIALOG_DISMISS";

    /**
     * Bounds for the remind interval, in seconds; clampRemindExpireMillis keeps the server value
     * inside them.
     */
    public static final long ONE_WEEK_SECONDS = 7 * 24 * 60 * 60L;
    public static final long ONE_DAY_SECONDS = 24 * 60 * 60L;


    public Context context;
    public static UpgradeReminder instance;

    private UpgradeReminder(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 根据传入的UpgradeInfo，展示升级弹框
     *
     * @param upgradeInfo 升级相关数据对象
     */
    public static void showUpgrade(Activity activity,UpgradeInfo upgradeInfo) {
        // The download listeners call this once an APK finishes.
        showUpgradeDialog(activity,upgradeInfo);
    }

    /**
     * 获取UpgradeReminder的单例对象
     *
     * @param context 上下文
     * @return instance 返回UpgradeReminder的单例对象
     */
    public static UpgradeReminder getInstance(Context context) {
        // Only the first caller's context is kept, as its application context.
        if (instance == null) {
            synchronized (UpgradeReminder.class) {
                if (instance == null) {
                    instance = new UpgradeReminder(context);
                }
            }
        }
        return instance;
    }

    /**
     * 展示升级弹框
     *
     * @param upgradeInfo 升级相关数据对象
     */
    public static void showUpgradeDialog(Activity activity, final UpgradeInfo upgradeInfo) {
        if (null == upgradeInfo) {
            return;
        }
        int version = NumberUtils.parseInt(upgradeInfo.getVersion());
        // Time and version are saved before the top-activity and dialog checks, so an attempt that
        // shows nothing still restarts the remind interval.
        UpgradePrefs.setLastUpgradeTipTime(AppContext.getContext(), System.currentTimeMillis());
        UpgradePrefs.setLastUpgradeTipVersionCode(AppContext.getContext(), version);
        Activity currentTopActivity = BaseActivityLifecycle.getTopActivity();
        if (null == currentTopActivity) {
            return;
        }
        Intent intent = new Intent(currentTopActivity, UpgradeTipsActivity.class);
        // The info is passed as JSON from ARouter's SerializationService, with isManually false
        // for this automatic tip.
        intent.putExtra("upgradeInfo", ARouter.getInstance().navigation(SerializationService.class).object2Json(upgradeInfo));
        intent.putExtra("isManually", false);
        // A null activity argument falls back to the top activity; if DialogManager returns null,
        // nothing is shown.
        BaseDialog baseDialog = DialogManager.getInstance().createDialog(activity==null ? currentTopActivity: activity, intent);
        if (baseDialog == null) {
            return;
        }
        baseDialog.showInManager();
    }

    /**
     * 获取上次更新的时间
     *
     * @return 上次更新时间
     */
    public final long getLastCheckTime() {
        String storedTime = AccountManager2.getInstance(context).getStoredTime();
        // Stays -1 when the stored time is missing or not numeric; the exception is printed, not
        // rethrown.
        long result = -1;
        try {
            result = Long.parseLong(storedTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 检测到新版本，展示弹框
     *
     * @param updateInfo 升级相关数据对象
     * @return true，已提醒更新
     */
    public boolean checkUpgradeFromActivity(Activity activity, UpgradeInfo updateInfo) {
        // The weak reference lets the download listeners reach the activity later without holding
        // it; if get() returns null, showUpgradeDialog falls back to the top activity.
        WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(activity);
        //缓存本次数据
        cacheUpgradeInfo(updateInfo);
        // The info is cached before the null check, so a null info clears the cached JSON.
        if (updateInfo == null) {
            return false;
        }
        int version = NumberUtils.parseInt(updateInfo.getVersion());
        int appVersion = ScreenUtils2.getVersionCode(context);
        // Versions at or below the installed code return false without touching downloads.
        if (appVersion >= version) {
            return false;
        }
        ApkDownloaderManager.getManager().pauseCurrentTask();//先暂停后台下载
        // The expected local APK is the MD5-named file for the download URL.
        String updateApkPath = ApkDownloadUtils.buildApkPath(updateInfo.getData());
        // Forced upgrades show the tip every time, ignoring the remind interval and any local
        // file.
        if (updateInfo.isForceUpgrade()) {
            //强制更新
            showUpgradeDialog(null, updateInfo);
        } else {
            //非强制更新
            if (updateInfo.isSlientDownload() && !FileHashUtils.fileExists(updateApkPath)) {
                //首先检查是否需要静默下载,且没有本地已经缓存了的相关文件
                ApkDownloaderManager.getManager().updateDownload(new ApkDownloaderManager.DownloadTask(updateInfo), new FileDownloadLargeFileListener() {
                    @Override
                    public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                    }

                    @Override
                    public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        // Only progress is logged; pending, paused, error and warn do nothing, so
                        // a failed download shows no tip from this listener.
                        AppLog.info("UpgradeChecker", "progress = " + soFarBytes + "/" + totalBytes);
                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        //下载完成之后，处理弹框相关逻辑
                        showUpgrade(activityWeakReference.get(),updateInfo);
                    }

                    @Override
                    public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                    }

                    @Override
                    public void warn(BaseDownloadTask task) {

                    }
                });
                // No tip now; the completed callback shows it once the APK is on disk.
                return false;
            }

            //不需要静默下载，弹框提示
            long lastCheckTime = UpgradePrefs.getLastUpgradeTipTime(context);
            // A stored time of 0 or less is treated as no earlier tip, so the tip shows at once.
            if (lastCheckTime <= 0) {
                //没有先前状态，打开提示
                showUpgradeDialog(activityWeakReference.get(), updateInfo);
            } else {
                //先前有提示状态
                long remindExpireSecs = -1;
                // Milliseconds, matching the System.currentTimeMillis value that showUpgradeDialog
                // stores.
                long now = System.currentTimeMillis();
                try {
                    // Server seconds become milliseconds clamped to one day through one week. If a
                    // NumberFormatException escapes the parse, the value stays -1 and any positive
                    // elapsed time passes the check.
                    remindExpireSecs = clampRemindExpireMillis(NumberUtils.parseInt(updateInfo.getRemindExpireSecs()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Example: last tip at version 120 two days ago and a server interval of 3600 s,
                // clamped to 86,400,000 ms. The 172,800,000 ms elapsed exceeds that, so version
                // 120 shows again; version 121 shows regardless of time.
                if (version > UpgradePrefs.getLastUpgradeTipVersionCode(context) || (version == UpgradePrefs.getLastUpgradeTipVersionCode(context) && now - lastCheckTime > remindExpireSecs)) {
                    showUpgradeDialog(activityWeakReference.get(), updateInfo);
                } else {
                    // Inside the interval, if the APK is absent but a .temp file sits beside its
                    // path, the earlier download is resumed and its completion shows the tip;
                    // otherwise nothing happens.
                    if (!FileHashUtils.fileExists(updateApkPath)) {
                        if (FileHashUtils.fileExists(updateApkPath+".temp")) {
                            //之前进行过下载，重新下载完成
                            ApkDownloaderManager.getManager().updateDownload(new ApkDownloaderManager.DownloadTask(updateInfo), new FileDownloadLargeFileListener() {
                                @Override
                                public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                                }

                                @Override
                                public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                                    AppLog.info("UpgradeChecker","progress = " + soFarBytes + "/" + totalBytes);
                                }

                                @Override
                                public void completed(BaseDownloadTask task) {
                                    //下载完成之后，弹框提示
                                    showUpgrade(activityWeakReference.get(),updateInfo);
                                }

                                @Override
                                public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                                }

                                @Override
                                public void error(BaseDownloadTask task, Throwable e) {

                                }

                                @Override
                                public void warn(BaseDownloadTask task) {

                                }
                            });
                        }
                    }
                    // No tip was shown in this call.
                    return false;
                }
            }
        }
        // Reached only after a forced or interval-based dialog attempt; showUpgradeDialog may
        // still show nothing if no activity is on top or no dialog is created.
        return true;
    }

    /**
     * 检测到新版本，展示弹框
     *
     * @param updateInfo 升级相关数据对象
     * @return true，已提醒更新
     */
    public boolean checkUpgrade(UpgradeInfo updateInfo) {
        // With no activity, every dialog in the flow uses the top activity.
        return checkUpgradeFromActivity(null, updateInfo);
    }

    public UpgradeInfo getCachedUpgradeInfo() {
        String upgradeJson = UpgradePrefs.getLastUpgradeInfo(context);
        // cacheUpgradeInfo stores an empty string for null info, which returns null here.
        if (TextUtils.isEmpty(upgradeJson)) {
            return null;
        }
        UpgradeInfo upgradeInfo;
        try {
            // Parse failures return null instead of propagating.
            upgradeInfo = new Gson().fromJson(upgradeJson, UpgradeInfo.class);
        } catch (Exception e) {
            return null;
        }
        if (upgradeInfo == null) {
            return null;
        }
        //再次验证当前
        int version = NumberUtils.parseInt(upgradeInfo.getVersion());
        int appVersion = ScreenUtils2.getVersionCode(context);
        // The cached info is dropped once the app is at or past its version, for example after the
        // upgrade is installed.
        if (appVersion >= version) {
            return null;
        } else {
            return upgradeInfo;
        }
    }

    public final void cacheUpgradeInfo(UpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            UpgradePrefs.setLastUpgradeInfo(context, "");
        } else {
            // Stored as Gson JSON and read back by getCachedUpgradeInfo; UpgradeChecker also
            // passes its ManualUpgradeInfo here.
            String upgradeJson = new Gson().toJson(upgradeInfo);
            UpgradePrefs.setLastUpgradeInfo(context, upgradeJson);
        }
    }

    public final long clampRemindExpireMillis(long remindExpireSecs) {
        long value = remindExpireSecs;
        // Example: 3600 becomes 86400 and then 86,400,000 ms, 1,000,000 becomes 604800 and then
        // 604,800,000 ms, and 200,000 stays as it is, giving 200,000,000 ms; zero and negative
        // inputs also become one day.
        if (value <= ONE_DAY_SECONDS) {
            value = ONE_DAY_SECONDS;
        } else if (value >= ONE_WEEK_SECONDS) {
            value = ONE_WEEK_SECONDS;
        }
        return value * 1000;
    }
}
