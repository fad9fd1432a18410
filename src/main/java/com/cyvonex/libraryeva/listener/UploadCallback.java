/*
 * Reports how an upload ended: either with a relative URL or as a failure.
 */
package com.cyvonex.libraryeva.listener;

public interface UploadCallback {
    /**
     * 返回相对url地址
     * @param url
     */
    public void onUploadCompleted(String url);
    public void onUploadFailed();
}
