/*
 * Serializable bean with a getter and a setter for each field and no checks, so maxTime and point
 * take any int a setter or deserializer supplies.
 */
package com.cyvonex.showtimeparent.network.bean;

import java.io.Serializable;

/**
 * One sentence of a show-time activity's recording: its text, the audio that reads it, and the
 * longest recording allowed (seconds).
 */
public class MediaInfoModels implements Serializable {

    private String text;
    private String url;
    /**
     * Whole seconds as an int; for example, 15 means a take may last up to 15 seconds.
     */
    private int maxTime;
    /** The pass mark of this sentence's score (0-100). */
    private int point;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
