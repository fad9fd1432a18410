/*
 * Holds one online class schedule as plain read-only beans: days, each with a date, an optional
 * action button and a list of lessons. Each nested class only exposes getters over its private
 * fields. The button's display mode arrives as a raw string that ShowType.parseType turns into an
 * enum constant.
 */
package com.cyvonex.app.homepage.classschedule.bean;

import android.text.TextUtils;

import java.util.List;

public class OnlineClassInfo {
    /**
     * Starts at -1, the value held before any update time is assigned.
     */
    private long lastUpdateTime = -1l;

    public static class ClassDayListInfo {
        private String date;
        private ButtonInfo buttonInfo;
        private List<ClassLesson> lessons;

        public ButtonInfo getButtonInfo() {
            return buttonInfo;
        }

        public String getDate() {
            return date;
        }

        public List<ClassLesson> getLessons() {
            return lessons;
        }

        public static class ClassLesson {
            private String courseName;
            private long startTime;
            private long endTime;
            private String teacherName;
            private String status;
            private String link;

            public String getCourseName() {
                return courseName;
            }

            public long getStartTime() {
                return startTime;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getStatus() {
                return status;
            }

            public String getLink() {
                return link;
            }

            public long getEndTime() {
                return endTime;
            }
        }

        public static class ButtonInfo {
            private String text;
            private String actionUrl;
            /**
             * Raw display-mode string; pass it to ShowType.parseType to get the enum.
             */
            private String showType;

            public String getShowType() {
                return showType;
            }

            public String getText() {
                return text;
            }

            public String getActionUrl() {
                return actionUrl;
            }

            public enum ShowType {
                SHOW("SHOW"),
                HIDDEN("HIDDEN"),
                GRAY("GRAY");

                /**
                 * The exact string each constant matches in parseType.
                 */
                private String type;

                ShowType(String types) {
                    type = types;
                }

                /**
                 * TextUtils.equals treats two nulls as equal and one null as unequal, so a null
                 * input matches no constant. The match is exact and case-sensitive: "GRAY" gives
                 * GRAY, but "gray" or any unknown value falls through and returns null.
                 */
                public static ShowType parseType(String showType) {
                    for (ShowType type : ShowType.values()) {
                        if (TextUtils.equals(showType, type.type)) {
                            return type;
                        }
                    }
                    return null;
                }

            }
        }

    }


}
