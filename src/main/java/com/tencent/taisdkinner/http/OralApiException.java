/*
 * Carries both the server's error code, message and request id, set when the response body reports
 * an Error, and the category code and message set by ApiExceptionMapper. httpCode holds either a
 * real HTTP status or one of the mapper's categories 2, 3 or 4.
 */
package com.tencent.taisdkinner.http;

public class OralApiException extends RuntimeException {
    private String serverCode;
    private String serverMsg;
    private int httpCode;
    private String errorMsg;
    private String requestId;

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getServerCode() {
        return this.serverCode;
    }

    public String getServerMsg() {
        return this.serverMsg;
    }

    /**
     * Lists all five fields so that a logged exception shows both the server details and the
     * mapped ones; unset fields print as null.
     */
    @Override
    public String toString() {
        return "TAIOralApiException{" +
                "serverCode='" + serverCode + '\'' +
                ", serverMsg='" + serverMsg + '\'' +
                ", httpCode=" + httpCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", requestId='" + requestId + '\'' +
                '}';
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setServerMsg(String serverMsg) {
        this.serverMsg = serverMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
