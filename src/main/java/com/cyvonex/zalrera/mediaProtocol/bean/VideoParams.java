/*
 * Serializable command object for media playback: code selects the action and the other fields
 * carry what that action needs, such as URLs, auto-play, seek time or rates. AudioClass fills it
 * through setters and posts it on the EventBus.
 */
package com.cyvonex.zalrera.mediaProtocol.bean;

import com.cyvonex.study.baseelement.VideoParamType;

import java.io.Serializable;

public class VideoParams implements Serializable {
    //视频地址
    private String videoUrl;
    //音频地址
    private String audioUrl;
    //播放类型
    private VideoParamType code;
    //音频是否自动播放
    private boolean audioAutoPlay;
    //视频播放时间
    private float videoSeektime;
    //视频播放速度
    private float videoRate;
    //音频播放速度
    private float audioRate;
    /**
     * Only reachable through setTime and getTime; neither constructor sets it and toString does
     * not print it.
     */
    private double time;

    public VideoParams() {
    }

    /**
     * Leaves audioRate and time at zero, so audio speed is set separately with setAudioRate.
     */
    public VideoParams(String videoUrl, String audioUrl, boolean audioAutoPlay, float videoSeektime, float videoRate, VideoParamType code) {
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.audioAutoPlay = audioAutoPlay;
        this.videoSeektime = videoSeektime;
        this.videoRate = videoRate;
        this.code = code;
    }

    public float getAudioRate() {
        return audioRate;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public VideoParamType getCode() {
        return code;
    }

    public double getTime() {
        return time;
    }

    public float getVideoRate() {
        return videoRate;
    }

    public float getVideoSeektime() {
        return videoSeektime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isAudioAutoPlay() {
        return audioAutoPlay;
    }

    public void setAudioAutoPlay(boolean audioAutoPlay) {
        this.audioAutoPlay = audioAutoPlay;
    }

    public void setAudioRate(float audioRate) {
        this.audioRate = audioRate;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCode(VideoParamType code) {
        this.code = code;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public void setVideoRate(float videoRate) {
        this.videoRate = videoRate;
    }

    public void setVideoSeektime(float videoSeektime) {
        this.videoSeektime = videoSeektime;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        // The printed labels differ from the field names: autoPlay is audioAutoPlay, time is
        // videoSeektime and rate is videoRate, while code, audioRate and the time field are left
        // out.
        return "VideoParams{" +
                "videoUrl='" + videoUrl + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", autoPlay=" + audioAutoPlay +
                ", time=" + videoSeektime +
                ", rate=" + videoRate +
                '}';
    }
}
