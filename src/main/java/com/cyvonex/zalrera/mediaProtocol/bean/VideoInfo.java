/*
 * Mutable holder for a video's width and height as floats, with getters and setters; the
 * no-argument constructor leaves both at zero.
 */
package com.cyvonex.zalrera.mediaProtocol.bean;

public class VideoInfo {
    private float videoWidth;
    private float videoHeight;

    public VideoInfo() {
    }

    public VideoInfo(float videoWidth, float videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public float getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(float videoHeight) {
        this.videoHeight = videoHeight;
    }

    public float getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(float videoWidth) {
        this.videoWidth = videoWidth;
    }
}
