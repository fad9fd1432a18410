package com.cyvonex.filedownload;

/**
 *
 * 文 件 名: DownloadStatus
 *
 *      用户操作的状态
 */
public class DownloadStatus {
    /*** 下载中**/
    public static final int LOADING = 1;
    /*** 等待下载**/
    public static final int WAITING = 2;
    /*** 手动暂停**/
    public static final int PAUSE_WITH_USER = 3;
    /*** 移动网络暂停**/
    public static final int PAUSE_WITH_4G = 4;
    /*** 下载完成**/
    public static final int COMPLETED = 5;
    /*** 出错**/
    public static final int ERROR = 6;
    /*** 未下载**/
    public static final int DELETED = 7;
    /*** 无网络 暂停**/
    public static final int PAUSE_WITH_NO_NET = 8;
    /*** 文件校验错误 暂停**/
    public static final int ERROR_FILE_BROKEN = 9;
    /*** 课程结束 **/
    public static final int EXPIRED = 10;
    /**
     * 权限暂停
     */
    public static final int PAUSE_WITH_NO_PERMISSION = 11;

}
