package com.cyvonex.studypad.module_hyper.data;

import com.cyvonex.study.baseelement.VideoParamType;
import com.cyvonex.studypad.module_hyper.base.BaseJsMethodType;

/**
 * @description 视频播放和控制的实体类
 */
public class VideoParams extends BaseJsMethodType {

    /**
     * The Video url.
     */
    public String videoUrl;
    /**
     * The Audio url.
     */
    public String audioUrl;
    /**
     * description: 是否自动播放
     */
    public boolean audioAutoPlay;
    /**
     * description:  自动定位视频时间位置
     */
    public float videoSeektime;
    /**
     * description:  设置视频或者音频的语速
     */
    public float videoRate;
    /**
     * description: 视频相应的操作码
     */
    public VideoParamType code;
    /**
     * description:设置用作遮罩的时间轴，视频时间
     */
    public double time;

    /**
     * Instantiates a new Video params.
     */
    public VideoParams() {
    }


    /**
     * Leaves time at its default of 0; set it separately with setTime when a mask timeline is
     * needed.
     */
    public VideoParams(String videoUrl, String audioUrl, boolean audioAutoPlay, float videoSeektime, float videoRate, VideoParamType code) {
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.audioAutoPlay = audioAutoPlay;
        this.videoSeektime = videoSeektime;
        this.videoRate = videoRate;
        this.code = code;
    }

    /**
     * Gets audio url.
     *
     * @return the audio url
     */
    public String getAudioUrl() {
        return audioUrl;
    }

    /**
     * Gets video rate.
     *
     * @return the media rate
     */
    public float getVideoRate() {
        return videoRate;
    }

    /**
     * Gets video seektime.
     *
     *
     * @return the media seektime
     */
    public float getVideoSeektime() {
        return videoSeektime;
    }

    /**
     * Gets video url.
     *
     * @return the video url
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Is auto play boolean.
     *
     * @return the boolean
     */
    public boolean isAudioAutoPlay() {
        return audioAutoPlay;
    }

    /**
     * Sets auto play.
     *
     * @param autoPlay the auto play
     */
    public void setAudioAutoPlay(boolean autoPlay) {
        this.audioAutoPlay = autoPlay;
    }

    /**
     * Sets audio url.
     *
     * @param audioUrl the audio url
     */
    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * Sets video rate.
     *
     * @param videoRate the media rate
     */
    public void setVideoRate(float videoRate) {
        this.videoRate = videoRate;
    }

    /**
     * Sets video seektime.
     *
     *
     * @param videoSeektime the media seektime
     */
    public void setVideoSeektime(float videoSeektime) {
        this.videoSeektime = videoSeektime;
    }

    /**
     * Sets video url.
     *
     * @param videoUrl the video url
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    /**
     * Omits code and time, so two instances that differ only in those print the same string.
     */
    @Override
    public String toString() {
        // The labels differ from the field names: autoPlay is audioAutoPlay, time is videoSeektime
        // and rate is videoRate.
        return "VideoParams{" +
                "videoUrl='" + videoUrl + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", autoPlay=" + audioAutoPlay +
                ", time=" + videoSeektime +
                ", rate=" + videoRate +
                '}';
    }


    /**
     * May be null when the no-argument constructor was used and setCode was never called.
     */
    public VideoParamType getCode() {
        return code;
    }

    public void setCode(VideoParamType code) {
        this.code = code;
    }

    /**
     * Returned as a double, while videoSeektime is a float; both are video times, so keep the two
     * apart when converting.
     */
    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }
}
