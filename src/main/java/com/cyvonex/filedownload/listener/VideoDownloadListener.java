/*
 * Callbacks for one download task: one when its state changes, one on each progress update.
 */
package com.cyvonex.filedownload.listener;

import com.cyvonex.filedownload.VideoDownloadTask;

/**
 * 文 件 名:  VideoDownloadListener.java
 * 下载中监听
 */
public interface VideoDownloadListener {
    void onStateChanged(VideoDownloadTask videoDownloadTask);

    void onProgress(VideoDownloadTask videoDownloadTask);

}
