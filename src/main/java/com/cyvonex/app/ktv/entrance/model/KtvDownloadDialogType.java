/*
 * Kinds of dialog that can appear when entering KTV, each with a fixed integer code from 0 (none)
 * to 5 (cancel download).
 */
package com.cyvonex.app.ktv.entrance.model;

/**
 * 进入KTV时要显示的dialog类型
 */
public enum KtvDownloadDialogType {
    NONE(0),                  //不显示
    ASK_MOBILE_DOWNLOAD(1), //询问是否要移动网络下载
    RESOURCE_ERROR(2),        //资源错误
    DOWNLOAD_ING(3),          //下载中
    DOWNLOAD_FAIL(4),  //下载失败
    CANCEL_DOWNLOAD(5),       //取消下载
    ;

    public int dialogType;

    KtvDownloadDialogType(int type) {
        this.dialogType = type;
    }
}
