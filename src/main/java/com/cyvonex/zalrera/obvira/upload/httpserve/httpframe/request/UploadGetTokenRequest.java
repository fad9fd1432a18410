/*
 * Serializable request body for getToken. It carries the app id, a request token and the list of
 * keys to upload. The fields are private with plain accessors, and @Keep preserves them through
 * code shrinking.
 */
package com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.request;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class UploadGetTokenRequest implements Serializable {
    private String appId;
    private String requestToken;
    /**
     * May be null until setKeys is called; the getter returns the stored list itself.
     */
    private List<String> keys;

    public String getAppId() {
        return appId;
    }

    public List<String> getKeys() {
        return keys;
    }

    public String getRequestToken() {
        return requestToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }
}
