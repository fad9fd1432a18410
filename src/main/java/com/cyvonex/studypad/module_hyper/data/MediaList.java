/*
 * Holds a single url, exposed both as a public field and through its getter and setter.
 */
package com.cyvonex.studypad.module_hyper.data;

/**
 * One entry of the page's media list (preloadMedias / cancelPreloadMedias).
 */
public class MediaList {

    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
