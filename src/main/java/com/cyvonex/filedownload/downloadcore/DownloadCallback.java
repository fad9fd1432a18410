package com.cyvonex.filedownload.downloadcore;

import download.DownloadInfo;

/**
 * Callbacks for the lifecycle of one download, each given its DownloadInfo. onError also receives
 * an error code and message.
 */
public interface DownloadCallback {

    /**
     * 开始下载
     * @param downloadInfo
     */
    void onStart(DownloadInfo downloadInfo);

    /**
     * 下载中
     * @param downloadInfo
     */
    void onProgress(DownloadInfo downloadInfo);

    /**
     * 下载完成
     * @param downloadInfo
     */
    void onCompleted(DownloadInfo downloadInfo);

    /**
     * 暂停下载
     * @param downloadInfo
     */
    void onPause(DownloadInfo downloadInfo);
    /**
     * 下载失败
     * @param downloadInfo
     */
    void onError(DownloadInfo downloadInfo, int errorCode, String errorMsg);
}
