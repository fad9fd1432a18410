/*
 * Callback that receives the total byte count and the bytes written so far.
 */
package com.cyvonex.app.lib.hybrid.utils.upload;

public interface FileUploadProgressListener {
    public void onPregress(long total, long current);
}
