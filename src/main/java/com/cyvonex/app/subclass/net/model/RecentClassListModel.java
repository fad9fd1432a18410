/*
 * Holds the recent-classes section that CourseBean carries: header text, an action label, color
 * and tracking ID, a right-side link, and a list of static nested RecentClassModel cards. It has
 * the same section fields as RecentClassListBean, but its cards differ: previewStatus is an int,
 * the duration is a long, and they add lessonType, startTimeStr and systemTimeDiff while lacking
 * timeTag, title and courseId. It implements Parcelable.
 */
package com.cyvonex.app.subclass.net.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@SuppressLint("ParcelCreator")
public class RecentClassListModel implements Parcelable {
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
     * Raw color text; parsing it and handling null or malformed values falls to whoever reads it.
     */
    private String actionColor;
    private String action;//埋点事件ID

    /**
     * Null until set; the getter hands back this list itself, so edits through it change the
     * model.
     */
    private List<RecentClassModel> recentClassList;

    /**
     * Declared static, so instances can be built on their own without an enclosing
     * RecentClassListModel, unlike RecentClassBean.
     */
    public static class RecentClassModel {
        //                "previewStatus": "1",//1而老师头像可点击，课程结束后有老师评价可以点击头像进入老师详情，其余情况置灰
        //                "cardAction": "XY_RECENT_CLASS_CLICK_CARD",//埋点事件ID
        //                "lessonType": "",
        //                "businessLine": 1,//"1:正课 2:公开课"
        //                "linkType": 1,//1跳转内链 2跳转外链

        private String teacherAvatar;
        private String avatarAction;
        /**
         * An int here, so the sample's quoted value must become a number before it lands in this
         * field; an unset value reads 0.
         */
        private int previewStatus;
        private String teacherName;
        private String cardAction;
        /**
         * Null when never set, so callers must check before comparing it.
         */
        private String lessonType;//如果是  一对一 上课记录就是 没有参数
        private String wakeLink;
        /**
         * A long that reads 0 when unset; its unit is not fixed by this class.
         */
        private long duration;//课程时间
        /**
         * 0 matches none of the codes in the sample comment, so it marks an unset value, and the
         * same holds for linkType.
         */
        private int businessLine;
        private int linkType;
        /**
         * startTime and startTimeStr are set independently, so nothing here keeps the text in step
         * with the number.
         */
        private long startTime;
        private String startTimeStr;
        /**
         * Reads 0 when unset, which any time calculation built on it has to account for.
         */
        private long systemTimeDiff;//服务器的时间(毫秒数)

        public String getAvatarAction() {
            return avatarAction;
        }

        public int getBusinessLine() {
            return businessLine;
        }

        public String getCardAction() {
            return cardAction;
        }

        public long getDuration() {
            return duration;
        }

        public String getLessonType() {
            return lessonType;
        }

        public int getLinkType() {
            return linkType;
        }

        public int getPreviewStatus() {
            return previewStatus;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getStartTimeStr() {
            return startTimeStr;
        }

        public long getSystemTimeDiff() {
            return systemTimeDiff;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }

        public String getTeacherName() {
            return teacherName;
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

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setLessonType(String lessonType) {
            this.lessonType = lessonType;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public void setPreviewStatus(int previewStatus) {
            this.previewStatus = previewStatus;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStartTimeStr(String startTimeStr) {
            this.startTimeStr = startTimeStr;
        }

        public void setSystemTimeDiff(long systemTimeDiff) {
            this.systemTimeDiff = systemTimeDiff;
        }

        public void setTeacherAvatar(String teacherAvatar) {
            this.teacherAvatar = teacherAvatar;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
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

    public List<RecentClassModel> getRecentClassList() {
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

    public void setRecentClassList(List<RecentClassModel> recentClassList) {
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

    @Override
    public int describeContents() {
        // Returns 0, the Parcelable flag value meaning the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
