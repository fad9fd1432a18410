/*
 * Data holder for an account: id, name and token, the parent's cookie list and a list of child
 * records, each carrying its own cookies. Getters and setters store and return the exact
 * references with no checks or copying, so any field may be null and list changes made by a caller
 * show through. @Keep keeps these classes and members from being removed or renamed during code
 * shrinking.
 */
package com.cyvonex.app.user.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AccountInfo {

    private String id;

    private String name;

    private String token;

    /**
     * Stays null until setBabys is called; no empty default is created.
     */
    private List<BabyInfo> babys;

    /**
     * Cookies for the parent account, kept apart from each child's babyCookies.
     */
    private List<Cookies> parentCookies;

    public List<BabyInfo> getBabys() {
        return babys;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Cookies> getParentCookies() {
        return parentCookies;
    }

    public String getToken() {
        return token;
    }

    public void setBabys(List<BabyInfo> babys) {
        this.babys = babys;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentCookies(List<Cookies> parentCookies) {
        this.parentCookies = parentCookies;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * A cookie string paired with its URL; the same type serves the parent list and every child's
     * list. It names the string cookie, while the bean classes use setCookie.
     */
    @Keep
    public static class Cookies {
        private String cookie;

        private String url;

        public String getCookie() {
            return cookie;
        }

        public String getUrl() {
            return url;
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One child under the account; bizType and lifeCycle stay raw strings with no parsing or
     * validation here.
     */
    @Keep
    public static class BabyInfo {

        private String adultIdentify;

        private String avatarUrl;

        private String bizType;

        private String englishName;

        private String id;

        private String lifeCycle;

        /**
         * The child's own cookies, independent of parentCookies.
         */
        private List<Cookies> babyCookies;

        public String getAdultIdentify() {
            return adultIdentify;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public List<Cookies> getBabyCookies() {
            return babyCookies;
        }

        public String getBizType() {
            return bizType;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getId() {
            return id;
        }

        public String getLifeCycle() {
            return lifeCycle;
        }

        public void setAdultIdentify(String adultIdentify) {
            this.adultIdentify = adultIdentify;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setBabyCookies(List<Cookies> babyCookies) {
            this.babyCookies = babyCookies;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLifeCycle(String lifeCycle) {
            this.lifeCycle = lifeCycle;
        }

    }

}
