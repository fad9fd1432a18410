/*
 * Pairs a local path with a stored name through plain getters and setters; neither field is
 * checked, and both start null.
 */
package cyvonex.app.uploadsdk.model;

/** One file waiting in the upload queue: its local path and the name it is stored under. */
public class UploadFile {
    private String fileName;
    private String uploadLocalPath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUploadLocalPath() {
        return uploadLocalPath;
    }

    public void setUploadLocalPath(String uploadLocalPath) {
        this.uploadLocalPath = uploadLocalPath;
    }
}
