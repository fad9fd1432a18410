/*
 * Holds the parent's cookies in a list that stays null until set; the setter keeps the caller's
 * list itself.
 */
package com.cyvonex.app.user.model;

import androidx.annotation.Keep;

import com.cyvonex.app.preferences.model.PreferenceModel;

import java.util.List;

/**
 * The parent's own sign-in cookies.
 */
@Keep
public class ParentCookie extends PreferenceModel {
    private List<Cookie> cookieList;

    public List<Cookie> getCookieList() {
        return cookieList;
    }

    public void setCookieList(List<Cookie> cookieList) {
        this.cookieList = cookieList;
    }
}
