/*
 * View data for a survey card: the same fields as the evaluation bean, minus status text and
 * finished flag.
 */
package com.cyvonex.app.subclass.aiclass.model;

public class SurveyInfoViewBean extends ItemViewBean {
    public String id;

    public String topTitle;

    public String picUrl;

    public String title;

    public String desc;

    public String jumpLink;
}
