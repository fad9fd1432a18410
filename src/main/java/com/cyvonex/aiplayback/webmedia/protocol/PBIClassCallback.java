/*
 * Listener interface for player events: showing and dismissing the wifi dialog, video and audio
 * time and status, and video size. It also receives a PBIClassControl handle through canControl.
 * The rp and sk groups report progress, status, seek completion and buffers for PBMedia items, and
 * further methods report time, status and readiness keyed by a media id string.
 */
package com.cyvonex.aiplayback.webmedia.protocol;

import android.app.Dialog;

import com.cyvonex.aiplayback.webmedia.bean.PBMedia;

import java.util.List;

public interface PBIClassCallback {
	void showWifiDialog(Dialog show);

	void dismissWifiDialog(boolean dismiss);

	void updateTime(float time);

	void updateVideoStatus(int status);

	void videoInfo(float videoSizeWidth, float videoSizeHeight);

	void updateAudioTime(float time);

	void updateAudioStatus(int s);

	/**
	 * Links the two interfaces: the callback side is given a PBIClassControl through which it can
	 * issue commands.
	 */
	void canControl(PBIClassControl twsZClassControl);

	void rpMediaProgress(PBMedia pbMedia);

	void rpMediaStatus(PBMedia pbMedia);

	void rpSeekOver(PBMedia twsMedia);

	void rpCanPlay(PBMedia pbMedia);

	void skMediaProgress(PBMedia pbMedia);

	void skMediaStatus(PBMedia pbMedia);

	void skSeekOver(PBMedia pbMedia);

	void rpReturnCurrentBuffer(PBMedia pbMedia);

	void rpReturnCurrentBuffers(List<PBMedia> list);

	void skAllSeekOver(PBMedia media, int index);

	void updateMediaTime(double time, double duration, String mediaId);

	void updateMediaStatus(int status, String mediaId);

	void mediaReady(String mediaId);
}
