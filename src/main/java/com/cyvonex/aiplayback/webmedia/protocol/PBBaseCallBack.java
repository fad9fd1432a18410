/*
 * No-op implementation of PBIClassCallback: every event method has an empty body. A subclass can
 * override just the events it handles and inherit silent handling for the rest.
 */
package com.cyvonex.aiplayback.webmedia.protocol;

import android.app.Dialog;

import com.cyvonex.aiplayback.webmedia.bean.PBMedia;

import java.util.List;

public class PBBaseCallBack implements PBIClassCallback {

    /**
     * Receives the dialog but neither shows it nor keeps it.
     */
    @Override
    public void showWifiDialog(Dialog dialog) {

    }

    @Override
    public void dismissWifiDialog(boolean b) {

    }

    @Override
    public void updateTime(float time) {

    }

    @Override
    public void updateVideoStatus(int status) {

    }

    @Override
    public void videoInfo(float videoSizeWidth, float videoSizeHeight) {

    }

    @Override
    public void updateAudioTime(float time) {

    }

    @Override
    public void updateAudioStatus(int status) {

    }

    /**
     * The control handle is dropped, so a subclass that needs to send commands must override this
     * and store it.
     */
    @Override
    public void canControl(PBIClassControl twsZClassControl) {

    }

    @Override
    public void rpMediaProgress(PBMedia pbMedia) {

    }

    @Override
    public void rpMediaStatus(PBMedia pbMedia) {

    }

    @Override
    public void rpSeekOver(PBMedia pbMedia) {

    }

    @Override
    public void rpCanPlay(PBMedia pbMedia) {

    }

    @Override
    public void skMediaProgress(PBMedia pbMedia) {

    }

    @Override
    public void skMediaStatus(PBMedia pbMedia) {

    }

    @Override
    public void skSeekOver(PBMedia pbMedia) {

    }

    @Override
    public void rpReturnCurrentBuffer(PBMedia pbMedia) {

    }

    @Override
    public void rpReturnCurrentBuffers(List<PBMedia> list) {

    }

    /**
     * The second int is the parameter the interface calls index; Java binds it by position,
     * whatever its name here.
     */
    @Override
    public void skAllSeekOver(PBMedia media, int state) {

    }

    @Override
    public void updateMediaTime(double time, double duration, String mediaId) {

    }

    @Override
    public void updateMediaStatus(int mediaStatus, String mediaId) {

    }

    @Override
    public void mediaReady(String url) {

    }
}
