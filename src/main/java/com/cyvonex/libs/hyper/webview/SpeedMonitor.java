/*
 * Receives a page URL and its load duration in milliseconds when loading finishes.
 */
package com.cyvonex.libs.hyper.webview;

/**
 * Description:页面加载耗时监控
 */

public interface SpeedMonitor {
    void onEnd(String url, long speedTime);
}
