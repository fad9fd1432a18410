/*
 * Mutable pair of strings with no checks on set.
 */
package com.cyvonex.app.lib.rc.model;

/** The server's answer for one config key: its text and version. */
public class RemoteResult {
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

    /**
     * Prints both fields in quotes, e.g. data abc and version 3 give RemoteResult{data='abc',
     * version='3'}; a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "RemoteResult{data='" + data + "', version='" + version + "'}";
    }
}
