/*
 * Follows the APK download of an upgrade and passes its progress and outcome to the tips activity
 * while that activity is alive, falling back to app-wide actions when it is not. The activity is
 * held weakly, so the download does not keep a closed screen in memory. Success and failure each
 * send one tracking event to two analytics sinks under the same event name, told apart by an
 * action field. The static openTipDialog stores the time and version of the tip before routing to
 * the tip dialog.
 */
package com.cyvonex.app.upgrade.views;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.lib.evmonitor.Statistician;
import com.cyvonex.app.upgrade.model.UpgradeInfo;

import app.analytics2.ParentAppTracker;
import log.AppLog;
import app.nav.RouterManager;

import app.ui2.NumberUtils;
import ui.ToastUtils;

import java.lang.ref.WeakReference;

import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.context.AppContext;

import app.upgrade2.UpgradePrefs;

public class UpgradeDownloadListener extends FileDownloadNotificationListener {

    public UpgradeInfo upgradeInfo;

    public WeakReference<UpgradeTipsActivity> activityRef;

    /**
     * The activity must still be alive at construction, because its notification helper is handed
     * to the base listener.
     */
    public UpgradeDownloadListener(WeakReference<UpgradeTipsActivity> activityRef, UpgradeInfo upgradeInfo) {
        super(activityRef.get().notificationHelper);

        this.activityRef = activityRef;
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public BaseNotificationItem create(BaseDownloadTask task) {
        // Each download task gets its own notification item, keyed by the task id, with a fixed
        // title and an empty message.
        return new UpgradeNotification(task.getId(), "正在下载SampleApp", "");
    }

    @Override
    public void completed(BaseDownloadTask task) {
        super.completed(task);



        JSONObject traceParams = new JSONObject();
        try {
            traceParams.put("action", "apk_download_success_action");
            traceParams.put("$url", task.getUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ParentAppTracker.trackSensorEvent(AppContext.getContext(), "parent_app_version_check_event", traceParams);
        Statistician.getInstance().track(Statistician.Destination.nymph, "parent_app_version_check_event", traceParams);

        AppLog.info("upgrade tips", "complete");

        // If the screen is gone or finishing, the finished download reopens the tip dialog on the
        // top activity instead of updating the screen.
        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
            // Passing the total as both the done and total values fills the bar to 100% before
            // completion is handled.
            activityRef.get().updateProgress(task.getSmallFileTotalBytes(), task.getSmallFileTotalBytes());

            activityRef.get().onDownloadCompleted();
        } else {
            openTipDialog(upgradeInfo);
        }
    }


    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        super.error(task, e);

        JSONObject traceParams = new JSONObject();
        try {
            traceParams.put("action", "apk_download_failure_action");
            traceParams.put("reason", e.getMessage());
            traceParams.put("$url", task.getUrl());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        ParentAppTracker.trackSensorEvent(AppContext.getContext(), "parent_app_version_check_event", traceParams);
        Statistician.getInstance().track(Statistician.Destination.nymph, "parent_app_version_check_event", traceParams);

        // Without a live screen, the failure is shown only as a toast.
        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
            activityRef.get().onDownloadFailed();
        } else {
            ToastUtils.show(AppContext.getContext(), "SampleApp升级下载失败，请重试");
        }
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.progress(task, soFarBytes, totalBytes);

        AppLog.info("upgrade tips", "progress:"+soFarBytes+"/"+totalBytes);

        // Unlike completion and failure, progress only needs the activity to still be referenced;
        // a finishing activity still receives updates.
        if (activityRef.get() != null) {
            activityRef.get().updateProgress(soFarBytes, totalBytes);
        }
    }



    public static void openTipDialog(UpgradeInfo upgradeInfo) {

        // Null info does nothing: no prefs are written and no dialog opens.
        if (upgradeInfo == null) {
            return;
        }

        // The version string is parsed as an integer version code and stored with the current time
        // as the last tip version and time.
        int upgradeTipVersionCode = NumberUtils.parseInt(upgradeInfo.getVersion());

        //保留这次弹窗的时间、版本
        UpgradePrefs.setLastUpgradeTipTime(AppContext.getContext(), System.currentTimeMillis());
        UpgradePrefs.setLastUpgradeTipVersionCode(AppContext.getContext(), upgradeTipVersionCode);

        //显示提示
        RouterManager.getInstance()
                .buildPostcard("/app/upgrade/tipdialog")
                .withObject("upgradeInfo", upgradeInfo)
                .withTransition(0, 0)
                .navigation(BaseActivityLifecycle.getTopActivity());
    }
}
