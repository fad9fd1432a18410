package com.cyvonex.sdk.ppt.interfaces;

/**
 * Loading-state callbacks the host uses to drive its overlay UI.
 */
public interface ViewStateListener {
    /**
     * 课件加载更新UI类型回调
     */
    void onLoading();

    /**
     * 课件加载完成
     */
    void onLoadingDismiss();

    /**
     * 错误
     * @param type
     */
    void onError(int type);

    /**
     * 重试多次白屏
     */
    void onRetryCountFail();
}
