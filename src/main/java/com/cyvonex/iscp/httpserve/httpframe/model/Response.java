package com.cyvonex.iscp.httpserve.httpframe.model;

import androidx.annotation.Keep;

/**
 * 评测平台接口的通用返回：code为0表示成功，data为业务数据
 */
@Keep
public class Response<T> {
    public static final int CODE_SUCCESS = 0;

    private int code = -1;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
