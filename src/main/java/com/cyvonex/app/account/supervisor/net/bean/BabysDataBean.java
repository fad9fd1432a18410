/*
 * Holds the parent, the students and the kid-adult bindings at the top level, with no data
 * wrapper. The nesting is ParentBean, then BabysBean with its BabyBean and a list of
 * SetCookiesBean pairs. Every accessor reads or writes its field directly, so each nested object
 * and list is null when never set. BabysDataInfo repeats this shape type for type, and BabyBean
 * here carries the full set of student fields that BabysData leaves out.
 */
package com.cyvonex.app.account.supervisor.net.bean;

import java.util.List;
import com.cyvonex.app.user.model.KidAdultSPInfo;

/**
 * The server's answer of getBabysInfoList: the parent, the students (each with its life cycle and
 * the cookies that sign it in on the web pages) and the kid-adult bindings.
 */
public class BabysDataBean {
    private ParentBean parent;
    private List<BabysBean> babys;
    /**
     * Bindings are kept as KidAdultSPInfo entries, the same type BabysDataInfo uses, so they can
     * pass across unchanged.
     */
    private List<KidAdultSPInfo> kidAdultBindingList;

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

    public List<KidAdultSPInfo> getKidAdultBindingList() {
        return kidAdultBindingList;
    }

    public void setKidAdultBindingList(List<KidAdultSPInfo> kidAdultBindingList) {
        this.kidAdultBindingList = kidAdultBindingList;
    }

    /**
     * ParentBean's id and name are strings and stay null when absent.
     */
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

    public static class BabysBean {
        private BabyBean baby;
        private String lifeCycle;
        /**
         * One student's cookies: each SetCookiesBean pairs a URL with its Set-Cookie text, in list
         * order.
         */
        private List<SetCookiesBean> setCookies;

        public BabyBean getBaby() {
            return baby;
        }

        public void setBaby(BabyBean baby) {
            this.baby = baby;
        }

        public String getLifeCycle() {
            return lifeCycle;
        }

        public void setLifeCycle(String lifeCycle) {
            this.lifeCycle = lifeCycle;
        }

        public List<SetCookiesBean> getSetCookies() {
            return setCookies;
        }

        public void setSetCookies(List<SetCookiesBean> setCookies) {
            this.setCookies = setCookies;
        }

        public static class BabyBean {
            private String id;
            private String avatar;
            /**
             * avatar and avatarUrl are kept apart; nothing here fills one from the other.
             */
            private String avatarUrl;
            private String englishName;
            /**
             * courseTypeName, adultIdentify and bizType are raw strings with no checks in this
             * class.
             */
            private String courseTypeName;
            private String adultIdentify;
            private String bizType;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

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

            public String getCourseTypeName() {
                return courseTypeName;
            }

            public void setCourseTypeName(String courseTypeName) {
                this.courseTypeName = courseTypeName;
            }

            public String getAdultIdentify() {
                return adultIdentify;
            }

            public void setAdultIdentify(String adultIdentify) {
                this.adultIdentify = adultIdentify;
            }

            public String getBizType() {
                return bizType;
            }

            public void setBizType(String bizType) {
                this.bizType = bizType;
            }
        }

        /**
         * The same url and setCookie pair as in AuthInfo and BabysDataInfo, under its own type
         * name.
         */
        public static class SetCookiesBean {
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
