package com.cyvonex.aiplayback.hybird.config;

import android.graphics.Bitmap;

/**
 * WEB 页面加载状态
 */

public interface PBLoadListener {

    /**
     * 页面完成加载
     */
    void onPageFinished();

    /**
     * 页面开始加载
     */
    void onPageStarted(String url, Bitmap favicon);

    /**
     * web 加载异常
     */
    void webError(String error);
}
