/*
 * Payload returned by getToken: an access token and a string-to-string key map. @Keep retains the
 * class and its members through code shrinking, which reflective mapping needs.
 */
package com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.model;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * Class Desc: 上传token值相应实体类
 */
@Keep
public class TokenResponse {
    private String accessToken;
    private Map<String, String> keys;

    public String getAccessToken() {
        return accessToken;
    }

    public Map<String, String> getKeys() {
        return keys;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setKeys(Map<String, String> keys) {
        this.keys = keys;
    }
}
