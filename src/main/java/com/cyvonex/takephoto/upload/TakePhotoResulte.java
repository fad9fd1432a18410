/*
 * Response of the token request. Uploader accepts it only when code is "200" and data is non-null,
 * then uses folder and the fileUrls values.
 */
package com.cyvonex.takephoto.upload;

import java.io.Serializable;
import java.util.Map;

public class TakePhotoResulte implements Serializable {
    public boolean success;
    public String code;
    public String msg;
    public Data data;

    public static class Data {
        public String folder;
        public Map<String,String> fileUrls;

    }

}
