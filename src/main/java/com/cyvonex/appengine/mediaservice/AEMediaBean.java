/*
 * Mutable data holder for one media request: an action string, an uid, a single URL or a list of
 * URLs, a local path, a time, a play mode, a rate and an identifier. It is filled either through
 * the all-arguments constructor or through the no-argument constructor followed by setters, and
 * toString prints every field.
 */
package com.cyvonex.appengine.mediaservice;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AEMediaBean {
    private String action;
    private String uid;
    private String url;
    private String path;
    /**
     * Stored as a double, but both setTime and the constructor take a long, so only whole values
     * can reach it.
     */
    private double time;
    /**
     * Stays 0 unless a setter or the all-arguments constructor supplies another value.
     */
    private long playMode = 0;
    private float rate;
    /**
     * Both setUrls and the constructor store the caller's list reference, so later changes to that
     * list show up here.
     */
    private List<String> urls;
    private String identifier;
    public AEMediaBean() {

    }

    public String getAction() {
        return action;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getPath() {
        return path;
    }

    public long getPlayMode() {
        return playMode;
    }

    public float getRate() {
        return rate;
    }

    public double getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlayMode(long playMode) {
        this.playMode = playMode;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while numbers and the list are not, and any
        // null field prints as null through string concatenation.
        return "AEMediaBean{" +
                "action='" + action + '\'' +
                ", uid='" + uid + '\'' +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", time=" + time +
                ", playMode=" + playMode +
                ", rate=" + rate +
                ", urls=" + urls +
                ", identifier='" + identifier + '\'' +
                '}';
    }

    /**
     * Arguments follow the field order, and time is widened from long to double on assignment.
     */
    public AEMediaBean(String action, String uid, String url, String path, long time, long playMode, float rate, List<String> urls, String identifier) {
        this.action = action;
        this.uid = uid;
        this.url = url;
        this.path = path;
        this.time = time;
        this.playMode = playMode;
        this.rate = rate;
        this.urls = urls;
        this.identifier = identifier;
    }

}
