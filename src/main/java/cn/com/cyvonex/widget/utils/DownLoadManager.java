/*
 * Downloads files into the audio download directory, either one url at a time or as numbered
 * groups, after asking for storage read and write permissions. Tasks are cached in two maps,
 * single ones by url and groups by group id, so repeat calls and the cancel methods act on the
 * same task objects. Results reach DownLoadCallback through SingleDownloadListener and
 * GroupDownloadListener, which both receive this manager. cancelAll is the only place the caches
 * are emptied.
 */
package cn.com.cyvonex.widget.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.okdownload.DownloadTask;
import com.cyvonex.study.utils.permisson.VkPermission;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class DownLoadManager {

    public Context context;
    //音频文件存放目录
    public final String audioDir = "/audio/";
    //每个group的下载任务
    public HashMap<Integer, DownloadTask[]> groupTasks = new HashMap<>();

    /**
     * Single-url tasks keyed by url.
     */
    public HashMap<String, DownloadTask> urlTasks = new HashMap<>();

    public DownLoadManager(Context context) {
        this.context = context;
    }

    /**
     * 根据url下载文件
     */
    public void download(String url, DownLoadCallback callback) {
        // Permissions need an Activity; with any other context the call does nothing and the
        // callback is never invoked.
        if (context instanceof Activity) {
            VkPermission.with((Activity) context)
                    .permisson(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onGranted(granted -> {
                        downloadUrl(url, callback);
                    })
                    .onStart();
        }
    }

    private void downloadUrl(String url, DownLoadCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            // A repeated url reuses the task built on its first call. Each call still attaches a
            // new SingleDownloadListener carrying this call's callback.
            DownloadTask downloadTask = urlTasks.get(url);
            if (downloadTask == null) {
                downloadTask = new DownloadTask.Builder(url,
                        PathUtils.getDownloadDir(context, audioDir))
                        .c(30)
                        .b(false)
                        .build();
                urlTasks.put(url, downloadTask);
            }
            downloadTask.a(new SingleDownloadListener(this, callback));
        } else {
            // A null or empty url is reported through the callback instead of starting a task.
            if (callback != null) {
                callback.error("url不能为空");
            }
        }
    }

    /**
     * 根据url列表下载文件组
     */
    public void downloadGroup(int groupId, List<String> urls, DownLoadCallback callback) {
        if (context instanceof Activity) {
            VkPermission.with((Activity) context)
                    .permisson(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onGranted(granted -> {
                        downloadGroupInternal(groupId, urls, callback);
                    })
                    .onStart();
        }
    }

    private void downloadGroupInternal(int groupId, List<String> urls, DownLoadCallback callback) {
        // A null or empty list returns with no callback at all.
        if (urls != null && urls.size() > 0) {
            DownloadTask[] downloadTasks = new DownloadTask[urls.size()];
            //记录下载列表
            HashMap<String, String> stringHashMap = new HashMap<>();
            // A cached group id reuses its tasks and ignores the urls passed now. A group gets a
            // new list only after cancelAll or under a new id.
            DownloadTask[] sticks = groupTasks.get(groupId);
            if (sticks == null) {
                int count = 0;
                for (int i = 0; i < urls.size(); i++) {
                    String url = urls.get(i);
                    // An empty URL is skipped, so it takes no slot in the array and no part in the
                    // listener's count.
                    if (!TextUtils.isEmpty(url)) {
                        downloadTasks[count++] = new DownloadTask.Builder(url, PathUtils.getDownloadDir(context, audioDir))
                                .b(true)
                                .build();
                    } else {
                        if (callback != null) {
                            callback.error("url不能为空");
                        }
                    }
                }
                // Trims unused slots. For example, urls [a, "", b] fill slots 0 and 1, report one
                // error, and leave an array of length 2.
                downloadTasks = Arrays.copyOf(downloadTasks, count);
                // Cached with only the tasks built from non-empty urls.
                groupTasks.put(groupId, downloadTasks);
            } else {
                downloadTasks = sticks;
            }
            // The map starts empty for each run; the length passed is the array size.
            DownloadTask.enqueue(downloadTasks, new GroupDownloadListener(this,callback, stringHashMap, downloadTasks.length));
        }
    }


    /**
     * 根据下载组id取消批量下载
     */
    public void cancelGroup(int groupId) {
        DownloadTask[] sticks = groupTasks.get(groupId);
        // Tasks are cancelled but stay cached, so a later downloadGroup with this id enqueues the
        // same task objects again.
        if (sticks != null && sticks.length > 0) {
            DownloadTask.cancel(sticks);
        }
    }

    /**
     * 根据url取消单次下载
     */
    public void cancelUrl(String url) {
        if (urlTasks != null) {
            DownloadTask downloadTask = urlTasks.get(url);
            if (downloadTask != null) {
                downloadTask.e();
            }
        }
    }

    /**
     * Cancels every group and single task, then clears both maps so later calls build new tasks.
     */
    public void cancelAll() {
        if (groupTasks != null) {
            Collection<DownloadTask[]> values = groupTasks.values();
            if (values != null && !values.isEmpty()) {
                for (DownloadTask[] downloadTasks : values) {
                    if (downloadTasks != null) {
                        DownloadTask.cancel(downloadTasks);
                    }
                }
            }
            groupTasks.clear();
        }
        if (urlTasks != null) {
            Collection<DownloadTask> values = urlTasks.values();
            if (values != null && !values.isEmpty()) {
                for (DownloadTask downloadTask : values) {
                    downloadTask.e();
                }
            }
            urlTasks.clear();
        }
    }

    /**
     * In this class, error is called only for empty urls. success and allSuccess are left to the
     * listeners that receive the callback.
     */
    public interface DownLoadCallback {

        void error(String msg);

        void success(String songId, String fileName);

        void allSuccess(HashMap<String, String> map);
    }

}
