/*
 * Callbacks that report progress, success or an error message for a KTV download.
 */
package com.cyvonex.app.ktv.download;

/**
 * KTV下载的回调
 */
public interface IDownLoadKTV {

    void updateDownLoadProgress(int progress);

    void downLoadSuccess();

    void downLoadError(String message);
}
