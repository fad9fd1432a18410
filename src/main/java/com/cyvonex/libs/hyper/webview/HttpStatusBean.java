/*
 * Mutable holder for one page request's status. Every field, even the response code, success flag
 * and response time, is a String with a plain getter and setter, so any format or unit is chosen
 * by whoever fills it in, and each field reads null until set.
 */
package com.cyvonex.libs.hyper.webview;

/** The status of one page request reported to H5: url, code, success flag, timing and network. */
public class HttpStatusBean {
    private String url;
    private String responseTime;
    private String responseCode;
    /**
     * A String, not a boolean, so there is no default of false: an unset flag reads back as null,
     * and callers set and compare text.
     */
    private String isSuccess;
    private String netType;
    private String method;
    private String errorDesc;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }
}
