/*
 * View-ready data for one evaluation card. EvaluationView reads it and turns isFinished into the
 * status text color.
 */
package com.cyvonex.app.subclass.aiclass.model;

public class EvaluationInfoViewBean extends ItemViewBean {
    public String id;

    public String topTitle;

    public String picUrl;

    public String title;

    public String desc;

    public String jumpLink;

    public String statusText;

    public boolean isFinished;
}
