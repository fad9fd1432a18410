/*
 * Plain holder filled through its setters: a token string and a list of url and cookie pairs, each
 * pair a nested SetcookieBean. No field is checked or defaulted, so a getter returns null when
 * that field was never set.
 */
package com.cyvonex.app.account.supervisor.net.serverbeans;

import java.util.List;

/**
 * The server's answer of a sign-up: the token and the cookies.
 */
public class AuthInfoBean {
    private String token;
    private List<SetcookieBean> setcookie;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<SetcookieBean> getSetcookie() {
        return setcookie;
    }

    public void setSetcookie(List<SetcookieBean> setcookie) {
        this.setcookie = setcookie;
    }

    /**
     * One url with the cookie string to store for it; both values are passed through unchanged.
     */
    public static class SetcookieBean {
        private String url;
        private String setCookie;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSetCookie() {
            return setCookie;
        }

        public void setSetCookie(String setCookie) {
            this.setCookie = setCookie;
        }
    }
}
