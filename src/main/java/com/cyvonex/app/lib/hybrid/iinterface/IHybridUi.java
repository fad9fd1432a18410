package com.cyvonex.app.lib.hybrid.iinterface;

/**
 * UI的公共的方法
 */

public interface IHybridUi {

    /**
     * 设置WebView的$Visibility
     */
    void webViewVisibility(int $Visibility);

    /**
     * 设置Error的$Visibility
     */
    void errorVisibility(int $Visibility);

    /**
     * 设置Loading的$Visibility
     */
    void loadingVisibility(int $Visibility);

    /**
     * 设置进度条
     */
    void progressBarVisibility(int $Visibility, int $progress);
}
