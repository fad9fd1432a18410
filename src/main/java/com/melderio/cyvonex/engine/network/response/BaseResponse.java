/*
 * Gson model for the reply envelope shared by the single-object and list response types.
 */
package com.melderio.cyvonex.engine.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every AI chat reply: {"code":200,"msg":"...","data":...}. A code of 200 is success.
 */
public class BaseResponse<T> {

    public static final int CODE_SUCCESS = 200;

    @SerializedName("code")
    public int code;

    /**
     * Servers that name the message field message or errmsg are also read into msg.
     */
    @SerializedName(value = "msg", alternate = {"message", "errmsg"})
    public String msg;

    @SerializedName("data")
    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return msg;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    /**
     * A reply without a code field leaves code at 0, which counts as a failure.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
