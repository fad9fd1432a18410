/*
 * Pairs a form field name with an existing file to upload, rejecting a missing file at
 * construction.
 */
package com.obverix.musdk.httprequest;

import java.io.File;

public class UploadFile {

    public File mFile;
    public String mName;

    public UploadFile(String name, File file) {
        if (file == null) {
            throw new IllegalArgumentException("file cannot be null");
        }
        mName = name;
        mFile = file;
    }

    /**
     * The path is checked eagerly: a directory or a missing path throws immediately instead of
     * failing later during the upload.
     */
    public UploadFile(String name, String filePath) {
        if (filePath == null) {
            throw new IllegalArgumentException("filePath cannot be null");
        }
        mName = name;

        File file = new File(filePath);

        if (!file.exists() || !file.isFile()) {
            throw new IllegalArgumentException("file not found: " + filePath);
        }
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }

    public String getName() {
        return mName;
    }
}
