/*
 * Callback contract reporting success, failure, and a float progress value.
 */
package com.cyvonex.record.ffmpeg;

public interface OnEditorListener {
    void onSuccess();
    void onFailure();
    void onProgress(float progress);
}
