/*
 * Bean of one cookie: the url it belongs to and the cookie text, both null until set.
 */
package com.cyvonex.app.user.model;

import androidx.annotation.Keep;

/**
 * One sign-in cookie of the account: the web address it is for and the Set-Cookie text.
 */
@Keep
public class Cookie {
    private String url;
    private String cookieString;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCookieString() {
        return cookieString;
    }

    public void setCookieString(String cookieString) {
        this.cookieString = cookieString;
    }
}
