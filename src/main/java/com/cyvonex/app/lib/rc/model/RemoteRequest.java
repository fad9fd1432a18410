/*
 * Mutable pair of strings, both null until set; the setters do no checking, so an empty or null
 * key is kept as given.
 */
package com.cyvonex.app.lib.rc.model;

/** A config key and the version the app already holds for it. */
public class RemoteRequest {
    private String key;
    private String version;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
