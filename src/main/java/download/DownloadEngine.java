/*
 * Wraps the FileDownloader library to fetch URLs into a configured directory and report progress
 * through a DownloadCallback. A caller gets an engine from getInstance and calls init once, which
 * sets up FileDownloader and the debug flag. It then sets the directory and callback and calls
 * start or startDownload. Each URL gets a BaseDownloadTask in tasks and a DownloadInfo in infos,
 * both keyed by URL. The shared listener looks up the DownloadInfo by task URL, updates it and
 * forwards it to the callback. In debug mode it also has DownloadRecorder append each lifecycle
 * step to a file.
 */
package download;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.cyvonex.filedownload.downloadcore.DownloadCallback;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import app.util3.Logger;
import security.Md5Utils;

/**
 * 下载引擎
 * 开发阶段debug下生产关于下载信息的存根文件
 */
public class DownloadEngine {

    public static String TAG = "DownloadEngine";
    /**
     * Engine-level states that getStatus folds the library's byte status codes into.
     */
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_COMPLETE = 3;
    public static final int STATUS_ERROR = 4;
    /**
     * Error kinds handed to onError by the listener's error handler.
     */
    public static final int ERROR_NET = 0;
    public static final int ERROR_UNKNOWN = 1;
    public Context context;
    /**
     * Keyed by URL. Starting the same URL again replaces the earlier task here.
     */
    public Map<String, BaseDownloadTask> tasks;
    public boolean debug;
    public DownloadCallback callback;
    /**
     * Keyed by URL and filled only the first time a URL is started, so a restarted URL keeps
     * updating the same DownloadInfo object.
     */
    public Map<String, DownloadInfo> infos = new HashMap<>();
    public String downloadDir;

    private DownloadEngine() {
        tasks = new HashMap<>();
    }

    /**
     * Builds a new engine on every call, so tasks, infos, callback and settings belong to that one
     * instance.
     */
    public static DownloadEngine getInstance() {
        return new DownloadEngine();
    }

    //此处设置下载路径并且在连接的时候回调
    public FileDownloadListener listener = new FileDownloadListener() {
        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Pending and started are only logged in debug mode and never reach the callback.
            if (debug) {
                DownloadRecorder.getInstance(context).record(DownloadRecorder.PENDING, task.getUrl(), "");
            }

        }

        @Override
        public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            if (debug) {
                DownloadRecorder.getInstance(context).record(DownloadRecorder.CONNECT, task.getUrl(), "");
            }

            if (callback != null) {
                // Here and in progress, paused and error, the callback still fires when no
                // DownloadInfo exists for the URL; it then receives null.
                DownloadInfo info = infos.get(task.getUrl());
                if (info != null) {
                    info.setSpeed(task.getSpeed());
                    // While running, the reported path is the target path with ".temp" appended.
                    // completed later sets the plain target path.
                    info.setPath(task.getTargetFilePath() + ".temp");
                    info.setTotalBytes(totalBytes);
                }
                callback.onStart(info);
            }

        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (callback != null) {
                DownloadInfo info = infos.get(task.getUrl());
                if (info != null) {
                    info.setSpeed(task.getSpeed());
                    // The int soFarBytes is widened into the long field. Progress calls arrive at
                    // most once per 500 ms, the interval set in startDownload.
                    info.setDownloadedBytes(soFarBytes);
                }
                callback.onProgress(info);
            }
        }

        @Override
        public void blockComplete(BaseDownloadTask task) throws Throwable {

        }

        @Override
        public void retry(final BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

        }

        @Override
        public void completed(BaseDownloadTask task) {
            if (debug) {
                DownloadRecorder.getInstance(context).record(DownloadRecorder.COMPLETE, task.getUrl(), "");
            }
            if (callback != null) {
                DownloadInfo info = infos.get(task.getUrl());
                // Replaces the ".temp" path set in connected with the final file path before
                // onCompleted.
                info.setPath(task.getTargetFilePath());
                info.setDownloadedBytes(task.getSmallFileSoFarBytes());
                callback.onCompleted(info);
            }
        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (debug) {
                DownloadRecorder.getInstance(context).record(DownloadRecorder.PAUSED, task.getUrl(), "");
            }
            if (callback != null) {
                DownloadInfo info = infos.get(task.getUrl());
                if (info != null) {
                    // Speed is zeroed on pause, and on error below, so a stopped download does not
                    // show its last rate.
                    info.setSpeed(0);
                }
                callback.onPause(info);
            }
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            if (debug) {
                DownloadRecorder.getInstance(context).record(DownloadRecorder.ERROR, task.getUrl(), e.toString());
            }

            if (callback != null) {
                DownloadInfo info = infos.get(task.getUrl());
                if (info != null) {
                    info.setSpeed(0);
                }
                // SSLException and ConnectException are both IOException subclasses, so any
                // IOException counts as ERROR_NET. For example, a SocketTimeoutException gives
                // ERROR_NET, while a NullPointerException gives ERROR_UNKNOWN. The third onError
                // argument is always null here.
                int errorType = ERROR_UNKNOWN;
                if (e instanceof SSLException || e instanceof IOException || e instanceof ConnectException) {

                    errorType = ERROR_NET;
                }
                callback.onError(info, errorType, null);
            }
        }

        @Override
        public void warn(BaseDownloadTask task) {

        }

        @Override
        public void started(BaseDownloadTask task) {
            if (debug) {
                DownloadRecorder.getInstance(context).record(DownloadRecorder.START, task.getUrl(), "");
            }
        }
    };

    //获取下载状态
    //状态码：-3 已完成，-1 出错，-2 已暂停，1、2、3、4、5、6、-4 视为下载中
    public int getStatus(String url) {
        int status = STATUS_UNKNOWN;
        BaseDownloadTask task = tasks.get(url);
        if (task == null) {
            return status;
        }

        // Queries FileDownloader by URL and the task's own path. Retry and warn count as loading
        // along with the other in-flight states.
        byte s = FileDownloader.getImpl().getStatus(url, task.getPath());
        if (s == FileDownloadStatus.completed) {
            status = STATUS_COMPLETE;
        } else if (s == FileDownloadStatus.pending
                || s == FileDownloadStatus.connected
                || s == FileDownloadStatus.started
                || s == FileDownloadStatus.progress
                || s == FileDownloadStatus.blockComplete
                || s == FileDownloadStatus.retry
                || s == FileDownloadStatus.warn) {

            status = STATUS_LOADING;
        } else if (s == FileDownloadStatus.error) {
            status = STATUS_ERROR;
        } else if (s == FileDownloadStatus.paused) {
            status = STATUS_PAUSED;
        } else {
            status = STATUS_UNKNOWN;
        }
        return status;
    }

    //注册
    public void init(Context context, boolean debug) {
        // Keeps the application context, which is also what the listener later passes to
        // DownloadRecorder.
        this.context = context.getApplicationContext();
        this.debug = debug;
        // This also sets the global Logger flag, which affects every user of Logger.
        Logger.debug = debug;
        FileDownloader.getImpl();
        // FileDownloader must be set up before startDownload creates tasks, so init has to run
        // before start.
        FileDownloader.setup(context.getApplicationContext());
    }

    //暂停下载
    public void pause(String url) {
        BaseDownloadTask task = tasks.get(url);
        if (task == null) {
            return;
        }
        // The listener's paused handler then zeroes the speed and notifies the callback.
        task.pause();
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void setDownloadDir(String dir) {
        this.downloadDir = dir;
    }

    public void start(String url) {
        // The file name comes from the URL through Md5Utils.md5, so the same URL maps to the same
        // file name in downloadDir.
        String filename = Md5Utils.md5(url);
        startDownload(url, filename);
    }

    public void startDownload(String url, String filename) {
        // downloadDir is not checked. If setDownloadDir was never called, the path begins with the
        // text "null".
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filename)) {
            return;
        }
        // The false flag marks the path as a file, not a directory. Progress callbacks are
        // throttled to at least 500 ms apart.
        BaseDownloadTask task = FileDownloader.getImpl()
                .create(url)
                .setPath(downloadDir + File.separator + filename, false)
                .setCallbackProgressMinInterval(500)
                .setListener(listener);
        tasks.put(url, task);
        if (infos.get(url) == null) {
            infos.put(url, new DownloadInfo(url));
        }
        // The task and info are registered before start so that listener callbacks can find them
        // by URL.
        task.start();
    }
}
