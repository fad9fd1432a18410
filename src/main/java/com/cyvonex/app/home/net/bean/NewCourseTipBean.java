/*
 * The network form of NewCourseTipInfo, with the same three string fields.
 */
package com.cyvonex.app.home.net.bean;

import androidx.annotation.Keep;

@Keep
public class NewCourseTipBean {
    public String studentId;
    public String text;
    public String uniqueKey;
}
