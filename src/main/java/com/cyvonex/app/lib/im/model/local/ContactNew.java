/*
 * Preference-model record of the unread state: a flag and a count that start as false and 0. The
 * two setters are independent of each other.
 */
package com.cyvonex.app.lib.im.model.local;

import com.cyvonex.app.preferences.model.PreferenceModel;

/** Unread messages from the teacher for a student (id = student id). */
public class ContactNew extends PreferenceModel {
    private boolean isNew;
    private int count;

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
