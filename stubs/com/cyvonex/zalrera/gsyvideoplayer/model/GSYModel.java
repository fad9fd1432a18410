package com.cyvonex.zalrera.gsyvideoplayer.model;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library: what a kernel is asked to play.
 */
public class GSYModel {
    String url;
    Map<String, String> mapHeadData;
    boolean looping;
    float speed = 1;
    boolean isCache;
    File cachePath;
    String overrideExtension;

    public GSYModel(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean isCache, File cachePath, String overrideExtension) {
        this.url = url;
        this.mapHeadData = mapHeadData;
        this.looping = loop;
        this.speed = speed;
        this.isCache = isCache;
        this.cachePath = cachePath;
        this.overrideExtension = overrideExtension;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getMapHeadData() {
        return mapHeadData;
    }

    public boolean isLooping() {
        return looping;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isCache() {
        return isCache;
    }

    public File getCachePath() {
        return cachePath;
    }

    public String getOverrideExtension() {
        return overrideExtension;
    }
}
