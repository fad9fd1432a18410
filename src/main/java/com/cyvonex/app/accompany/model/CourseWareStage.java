/*
 * A StageProxy subtype holding two plain strings, the label to show and the action link, both null
 * until set.
 */
package com.cyvonex.app.accompany.model;


/**
 * Stage COURSEWARE of a lesson card: the courseware button's text and its link.
 */
public class CourseWareStage extends StageProxy {
    private String show;
    private String action;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
