/*
 * Gson-serialized body of the notice sent after the files finish uploading.
 */
package com.cyvonex.takephoto.upload;

import java.util.List;

public class NoticeVosRequest {
    public List<String> keys;
    public String studentId;
    public String accessToken;
}
