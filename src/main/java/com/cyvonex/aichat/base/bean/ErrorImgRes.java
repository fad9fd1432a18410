package com.cyvonex.aichat.base.bean;

/**
 * <br>desc     错误空数据显示
 **/
public class ErrorImgRes {
  /**
   * Each field holds an image resource id; 0 means none was set.
   */
  public int netErrorImg;//网络错误图
  public int nullDataImg;//空数据图
  public int dataErrorImg;//错误数据图
}
