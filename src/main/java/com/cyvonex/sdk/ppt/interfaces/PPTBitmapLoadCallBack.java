/*
 * Result callback for one image load: success gives URL and drawable, failure only the URL.
 */
package com.cyvonex.sdk.ppt.interfaces;

import android.graphics.drawable.Drawable;

public interface PPTBitmapLoadCallBack {
    /*
     * 图片加载成功
     * */
    void bitmapLoadedSuccess(String url, Drawable resource);

    /**
     * 图片加载失败
     */
    void bitmapLoadedError(String errorUrl);
}
