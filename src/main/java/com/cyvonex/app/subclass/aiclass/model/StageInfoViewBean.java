/*
 * Public fields only; it extends ItemViewBean like CourseListViewBean so both card kinds can share
 * one list.
 */
package com.cyvonex.app.subclass.aiclass.model;

/**
 * Display model for a stage card between the AI lessons.
 */
public class StageInfoViewBean extends ItemViewBean {
    public String stageId;
    public String picUrl;
    public String stageInfo;
    public String stageDesc;
    public String jumpLink;
}
