/*
 * Holds an access token with its material, lesson, student and online-class ids, a device type and
 * two string key lists. All eight private fields are exposed through getters and setters that pass
 * values straight through, with no validation, copying or computed results.
 */
package com.cyvonex.app.ktv.net.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AccessToken {
    private String accessToken;
    private String materialId;
    private String lessonId;
    private String studentId;
    private String onlineClassId;
    private int deviceType;
    private List<String> audioKeys;
    /**
     * Like audioKeys, this list is null until set, and its setter stores the caller's reference,
     * not a copy.
     */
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
