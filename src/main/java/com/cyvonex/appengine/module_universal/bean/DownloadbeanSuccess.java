/*
 * Has the same shape as Downloadbean, except nativePath takes the message's place. It can be built
 * empty and filled through setters, or built at once through the two-argument constructor, with no
 * checks on either value.
 */
package com.cyvonex.appengine.module_universal.bean;

import java.io.Serializable;

/**
 * A preloaded file: its url and the local path it is cached at (serialized to the web page).
 */
public class DownloadbeanSuccess implements Serializable {
    private String url;
    private String nativePath;

    public DownloadbeanSuccess(String url, String nativePath) {
        this.url = url;
        this.nativePath = nativePath;
    }

    public DownloadbeanSuccess() {
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNativePath() {
        return this.nativePath;
    }

    public void setNativePath(String nativePath) {
        this.nativePath = nativePath;
    }
}
