/*
 * Unchecked exception that pairs an integer error code with its message, so handlers can branch on
 * getErrorCode.
 */
package com.cyvonex.zalrera.obvira.upload.httpserve.net;

/**
 * Class Desc: 接口异常抛出实体类
 */

public class Fault extends RuntimeException {
    private int errorCode;

    public Fault(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
