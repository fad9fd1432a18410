/*
 * Holds one sign-in answer wrapped in a data object: the token plus a list of SetcookieBean pairs
 * of URL and cookie text. Accessors pass fields through unchanged, so data, the token and the list
 * are null when the source leaves them out.
 */
package com.cyvonex.app.account.supervisor.net.bean;

import java.util.List;

/**
 * A sign-in: the token and the cookies that sign the user in on the web pages.
 */
public class AuthInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String token;
        /**
         * The field is spelled setcookie, all lower case, unlike setCookies in the student types;
         * name-based mapping needs this exact spelling.
         */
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
}
