/*
 * Preference model that keeps the paid and trial state as strings. isPaid() and isTrail() return
 * those raw strings, which stay null until set.
 */
package com.cyvonex.app.user.model;

import androidx.annotation.Keep;

import com.cyvonex.app.preferences.model.PreferenceModel;

@Keep
public class StudentIsPaid extends PreferenceModel {
    private String isPaid;
    private String isTrail;

    public String isPaid() {
        return isPaid;
    }

    public String isTrail() {
        return isTrail;
    }

    public void setPaid(String paid) {
        isPaid = paid;
    }

    public void setTrail(String trail) {
        isTrail = trail;
    }
}
