/*
 * Declares the control surface for one media session: generic play, pause, seek and rate, vlog
 * record and review handling, H5 audio, preload of media files, and RP and SK stream management.
 * RP and SK calls take lists of Media beans, so several streams can be created, paused, resumed or
 * sought in one call. Results and state changes are not returned from these methods but reported
 * through IClassCallback, whose canControl delivers an instance of this interface.
 */
package com.cyvonex.zalrera.h5media.protocol;

import android.view.View;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.zalrera.h5media.bean.BaseConfig;
import com.cyvonex.zalrera.h5media.bean.Media;
import com.cyvonex.zalrera.h5media.bean.VLogBean;
import com.cyvonex.zalrera.h5media.bean.VLogReviewBean;

import java.util.List;

/**
 * Most methods return void; only isShowVlog, isVlogAgain and onVlogBackPress hand a value straight
 * back to the caller.
 */
public interface IClassControl {

  /**
   * As an interface field this string is implicitly public, static and final, so implementers and
   * callers share one value.
   */
  String PROGRESS_TOP_TAG = "progress_top_tag";

  /**
   * 通用
   */

  // 播放
  void play();

  // 暂停
  void pause();

  // 停止/取消
  void cancel();

  // 重置
  void reset();

  // 设置播放器地址
  void setUrl(String url);

  // 获取当前vlog弹框的显示状态
  boolean isShowVlog();

  // 获取当前vlog是否需要重新开启
  boolean isVlogAgain();

  // 设置倍速
  void rate(float rate);

  // 进度条跳转
  void seek(float rate);

  // 设置进度条
  void setTopProgress(View view);

  /**
   * H5VIDEO
   */

  // vlog上传
  void vlogConfig(VLogBean vLogBean);

  // vlog播放
  void vlogReviewConfig(VLogReviewBean vLogReviewBean);

  //判断vlog点击返回按键时是否需要删除视频(true)，如果需要（true）将删除的url返回
  boolean onVlogBackPress();

  //删除vlog 删除的是vlog播放页面传过来的url（vlogReviewConfig里的url），主动删除得主动调用vlogReviewRemove
  void vlogReviewRemove();

  //删除vlog
  void vlogRemove();

  //暂停视频
  void vlogPause();

  //继续播放视频
  void vlogResume();

  /**
   * H5AUDIO
   */

  // 主动调用必须调用这里的开启音频
  void audioSetUrl(String url, boolean isauto);

  // 音频播放
  void audioPlay();

  // 音频暂停
  void audioPause();

  // 音频取消
  void audioCancel();

  // 音频倍速播放
  void audioRate(float rate);

  /**
   * H5MEDIA
   */

  // 提前下载资源文件
  void playMedia(String url, long startTime);

  /**
   * Takes the same url and start time arguments as playMedia.
   */
  void prepareMedia(String url, long startTime);

  /**
   * Takes an array of paths, the same argument type that cancelPreloadMedias receives.
   */
  void preloadMedias(String[] path);

  // 取消下载文件
  void cancelPreloadMedias(String[] path);

  /**
   * rp 架势，只清楚此类数据
   */
  // 解析直接关联
  void rpConfig(List<Media> medias);

  // 创建一个设备流媒体
  void rpCreateMedia(List<Media> medias);

  // 销毁一个设备流媒体
  void rpDestroyMedia(List<Media> medias);

  // 销毁所有设备流媒体
  void rpDestroyAllMedias();

  // 赋值要调取的rp流
  void rpPlayMedias(List<Media> medias);

  // rp准备流
  void rpPrepareMedias(List<Media> medias);

  // 单独暂停rp流数据
  void rpPause(List<Media> medias);

  // 单独继续rp流数据
  void rpResume(List<Media> medias);

  // 执行跳转的指定rp
  void rpSeek(List<Media> medias);

  // 设置可以播放的缓存长度
  void rpSetCanPlayBufferLength(long length);

  // 获取当前设备端最小缓存的rp
  void rpGetCurrentBuffer(Media bean);

  // 获取当前设备端所有流的信息
  void rpGetCurrentBuffers(List<Media> bean);

  /**
   * SK ---> 此段代码中不作数据校验与过滤，请在外自行处理
   */
  // 顶级测试
  void skHostJson(String url);

  // 只直接绑定数据
  void skOnlyConfig(List<BaseConfig> medias);

  // 纯流数据
  void skConfig(List<Media> medias);

  // 创建一个设备流媒体
  void skCreateMedia(List<Media> medias, JSCallback back);

  // 销毁一个设备流媒体
  void skDestroyMedia(List<Media> medias);

  // 销毁全部设备流媒体
  void skDestroyAllMedias();

  // 给急速流媒体播放信号
  void skPlayMedias(List<Media> medias);

  // 给急速流媒体准备信号
  void skPrepareMedias(List<Media> medias);

  // 流自身暂停信号
  void skPause(List<Media> medias);

  // 流自身继续播放信号
  void skResume(List<Media> medias);

  // 触发流的跳转时间设定
  void skSeek(List<Media> medias, int time);

  // 主动推送数据流
  void skPushVideoData(String url, byte[] data, int width, int height);

  /**
   * Takes no arguments and is the last member of the control surface.
   */
  void onDestroy();

}
