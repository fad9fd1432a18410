/*
 * One course record, received from the server or built locally with a type. The holders read its
 * cover, titles, level names, unlock status and detail route, and StudyDataHolder reads
 * studyDataBean.
 */
package com.cyvonex.aichat.zalrera.topic.model;

import androidx.annotation.Keep;

import com.cyvonex.zalrera.obvira.bean.StudyDataBean;

@Keep
public class TopicCourseBean {
    public long outlineId;
    public long classId;
    public long courseId;
    public int userCourseStatus;

    public int unlockStatus;
    public String courseTitlePagePic;
    public String courseEnglishTitle;
    public String courseChiniseTitle;
    public String difficultyLevelName;
    public String difficultyLevelChineseName;
    public String courseDetailUrl;

    public int seq;
    public int type;
    public StudyDataBean studyDataBean;

    public TopicCourseBean(int type) {
        this.type = type;
    }

    public TopicCourseBean() {
    }
}
