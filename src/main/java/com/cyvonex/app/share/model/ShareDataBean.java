/*
 * Plain holder of everything a share needs: text, link, thumbnail and mini program fields,
 * tracking data, an optional bitmap and an optional preset channel. Most setters store their value
 * as given; setLink normalises the URL through parseLink, and setImgBitmap also raises hasImgData.
 * The flags beside the bitmap and the channel are kept separately from the values they describe.
 * @Keep keeps the members from being stripped or renamed by code shrinking.
 */
package com.cyvonex.app.share.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.image2.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享业务数据实体类
 */
@Keep
public class ShareDataBean {

  private String title;
  /**
   * 分享的链接描述
   */
  private String description;
  /**
   * 分享的链接url
   */
  private String link;
  /**
   * 分享的类型
   */
  private ShareType type;
  /**
   * 分享的icon 图片的url
   */
  private String thumbnail;
  /**
   * 分享到微信小程序的icon 图片的url
   */
  private String hdImage;
  /**
   * 原始 id
   */
  private String id;
  /**
   * 分享小程序的页面路径
   */
  private String path;
  /**
   * 是否需要埋点
   */
  private boolean needTrack = false;

  /**
   * 来源表单id
   */
  private ArrayList<String> sourcelinks;
  /**
   * 分享时的埋点上报内容，埋点上报用
   */
  private String trackContent;
  private boolean withShareTicket;
  /**
   * QQ分享时 图片url
   */
  private String qqShareIconUrl;

  private Bitmap imgBitmap;
  /**
   * Set to true by setImgBitmap when it receives a non-null bitmap; nothing in this class clears
   * it again.
   */
  private boolean hasImgData = false;

  private ShareChannel shareChannel;
  /**
   * Not tied to shareChannel: setShareChanel leaves this flag unchanged, so callers set both, as
   * ShortcutTrampolineActivity does.
   */
  private boolean hasShareChannel = false;

  /**
   * 是否需要toast
   */
  private boolean showResultToast = true;

  /**
   * 分享sensor 埋点
   */
  private Map<String, String> sensorMap = new HashMap<>();

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = parseLink(link);
  }

  private String parseLink(String link) {
    if (StringUtils.isEmpty(link))return null;
    try {
      Uri uri = Uri.parse(link);
      if (uri != null && !TextUtils.isEmpty(uri.getScheme())) return link;
      return "https://" + link;
    } catch (Exception e) {
      return "https://" + link;
    }
  }

  public ShareType getType() {
    return type;
  }

  public void setType(ShareType type) {
    this.type = type;
  }

  public void setTypeByName(String shareType) {
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public String getHdImage() {
    return hdImage;
  }

  public void setHdImage(String hdImage) {
    this.hdImage = hdImage;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public boolean needTrack() {
    return needTrack;
  }

  public void setNeedTrack(boolean needTrack) {
    this.needTrack = needTrack;
  }

  public ArrayList<String> getSourcelinks() {
    return sourcelinks;
  }

  public void setSourcelinks(ArrayList<String> sourcelinks) {
    this.sourcelinks = sourcelinks;
  }

  public String getTrackContent() {
    return trackContent;
  }

  public void setTrackContent(String trackContent) {
    this.trackContent = trackContent;
  }

  public boolean isWithShareTicket() {
    return withShareTicket;
  }

  public void setWithShareTicket(boolean withShareTicket) {
    this.withShareTicket = withShareTicket;
  }

  public String getQQShareIconUrl() {
    return qqShareIconUrl;
  }

  public void setQQShareIconUrl(String qqShareIconUrl) {
    this.qqShareIconUrl = qqShareIconUrl;
  }

  public Bitmap getImgBitmap() {
    return imgBitmap;
  }

  public boolean isHasImgData() {
    return hasImgData;
  }

  public void setHasImgData(boolean hasImgData) {
    this.hasImgData = hasImgData;
  }

  /**
   * A null bitmap is stored but leaves hasImgData as it was, so the flag can stay true after the
   * image is cleared.
   */
  public void setImgBitmap(Bitmap imgBitmap) {
    if (imgBitmap != null) {
      setHasImgData(true);
    }
    this.imgBitmap = imgBitmap;
  }

  public ShareChannel getShareChanel() {
    return shareChannel;
  }

  public void setShareChanel(ShareChannel shareChannel) {
    this.shareChannel = shareChannel;
  }

  public boolean hasShareChannel() {
    return hasShareChannel;
  }

  public void setHasShareChannel(boolean hasShareChannel) {
    this.hasShareChannel = hasShareChannel;
  }

  public boolean isShowResultToast() {
    return showResultToast;
  }

  public void setShowResultToast(boolean showResultToast) {
    this.showResultToast = showResultToast;
  }

  /**
   * Returns the map itself, so callers fill the sensor tracking entries by adding to it; it starts
   * as an empty map and has no setter.
   */
  public Map<String, String> getSensorMap() {
    return sensorMap;
  }
}
