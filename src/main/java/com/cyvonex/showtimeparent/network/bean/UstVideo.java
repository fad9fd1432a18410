/*
 * Serializable model of an activity's video details as returned by activityExtInfo: its ids, the
 * begin and end video strings and a list of MediaInfoModels. Each field has a plain getter and
 * setter with no checks.
 */
package com.cyvonex.showtimeparent.network.bean;

import java.io.Serializable;
import java.util.List;

public class UstVideo implements Serializable{

    private int activityId;
    private String beginVideo;
    /**
     * bgmUrl and demoVideo are typed Object, so their runtime type depends on how the response is
     * parsed, and callers must check it before casting.
     */
    private Object bgmUrl;
    private Object demoVideo;
    private String endVideo;
    private int id;
    private List<MediaInfoModels> mediaInfoModels;

    public int getActivityId() {
        return activityId;
    }

    public String getBeginVideo() {
        return beginVideo;
    }

    public Object getBgmUrl() {
        return bgmUrl;
    }

    public Object getDemoVideo() {
        return demoVideo;
    }

    public String getEndVideo() {
        return endVideo;
    }

    public int getId() {
        return id;
    }

    public List<MediaInfoModels> getMediaInfoModels() {
        return mediaInfoModels;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setBeginVideo(String beginVideo) {
        this.beginVideo = beginVideo;
    }

    public void setBgmUrl(Object bgmUrl) {
        this.bgmUrl = bgmUrl;
    }

    public void setDemoVideo(Object demoVideo) {
        this.demoVideo = demoVideo;
    }

    public void setEndVideo(String endVideo) {
        this.endVideo = endVideo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMediaInfoModels(List<MediaInfoModels> mediaInfoModels) {
        this.mediaInfoModels = mediaInfoModels;
    }
}
