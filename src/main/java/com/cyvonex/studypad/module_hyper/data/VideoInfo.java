/*
 * Holds a video's width and height as floats, filled by the two-argument constructor or by the
 * setters after the empty one.
 */
package com.cyvonex.studypad.module_hyper.data;

public class VideoInfo {

    public float videoWidth;
    public float videoHeight;

    public VideoInfo() {
    }

    public float getVideoHeight() {
        return videoHeight;
    }

    public float getVideoWidth() {
        return videoWidth;
    }

    public void setVideoHeight(float videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(float videoWidth) {
        this.videoWidth = videoWidth;
    }

    /**
     * Takes width first and then height; after the empty constructor both stay 0.0f, so height
     * divided by width gives NaN rather than throwing.
     */
    public VideoInfo(float videoWidth, float videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }
}
