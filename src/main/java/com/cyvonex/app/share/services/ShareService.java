package com.cyvonex.app.share.services;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Share-event tracking calls. Both methods post to the same endpoint and differ only in the click
 * versus trigger parameter names.
 */
public interface ShareService {

  /**
   * 设置微帮用户点击分享事件统计（使用动态数据）
   *
   * @param event            事件，必填
   * @param clickId          点击id，必填
   * @param clickContent     点击内容，非必填
   * @param channelId        业务id，必填
   * @param pageSite         页面位置 ，非必填
   * @param kidId            被分享kid_id，非必填
   * @param parentId         被分享parent_id ，非必填
   */
  @POST("/gw/activity-api/api/activity/track/shareEvent")
  @NonRESTful
  Observable<Boolean> setShareEventClick(@Query("event") String event,
                                                 @Query("clickId") String clickId,
                                                 @Query("clickContent") String clickContent,
                                                 @Query("channelId") String channelId,
                                                 @Query("pageSite") String pageSite,
                                                 @Query("kidId") String kidId,
                                                 @Query("parentId") String parentId);


  /**
   * 设置微帮用户点击分享事件统计（使用固定数据）
   *
   * @param event            事件，必填
   * @param triggerId        点击id，必填
   * @param triggerContent   点击内容，非必填
   * @param channelId        业务id，必填
   * @param pageSite         页面位置 ，非必填
   * @param kidId            被分享kid_id，非必填
   * @param parentId         被分享parent_id ，非必填
   */
  @POST("/gw/activity-api/api/activity/track/shareEvent")
  @NonRESTful
  Observable<Boolean> setShareEventTrigger(@Query("event") String event,
                                                   @Query("triggerId") String triggerId,
                                                   @Query("triggerContent") String triggerContent,
                                                   @Query("channelId") String channelId,
                                                   @Query("pageSite") String pageSite,
                                                   @Query("kidId") String kidId,
                                                   @Query("parentId") String parentId);

}
