package com.cyvonex.sdk.ppt.interfaces;

/**
 * Host-supplied image loader, so the SDK does not bind to a specific image library.
 */
public interface PPTBitmapLoadListener {
    /**
     * 加载图片
     * @param url
     * @param bitmapLoadCallBack
     */
    void loadBitmap(String url, PPTBitmapLoadCallBack bitmapLoadCallBack);
}
