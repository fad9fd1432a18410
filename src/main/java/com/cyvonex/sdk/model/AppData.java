/*
 * Course session data held in public fields. The outer object carries course type, success, VOD
 * and status flags, plus a nested AuthInfoBean with room, user, teacher, timing and permission
 * details. Both classes implement IKeep and override toString to print every field. No field is
 * checked or defaulted beyond Java's zero, false and null.
 */
package com.cyvonex.sdk.model;

import com.cyvonex.sdk.proguard.IKeep;

import java.util.List;

public class AppData implements IKeep {

    public int courseType;// 0课程已结束，1视频播放，2 ppt播，3互动
    public boolean success;
    public boolean vod;
    /**
     * Null until assigned, in which case toString prints authInfo=null.
     */
    public AuthInfoBean authInfo;
    public int status;

    @Override
    public String toString() {
        return "AppData{" +
                "courseType=" + courseType +
                ", success=" + success +
                ", vod=" + vod +
                ", authInfo=" + authInfo +
                ", status=" + status +
                '}';
    }

    public static class AuthInfoBean implements IKeep {

        /**
         * courseEndTime, courseStartTime, currentTimestamp and endTimestamp are longs, while
         * playStartTime and playEndTime are ints; no units are stated here.
         */
        public long courseEndTime;
        /**
         * This is a different field from the outer AppData.courseType, and the same number means
         * different things at the two levels: 2 is a live course here but PPT playback in the
         * outer field.
         */
        public int courseType; //1体验课，2直播课，3复习课，4正式课体验印证交互课，5审核课
        public boolean chatAvaliable;//当前班级的文字聊天是否开放(也就是是否禁言)
        public int line;
        public long courseStartTime;
        public String roomId;
        public String tid;
        public String sid;
        public String courseTitle;
        public String teacherUniqueUserId;
        public int playStartTime;
        public String nickname;
        public String from;//appid:jk,app:ipad c,ktv,cl
        public String skinConfig; //学生端的UI风格，jk, cb, cl, ic
        public String teacherImg;
        public int playEndTime;
        public boolean audioVideoStreamMerge;//是否使用多路流
        public String avatar;
        public String accessToken;
        public String userId;
        public String uniqueUserId;
        public String apiUid;
        public long currentTimestamp;
        /**
         * Held as a String rather than a boolean, so any check has to compare text.
         */
        public String recordable; // 课程是不可以录制
        public String roomVideo;
        public String userRole;
        public long endTimestamp;
        public String studentImg;
        /**
         * Either list may be null, and toString then prints null rather than [].
         */
        public List<String> testServers;
        public List<String> permissions; //权限

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and other fields are not, so a null
            // string shows as 'null' while a null list shows as plain null.
            return "AuthInfoBean{" +
                    "courseEndTime=" + courseEndTime +
                    ", courseType=" + courseType +
                    ", chatAvaliable=" + chatAvaliable +
                    ", line=" + line +
                    ", courseStartTime=" + courseStartTime +
                    ", roomId='" + roomId + '\'' +
                    ", tid='" + tid + '\'' +
                    ", sid='" + sid + '\'' +
                    ", courseTitle='" + courseTitle + '\'' +
                    ", teacherUniqueUserId='" + teacherUniqueUserId + '\'' +
                    ", playStartTime=" + playStartTime +
                    ", nickname='" + nickname + '\'' +
                    ", from='" + from + '\'' +
                    ", skinConfig='" + skinConfig + '\'' +
                    ", teacherImg='" + teacherImg + '\'' +
                    ", playEndTime=" + playEndTime +
                    ", audioVideoStreamMerge=" + audioVideoStreamMerge +
                    ", avatar='" + avatar + '\'' +
                    ", accessToken='" + accessToken + '\'' +
                    ", userId='" + userId + '\'' +
                    ", uniqueUserId='" + uniqueUserId + '\'' +
                    ", apiUid='" + apiUid + '\'' +
                    ", currentTimestamp=" + currentTimestamp +
                    ", recordable='" + recordable + '\'' +
                    ", roomVideo='" + roomVideo + '\'' +
                    ", userRole='" + userRole + '\'' +
                    ", endTimestamp=" + endTimestamp +
                    ", studentImg='" + studentImg + '\'' +
                    ", testServers=" + testServers +
                    ", permissions=" + permissions +
                    '}';
        }
    }
}
