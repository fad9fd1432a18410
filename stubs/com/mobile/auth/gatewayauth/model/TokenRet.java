// Stand-in for the Aliyun phone-number auth (one-tap login) SDK, which no registry serves.
package com.mobile.auth.gatewayauth.model;

/**
 * The SDK's JSON answer: code ("600000" token given, "600001" auth page shown, "600008" no
 * carrier network, "700000" page closed, ...), msg and token.
 */
public class TokenRet {
    /**
     * The SDK's TokenRet also has a static fromJson parser, which this stub lacks.
     */
    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
