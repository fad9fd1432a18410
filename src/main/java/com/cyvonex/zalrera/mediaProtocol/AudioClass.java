/*
 * Exposes an "audio" module to web view pages only, not Weex; each JS-callable method builds a
 * message object and posts it on the default EventBus without waiting for a result. The two multi
 * methods send AudioParams, while the rest send a VideoParams whose code names the action.
 */
package com.cyvonex.zalrera.mediaProtocol;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.study.baseelement.VideoParamType;
import com.cyvonex.zalrera.mediaProtocol.bean.AudioParams;
import com.cyvonex.zalrera.mediaProtocol.bean.VideoParams;

import org.greenrobot.eventbus.EventBus;

@com.cyvonex.libs.hyper.Module(forWebView = true, forWeex = false, name = "audio")
@Keep
public class AudioClass extends HyperModule {


    @JSMethod
    public void multiPlay(@Param("url") String url) {
        AudioParams params = new AudioParams(url, AudioParams.TYPE_PLAY);
        EventBus.getDefault().post(params);
    }

    @JSMethod
    public void multiCancelAll() {
        // AudioPresenter.handleParams does not read url in its cancel-all branch, so null is
        // passed.
        AudioParams params = new AudioParams(null, AudioParams.TYPE_CANCEL_ALL);
        EventBus.getDefault().post(params);
    }

    @JSMethod
    public void setUrl(@Param("url") String url, @Param("autoPlay") boolean autoPlay) {
        // Only the code, auto-play flag and audio URL are filled; every other field keeps its
        // default of null, false or zero.
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.setaudioUrl);
        videoParams.setAudioAutoPlay(autoPlay);
        videoParams.setAudioUrl(url);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void play() {
        // play, pause and cancel set only the code.
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.audioPlay);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void pause() {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.audioPause);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void cancel() {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.audioCancel);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void rate(@Param("rate") float rate) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.audioRate);
        // The rate is passed on as given, with no range check.
        videoParams.setAudioRate(rate);
        EventBus.getDefault().post(videoParams);
    }
}
