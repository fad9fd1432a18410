/*
 * Authentication response holding a token and a list of cookie name and value pairs under
 * setcookie. @Keep stops the shrinker from removing or renaming the class.
 */
package com.cyvonex.app.user.net.serverbeans;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class AuthInfoBean {

    private String token;

    private List<CookieInfo> setcookie;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<CookieInfo> getSetcookie() {
        return setcookie;
    }

    public void setSetcookie(List<CookieInfo> setcookie) {
        this.setcookie = setcookie;
    }

    /**
     * Has no setters, so name and value can be filled from outside this class only by reflection.
     */
    public static class CookieInfo {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
