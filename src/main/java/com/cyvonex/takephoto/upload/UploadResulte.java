/*
 * Notice response; only a code of "200" with a non-empty data map counts as success.
 */
package com.cyvonex.takephoto.upload;

import java.util.Map;

public class UploadResulte {
    public boolean success;
    public String msg;
    public Map<String, String> data;
    public String code;
}
