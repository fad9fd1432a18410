/*
 * A plain kept holder for a course activity entry: link, icon URL, buryPoint and title.
 */
package com.cyvonex.app.subclass.aiclass.model;

import androidx.annotation.Keep;

/**
 * 课程活动信息类
 */
@Keep
public class CourseActiveInfo {
    public String jumpLink;
    public String iconUrl;
    public String buryPoint;
    public String title;
}
