/*
 * Downloads files with okdownload into an audio folder resolved through
 * VkFilePathUtils.getParentFile and reports results through DownLoadCallback. Single downloads are
 * keyed by URL in urlTask, and batch downloads are keyed by an integer tag in cacheMid, so later
 * calls reuse the same task objects and cancel can find them. The public down methods act only
 * when the context is an Activity. They request storage read and write permissions and start the
 * private download method only once those are granted. onDestroy cancels every cached task and
 * empties both maps.
 */
package com.cyvonex.appengine.module_universal.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.cyvonex.appengine.module_controller.utils.Vklogger;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import permission.PermissionRequest;

/**
 * 描述:下载文件的管理,类似于硬盘上的文件夹一样去管理
 **/
public class KitDownLoadManager {

    /**
     * Passed as the key to getParentFile, so downloads land in a subfolder of the app's external
     * files dir, or of its internal files dir when storage is not mounted.
     */
    private final String filePathName = "/audio/";//下载文件夹名字
    /**
     * key:页面的Id，value:下载的任务
     */
    private HashMap<Integer, DownloadTask[]> cacheMid = new HashMap<>();
    /**
     * One task per URL for single downloads, kept after completion so a repeat call enqueues the
     * same task again and cancel(String) can reach it until onDestroy clears it.
     */
    private HashMap<String, DownloadTask> urlTask = new HashMap<>();
    private Context context;

    /**
     * The context decides both the storage folder and whether down does anything, since
     * permissions are requested only through an Activity.
     */
    public KitDownLoadManager(Context context) {
        this.context = context;
    }

    /**
     * 单个文件去下载
     */
    private void dowLoadSigleFile(String url, DownLoadCallback callback) {
        // A null or empty url never builds a task and reports an error with an empty url instead.
        if (!TextUtils.isEmpty(url)) {
            DownloadTask task = urlTask.get(url);
            if (task == null) {
                DownloadTask.Builder builder = new DownloadTask.Builder(url, VkFilePathUtils.getParentFile(context, filePathName));
                // Progress callbacks are throttled to 3 * 10 = 30 ms, and passing false means an
                // already completed file is downloaded again rather than skipped.
                builder.setMinIntervalMillisCallbackProcess(3 * 10).setPassIfAlreadyCompleted(false);
                task = builder.build();
                urlTask.put(url, task);
            }
            // A fresh listener is attached on each call, so the callback of the latest call
            // receives the result.
            task.enqueue(new MyOkListener() {
                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                    String status = cause.name();
                    // Only COMPLETED and ERROR reach the callback, and only when it is non-null.
                    if (status.equals("COMPLETED") && callback != null && task != null) {
                        // A single download builds a one-entry map, so allSuccess follows success
                        // immediately with the same url and path.
                        HashMap<String, String> multeMap = new HashMap<>();
                        callback.success(task.getUrl(), task.getFile().getAbsolutePath());
                        multeMap.put(task.getUrl(), task.getFile().getAbsolutePath());
                        callback.allSuccess(multeMap);
                    } else if (status.equals("ERROR") && callback != null) {
                        callback.error(task.getUrl(), realCause.getMessage());
                    } else {
                        // Any other end cause, such as a cancel, is only logged and the callback
                        // hears nothing.
                        Vklogger.e("下载任务被取消了" + status + " " + task.getUrl());
                    }
                }
            });

        } else if (callback != null) {
            callback.error("", "url不能为空");
        }
    }

    /**
     * 多个文件需要去下载
     */
    private void dowloadMulFile(int tag, List<String> urls, DownLoadCallback callback) {
        // A null or empty list does nothing, not even an error callback.
        if (urls != null && urls.size() > 0) {
            DownloadTask[] tasks = new DownloadTask[urls.size()];
            // Shared by every task callback of this batch, it collects url to path pairs as each
            // task completes.
            HashMap<String, String> multeMap = new HashMap<>();
            // When the tag is already cached, the stored tasks are enqueued again and the urls
            // argument is ignored.
            DownloadTask[] cacheTack = cacheMid.get(tag);
            if (cacheTack == null) {
                int count = 0;
                for (int i = 0; i < urls.size(); i++) {
                    String url = urls.get(i);
                    if (!TextUtils.isEmpty(url)) {
                        DownloadTask.Builder builder = new DownloadTask.Builder(url, VkFilePathUtils.getParentFile(context, filePathName));
                        // An empty url is skipped, so it takes no slot and no part in tasks.length.
                        tasks[count++] = builder.setPassIfAlreadyCompleted(true).build();
                    } else if (callback != null) {
                        callback.error("", "url不能为空");
                    }
                }
                // Trims unused slots: three urls with one empty give count 2 and an array of
                // length 2.
                tasks = Arrays.copyOf(tasks, count);
                cacheMid.put(tag, tasks);
            } else {
                tasks = cacheTack;
            }
            // allSuccess fires when the collected map reaches this size. With two tasks, that
            // happens after the second distinct url completes.
            final int finalTasksSize = tasks.length;
            DownloadTask.enqueue(tasks, new MyOkListener() {
                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                    String status = cause.name();
                    if (status.equals("COMPLETED") && callback != null && task != null) {
                        callback.success(task.getUrl(), task.getFile().getAbsolutePath());
                        multeMap.put(task.getUrl(), task.getFile().getAbsolutePath());
                        if (multeMap.size() == finalTasksSize) {
                            callback.allSuccess(multeMap);
                        }
                    } else if (status.equals("ERROR") && callback != null) {
                        callback.error(task.getUrl(), realCause.getMessage());
                    } else {
                        // Logs the task id as well, since several tasks share this listener.
                        Vklogger.e("下载任务被取消了" + task.getId() + " " + status + " " + task.getUrl());
                    }
                }
            });
        }
    }

    /**
     * 取消单个文件下载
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
     * 取消指定 tag 的下载任务
     */
    public void cancel(int tag) {
        // Cancels the whole batch at once, and an unknown or empty tag does nothing.
        DownloadTask[] cacheTack = cacheMid.get(tag);
        if (cacheTack != null && cacheTack.length > 0) {
            DownloadTask.cancel(cacheTack);
        }
    }

    /**
     * 单个文件去下载
     */
    public void down(String url, DownLoadCallback callback) {
        // With a non-Activity context the call does nothing and the callback is never invoked.
        if (context instanceof Activity) {
            // The download starts only inside onGranted, so a denied request leads to no callback.
            PermissionRequest.with((Activity)context).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(result -> {
                dowLoadSigleFile(url, callback);
            }).request();//需要注意的是，开始下载之前默认是需要有权限
        }
    }

    /**
     * Batch form of down: it uses the same Activity and permission gate, then downloads the urls
     * grouped under tag.
     */
    public void down(int tag, List<String> urls, DownLoadCallback callback) {
        if (context instanceof Activity) {
            PermissionRequest.with((Activity)context).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(result -> {
                dowloadMulFile(tag, urls, callback);
            }).request();//需要注意的是，开始下载之前默认是需要有权限
        }

    }

    /**
     * Cancels every batch and single task, then clears both maps so later calls build new tasks.
     */
    public void onDestroy() {
        if (cacheMid != null) {
            Collection<DownloadTask[]> tasks = cacheMid.values();
            if (tasks != null && !tasks.isEmpty()) {
                for (DownloadTask[] bTemp : tasks) {
                    if (bTemp != null) {
                        DownloadTask.cancel(bTemp);//取消下载
                    }
                }
            }
            cacheMid.clear();
        }
        if (urlTask != null) {
            Collection<DownloadTask> tasks = urlTask.values();
            if (tasks != null && !tasks.isEmpty()) {
                for (DownloadTask bTemp : tasks) {
                    bTemp.cancel();
                    //取消下载
                }
            }
            urlTask.clear();
        }
    }

    /**
     * Receives per-file success, the url to path map for the whole request, and errors. For
     * batches, error can fire once per failed or empty url.
     */
    public interface DownLoadCallback {
        void success(String url, String localPath);

        /**
         * Called once per request when every task has completed, right after success for a single
         * url.
         */
        void allSuccess(HashMap<String, String> localPath);

        void error(String url, String error);
    }
}
