/*
 * Gson target for the room-info response. It has a success flag, status, course type and VOD flag
 * at the top level, and the session's auth details in the nested bean.
 */
package com.cyvonex.sdk.api;

import java.util.List;

public class JkResp {

  public boolean success;
  public AuthInfoBean authInfo;
  public boolean vod;
  public int status;
  public int courseType;

  /**
   * Gson maps JSON keys to these field names as written, so a renamed field stops receiving its
   * value.
   */
  public static class AuthInfoBean {

    public String accessToken;
    public String avatar;
    public String courseTitle;
    public String from;
    public String nickname;
    public String roomId;
    public String roomVideo;
    public String sid;
    public String skinConfig;
    public String studentImg;
    public String tid;
    public String userRole;
    public boolean chatAvaliable;
    public String userId;
    public String recordable;
    public long courseStartTime;
    public long currentTimestamp;
    public long endTimestamp;
    public int playStartTime;
    public int playEndTime;
    public String teacherImg;
    public int line;
    public String apiUid;
    public long courseEndTime;
    public boolean audioVideoStreamMerge;
    public String teacherUniqueUserId;
    public int courseType;
    public String uniqueUserId;
    public List<String> testServers;
    public List<String> permissions;
  }
}
