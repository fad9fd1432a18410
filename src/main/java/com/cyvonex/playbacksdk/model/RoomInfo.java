/*
 * Room details read from a server response through BaseResp.
 */
package com.cyvonex.playbacksdk.model;

import com.google.gson.annotations.SerializedName;
import com.cyvonex.playbacksdk.api.BaseResp;

public class RoomInfo extends BaseResp<RoomInfo> {
    public String classroom;

    /**
     * The JSON key is url, but it fills vpsUrl.
     */
    @SerializedName("url")
    public String vpsUrl;

    public int onlineClassId;
    public int teacherId;
    public String teacherName;
    public String teacherAvatar;
    public long scheduledDateTime;
    public String lessonTitle;
    public String lessonDescription;

}
