/*
 * Gson-mapped classroom session data: user and teacher identity, room and course details,
 * permissions, a test server list and several start, end and current timestamps. Every field is
 * public and also has a plain getter and setter, so values can be read or replaced either way.
 * Scalar fields are boxed and stay null when their key is absent, while the two lists start empty.
 */
package app.classroom.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ClassroomInfo {

    @SerializedName("audioVideoStreamMerge")
    @Expose
    public Boolean audioVideoStreamMerge;
    @SerializedName("avatar")
    @Expose
    public String avatar;
    /**
     * The JSON key is spelled chatAvaliable, unlike the field name. Gson binds through this
     * annotation, so the key must keep this exact spelling for the value to be read.
     */
    @SerializedName("chatAvaliable")
    @Expose
    public Boolean chatAvailable;
    /**
     * Time values are raw Longs, stored as given, with no unit conversion and no check that end
     * follows start.
     */
    @SerializedName("courseEndTime")
    @Expose
    public Long courseEndTime;
    @SerializedName("courseStartTime")
    @Expose
    public Long courseStartTime;
    @SerializedName("from")
    @Expose
    public String from;
    @SerializedName("nickname")
    @Expose
    public String nickname;
    @SerializedName("sid")
    @Expose
    public String sid;
    @SerializedName("roomId")
    @Expose
    public String roomId;
    /**
     * Held as a String, not a Boolean, so callers compare text rather than test a flag.
     */
    @SerializedName("recordable")
    @Expose
    public String recordable;
    @SerializedName("teacherImg")
    @Expose
    public String teacherImg;
    @SerializedName("tid")
    @Expose
    public String tid;
    @SerializedName("userId")
    @Expose
    public String userId;
    @SerializedName("userRole")
    @Expose
    public String userRole;
    /**
     * Starts as an empty list, so it is non-null when the key is missing from the JSON and Gson
     * builds the object through its no-arg constructor. setPermissions can still replace it with
     * null.
     */
    @SerializedName("permissions")
    @Expose
    public List<String> permissions = new ArrayList<>();
    /**
     * Kept apart from ClassroomAuthResult.courseType; the two are read independently and nothing
     * here keeps them equal.
     */
    @SerializedName("courseType")
    @Expose
    public Long courseType;
    @SerializedName("skinConfig")
    @Expose
    public String skinConfig;
    /**
     * Uses the same empty-list default as permissions.
     */
    @SerializedName("testServers")
    @Expose
    public List<String> testServers = new ArrayList<>();
    /**
     * currentTimestamp and endTimestamp sit beside the course and play times, and all six appear
     * in toString.
     */
    @SerializedName("currentTimestamp")
    @Expose
    public Long currentTimestamp;
    @SerializedName("endTimestamp")
    @Expose
    public Long endTimestamp;
    @SerializedName("uniqueUserId")
    @Expose
    public String uniqueUserId;
    @SerializedName("teacherUniqueUserId")
    @Expose
    public String teacherUniqueUserId;
    @SerializedName("playStartTime")
    @Expose
    public Long playStartTime;
    @SerializedName("playEndTime")
    @Expose
    public Long playEndTime;
    @SerializedName("courseTitle")
    @Expose
    public String courseTitle;
    @SerializedName("roomVideo")
    @Expose
    public String roomVideo;

    /**
     * Setters assign directly with no validation, so any value, null included, is accepted.
     */
    public void setAudioVideoStreamMerge(Boolean audioVideoStreamMerge) {
        this.audioVideoStreamMerge = audioVideoStreamMerge;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChatAvailable(Boolean chatAvailable) {
        this.chatAvailable = chatAvailable;
    }

    public void setCourseEndTime(Long courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public void setCourseStartTime(Long courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setCourseType(Long courseType) {
        this.courseType = courseType;
    }

    public void setCurrentTimestamp(Long currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

    public void setEndTimestamp(Long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Stores the passed list itself, not a copy, so later changes the caller makes show through
     * getPermissions.
     */
    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setPlayEndTime(Long playEndTime) {
        this.playEndTime = playEndTime;
    }

    public void setPlayStartTime(Long playStartTime) {
        this.playStartTime = playStartTime;
    }

    public void setRecordable(String recordable) {
        this.recordable = recordable;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomVideo(String roomVideo) {
        this.roomVideo = roomVideo;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSkinConfig(String skinConfig) {
        this.skinConfig = skinConfig;
    }

    public void setTeacherImg(String teacherImg) {
        this.teacherImg = teacherImg;
    }

    public void setTeacherUniqueUserId(String teacherUniqueUserId) {
        this.teacherUniqueUserId = teacherUniqueUserId;
    }

    /**
     * Like setPermissions, keeps the caller's list reference.
     */
    public void setTestServers(List<String> testServers) {
        this.testServers = testServers;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setUniqueUserId(String uniqueUserId) {
        this.uniqueUserId = uniqueUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }


    public Boolean getAudioVideoStreamMerge() {
        return audioVideoStreamMerge;
    }

    public String getAvatar() {
        return avatar;
    }

    public Boolean getChatAvailable() {
        return chatAvailable;
    }

    public Long getCourseEndTime() {
        return courseEndTime;
    }

    public Long getCourseStartTime() {
        return courseStartTime;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public Long getCourseType() {
        return courseType;
    }

    public Long getCurrentTimestamp() {
        return currentTimestamp;
    }

    public Long getEndTimestamp() {
        return endTimestamp;
    }

    public String getFrom() {
        return from;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns the live list, so adding to it changes this object's state.
     */
    public List<String> getPermissions() {
        return permissions;
    }

    public Long getPlayEndTime() {
        return playEndTime;
    }

    public Long getPlayStartTime() {
        return playStartTime;
    }

    public String getRecordable() {
        return recordable;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomVideo() {
        return roomVideo;
    }

    public String getSid() {
        return sid;
    }

    public String getSkinConfig() {
        return skinConfig;
    }

    public String getTeacherImg() {
        return teacherImg;
    }

    /**
     * Prints only the six time values, one per line, with nulls shown as empty text; identity,
     * room and permission fields are left out. For example, a null courseStartTime gives
     * "courseStartTime=" and a newline.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("courseStartTime=").append(courseStartTime != null ? courseStartTime : "").append("\n");
        builder.append("courseEndTime=").append(courseEndTime != null ? courseEndTime : "").append("\n");
        builder.append("currentTimestamp=").append(currentTimestamp != null ? currentTimestamp : "").append("\n");
        builder.append("endTimestamp=").append(endTimestamp != null ? endTimestamp : "").append("\n");
        builder.append("playStartTime=").append(playStartTime != null ? playStartTime : "").append("\n");
        builder.append("playEndTime=").append(playEndTime != null ? playEndTime : "").append("\n");

        return builder.toString();
    }

    public String getTeacherUniqueUserId() {
        return teacherUniqueUserId;
    }

    /**
     * Returns the stored list, which is empty by default rather than null.
     */
    public List<String> getTestServers() {
        return testServers;
    }

    public String getTid() {
        return tid;
    }

    public String getUniqueUserId() {
        return uniqueUserId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserRole() {
        return userRole;
    }
}
