/*
 * Scale modes that BaseEnginePlayer.setType maps to numeric player scale codes.
 */
package com.cyvonex.appengine.media;

public enum ScaleType {
  /**
   * 全屏播放
   */
  TYPE_FULL,
  /**
   * 全屏显示（拉伸），不保持长宽比例
   */
  TYPE_MATCH,
  /**
   * 默认比例填充
   */
  TYPE_DEFAULT,

}
