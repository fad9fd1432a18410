/*
 * Carries an access token together with material, lesson, student and online-class ids, a device
 * type and two lists of string keys. Each of the eight private fields has a plain getter and
 * setter that read or store the value with no checks, copies or derived values.
 */
package com.cyvonex.app.ktv.net.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AccessTokenBean {

    private String accessToken;
    private String materialId;
    private String lessonId;
    private String studentId;
    private String onlineClassId;
    private int deviceType;
    /**
     * Both key lists stay null until set, and the setters keep the caller's list reference rather
     * than a copy.
     */
    private List<String> audioKeys;
    private List<String> headKeys;

    public String getAccessToken() {
        return accessToken;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getOnlineClassId() {
        return onlineClassId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public List<String> getAudioKeys() {
        return audioKeys;
    }

    public List<String> getHeadKeys() {
        return headKeys;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setOnlineClassId(String onlineClassId) {
        this.onlineClassId = onlineClassId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setAudioKeys(List<String> audioKeys) {
        this.audioKeys = audioKeys;
    }

    public void setHeadKeys(List<String> headKeys) {
        this.headKeys = headKeys;
    }
}
