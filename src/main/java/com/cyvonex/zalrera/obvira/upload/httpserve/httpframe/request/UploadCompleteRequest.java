/*
 * Serializable request body for uploadComplete. It carries the app id, the access token obtained
 * from getToken and the list of uploaded keys. The fields are private with plain accessors, and
 * @Keep preserves them through code shrinking.
 */
package com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.request;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class UploadCompleteRequest implements Serializable {
    private String appId;
    private String accessToken;
    /**
     * May be null until setKeys is called; the getter returns the stored list itself.
     */
    private List<String> keys;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAppId() {
        return appId;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
