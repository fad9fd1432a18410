/*
 * Data object for a course-info result: top-level flags and a status code, plus a nested
 * AuthInfoBean holding course times, room and user ids, display names and images, an access token,
 * and server and permission lists. Both classes have public mutable fields and override toString
 * to print every field, with AuthInfoBean's text nested inside AppData's.
 */
package cn.com.cyvonex.room.model;

import cn.com.cyvonex.room.proguard.IKeep;

import java.util.List;

public class AppData implements IKeep {

    /**
     * courseType also exists on AuthInfoBean; the two fields are separate and nothing here keeps
     * them equal.
     */
    public int courseType;
    public boolean success;
    public boolean vod;
    public AuthInfoBean authInfo;
    public int status;

    /**
     * authInfo is appended through its own toString, or as null when unset, since string
     * concatenation prints a null reference as null.
     */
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
         * The course start and end times and the two timestamps are long, while playStartTime and
         * playEndTime are int, so the play fields cannot hold the same range of values.
         */
        public long courseEndTime;
        public int courseType;
        public boolean chatAvaliable;
        public int line;
        public long courseStartTime;
        public String roomId;
        public String tid;
        public String sid;
        public String courseTitle;
        public String teacherUniqueUserId;
        public int playStartTime;
        public String nickname;
        public String from;
        public String skinConfig;
        public String teacherImg;
        public int playEndTime;
        public boolean audioVideoStreamMerge;
        public String avatar;
        public String accessToken;
        public String userId;
        public String uniqueUserId;
        public String apiUid;
        public long currentTimestamp;
        /**
         * recordable and userRole are kept as raw Strings; no conversion to boolean or to the Role
         * enum happens here.
         */
        public String recordable;
        public String roomVideo;
        public String userRole;
        public long endTimestamp;
        public String studentImg;
        public List<String> testServers;
        public List<String> permissions;

        /**
         * String fields are wrapped in single quotes and lists use List.toString, so a null roomId
         * prints as roomId='null' and a null testServers as testServers=null.
         */
        @Override
        public String toString() {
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
