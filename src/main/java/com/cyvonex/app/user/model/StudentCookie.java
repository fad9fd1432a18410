/*
 * Same shape as ParentCookie, for one student: a list of Cookie beans that stays null until
 * setCookieList is called, with the setter keeping the caller's list itself.
 */
package com.cyvonex.app.user.model;

import androidx.annotation.Keep;

import com.cyvonex.app.preferences.model.PreferenceModel;

import java.util.List;

/**
 * The sign-in cookies of one student (the id is the student id), kept in the parent's student
 * cookie list.
 */
@Keep
public class StudentCookie extends PreferenceModel {
    private List<Cookie> cookieList;

    public List<Cookie> getCookieList() {
        return cookieList;
    }

    public void setCookieList(List<Cookie> cookieList) {
        this.cookieList = cookieList;
    }
}
