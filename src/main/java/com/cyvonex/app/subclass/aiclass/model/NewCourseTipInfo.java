/*
 * A kept holder for a new-course tip: student id, unique key and display text.
 */
package com.cyvonex.app.subclass.aiclass.model;

import androidx.annotation.Keep;

/**
 * 新课提示模型
 */
@Keep
public class NewCourseTipInfo {
    public String studentId;
    public String uniqueKey;
    public String text;
}
