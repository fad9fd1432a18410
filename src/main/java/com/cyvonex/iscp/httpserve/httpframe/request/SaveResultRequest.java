package com.cyvonex.iscp.httpserve.httpframe.request;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 保存评测结果：评测id与录音的CDN地址
 */
@Keep
public class SaveResultRequest implements Serializable {
    private String appId;
    private String scoreId;
    private String audioUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
