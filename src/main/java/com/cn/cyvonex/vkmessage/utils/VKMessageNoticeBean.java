/*
 * Plain mutable holder with no checks: until set, type is 0 and containerType and contentText are
 * null, so readers must handle unset values.
 */
package com.cn.cyvonex.vkmessage.utils;

/**
 * A running notice of VKMessageView: type 101 at the top, 102 at the bottom; the container type
 * ("1": courseware beside the video) places it; the text scrolls.
 */
public class VKMessageNoticeBean {
    private int type;
    /**
     * Kept as a String, so a container type is compared as text, for example "1" rather than 1.
     */
    private String containerType;
    private String contentText;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }
}
