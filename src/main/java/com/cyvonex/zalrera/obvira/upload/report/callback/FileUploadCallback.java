/*
 * Upload result callback: onSuccess takes a typed result, onFail a message.
 */
package com.cyvonex.zalrera.obvira.upload.report.callback;

public interface FileUploadCallback<T> {
    void onSuccess(T t);

    void onFail(String errorMsg);
}
