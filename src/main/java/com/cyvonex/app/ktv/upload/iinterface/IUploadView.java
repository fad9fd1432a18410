/*
 * Declares the callbacks an upload screen receives for progress, success, and failure.
 */
package com.cyvonex.app.ktv.upload.iinterface;

import com.cyvonex.app.ktv.upload.model.UploadStage;

public interface IUploadView {

    void updateProgress(int percent);

    void onSuccess();

    /**
     * The failing stage, plus the error code and message, are passed together.
     */
    void onFail(UploadStage uploadStage, int errorCode, String errorMessage);
}
