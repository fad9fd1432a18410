/*
 * Getter and setter model of the class table that HomePageService.getClassTable emits: a title, a
 * currentTime value and a list of days. Each day carries an int timeIdentify, an emptyTitle, a
 * button and a list of class items, and each item holds ids, texts, an action and two long times.
 * Every nested class is static and marked @Keep so its members survive minification, and no getter
 * or setter here changes or validates what it stores.
 */
package com.cyvonex.app.homepage.net.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class OnlineClassBean {
    /**
     * Starts at -1 for an object built by the no-arg constructor and keeps that value until
     * setCurrentTime runs.
     */
    private long currentTime = -1L;
    private String title;
    /**
     * Null until setClassDayList runs; the getter hands back the stored reference as is, so
     * callers must check for null.
     */
    private List<ClassDayListBean> classDayList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public List<ClassDayListBean> getClassDayList() {
        return classDayList;
    }

    public void setClassDayList(List<ClassDayListBean> classDayList) {
        this.classDayList = classDayList;
    }

    /**
     * One day entry in classDayList; being static, it can be created without an outer
     * OnlineClassBean.
     */
    @Keep
    public static class ClassDayListBean {
        /**
         * Primitive int, so an unset value reads as 0.
         */
        private int timeIdentify;
        private String emptyTitle;

        /**
         * Both start null with no default, so readers of getButton and getItemList must handle
         * null.
         */
        private ButtonBean button;
        private List<ItemListBean> itemList;

        public int getTimeIdentify() {
            return timeIdentify;
        }

        public void setTimeIdentify(int timeIdentify) {
            this.timeIdentify = timeIdentify;
        }

        public String getEmptyTitle() {
            return emptyTitle;
        }

        public void setEmptyTitle(String emptyTitle) {
            this.emptyTitle = emptyTitle;
        }

        public ButtonBean getButton() {
            return button;
        }

        public void setButton(ButtonBean button) {
            this.button = button;
        }

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public void setItemList(List<ItemListBean> itemList) {
            this.itemList = itemList;
        }

        /**
         * One class within a day, stored as private fields behind plain getters and setters.
         */
        @Keep
        public static class ItemListBean {

            private String classId;
            private String teacherAvatar;
            private String titleTime;
            private String title;
            /**
             * classTime and finishTime are primitive longs, so unset values read as 0 rather than
             * null, unlike the String fields beside them.
             */
            private long classTime;
            private String action;

            private long finishTime;

            public String getClassId() {
                return classId;
            }

            public void setClassId(String classId) {
                this.classId = classId;
            }

            public String getTeacherAvatar() {
                return teacherAvatar;
            }

            public void setTeacherAvatar(String teacherAvatar) {
                this.teacherAvatar = teacherAvatar;
            }

            public String getTitleTime() {
                return titleTime;
            }

            public void setTitleTime(String titleTime) {
                this.titleTime = titleTime;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public long getClassTime() {
                return classTime;
            }

            public void setClassTime(long classTime) {
                this.classTime = classTime;
            }

            public String getAction() {
                return action;
            }

            public void setAction(String action) {
                this.action = action;
            }

            public long getFinishTime() {
                return finishTime;
            }

            public void setFinishTime(long finishTime) {
                this.finishTime = finishTime;
            }
        }

        /**
         * Button attached to a day; text, action and showType are plain strings stored exactly as
         * given.
         */
        @Keep
        public static class ButtonBean {
            private String text;
            private String action;
            private String showType;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getAction() {
                return action;
            }

            public void setAction(String action) {
                this.action = action;
            }

            public String getShowType() {
                return showType;
            }

            public void setShowType(String showType) {
                this.showType = showType;
            }
        }
    }
}
