/*
 * Request body carrying the uploaded keys, the access token and the student id.
 */
package com.cyvonex.showtimeparent.network.upload.bean;

import java.util.List;

public class NoticeVosBody {
    public List<String> keys;
    public String accessToken;
    public String studentId;
}
