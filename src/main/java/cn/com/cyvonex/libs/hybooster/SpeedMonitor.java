/*
 * Callback that receives a WebViewPerformance record when page loading ends.
 */
package cn.com.cyvonex.libs.hybooster;

import cn.com.cyvonex.libs.hybooster.apm.WebViewPerformance;

/**
 * webview页面加载数据监听
 */
public interface SpeedMonitor {
    void onEnd(WebViewPerformance performance);
}
