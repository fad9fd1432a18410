/*
 * Names what a quality event concerns by the string sent as item_type.
 */
package com.cyvonex.app.playback.qualitydata.eventenum;

/**
 * What a quality event of the 1v1 playback is about: the courseware or one of the two videos.
 */
public enum ItemType {
    PPT("ppt"),
    TEACHER_VIDEO("teacher_video"),
    STUDENT_VIDEO("student_video");

    public final String type;

    ItemType(String type) {
        this.type = type;
    }
}
