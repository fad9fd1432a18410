/*
 * The implementer loads the image at url and reports the outcome through the given callback.
 */
package com.cyvonex.sdk.falcon.ppt.interfaces;

/**
 * PPT需要再加载SDK底层也已经处理好的图片或者URL,当用户需要<code>Bitmap</code>时，返回URL和callback回调
 */
public interface PPTBitmapLoadListener {
    void loadBitmap(String url, PPTBitmapLoadCallBack callback);
}
