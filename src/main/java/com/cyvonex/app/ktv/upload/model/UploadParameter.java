/*
 * Holds the fields of one KTV upload as plain getters and setters, with no checks of its own. The
 * only conversion is in setPicList, which turns the single head-photo path into the list that
 * getPicList returns. The audio list is stored as handed in, so its order and contents are the
 * caller's. Fields never set stay at their defaults: null for the strings and lists, 0 for
 * deviceType.
 */
package com.cyvonex.app.ktv.upload.model;

import java.util.Collections;
import java.util.List;

/**
 * What a KTV upload sends: the child's head photo and one recording per page, with the lesson they
 * belong to.
 */
public class UploadParameter {
    private int deviceType;
    private String studentId;
    private String lessonId;
    /**
     * Holds at most one photo path, because setPicList is the only way to fill it.
     */
    private List<String> picList;
    private String materialId;
    private String onlineClassId;
    private String uuid;
    private String versionName;
    private List<String> audioList;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public List<String> getPicList() {
        return picList;
    }

    /**
     * The session keeps the one head photo's path.
     */
    public void setPicList(String picPath) {
        // Wraps the one path in a fixed one-element list, so calling add or remove on the returned
        // list throws. A null path clears the list instead of holding a null entry.
        this.picList = picPath == null ? null : Collections.singletonList(picPath);
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getOnlineClassId() {
        return onlineClassId;
    }

    public void setOnlineClassId(String onlineClassId) {
        this.onlineClassId = onlineClassId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public List<String> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<String> audioList) {
        // Keeps the caller's list itself, so later changes to that list show up here.
        this.audioList = audioList;
    }
}
