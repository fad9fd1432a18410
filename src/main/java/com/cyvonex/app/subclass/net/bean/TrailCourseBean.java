package com.cyvonex.app.subclass.net.bean;

import androidx.annotation.Keep;

/**
 * Header for the trial lesson section; action and trailAction are separate tracking event IDs for
 * its two taps.
 */
@Keep
public class TrailCourseBean {
    //        "trailTitle" : "试听课（免费）",
    //                "text" : "全站课程",
    //                "actionName" : "体验Pre课",
    //                "actionColor" : "#EF5642",
    //                "action" : "TRIAL EXPERIENCE",//埋点事件ID
    //                "trailAction" : "TRIAL AGAIN", //埋点事件ID

    public String trailTitle;
    public String text;
    public String actionName;
    /**
     * Hex color string such as "#EF5642".
     */
    public String actionColor;
    public String action;
    public String trailAction;
    public String trailImg;
}
