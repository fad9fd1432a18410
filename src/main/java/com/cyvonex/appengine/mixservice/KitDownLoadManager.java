/*
 * Downloads audio files into an "/audio/" folder with OkDownload, either one URL at a time or as a
 * group keyed by an int id. The public down methods first ask the hosting Activity for storage
 * read and write permission, and they start the private download routine only when it is granted.
 * Tasks are kept in two caches, one by URL and one by group id, and cancel and onDestroy use these
 * caches to stop them. Results arrive through DownLoadCallback.
 */
package com.cyvonex.appengine.mixservice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import permissionui.StudyPermissionFactory;

/**
 * 下载工具类
 */
public class KitDownLoadManager {
    /**
     * Group id to the tasks built on its first download; a later download with that id reuses
     * them.
     */
    private HashMap<Integer, DownloadTask[]> cacheMid = new HashMap<>();
    /**
     * URL to its single-file task, reused by later downloads and by cancel(String).
     */
    private HashMap<String, DownloadTask> urlTask = new HashMap<>();
    private Context context;
    private final String filePathName = "/audio/";
    public KitDownLoadManager(Context context) {
        this.context = context;
    }

    /**
     * On COMPLETED it reports success and then allSuccess with a one-entry map; an empty URL
     * reports an error without downloading.
     */
    private void dowLoadSigleFile(String url, DownLoadCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            DownloadTask task = urlTask.get(url);
            if (task == null) {
                File parentFile = MyFilePathUtils.getParentFile(context, filePathName);
                // passIfAlreadyCompleted false fetches a finished file again instead of skipping
                // it.
                task = new DownloadTask.Builder(url, parentFile)
                        .setMinIntervalMillisCallbackProcess(30)
                        .setPassIfAlreadyCompleted(false)
                        .build();
                urlTask.put(url,task);
            }
            // Each call enqueues with a new listener, so this call's callback is the one that
            // receives results.
            task.enqueue(new MyOkListener() {
                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                    String str = cause.name();
                    // Only COMPLETED and ERROR are handled; other end causes, such as CANCELED,
                    // reach no callback.
                    if (str.equals("COMPLETED")) {
                        if (callback != null && task != null) {
                            HashMap<String, String> maps = new HashMap<>();
                            callback.success(task.getUrl(), task.getFile().getAbsolutePath());
                            maps.put(task.getUrl(), task.getFile().getAbsolutePath());
                            callback.allSuccess(maps);
                        }
                    } else if (str.equals("ERROR")) {
                        if (callback != null) {
                            callback.error(realCause.getMessage());
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.error("url不能为空");
            }
        }
    }

    /**
     * 下载一组文件
     */
    private void dowloadMulFile(final int midId, List<String> urls, DownLoadCallback callback) {
        // A null or empty list does nothing. Tasks are built only the first time midId is seen;
        // later calls run the cached tasks and read urls no further than this check.
        if (urls != null && urls.size() > 0) {
            DownloadTask[] tasks = new DownloadTask[urls.size()];
            final HashMap<String, String> maps = new HashMap<>();
            final DownloadTask[] cacheTasks = cacheMid.get(midId);
            if (cacheTasks == null) {
                int count = 0;
                for (int i = 0; i < urls.size(); i++) {
                    String url = urls.get(i);
                    if (!TextUtils.isEmpty(url)) {
                        File parentFile = MyFilePathUtils.getParentFile(context, filePathName);
                        // passIfAlreadyCompleted true lets an already downloaded file end at once
                        // as COMPLETED, so it still counts toward allSuccess.
                        DownloadTask task = new DownloadTask.Builder(url, parentFile)
                                .setPassIfAlreadyCompleted(true)
                                .build();
                        // Empty URLs are skipped, so they take no slot and no part in finalTasksSize.
                        tasks[count++] = task;
                    } else {
                        if (callback != null) {
                            callback.error("url不能为空");
                        }
                    }
                }
                // Trims unused slots: urls ["a", "", "b"] give an array of three with count 2, so
                // two tasks are cached and error fires once.
                tasks = Arrays.copyOf(tasks, count);
                cacheMid.put(midId, tasks);
            } else {
                tasks = cacheTasks;
            }
            final int finalTasksSize = tasks.length;
            DownloadTask.enqueue(tasks, new MyOkListener() {
                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                    String str = cause.name();
                    if (str.equals("COMPLETED")) {
                        if (callback != null && task != null) {
                            callback.success(task.getUrl(), task.getFile().getAbsolutePath());
                            maps.put(task.getUrl(), task.getFile().getAbsolutePath());
                            // With that example, allSuccess fires once both a and b have
                            // completed, in either order, because all tasks share this listener
                            // and maps.
                            if (maps.size() == finalTasksSize) {
                                callback.allSuccess(maps);
                            }
                        }
                    } else if (str.equals("ERROR")) {
                        if (callback != null) {
                            callback.error(realCause.getMessage());
                        }
                    }
                }
            });
        }
    }
    /**
     * 取消一组文件
     */
    public void cancel(int midId) {
        // Cancels the group's tasks but keeps them cached, so a later down with the same id runs
        // them again.
        DownloadTask[] tasks = cacheMid.get(midId);
        if (tasks != null && tasks.length > 0) {
            DownloadTask.cancel(tasks);
        }
    }
    /**
     * Runs only when context is an Activity; otherwise nothing starts and the callback is never
     * called.
     */
    public void down(final String url, final DownLoadCallback callback) {
        if (context instanceof Activity) {
            StudyPermissionFactory.createPermissionRequest((Activity) context)
                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onGranted((perms) -> {
                        dowLoadSigleFile(url, callback);
                    })
                    .request();
        }
    }
    /**
     * Cancels every cached task and empties both caches, so later downloads build fresh tasks.
     */
    public void onDestroy() {
        if (cacheMid != null) {
            Collection<DownloadTask[]> values = cacheMid.values();
            if (values != null && !values.isEmpty()) {
                for (DownloadTask[] tasks : values) {
                    if (tasks != null) {
                        DownloadTask.cancel(tasks);
                    }
                }
            }
            cacheMid.clear();
        }
        if (urlTask != null) {
            Collection<DownloadTask> values = urlTask.values();
            if (values != null && !values.isEmpty()) {
                for (DownloadTask task : values) {
                    task.cancel();
                }
            }
            urlTask.clear();
        }
    }
    /**
     * An unknown url is ignored, and a cancelled task stays cached for reuse.
     */
    public void cancel(String url) {
        if (urlTask != null) {
            DownloadTask task = urlTask.get(url);
            if (task != null) {
                task.cancel();
            }
        }
    }
    /**
     * Group form of down, with the same permission step and the same Activity requirement.
     */
    public void down(final int midId, final List<String> urls, final DownLoadCallback callback) {
        if (context instanceof Activity) {
            StudyPermissionFactory.createPermissionRequest((Activity) context)
                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onGranted((perms) -> {
                        dowloadMulFile(midId, urls, callback);
                    })
                    .request();
        }
    }

    public interface DownLoadCallback {
        void success(String url, String filePath);
        void allSuccess(HashMap<String, String> result);
        void error(String msg);
    }
}
