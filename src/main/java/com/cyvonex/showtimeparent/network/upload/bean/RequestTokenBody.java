/*
 * Request body sending a request token, the keys to upload and the student id.
 */
package com.cyvonex.showtimeparent.network.upload.bean;

import java.util.List;

public class RequestTokenBody {
    public String requestToken;
    public List<String> keys;
    public String studentId;
}
