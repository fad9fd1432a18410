/*
 * Holds the parent and students inside a data wrapper, in a lighter shape than BabysDataBean. Each
 * BabyBean has only id, avatar and englishName, and BabysBean carries no cookie list. Accessors
 * read and write fields directly, so data and the lists are null until set, and a caller must
 * check each level before reaching a student.
 */
package com.cyvonex.app.account.supervisor.net.bean;

import java.util.List;

/**
 * The parent and students of the account as the login screens show them.
 */
public class BabysData {
    /**
     * The extra data level means callers reach the parent through getData().getParent(), unlike
     * BabysDataBean, where the parent sits at the top.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private ParentBean parent;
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
            /**
             * lifeCycle is a free string paired with the student; no value is checked here.
             */
            private String lifeCycle;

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

            /**
             * With no avatarUrl here, only the avatar string is available for a student read from
             * this shape.
             */
            public static class BabyBean {
                private String id;
                private String avatar;
                private String englishName;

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

                public String getEnglishName() {
                    return englishName;
                }

                public void setEnglishName(String englishName) {
                    this.englishName = englishName;
                }
            }
        }
    }
}
