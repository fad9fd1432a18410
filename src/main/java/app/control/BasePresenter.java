/*
 * Gives every IClassCallback method an empty body, so a subclass overrides only the media events
 * it cares about and the rest are dropped. Nothing here keeps state or calls back. The control
 * object, the dialogs, the timings and the Media status updates all end at this class unless a
 * subclass takes them.
 */
package app.control;

import android.app.Dialog;

import com.cyvonex.zalrera.h5media.bean.Media;
import com.cyvonex.zalrera.h5media.bean.VlogReviewComplete;
import com.cyvonex.zalrera.h5media.protocol.IClassCallback;
import com.cyvonex.zalrera.h5media.protocol.IClassControl;

import java.util.List;

/**
 * No-op implementation of every media callback of an H5 page, so the presenters override only the
 * events they pass on to the page.
 */
public class BasePresenter implements IClassCallback {

    @Override
    public void canControl(IClassControl obj) {
    }

    @Override
    public void showWifiDialog(Dialog dialog) {
    }

    @Override
    public void dismissWifiDialog(boolean wifiDialogSure) {
    }

    @Override
    public void mediaReady(String key) {
    }

    @Override
    public void videoInfo(float width, float height) {
    }

    @Override
    public void updateTime(float time) {
    }

    @Override
    public void vlogComplete() {
    }

    @Override
    public void vlogReviewComplete(VlogReviewComplete data) {
    }

    @Override
    public void updateVideoStatus(int code) {
    }

    @Override
    public void updateAudioStatus(int code, String message) {
    }

    @Override
    public void updateAudioTime(float time) {
    }

    @Override
    public void rpMediaProgress(Media bean) {
    }

    @Override
    public void rpSeekOver(Media bean) {
    }

    @Override
    public void rpMediaStatus(Media bean) {
    }

    @Override
    public void rpReturnCurrentBuffers(List<Media> bean) {
    }

    @Override
    public void rpReturnCurrentBuffer(Media bean) {
    }

    @Override
    public void rpCanPlay(Media bean) {
    }

    @Override
    public void skSeekOver(Media bean) {
    }

    @Override
    public void skAllSeekOver(Media bean, int status) {
    }

    @Override
    public void skMediaProgress(Media bean) {
    }

    @Override
    public void skMediaStatus(Media bean) {
    }

    @Override
    public void updateMediaStatus(int code, String url) {
    }

    @Override
    public void updateMediaTime(double time, double high, String url) {
    }
}
