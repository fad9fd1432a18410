/*
 * Keeps a single current APK download on FileDownloader and decides, per the header strategy,
 * whether a new request replaces it, restarts it or is ignored. updateDownload compares version
 * numbers and URLs, calls startDownload, which records the task as currentTask and starts it, and
 * then registers a connectivity receiver. That receiver restarts currentTask when the network is
 * connected, the file is absent and FileDownloader reports no ongoing run. pauseCurrentTask and
 * the receiver both read currentTask, which only startDownload sets.
 */
package com.cyvonex.app.upgrade.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.upgrade.model.UpgradeInfo;

import apkfile.ApkFileUtils;
import app.context.AppContext;
import app.file.FileHashUtils;
import network.NetworkUtils;
import app.ui2.NumberUtils;

/*******
 *
 * 下载策略：
 * 1.如果当前没有任务，直接开始下载
 * 2.如果当前任务版本低于新任务版本，替换当前任务，开始新任务
 * 3.如果当前任务版本等于新任务版本：url相同则暂停当前任务后重新开始；url不同则替换当前任务，开始新任务
 * 4.如果新任务版本低于当前任务版本，不做处理
 *
 * 下载任务必须提供完整的UpgradeInfo
 */
public class ApkDownloaderManager {
    public FileDownloader downloader;
    public DownloadTask currentTask;
    /**
     * Reuses the listener stored on currentTask, so a restarted download still reports to the
     * original caller.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            //如果有网络，并且当前的下载链接不为空，尝试重新下载
            if (NetworkUtils.isNetworkConnected(AppContext.getContext()) && currentTask != null && currentTask.upgradeInfo != null) {
                // No restart once the final file exists; the status check avoids starting a second
                // run of a download that FileDownloader reports as ongoing.
                if (!FileHashUtils.fileExists(currentTask.filePath)) {
                    if (!FileDownloadStatus.isIng(FileDownloader.getImpl().getStatus(currentTask.upgradeInfo.getData(), currentTask.filePath))) {
                        startDownload(currentTask, currentTask.listener);//继续下载
                    }
                }
            }
        }
    };

    /**
     * url and filePath are derived from upgradeInfo.getData() at construction; taskId and listener
     * stay unset until startDownload fills them.
     */
    public static class DownloadTask {
        public UpgradeInfo upgradeInfo;
        public int taskId;
        public String url;
        public String filePath;
        public FileDownloadListener listener;

        public DownloadTask(UpgradeInfo upgradeInfo) {
            this.upgradeInfo = upgradeInfo;
            this.url = upgradeInfo.getData();
            this.filePath = ApkDownloadUtils.buildApkPath(url);
        }
    }

    /**
     * The instance is built in the static initializer when SingletonHolder is first loaded, which
     * the JVM does once.
     */
    public static class SingletonHolder {
        public static ApkDownloaderManager INSTANCE;

        static {
            INSTANCE = new ApkDownloaderManager();
        }

        private SingletonHolder() {
        }

        public static ApkDownloaderManager getInstance() {
            return INSTANCE;
        }
    }

    public static ApkDownloaderManager getManager() {
        return SingletonHolder.getInstance();
    }

    private ApkDownloaderManager() {
        // FileDownloader is set up with the application context before getImpl is used.
        FileDownloader.setup(AppContext.getContext());
        downloader = FileDownloader.getImpl();
    }

    /***
     * 停止网络监听
     */
    public void unregisterNetworkReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered;
        // the empty catch makes this call harmless in that case.
        try {
            AppContext.getContext().unregisterReceiver(networkReceiver);
        } catch (Exception e) {

        }
    }

    /***
     * 更新当前的下载任务
     */
    public void updateDownload(DownloadTask task, FileDownloadListener fileDownloadListener) {
        // Example: current version 5 and new version 6 clear the old task and start the new one;
        // new version 4 matches no branch and is ignored, though the receiver is still registered
        // below.
        if (currentTask != null) {
            int currentVersion = NumberUtils.parseInt(currentTask.upgradeInfo.getVersion());
            int newVersion = NumberUtils.parseInt(task.upgradeInfo.getVersion());
            if (newVersion > currentVersion) {
                downloader.clear(currentTask.taskId, currentTask.filePath);
                startDownload(task, fileDownloadListener);
            } else if (newVersion == currentVersion) {
                // With the same version and URL the old task is paused rather than cleared, so its
                // partial data is kept for the restart.
                if (TextUtils.equals(currentTask.url, task.url)) {
                    downloader.pause(currentTask.taskId);
                    startDownload(task, fileDownloadListener);
                } else {
                    downloader.clear(currentTask.taskId, currentTask.filePath);
                    startDownload(task, fileDownloadListener);
                }
            }
        } else {
            startDownload(task, fileDownloadListener);
        }
        // Registration follows any start, so the receiver retries the task that startDownload just
        // set.
        registerNetworkReceiver();
    }

    /***
     * 暂停当前的下载任务
     */
    public void pauseCurrentTask() {
        if (currentTask != null) {
            // taskId stays 0 until startDownload assigns FileDownloader's id, so a task that never
            // started is not paused.
            if (currentTask.taskId > 0) {
                downloader.pause(currentTask.taskId);
            }
        }
    }

    public final void startDownload(DownloadTask task, FileDownloadListener fileDownloadListener) {
        ApkFileUtils.preparePath(ApkDownloadUtils.buildApkPath(task.url));
        // currentTask is replaced before starting, so the network receiver and pauseCurrentTask
        // act on this task.
        currentTask = task;
        currentTask.listener = fileDownloadListener;
        // start() returns the download id, which is kept in taskId for later pause and clear
        // calls.
        currentTask.taskId = downloader.create(currentTask.url).setPath(ApkDownloadUtils.buildApkPath(currentTask.url)).setListener(fileDownloadListener).start();
    }

    public void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        AppContext.getContext().registerReceiver(networkReceiver, intentFilter);
    }
}
