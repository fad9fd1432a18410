/*
 * Login response holding a token, a top-level cookie list and a StudentList with the parent and
 * each child's details and cookies. Unlike BabysInfoList, every nested class here is a non-static
 * inner class, so each instance keeps a reference to its enclosing instance and code that builds
 * one directly must write outer.new Inner(). Two distinct Cookies types exist, LoginResult.Cookies
 * for the top-level list and StudentList.Baby.Cookies for each child's list; they share field
 * names but cannot be assigned to each other. Accessors store and return references as given.
 */
package com.cyvonex.app.user.net.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LoginResult {

    /**
     * Uses LoginResult.Cookies; the lower-case c in the field name carries into getSetcookie and
     * setSetcookie.
     */
    private List<Cookies> setcookie;

    private StudentList studentList;

    private String token;

    public List<Cookies> getSetcookie() {
        return setcookie;
    }

    public StudentList getStudentList() {
        return studentList;
    }

    public String getToken() {
        return token;
    }

    public void setSetcookie(List<Cookies> setcookie) {
        this.setcookie = setcookie;
    }

    public void setStudentList(StudentList studentList) {
        this.studentList = studentList;
    }

    public void setToken(String token) {
        this.token = token;
    }


    /**
     * An instance needs a LoginResult, e.g. result.new Cookies().
     */
    @Keep
    public class Cookies {
        private String setCookie;

        private String url;

        public String getSetCookie() {
            return setCookie;
        }

        public String getUrl() {
            return url;
        }

        public void setSetCookie(String setCookie) {
            this.setCookie = setCookie;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }


    /**
     * Same parent-plus-children layout as BabysInfoList, but built from inner classes, so the two
     * cannot be swapped without copying field by field.
     */
    @Keep
    public class StudentList {

        private Parent parent;
        private List<Baby> babys;

        public Parent getParent() {
            return parent;
        }

        public void setParent(Parent parent) {
            this.parent = parent;
        }

        public List<Baby> getBabys() {
            return babys;
        }

        public void setBabys(List<Baby> babys) {
            this.babys = babys;
        }

        @Keep
        public class Parent {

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

        @Keep
        public class Baby {

            /**
             * This BabyInfo is Baby.BabyInfo declared below, not AccountInfo.BabyInfo, and holds
             * only avatar, avatarUrl, englishName and id.
             */
            private BabyInfo baby;

            /**
             * Held on the wrapper, not on BabyInfo, matching BabysInfoList.BabysBean.
             */
            private String lifeCycle;

            /**
             * Cookies here resolves to Baby.Cookies declared below, which shadows
             * LoginResult.Cookies inside Baby, so these lists and setcookie hold different types.
             */
            private List<Cookies> setCookies;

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

            public List<Cookies> getSetCookies() {
                return setCookies;
            }

            public void setSetCookies(List<Cookies> setCookies) {
                this.setCookies = setCookies;
            }


            /** 学生详情类*/
            @Keep
            public class BabyInfo {

                private String avatar;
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
             * Creating one needs a Baby, which needs a StudentList, which needs a LoginResult:
             * four nested new expressions in all.
             */
            @Keep
            public class Cookies {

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


}
