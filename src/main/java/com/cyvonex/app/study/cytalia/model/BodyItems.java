/*
 * Holds four optional lists of page sections, each inner type carrying a fixed localSortID, and
 * answers whether each section has enough entries to show. The has methods treat a null list as
 * absent; three of them need one entry and the beginner check needs two. refreshPhoneTime stamps
 * one shared current time onto every meeting entry.
 */
package com.cyvonex.app.study.cytalia.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class BodyItems implements Serializable {
    public List<BeginnerInfo> newUserAreas;
    public List<ParentMeetingInfo> parentMeetings;
    public List<ADInfo> specialAds;
    public List<CourseInfo> coursePackages;

    @Keep
    public static class BeginnerInfo implements Serializable {
        /**
         * The fixed sort keys per section type are beginner 1, ad 2, course 3 and meeting 4.
         */
        public static final int localSortID = 1;

        public String title;
        public String url;
        public String badge;
        public String subTitle;
        public String icon;
    }

    @Keep
    public static class ParentMeetingInfo implements Serializable {
        public static final int localSortID = 4;

        public String imageUrl;
        public String jumpLink;
        public String title;
        public String subTitle;
        public long duration;// 单位ms
        public String scheduledTime;//标准格式 yyyy-MM-dd HH:mm:ss
        public long scheduledTimeLong;
        // 状态查看IN_PROGRESS 立即参加 CANCEL 高亮已取消 CLOSE 灰色已关闭
        public String buttonType;
        public String buttonTitle;
        public String buttonAction;

        public String openClassId;
        public String buryPoint;

        public boolean isLocalData; // true 空课 false 正常课
        public String pcImage;
        public String appImage;
        public long sysTime;
        /**
         * Filled by refreshPhoneTime from the device clock at the time of that call.
         */
        public long phoneTime;
    }

    @Keep
    public static class ADInfo implements Serializable {
        public static final int localSortID = 2;

        public String url;
        public String image;
        public String traceId;
    }

    @Keep
    public static class CourseInfo implements Serializable{
        public static final int localSortID = 3;

        public String name;
        public String price;
        public String scribingPrice;//划线价格
        public String jumpUrl;
        public List<String> feature;
        public String tagName;
        public String tagColor;
        public String recommendation;
        public String jumpUrlParam;
    }

    /**
     * Null-safe size check: true only when the list exists and holds at least count entries. For
     * example, a list of one entry with count 2 gives false.
     */
    private boolean hasList(List<?> list, int count) {
        return list != null && list.size() >= count;
    }

    public boolean hasCourseInfo() {
        return hasList(coursePackages, 1);
    }

    public boolean hasAD() {
        return hasList(specialAds, 1);
    }

    public boolean hasParentMeeting() {
        return hasList(parentMeetings, 1);
    }

    /**
     * Needs at least two entries, unlike the other sections, so a single beginner entry counts as
     * none.
     */
    public boolean hasBeginnerInfo() {
        return hasList(newUserAreas, 2);
    }

    /**
     * Reads the clock once, so every meeting gets the same value. Null entries are skipped, and a
     * null list ends the loop at once because the condition checks it on each pass.
     */
    public void refreshPhoneTime() {
        long phoneTime = System.currentTimeMillis();
        for (int i = 0; parentMeetings != null && i < parentMeetings.size(); i++) {
            ParentMeetingInfo info = parentMeetings.get(i);
            if (info != null) {
                info.phoneTime = phoneTime;
            }
        }
    }
}
