/*
 * Serializable item with getters but no setters for its id and three image addresses, so a plainly
 * constructed instance has them null; isSelect is public and set directly.
 */
package com.cyvonex.showtimeparent.network.bean;

import java.io.Serializable;

/**
 * One frame (photo frame overlay) a user can put around a show-time recording: its preview and
 * its image for landscape and portrait, and whether it is the chosen one in the list.
 */
public class FrameMineItem implements Serializable {

    private String id;
    private String previewUrl;
    private String url;
    private String verticalUrl;
    /**
     * Defaults to false, and nothing in this class changes it.
     */
    public boolean isSelect;

    public String getId() {
        return id;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getVerticalUrl() {
        return verticalUrl;
    }
}
