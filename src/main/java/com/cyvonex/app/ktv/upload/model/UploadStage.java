/*
 * Enumerates the upload's token, upload, and affirm stages, numbered 1 to 3.
 */
package com.cyvonex.app.ktv.upload.model;

public enum  UploadStage {

    TOKEN(1),

    UPLOAD(2),

    AFFIRM(3);

    public int uploadStage;

    UploadStage(int uploadStage) {
        this.uploadStage = uploadStage;
    }
}
