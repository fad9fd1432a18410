/*
 * Carries the state of one KTV recording session through a static holder: a caller stores a
 * session with setInstance, and later readers such as the presenter's constructor fetch it with
 * getInstance. The session holds the record and demo paths, the lesson, material and online-class
 * ids, a picture list string and one item per clip to record.
 */
package com.cyvonex.app.ktv.record;

import java.util.List;

public class KtvRecordSession {

    /**
     * Null until setInstance runs, and getInstance never creates a session, so one must be set
     * before any reader uses it.
     */
    public static KtvRecordSession instance;

    public static KtvRecordSession getInstance() {
        return instance;
    }

    public static void setInstance(KtvRecordSession session) {
        instance = session;
    }

    public String recordPath;
    public String demoPath;
    public String picList;
    public String lessonId;
    public String materialId;
    public String onlineClassId;
    public List<KtvRecordItem> items;

    /**
     * One clip: its id, the audio file it was recorded to and its duration. An empty or null
     * audioPath means nothing has been recorded for it yet.
     */
    public static class KtvRecordItem {
        public int id;
        public String audioPath;
        public int duration;

        public int getDuration() {
            return duration;
        }

        public String getAudioPath() {
            return audioPath;
        }

        public int getId() {
            return id;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setAudioPath(String audioPath) {
            this.audioPath = audioPath;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public String getRecordPath() {
        return recordPath;
    }

    public String getDemoPath() {
        return demoPath;
    }

    public String getPicList() {
        return picList;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getOnlineClassId() {
        return onlineClassId;
    }

    public List<KtvRecordItem> getItems() {
        return items;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public void setDemoPath(String demoPath) {
        this.demoPath = demoPath;
    }

    public void setPicList(String picList) {
        this.picList = picList;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setOnlineClassId(String onlineClassId) {
        this.onlineClassId = onlineClassId;
    }

    public void setItems(List<KtvRecordItem> items) {
        this.items = items;
    }
}
