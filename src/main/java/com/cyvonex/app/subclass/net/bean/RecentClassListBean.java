/*
 * Describes a recent-classes section: header text, an action label with its color and tracking ID,
 * a right-side link, and a list of class cards held as inner RecentClassBean objects. All fields
 * are private and reached through getters and setters that store and return values as given, with
 * no checks or copies. It mirrors RecentClassListModel, but the card type differs: previewStatus
 * is text here, duration is an int named courseDurationTime, and it carries timeTag, title,
 * courseId and systemTime instead of lessonType, startTimeStr and systemTimeDiff.
 */
package com.cyvonex.app.subclass.net.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RecentClassListBean {
    //    "title": "最近上课",
    //            "rightText": "全部课程",
    //            "bottomTip": "",
    //            "actionName": "查看详情",
    //            "actionColor": "#EF5642",
    //            "action": "XY_RECENT_CLASS_CLICK_DETAILS",

    private String title;
    private String rightText;
    private String rightJumpLink;
    private String bottomTip;
    private String actionName;
    /**
     * Kept as raw text, like the hex form in the sample above; turning it into a color, and coping
     * with null or malformed text, is left to the code that reads it.
     */
    private String actionColor;
    private String action;//埋点事件ID

    /**
     * Stays null until set, so callers must check for null as well as for an empty list.
     */
    private List<RecentClassBean> recentClassList;


    /**
     * Because this inner class is not static, each instance is tied to an enclosing
     * RecentClassListBean and cannot be created with new without one.
     */
    @Keep
    public class RecentClassBean {
        //                "previewStatus": "1",//1而老师头像可点击，课程结束后有老师评价可以点击头像进入老师详情，其余情况置灰
        //                "cardAction": "XY_RECENT_CLASS_CLICK_CARD",//埋点事件ID
        //                "timeTag": "已上课,查看评价",
        //                "businessLine": 1,//"1:正课 2:公开课"
        //                "linkType": 1,//1跳转内链 2跳转外链


        private String teacherAvatar;
        /**
         * Stored as text, unlike the int in RecentClassModel, so checks against the sample value
         * must compare strings with equals.
         */
        private String previewStatus;
        private String teacherName;
        private String cardAction;
        private String timeTag;
        private String title;
        private String wakeLink;
        private String avatarAction;
        /**
         * An int that reads 0 when unset, so a zero duration cannot be told from a missing one;
         * its unit is not fixed by this class.
         */
        private int courseDurationTime;//课程时间
        /**
         * 0 matches none of the codes listed in the sample comment, so for this field and linkType
         * it shows a value that was never set.
         */
        private int businessLine;
        private int linkType;
        /**
         * A long, so ids beyond the int range fit; an unset id reads 0.
         */
        private long courseId;
        /**
         * No unit is fixed by this class, so any arithmetic between startTime and systemTime
         * relies on both using the same one.
         */
        private long startTime;
        private long systemTime;//服务器的时间


        public String getAvatarAction() {
            return avatarAction;
        }

        public int getBusinessLine() {
            return businessLine;
        }

        public String getCardAction() {
            return cardAction;
        }

        public int getCourseDurationTime() {
            return courseDurationTime;
        }

        public long getCourseId() {
            return courseId;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getPreviewStatus() {
            return previewStatus;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getSystemTime() {
            return systemTime;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTimeTag() {
            return timeTag;
        }

        public String getTitle() {
            return title;
        }

        public String getWakeLink() {
            return wakeLink;
        }

        public void setAvatarAction(String avatarAction) {
            this.avatarAction = avatarAction;
        }

        public void setBusinessLine(int businessLine) {
            this.businessLine = businessLine;
        }

        public void setCardAction(String cardAction) {
            this.cardAction = cardAction;
        }

        public void setCourseDurationTime(int courseDurationTime) {
            this.courseDurationTime = courseDurationTime;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public void setPreviewStatus(String previewStatus) {
            this.previewStatus = previewStatus;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setSystemTime(long systemTime) {
            this.systemTime = systemTime;
        }

        public void setTeacherAvatar(String teacherAvatar) {
            this.teacherAvatar = teacherAvatar;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setTimeTag(String timeTag) {
            this.timeTag = timeTag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWakeLink(String wakeLink) {
            this.wakeLink = wakeLink;
        }
    }

    public String getAction() {
        return action;
    }

    public String getActionColor() {
        return actionColor;
    }

    public String getActionName() {
        return actionName;
    }

    public String getBottomTip() {
        return bottomTip;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<RecentClassBean> getRecentClassList() {
        return recentClassList;
    }

    public String getRightJumpLink() {
        return rightJumpLink;
    }

    public String getRightText() {
        return rightText;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionColor(String actionColor) {
        this.actionColor = actionColor;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setBottomTip(String bottomTip) {
        this.bottomTip = bottomTip;
    }

    public void setRecentClassList(List<RecentClassBean> recentClassList) {
        this.recentClassList = recentClassList;
    }

    public void setRightJumpLink(String rightJumpLink) {
        this.rightJumpLink = rightJumpLink;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
