/*
 * Downloads one URL into a parent directory with OkDownload and reports how the task ended to a
 * DownLoadCallback. A completed task reports the URL and absolute file path; an error reports the
 * URL and a message. Any other end cause, such as cancellation, is only logged, so the callback is
 * not called. An empty URL reports an error with an empty id at once and returns null.
 */
package com.cyvonex.zalrera.obvira.utils.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.File;

import app.util3.Logger;

import download.DownloadEndListener;

/**
 * @desc 单文件下载类
 */
public class DownLoadSingleFile {

    public static final String TAG = "DownLoadSingleFile";

    /**
     * 开启下载任务
     *
     * @param url      下载链接
     * @param parent   父类路径
     * @return 下载任务的实体类，url为空时返回null
     */
    public static DownloadTask startDownload(String url, File parent, final DownLoadSingleFile.DownLoadCallback callback) {
        if(TextUtils.isEmpty(url)){
            if(callback != null){
                callback.error("","url不能为空");
            }
            return null;
        }

        // A file already fully on disk counts as complete without being fetched again. One
        // connection downloads the file without splitting it into blocks.
        DownloadTask task = new DownloadTask.Builder(url, parent).setPassIfAlreadyCompleted(true).setConnectionCount(1).build();

        task.enqueue(new DownloadEndListener() {
            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                // With a null callback the download still runs, but its result is not reported.
                if(callback == null){
                    return;
                }
                String causeName = cause.name();
                if(causeName.equals(EndCause.COMPLETED.name())){
                    File file = task.getFile();
                    if(file != null){
                        callback.success(task.getUrl(), file.getAbsolutePath());
                    }else{
                        callback.error(task.getUrl(), "file is null");
                    }
                }else if (causeName.equals("ERROR")){
                    // A null realCause falls back to the message "data error".
                    callback.error(task.getUrl(), realCause == null?"data error":realCause.getMessage());
                }else{
                    Logger.log(TAG, "下载任务被取消了" + causeName + " " + task.getUrl());
                }
            }
        });
        return task;
    }


    /**
     * 取消全部任务
     */
    public static void cancelAll() {
        // Cancels every task in OkDownload's shared dispatcher, including ones not started here.
        // Those tasks end without calling success or error.
        OkDownload.with().downloadDispatcher().cancelAll();
    }

    /**
     * 下载的回调
     */
    public interface DownLoadCallback {

        /**
         * 下载失败
         */
        void error(String id, String msg);

        /**
         * 下载成功
         *
         * @param filePath 文件所在路径
         */
        void success(String id, String filePath);
    }
}
