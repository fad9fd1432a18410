/*
 * Gson-serialized body of the token request. keys holds the local file paths, and uploadSuffixList
 * holds their extensions.
 */
package com.cyvonex.takephoto.upload;

import java.util.List;

public class TakePhotoRequst {
    public String studentId;
    public String busId;
    public int busType;
    public List<String> keys;
    public String requestToken;
    public List<String> uploadSuffixList;
    public String product;
}
