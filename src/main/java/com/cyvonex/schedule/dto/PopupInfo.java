/*
 * Plain holder for a popup's background image address, H5 jump address and popup type; @Keep stops
 * code shrinking from removing or renaming the class.
 */
package com.cyvonex.schedule.dto;

import androidx.annotation.Keep;

@Keep
public class PopupInfo {

  /**
   * 图片地址
   */
  private String backGroundImg;
  /**
   * 进入h5的地址
   */
  private String jumpUrl;
  /**
   * 弹窗的类型
   */
  private String popupType;

  public String getBackGroundImg() {
    return backGroundImg;
  }

  public String getJumpUrl() {
    return jumpUrl;
  }

  public String getPopupType() {
    return popupType;
  }

  public void setBackGroundImg(String backGroundImg) {
    this.backGroundImg = backGroundImg;
  }

  public void setJumpUrl(String jumpUrl) {
    this.jumpUrl = jumpUrl;
  }

  public void setPopupType(String popupType) {
    this.popupType = popupType;
  }
}
