/*
 * Command interface a media controller exposes. It has single-video calls, audio calls,
 * single-media prepare and play at a time, URL preloading, and rp- and sk-prefixed calls that act
 * on lists of Media or configs. Results and status come back through IClassCallback, and callers
 * receive an implementation from that callback's canControl.
 */
package cn.com.cyvonex.h5media.protocol;

import cn.com.cyvonex.h5media.bean.BaseConfig;
import cn.com.cyvonex.h5media.bean.Media;

import com.taobao.weex.bridge.JSCallback;

import java.util.List;

/**
 * 视频业务层的控制
 */
public interface IClassControl {

    /**
     * 高清系列
     */
	void reset();

	void setUrl(String url);

	void play();

	void rate(float rate);

	/**
	 * Takes seconds as float; the activity passes a long parsed from its input box.
	 */
	void seek(float sec);

	void cancel();

	void pause();

	/***
     * 音频
     */
	void audioPlay();
	
	void audioCancel();
	
	void audioSetUrl(String url,boolean autoPlay);

	void onDestroy();
	
	/**
	 * The activity passes the parsed seek box value as time, 0 when unparsable.
	 */
	void prepareMedia(String url, long time);
	
	void playMedia(String url, long time);
	
	/**
	 * 直播专用
	 */
	void rpSetCanPlayBufferLength(long time);
	void rpGetCurrentBuffer(Media media);
	void rpGetCurrentBuffers(List<Media> medias);
	void rpConfig(List<Media> medias);
	void rpCreateMedia(List<Media> medias);
	void rpDestroyMedia(List<Media> medias);
	void rpDestroyAllMedias();
	void rpPrepareMedias(List<Media> medias);
	void rpPlayMedias(List<Media> medias);
	void rpSeek(List<Media> medias);
	void rpPause(List<Media> medias);
	void rpResume(List<Media> medias);

	void preloadMedias(String[] urls);
	
	void cancelPreloadMedias(String[] urls);

	/***
	 * 实时系列
	 *
	 */

	void skConfig(List<Media> medias);

	void skOnlyConfig(List<BaseConfig> configs);

	/**
	 * The only sk call that also takes a JSCallback for its reply.
	 */
	void skCreateMedia(List<Media> medias, JSCallback callback);

	void skDestroyMedia(List<Media> medias);

	void skDestroyAllMedias();

	void skPrepareMedias(List<Media> medias);

	void skPlayMedias(List<Media> medias);

	/**
	 * Unlike rpSeek, this one takes a requestId; IClassCallback.skAllSeekOver carries a requestId
	 * too.
	 */
	void skSeek(List<Media> medias,int requestId);

	void skPause(List<Media> medias);

	void skResume(List<Media> medias);

	void skPushVideoData(String streamId, byte[] babyOrPet, int type, int num);

	void skHostJson(String url);


}
