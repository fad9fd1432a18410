/*
 * Mutable description of the video being played. The fields are public and also have getters and
 * setters, so both paths read and write the same values.
 */
package com.cyvonex.player.bean;

/**
 * 播放器当前播放的视频：地址、标题、封面、是否可缓存，以及当前是否横屏。
 */
public class VideoBean {

    public String url;
    public String title;
    public String coverUrl;
    public boolean canDownload;
    /**
     * Kept up to date by VideoActivity: set from the intent at start and rewritten on each
     * orientation switch, so it reflects the orientation last requested.
     */
    public boolean landscape;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }
}
