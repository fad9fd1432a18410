/*
 * Keep-annotated holder for an activity's image URL and its link.
 */
package com.cyvonex.app.study.controler;

import androidx.annotation.Keep;

@Keep
public class ActivityData {
    public String activityImage_Url;
    public String activity_link;
}
