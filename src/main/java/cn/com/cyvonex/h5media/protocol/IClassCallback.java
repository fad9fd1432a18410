/*
 * Callback interface through which a media controller reports back. It carries playback time and
 * status for video, audio and single media by mid, video info, and the controller handle via
 * canControl. It also covers wifi dialog events and the results of the rp- and sk-prefixed calls
 * on IClassControl.
 */
package cn.com.cyvonex.h5media.protocol;

import android.app.Dialog;

import cn.com.cyvonex.h5media.bean.Media;

import java.util.List;

public interface IClassCallback {

    void updateAudioTime(float currentTime);

    void updateTime(float currentTime);

    void updateAudioStatus(int status);

    void updateVideoStatus(int status);

    void updateMediaStatus(int status, String mid);

    void updateMediaTime(double rate, double currentTime, String mid);

    void videoInfo(float duration, float videoRatio);

    /**
     * Delivers the controller itself; the activity's classControl stays null until this arrives.
     */
    void canControl(IClassControl iClassControl);

    void mediaReady(String streamId);

    /**
     * 视频播放控制回调
     */
    void showWifiDialog(Dialog dialog);

    void dismissWifiDialog(boolean bySelf);

    /**
     * 直播控制回调
     */
    void rpMediaProgress(Media media);

    void rpMediaStatus(Media media);

    void rpCanPlay(Media media);

    void rpSeekOver(Media media);

    void rpReturnCurrentBuffer(Media media);

    void rpReturnCurrentBuffers(List<Media> medias);

    /***
     * 实时控制回调
     */

    void skSeekOver(Media media);

    void skMediaStatus(Media media);

    void skMediaProgress(Media media);

    void skAllSeekOver(Media media,int requestId);
}
