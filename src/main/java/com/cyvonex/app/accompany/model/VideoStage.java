/*
 * A StageProxy subtype holding a long id and four strings: the title, percentComplete, the cover
 * link and the video link.
 */
package com.cyvonex.app.accompany.model;


/**
 * Stage PREVIDEO of a lesson card: the preview video, its cover and how much was watched.
 */
public class VideoStage extends StageProxy {
    /**
     * Declared before the other fields but otherwise the same as them; 0 when unset.
     */
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private String title;
    /**
     * Kept as a string, so it must be parsed before any arithmetic, and a null or non-numeric
     * value needs handling.
     */
    private String percentComplete;
    private String coverPicUrl;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPercentComplete() {
        return percentComplete;
    }

    public void setPercentComplete(String percentComplete) {
        this.percentComplete = percentComplete;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
