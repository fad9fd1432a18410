/*
 * A flat response whose count is an int, unlike StartResp, which nests it as a string.
 */
package com.cyvonex.sdk.raptor.api.model;

import androidx.annotation.Keep;

/**
 * The stars a child has earned in a live (lightning) class so far
 * (api/learning/class/{classId}/stars/info): data is the count.
 */
@Keep
public class StarResp {
    private int code;
    private String message;
    private int data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getData() {
        return data;
    }

    @Override
    public String toString() {
        // Puts all three fields on one line, for logging the response.
        return "StarResp{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
