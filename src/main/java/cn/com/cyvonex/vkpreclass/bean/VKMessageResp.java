/*
 * Holds a code, a message and data kept as plain text, read through getters, and toString writes
 * all three for logs.
 */
package cn.com.cyvonex.vkpreclass.bean;

import androidx.annotation.Keep;

/** A plain answer of the room servers: code (0 = done), message and the data as text. */
@Keep
public class VKMessageResp {
    private int code;
    private String message;
    /**
     * Kept as a string; any structure inside it is parsed by the caller.
     */
    private String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "VKMessageResp{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
