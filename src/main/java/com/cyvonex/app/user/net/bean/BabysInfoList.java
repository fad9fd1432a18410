/*
 * Response shape for a parent and their children: one ParentBean and a list of BabysBean entries,
 * each wrapping the child's details, a lifeCycle string and a list of cookie-and-URL pairs. The
 * nested classes are static, so each can be created without an enclosing instance. Accessors store
 * and return references as given, with no checks, defaults or copying.
 */
package com.cyvonex.app.user.net.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class BabysInfoList {

    private ParentBean parent;
    /**
     * Stays null until setBabys is called; no empty list is created by default.
     */
    private List<BabysBean> babys;

    public ParentBean getParent() {
        return parent;
    }

    public void setParent(ParentBean parent) {
        this.parent = parent;
    }

    public List<BabysBean> getBabys() {
        return babys;
    }

    public void setBabys(List<BabysBean> babys) {
        this.babys = babys;
    }

    @Keep
    public static class ParentBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * lifeCycle sits on this wrapper rather than on BabyBean, so code that needs it must keep the
     * entry, not just the child.
     */
    @Keep
    public static class BabysBean {

        private BabyBean baby;
        /**
         * Cookies for this child only; the parent has no cookie list in this class.
         */
        private List<SetCookiesBean> setCookies;

        private String lifeCycle;

        public BabyBean getBaby() {
            return baby;
        }

        public void setBaby(BabyBean baby) {
            this.baby = baby;
        }

        public List<SetCookiesBean> getSetCookies() {
            return setCookies;
        }

        public void setSetCookies(List<SetCookiesBean> setCookies) {
            this.setCookies = setCookies;
        }

        public String getLifeCycle() {
            return lifeCycle;
        }

        public void setLifeCycle(String lifeCycle) {
            this.lifeCycle = lifeCycle;
        }

        @Keep
        public static class BabyBean {

            private String avatar;
            /**
             * Kept alongside avatar; nothing here derives one from the other or chooses between
             * them.
             */
            private String avatarUrl;
            private String englishName;
            private String id;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public String getEnglishName() {
                return englishName;
            }

            public void setEnglishName(String englishName) {
                this.englishName = englishName;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * Same two fields as AccountInfo.Cookies, except the cookie string is named setCookie
         * here, so copying between them maps setCookie to cookie.
         */
        @Keep
        public static class SetCookiesBean {

            private String setCookie;
            private String url;

            public String getSetCookie() {
                return setCookie;
            }

            public void setSetCookie(String setCookie) {
                this.setCookie = setCookie;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
