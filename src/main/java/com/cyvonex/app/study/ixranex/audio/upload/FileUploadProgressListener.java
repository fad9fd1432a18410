/*
 * Callback that receives an upload's total byte count and bytes sent so far.
 */
package com.cyvonex.app.study.ixranex.audio.upload;

public interface FileUploadProgressListener {

    void onPregress(long total, long sent);
}
