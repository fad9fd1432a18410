package com.cyvonex.filedownload.listener;

/**
 * 文 件 名:  VideoDownloadEnvironmentChangeListener.java
 * 存储空间余量监听
 */
public interface VideoDownloadEnvironmentChangeListener {
    /**
     * 空间不足
     */
    boolean onSDSpaceInsufficient();
}
