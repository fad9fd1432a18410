/*
 * Callback that receives the paths of the files a bitmap was written to.
 */
package com.cyvonex.takephoto.utils;

import java.util.List;

/**
 * Told the files a bitmap was written to (BitmapUtils.bitmapToFile).
 */
public interface OnBitmapListener {
    void onBitmapToFile(List<String> paths);
}
