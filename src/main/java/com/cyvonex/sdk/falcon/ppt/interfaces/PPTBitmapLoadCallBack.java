/*
 * Returns the result of one image load, keyed by the requested url: a Drawable on success, or only
 * the url on error.
 */
package com.cyvonex.sdk.falcon.ppt.interfaces;

import android.graphics.drawable.Drawable;

/**
 * 用于<code>PPTBitmapLoadListener</code>结果返回时的回调
 */
public interface PPTBitmapLoadCallBack {
    void bitmapLoadedSuccess(String url, Drawable drawable);
    void bitmapLoadedError(String url);
}
