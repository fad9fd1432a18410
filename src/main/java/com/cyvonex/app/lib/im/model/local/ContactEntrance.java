/*
 * Preference-model record of the entry state, with a show flag and a link that start as false and
 * null until the setters run.
 */
package com.cyvonex.app.lib.im.model.local;

import com.cyvonex.app.preferences.model.PreferenceModel;

/** Whether a student's "contact the teacher" entry is shown, and the link it opens (id = student id). */
public class ContactEntrance extends PreferenceModel {
    private boolean show;
    private String action;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
