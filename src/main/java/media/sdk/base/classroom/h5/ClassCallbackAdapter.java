/*
 * Implements every method of the interface with an empty body and holds no state. An instance can
 * go wherever an IClassCallback is needed, and a subclass overrides only the callbacks it uses.
 * Any call it does not override is dropped without effect.
 */
package media.sdk.base.classroom.h5;

import android.app.Dialog;

import cn.com.cyvonex.h5media.bean.Media;
import cn.com.cyvonex.h5media.protocol.IClassCallback;
import cn.com.cyvonex.h5media.protocol.IClassControl;

import java.util.List;

/**
 * An IClassCallback that ignores every callback; subclasses override the ones they handle.
 */
public class ClassCallbackAdapter implements IClassCallback {

    @Override
    public void updateAudioTime(float currentTime) {
    }

    @Override
    public void updateTime(float currentTime) {
    }

    @Override
    public void updateAudioStatus(int status) {
    }

    @Override
    public void updateVideoStatus(int status) {
    }

    @Override
    public void updateMediaStatus(int status, String mid) {
    }

    @Override
    public void updateMediaTime(double rate, double currentTime, String mid) {
    }

    @Override
    public void videoInfo(float duration, float videoRatio) {
    }

    /**
     * HdControl hands itself over here from its constructor, so a subclass that does not override
     * this never receives the control object.
     */
    @Override
    public void canControl(IClassControl iClassControl) {
    }

    @Override
    public void mediaReady(String streamId) {
    }

    @Override
    public void showWifiDialog(Dialog dialog) {
    }

    @Override
    public void dismissWifiDialog(boolean bySelf) {
    }

    /**
     * The rp* and sk* callbacks are never raised by HdControl, which leaves its multi-stream calls
     * empty.
     */
    @Override
    public void rpMediaProgress(Media media) {
    }

    @Override
    public void rpMediaStatus(Media media) {
    }

    @Override
    public void rpCanPlay(Media media) {
    }

    @Override
    public void rpSeekOver(Media media) {
    }

    @Override
    public void rpReturnCurrentBuffer(Media media) {
    }

    @Override
    public void rpReturnCurrentBuffers(List<Media> medias) {
    }

    @Override
    public void skSeekOver(Media media) {
    }

    @Override
    public void skMediaStatus(Media media) {
    }

    @Override
    public void skMediaProgress(Media media) {
    }

    @Override
    public void skAllSeekOver(Media media, int requestId) {
    }
}
