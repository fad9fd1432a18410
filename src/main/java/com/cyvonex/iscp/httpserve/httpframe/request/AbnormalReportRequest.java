package com.cyvonex.iscp.httpserve.httpframe.request;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 评测异常上报：异常码、类型与描述
 */
@Keep
public class AbnormalReportRequest implements Serializable {
    private String appId;
    private String code;
    private String type;
    private Description description;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * 异常描述，由上报方填写
     */
    @Keep
    public static class Description implements Serializable {
        public String message;
    }
}
