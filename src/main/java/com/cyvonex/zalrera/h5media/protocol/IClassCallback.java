/*
 * Declares the callbacks through which media control code reports back: canControl hands over an
 * IClassControl, and the other methods carry status codes, play times, video size, seek completion
 * and buffer or progress data. They are grouped into H5 video, H5 audio, RP stream, SK stream and
 * generic H5 sections. RP and SK stream events are delivered as Media beans, or as a list of them
 * for the current buffers.
 */
package com.cyvonex.zalrera.h5media.protocol;

import android.app.Dialog;

import com.cyvonex.zalrera.h5media.bean.Media;
import com.cyvonex.zalrera.h5media.bean.VlogReviewComplete;

import java.util.List;

/**
 * Any implementer must supply every method, including the sections whose streams it never uses.
 */
public interface IClassCallback {
  // 判断支持传输流类型
  void canControl(IClassControl obj);

  // 弹出wifi提示框
  void showWifiDialog(Dialog dialog);

  // 销毁wifi框
  void dismissWifiDialog(boolean wifiDialogSure);

  // 多媒体状态发生改变
  void mediaReady(String key);

  // H5VIDEO
  // 视频信息,视频宽高
  void videoInfo(float width, float height);

  // 更新播放时间
  void updateTime(float time);

  // 视频播放完成
  void vlogComplete();

  // 视频播放复习完成
  void vlogReviewComplete(VlogReviewComplete data);

  // 更新视频播放状态
  void updateVideoStatus(int code);


  // H5AUDIO
  // 音频播放完成
  void updateAudioStatus(int code, String message);

  // 更新音频播放时间
  void updateAudioTime(float time);

  // RP协议
  // 获取当前最小设备端的缓存buffers
  void rpMediaProgress(Media bean);

  // 跳转过之后，获取是否可以正常播放
  void rpSeekOver(Media bean);

  // 设备端播放错误流和web交互
  void rpMediaStatus(Media bean);

  // 当前设备端准备好的流返回
  void rpReturnCurrentBuffers(List<Media> bean);

  // 指定设备端返回已缓存做多秒
  void rpReturnCurrentBuffer(Media bean);

  // 是否可以正常除播放
  void rpCanPlay(Media bean);

  // SK ==========
  // 播放跳转结束回调
  void skSeekOver(Media bean);

  // 判断多个是否同时跳转结束
  void skAllSeekOver(Media bean, int status);

  // 流播放进度条回调
  void skMediaProgress(Media bean);

  // 流媒体播放错误代码和文本
  void skMediaStatus(Media bean);

  // H5
  // 设置播放器激活和状态码
  void updateMediaStatus(int code, String url);

  // 更新播放时间
  void updateMediaTime(double time, double high, String url);
}
