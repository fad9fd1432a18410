package com.cyvonex.app.finished.model;

import com.cyvonex.app.domain.CommonButtonBean;

import java.util.List;

/**
 * 已完结课程实体类
 */

public class FinishedClass {
    // 课程类型
    private int mClassType;
    // 课程id
    private String mClassId;
    // 课程时间
    private String mClassTime;
    // 已完结课程是否是点评的课程
    private boolean mIsFinishedScheduled;
    // 课程标题
    private String mClassTitle;
    // 课程级别
    private String mClassLevel;
    // 课程内容
    private String mClassContent;
    // 课程老师的头像
    private String mTeacherAvatar;
    // 课程封面
    private String mClassImage;
    // 课程进入链接
    private String mOnlineClassLink;
    /**
     * Start time as a numeric timestamp, kept alongside the display string mClassTime.
     */
    private long mStartTimestamp;
    // 真人课程总星数（激励系统）
    private int mStarTotal;
    // 真人课程完成作业的文案（激励系统）
    private String mFinishedProblemText;
    // 已完成课程是否有优秀课程标识
    public boolean mIsExcellentClasses;

    // 外教课老师点评跳转链接
    private String mTeacherLink;

    // 复习课课程评论状态
    public boolean isStudentCommented;
    public String dbRoomId;


    /**
     * 新版字段
     */
    // 新版按钮类型
    private CommonButtonBean lessonReport;
    /**
     * Button beans may be null when the teacher-comment, fix-teacher or report buttons are not
     * supplied; only the second constructor sets them.
     */
    private CommonButtonBean teacherComment;
    private CommonButtonBean fixTeacher;
    private String starStatus;
    private boolean hasDtReport;
    private String dtReportUrl;
    private String dtReportCardImage;
    private String dtReportCardTitle;
    private String mRemindCardTitle;
    private String mRemindCardLink;
    private boolean mIsShowRemindCard;
    public String teacherName;
    public String teacherId;
    /**
     * Only set through setButtons; none of the constructors fill it, so it stays null until set.
     */
    private List<BusinessButton> buttons;

    public List<BusinessButton> getButtons() {
        return buttons;
    }

    public void setButtons(List<BusinessButton> buttons) {
        this.buttons = buttons;
    }

    /**
     * 外教课课程实体类 FinishedClass
     *
     * @param classType         课程类型
     * @param classId           课程Id
     * @param classTime         课程实际上完课的时间
     * @param classTitle        课程传递过来的课程标题
     * @param classContent      课程老师的评价
     * @param teacherAvatar     老师的头像
     * @param classImage        教材的封面
     * @param onlineClassLink   上课的网址
     * @param startTimestamp    时间戳
     * @param isExcellentClasses 标记是是优秀课程
     */
    public FinishedClass(int classType, String classId, String classTime, String classTitle, String classContent, String teacherAvatar, String classImage, String onlineClassLink, long startTimestamp, boolean isExcellentClasses) {
        // Foreign-teacher class constructor: leaves level, stars, teacher link and all newer
        // fields at their defaults (null, 0, false).
        this.mClassType = classType;
        this.mClassId = classId;
        this.mClassTime = classTime;
        this.mClassTitle = classTitle;
        this.mClassContent = classContent;
        this.mTeacherAvatar = teacherAvatar;
        this.mClassImage = classImage;
        this.mOnlineClassLink = onlineClassLink;
        this.mStartTimestamp = startTimestamp;
        this.mIsExcellentClasses = isExcellentClasses;
    }

    public String getStarStatus() {
        return starStatus;
    }

    public CommonButtonBean getLessonReport() {
        return lessonReport;
    }

    public CommonButtonBean getTeacherComment() {
        return teacherComment;
    }

    public CommonButtonBean getFixTeacher() {
        return fixTeacher;
    }

    public boolean isHasDtReport() {
        return hasDtReport;
    }

    public String getDtReportUrl() {
        return dtReportUrl;
    }
    public String getDtReportCardImage() {
        return dtReportCardImage;
    }
    public String getDtReportCardTitle() {
        return dtReportCardTitle;
    }
    public String getmRemindCardTitle() {
        return mRemindCardTitle;
    }
    public String getmRemindCardLink() {
        return mRemindCardLink;
    }
    public boolean getmIsShowRemindCard() {
        return mIsShowRemindCard;
    }

    /**
     * 真人课实体类 FinishedClass
     *
     * @param classType           课程类型
     * @param classId             课程ID
     * @param classTime           课程上课时间
     * @param classTitle          课程标题
     * @param classLevel          课程级别
     * @param classContent        课程内容
     * @param classTeacherIcon    老师头像
     * @param isTeacherFinished   老师作业点评情况
     * @param classTotalStars     学生作业星星情况
     * @param classFinishedTitle  学生作业完成情况
     * @param classOnlineLink     学生进入教室网址
     * @param startTimestamp     时间戳
     * @param teacherLink        老师点评链接
     * @param lessonReport       新版字段
     * @param teacherComment     新版字段
     * @param fixTeacher         新版字段
     * @param starStatus         新版字段
     * @param hasDtReport        新版字段
     * @param dtReportUrl        新版字段
     * @param dtReportCardImage        新版字段
     * @param dtReportCardTitle        新版字段
     * @param mRemindCardTitle        新版字段
     * @param mRemindCardLink        新版字段
     * @param mIsShowRemindCard        新版字段
     */
    public FinishedClass(int classType, String classId, String classTime, String classTitle, String classLevel, String classContent, String classTeacherIcon, boolean isTeacherFinished, int classTotalStars, String classFinishedTitle, String classOnlineLink, long startTimestamp, String teacherLink, CommonButtonBean lessonReport, CommonButtonBean teacherComment, CommonButtonBean fixTeacher, String starStatus, boolean hasDtReport, String dtReportUrl, String dtReportCardImage, String dtReportCardTitle, String mRemindCardTitle, String mRemindCardLink, boolean mIsShowRemindCard, String teacherName, String teacherId, boolean mIsExcellentClasses) {
        // Live-class constructor: the only one that sets level, star count, the new button beans,
        // report and remind-card fields, and teacher name and id.
        this.mClassType = classType;
        this.mClassId = classId;
        this.mClassTime = classTime;
        this.mClassTitle = classTitle;
        this.mClassLevel = classLevel;
        this.mClassContent = classContent;
        this.mTeacherAvatar = classTeacherIcon;
        this.mIsFinishedScheduled = isTeacherFinished;
        this.mStarTotal = classTotalStars;
        this.mFinishedProblemText = classFinishedTitle;
        this.mOnlineClassLink = classOnlineLink;
        this.mStartTimestamp = startTimestamp;
        this.mTeacherLink = teacherLink;

        this.lessonReport = lessonReport;
        this.teacherComment = teacherComment;
        this.fixTeacher = fixTeacher;
        this.starStatus = starStatus;
        this.hasDtReport = hasDtReport;
        this.dtReportUrl = dtReportUrl;
        this.dtReportCardImage = dtReportCardImage;
        this.dtReportCardTitle = dtReportCardTitle;
        this.mRemindCardTitle = mRemindCardTitle;
        this.mRemindCardLink = mRemindCardLink;
        this.mIsShowRemindCard = mIsShowRemindCard;
        this.teacherName = teacherName;
        this.teacherId = teacherId;
        this.mIsExcellentClasses = mIsExcellentClasses;
    }

    /**
     * 复习课实体类 FinishedClass
     *
     * @param classType               课程类型
     * @param classId                 课程ID
     * @param classTime               课程上课时间
     * @param classTitle              课程标题
     * @param finishedProblemText     学生点评信息
     * @param classOnlineLink         课程链接
     * @param startTimestamp          时间戳
     * @param teacherLink             老师点评链接
     * @param teacherAvatar           老师头像链接
     * @param isExcellentClasses      是否是已完成课程优秀课程
     */
    public FinishedClass(int classType, String classId, String classTime, String classTitle, String finishedProblemText, String classOnlineLink, long startTimestamp, String teacherLink, String teacherAvatar, boolean isExcellentClasses) {
        // Review class constructor: stores the comment text in mFinishedProblemText, and leaves
        // content, image and newer fields unset.
        this.mClassType = classType;
        this.mClassId = classId;
        this.mClassTime = classTime;
        this.mClassTitle = classTitle;
        this.mFinishedProblemText = finishedProblemText;
        this.mOnlineClassLink = classOnlineLink;
        this.mStartTimestamp = startTimestamp;
        this.mTeacherLink = teacherLink;
        this.mTeacherAvatar = teacherAvatar;
        this.mIsExcellentClasses = isExcellentClasses;
    }

    /**
     * 获取课程类型
     * @return
     */
    public int getmClassType() {
        return mClassType;
    }
    /**
     * 获取课程ID
     * @return
     */
    public String getClassId() {
        return mClassId;
    }
    /**
     * 获取课程上课时间
     * @return
     */
    public String getmClassTime() {
        return mClassTime;
    }
    /**
     * 获取课程标题
     * @return
     */
    public String getClassTitle() {
        return mClassTitle;
    }
    /**
     * 获取课程内容
     * @return
     */
    public String getmClassContent() {
        return mClassContent;
    }
    /**
     * 获取老师头像链接
     * @return
     */
    public String getTeacherAvatar() {
        return mTeacherAvatar;
    }
    /**
     * 获取教材的封面链接
     * @return
     */
    public String getmClassImage() {
        return mClassImage;
    }
    /**
     * 获取学生进入教室网址
     * @return
     */
    public String getmOnlineClassLink() {
        return mOnlineClassLink;
    }
    /**
     * 获取时间戳
     * @return
     */
    public long getStartTimestamp() {
        return mStartTimestamp;
    }
    /**
     * 获取课程级别
     * @return
     */
    public String getClassLevel() {
        return mClassLevel;
    }
    /**
     * 获取老师作业点评情况
     * @return
     */
    public boolean ismIsFinishedScheduled() {
        return mIsFinishedScheduled;
    }
    /**
     * 获取作业点评后的图片显示的星星数目
     * @return
     */
    public int getmStarTotal() {
        return mStarTotal;
    }
    /**
     * 获取学生作业完成情况
     * @return
     */
    public String getmFinishedProblemText() {
        return mFinishedProblemText;
    }
    /**
     * 获取老师点评网址
     * @return
     */
    public String getmTeacherLink() {
        return mTeacherLink;
    }
    /**
     * 是否是已完成课程优秀课程
     * @return
     */
    public boolean isExcellentClasses() {
        return mIsExcellentClasses;
    }


    /**
     * 重写object下equals方法，判断不为null
     * @param obj
     * @return
     */
    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the class id, so two items with the same id are treated as the
        // same even if other fields differ.
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (obj instanceof FinishedClass) {
            // 如果课程id相同，则认为两个对象相同
            String classId = ((FinishedClass) obj).getClassId();
            // A null id on either object makes the result false.
            return classId != null && classId.equals(mClassId);
        } else {
            return false;
        }
    }

    /**
     * hashCode is based on the class id, matching equals.
     */
    @Override
    public int hashCode() {
        return mClassId != null ? mClassId.hashCode() : 0;
    }
}
