/*
 * Serializable upload job holding the file paths, their suffixes and the student id.
 */
package com.cyvonex.showtimeparent.network.upload.bean;

import java.io.Serializable;
import java.util.List;

public class UploadRequest implements Serializable {
    public List<String> filePaths;
    public List<String> suffixList;
    public String studentId;

}
