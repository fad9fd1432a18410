/*
 * Mutable bean with private fields and paired getters and setters, no validation or defaults;
 * every field is null until set.
 */
package cyvonex.app.uploadsdk.model;

import java.util.List;

/** Upload token (of the Kodo or OSS store: bucket, endpoint) and the keys the files are saved under. */
public class AccessTokenModel {
    /**
     * Both token and accessToken are kept as separate fields; nothing here links them, so callers
     * must read the one they need.
     */
    private String token;
    private String accessToken;
    private String deviceType;
    private String lessonId;
    /**
     * The id fields are plain strings with no format check; null means not set.
     */
    private String materialId;
    private String onlineClassId;
    private String studentId;
    /**
     * The key lists are stored by reference exactly as given to the setter, so later changes to
     * the caller's list show through the getter.
     */
    private List<String> audioKeys;
    private List<String> headKeys;
    /**
     * Bucket and endpoint sit beside the keys, so one object carries both where to upload and
     * under which names.
     */
    private String bucket;
    private String endpoint;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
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

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public List<String> getAudioKeys() {
        return audioKeys;
    }

    public void setAudioKeys(List<String> audioKeys) {
        this.audioKeys = audioKeys;
    }

    public List<String> getHeadKeys() {
        return headKeys;
    }

    public void setHeadKeys(List<String> headKeys) {
        this.headKeys = headKeys;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
