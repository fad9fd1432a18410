/*
 * Command interface for playback: single-stream calls (play, pause, seek, rate, setUrl, reset), a
 * separate audio track with a loop option, and URL preloading. It also declares batch rp and sk
 * operations on PBMedia lists that cover config, create, prepare, play, pause, resume, seek,
 * destroy and buffer queries. PBBaseControlImpl implements all of them as no-ops.
 */
package com.cyvonex.aiplayback.webmedia.protocol;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.aiplayback.webmedia.bean.PBBaseConfig;
import com.cyvonex.aiplayback.webmedia.bean.PBMedia;

import java.util.List;

public interface PBIClassControl {

    void playMedia(String mediaId, long start);

    void preloadMedias(String[] moudes);

    void cancelPreloadMedias(String[] moudes);

    void rate(float rateSpeed);

    void play();

    void pause();

    void seek(float time);

    void cancel();

    void setUrl(String url);

    void reset();

    void audioSetUrl(String url, boolean loop);

    void audioPlay();

    void audioCancel();

    void onDestroy();

    void rpConfig(List<PBMedia> twsMediaList);

    void rpCreateMedia(List<PBMedia> twsMediaList);

    void rpPlayMedias(List<PBMedia> twsMediaList);

    void rpSeek(List<PBMedia> twsMediaList);

    void rpPrepareMedias(List<PBMedia> twsMediaList);

    void rpPause(List<PBMedia> twsMediaList);

    void rpResume(List<PBMedia> twsMediaList);

    void rpDestroyMedia(List<PBMedia> twsMediaList);

    void rpDestroyAllMedias();

    void prepareMedia(String url, long startTime);

    void rpGetCurrentBuffer(PBMedia twsMediaList);

    void rpGetCurrentBuffers(List<PBMedia> twsMediaList);

	void rpSetCanPlayBufferLength(long bufferLength);

    void skHostJson(String jsonStr);

    void skPlayMedias(List<PBMedia> twsMediaList);

    void skPrepareMedias(List<PBMedia> twsMediaList);

	/**
	 * This is the only command that takes a Weex bridge JSCallback as a reply channel.
	 */
	void skCreateMedia(List<PBMedia> twsMediaList, JSCallback callback);

    void skPause(List<PBMedia> twsMediaList);

    void skResume(List<PBMedia> twsMediaList);

    void skSeek(List<PBMedia> twsMediaList, int duration);

    /**
     * Takes raw bytes with explicit size and timestamp ints, rather than a PBMedia list like the
     * other sk commands.
     */
    void skPushVideoData(String streamId, byte[] data, int size, int timestamp);

    void skConfig(List<PBMedia> twsMediaList);

    void skDestroyMedia(List<PBMedia> twsMediaList);

    void skDestroyAllMedias();

    /**
     * Takes PBBaseConfig items instead of PBMedia.
     */
    void skOnlyConfig(List<PBBaseConfig> list);
}
