/*
 * Carries the paths, student id and per-path suffixes from upload to the storage step.
 */
package com.cyvonex.takephoto.upload;

import java.io.Serializable;
import java.util.List;

public class UploadRequest implements Serializable {
    public List<String> filePaths;
    public String studentId;
    public List<String> suffixList;
}
