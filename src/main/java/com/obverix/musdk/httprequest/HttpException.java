/*
 * Unchecked HTTP error that can carry the response status code.
 */
package com.obverix.musdk.httprequest;

public class HttpException extends RuntimeException {

    /**
     * This field stays -1 when an exception is built through a constructor that takes no status
     * code.
     */
    public int mHttpStatusCode = -1;

    public HttpException(String msg) {
        super(msg);
    }

    public HttpException(int httpStateCode, String msg) {
        super(msg);
        mHttpStatusCode = httpStateCode;
    }

    public HttpException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public HttpException(final int httpStateCode, String msg, Throwable cause) {
        super(msg, cause);
        this.mHttpStatusCode = httpStateCode;
    }

    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }

}
