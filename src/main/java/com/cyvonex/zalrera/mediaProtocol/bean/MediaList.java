/*
 * Plain holder of one media url, with a getter and a setter.
 */
package com.cyvonex.zalrera.mediaProtocol.bean;

/**
 * One entry of the page's media list (preloadMedias / cancelPreloadMedias): the media's url.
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
