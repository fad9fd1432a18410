package com.cyvonex.app.share.model;

/**
 * 分享返回的结果
 */
public enum ShareResult {
  /**
   * 分享成功
   */
  SUCCESS,

  /**
   * 分享失败
   */
  FAILED,

  /**
   * 分享取消
   */
  CANCEL
}
