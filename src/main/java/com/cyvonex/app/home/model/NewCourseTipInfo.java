/*
 * Holds a tip text for a student together with a uniqueKey string.
 */
package com.cyvonex.app.home.model;

import androidx.annotation.Keep;

@Keep
public class NewCourseTipInfo {
    public String studentId;
    public String text;
    public String uniqueKey;
}
