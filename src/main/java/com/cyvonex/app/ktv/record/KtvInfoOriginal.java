/*
 * Holds the inputs of one KTV recording task as a plain mutable bean: background, demo and
 * head-photo paths, a recording duration, a record id list, and the lesson, material, student and
 * online-class ids. It implements Serializable so the whole object can go through Java
 * serialization, and @Keep keeps its fields and accessors from being stripped by code shrinking.
 */
package com.cyvonex.app.ktv.record;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class KtvInfoOriginal implements Serializable {
    /**
     * Integer entries of the record list; this is null until setRecords is called, and getRecords
     * hands back the stored list itself.
     */
    private List<Integer> records;
    private String backPath;
    private String demoPath;
    private String headPhotoPath;
    /**
     * Stored as a plain int; this class fixes no unit for it.
     */
    private int recordVideoDuration;
    private String lessonId;
    private String materialId;
    private String studentId;
    private String onlineClassId;

    public String getBackPath() {
        return backPath;
    }

    public String getDemoPath() {
        return demoPath;
    }

    public String getHeadPhotoPath() {
        return headPhotoPath;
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

    public int getRecordVideoDuration() {
        return recordVideoDuration;
    }

    public List<Integer> getRecords() {
        return records;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setBackPath(String backPath) {
        this.backPath = backPath;
    }

    public void setDemoPath(String demoPath) {
        this.demoPath = demoPath;
    }

    public void setHeadPhotoPath(String headPhotoPath) {
        this.headPhotoPath = headPhotoPath;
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

    public void setRecordVideoDuration(int recordVideoDuration) {
        this.recordVideoDuration = recordVideoDuration;
    }

    public void setRecords(List<Integer> records) {
        this.records = records;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
