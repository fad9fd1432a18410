/*
 * Click callbacks for the retry, cancel and mobile-download buttons of KTV download dialogs.
 */
package com.cyvonex.app.ktv.download;

/**
 * dialog按钮的点击事件
 */
public interface IKtvDialogEvent {

    void downloadErrorDialogofRetry();

    void cancelDownloadDialogofCancel();

    void askMobileDownloadDialogofDownload();
}
