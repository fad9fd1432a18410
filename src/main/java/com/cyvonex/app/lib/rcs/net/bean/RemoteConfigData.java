/*
 * Mutable holder with the same data and version fields as RemoteResult, used for the wire form of
 * an entry; both are null until set.
 */
package com.cyvonex.app.lib.rcs.net.bean;

/** One entry of the launch answer: {"data": "...", "version": "..."}. */
public class RemoteConfigData {
    private String data;
    private String version;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
