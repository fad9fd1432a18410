package com.cyvonex.app.lib.calendar.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * 功能描述 ：日历同步结果回调
 */
public interface SyncResultListener {

    /**
     * 同步通知
     */
    void syncStart();

    /**
     * 同步成功
     */
    void syncSuccess(int code, String msg, JSCallback jsCallback);

    /**
     * 同步失败
     */
    void syncFailed(int code, String msg, JSCallback jsCallback);

    /**
     * 本地和服务器同步数据都为空
     */
    void noDataToSync(int code, String msg, JSCallback jsCallback);
}
