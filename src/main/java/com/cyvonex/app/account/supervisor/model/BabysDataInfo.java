/*
 * Holds the account's parent, its students and the kid-adult bindings as plain nested data, with
 * every accessor reading or writing its field directly. Its shape mirrors BabysDataBean level for
 * level: ParentInfo, then BabysInfo with its BabyInfo and a list of SetCookiesInfo. A field added
 * to one type has no counterpart in the other until it is added there too. Lists stay null until
 * set.
 */
package com.cyvonex.app.account.supervisor.model;

import com.cyvonex.app.user.model.KidAdultSPInfo;

import java.util.List;

/**
 * The parent and the students of the account as the app keeps them (built from BabysDataBean, or
 * answered by the create-student request): each student with its life cycle and web cookies.
 */
public class BabysDataInfo {
    private ParentInfo parent;
    /**
     * Each BabysInfo pairs one student with its lifeCycle and cookie list; the list stays null
     * when never set.
     */
    private List<BabysInfo> babys;
    /**
     * Holds KidAdultSPInfo entries as given; this class neither filters them nor links them to
     * babys.
     */
    private List<KidAdultSPInfo> kidAdultBindingList;

    public ParentInfo getParent() {
        return parent;
    }

    public void setParent(ParentInfo parent) {
        this.parent = parent;
    }

    public List<BabysInfo> getBabys() {
        return babys;
    }

    public void setBabys(List<BabysInfo> babys) {
        this.babys = babys;
    }

    public List<KidAdultSPInfo> getKidAdultBindingList() {
        return kidAdultBindingList;
    }

    public void setKidAdultBindingList(List<KidAdultSPInfo> kidAdultBindingList) {
        this.kidAdultBindingList = kidAdultBindingList;
    }

    public static class ParentInfo {
        /**
         * The parent id is a String like the student ids, so ids compare with equals, not ==.
         */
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

    public static class BabysInfo {
        private BabyInfo baby;
        /**
         * lifeCycle is a free string; no values are checked here.
         */
        private String lifeCycle;
        /**
         * Each entry pairs a URL with the Set-Cookie text for it; the list keeps the order given
         * and may be null.
         */
        private List<SetCookiesInfo> setCookies;

        public BabyInfo getBaby() {
            return baby;
        }

        public void setBaby(BabyInfo baby) {
            this.baby = baby;
        }

        public String getLifeCycle() {
            return lifeCycle;
        }

        public void setLifeCycle(String lifeCycle) {
            this.lifeCycle = lifeCycle;
        }

        public List<SetCookiesInfo> getSetCookies() {
            return setCookies;
        }

        public void setSetCookies(List<SetCookiesInfo> setCookies) {
            this.setCookies = setCookies;
        }

        public static class BabyInfo {
            private String id;
            /**
             * avatar and avatarUrl are separate fields; neither is filled from the other here.
             */
            private String avatar;
            private String avatarUrl;
            private String englishName;
            private String courseTypeName;
            /**
             * adultIdentify and bizType are raw strings with no checks in this class.
             */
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

        public static class SetCookiesInfo {
            /**
             * url names where the cookie in setCookie belongs; both stay null when unset.
             */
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
