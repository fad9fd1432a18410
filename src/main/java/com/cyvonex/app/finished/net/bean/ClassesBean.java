/*
 * Holds a list of finished online class records as plain beans, each with nested teacher, student,
 * session and extension data. Values go in through setters and come back out unchanged, with three
 * exceptions: the type, homework status and ua status strings, which getters turn into small int
 * codes by matching them against enum constant names. The int constants on the item and extension
 * classes hold the same codes those getters return, so callers can compare results against them.
 * Every class carries @Keep, which stops code shrinking from removing or renaming it, so members
 * reached by name keep working.
 */
package com.cyvonex.app.finished.net.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.cyvonex.app.domain.CommonButtonBean;

import java.util.List;

/**
 * Top-level wrapper whose only state is the item list. The list stays null until set, so readers
 * must handle null as well as an empty list.
 */
@Keep
public class ClassesBean {
    private List<AppFinishedOnlineClassesBean> appFinishedOnlineClassDTOS;

    public List<AppFinishedOnlineClassesBean> getAppFinishedOnlineClassDTOS() {
        return appFinishedOnlineClassDTOS;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list are
     * seen through the getter, and the getter hands out that same list.
     */
    public void setAppFinishedOnlineClassDTOS(List<AppFinishedOnlineClassesBean> appFinishedOnlineClassDTOS) {
        this.appFinishedOnlineClassDTOS = appFinishedOnlineClassDTOS;
    }

    /**
     * One finished class entry. Most fields pass through untouched; only type is interpreted,
     * inside getType, and the nested beans are null until set.
     */
    @Keep
    public static class AppFinishedOnlineClassesBean {
        /**
         * Codes returned by getType. getType writes 0, 1 and 2 as literals when a ShowType name
         * matches, so these constants and those literals must stay equal or comparisons against
         * the constants stop matching. The -1 that getType returns for a missing or unknown type
         * has no constant here.
         */
        public static final int EXTERNALLY_COURSE_STYLE = 2;
        public static final int INTERNALLY_COURSE_STYLE = 0;
        public static final int OPEN_STYLE = 1;

        /**
         * 常见标题
         */
        private String showName;

        /**
         * 课程标题
         */
        private String title;

        /**
         * 课程图片
         */
        private String imgSrc;

        /**
         * 课程图片M端
         */
        private String imgSrcMobile;

        /**
         * 课时描述
         */
        private String description;

        /**
         * serialNumber and the three link fields below are passed through as raw strings; nothing
         * here validates or formats them.
         */
        private String serialNumber;

        private String teacherLink;

        private String onlineClassLink;

        private String openclassLink;

        /**
         * Primitive flag, so an entry built without it reads false.
         */
        private boolean finishedScheduled;
        /**
         * 课时完成时间文案
         */
        private String timeText;

        private String finishedText;

        /**
         * extend, teacher, student and onlineClass are object references that stay null when
         * absent; getters return them as they are, so callers need null checks before reaching
         * into them.
         */
        private ExtendBean extend;

        private TeacherBean teacher;

        private StudentBean student;

        private OnlineClassBean onlineClass;

        /**
         * Raw show-type string; there is no getter for it as text, only the mapped code from
         * getType.
         */
        private String type;

        /**
         * Primitive count, so an absent value reads 0, the same as a real zero.
         */
        private int enrolledTotal;

        public String getDescription() {
            return description;
        }

        public int getEnrolledTotal() {
            return enrolledTotal;
        }

        public ExtendBean getExtend() {
            return extend;
        }

        public String getFinishedText() {
            return finishedText;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public String getImgSrcMobile() {
            return imgSrcMobile;
        }

        public OnlineClassBean getOnlineClass() {
            return onlineClass;
        }

        public String getOnlineClassLink() {
            return onlineClassLink;
        }

        public String getOpenclassLink() {
            return openclassLink;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public String getShowName() {
            return showName;
        }

        public StudentBean getStudent() {
            return student;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public String getTeacherLink() {
            return teacherLink;
        }

        public String getTimeText() {
            return timeText;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Maps the raw type to a code: null or empty gives -1, an exact, case-sensitive match with
         * a ShowType constant name gives 0, 1 or 2, and anything else gives -1. For example
         * "OPEN_STYLE" returns 1, while "open_style" or "OPEN" returns -1, so -1 stands for both
         * missing and unrecognised.
         */
        public int getType() {

            // TextUtils.isEmpty is true for both null and "", so the equals calls below never run
            // on a null string.
            if (TextUtils.isEmpty(type)) {
                return -1;
            } else {
                // Each check returns on a match, and the enum names are distinct, so at most one
                // branch can fire and the order of the checks does not change the result.
                if (type.equals(ShowType.INTERNALLY_COURSE_STYLE.name()))
                    return 0;
                if (type.equals(ShowType.OPEN_STYLE.name()))
                    return 1;
                if (type.equals(ShowType.EXTERNALLY_COURSE_STYLE.name()))
                    return 2;
                return -1;
            }
        }

        public boolean isFinishedScheduled() {
            return finishedScheduled;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEnrolledTotal(int enrolledTotal) {
            this.enrolledTotal = enrolledTotal;
        }

        public void setExtend(ExtendBean extend) {
            this.extend = extend;
        }

        public void setFinishedScheduled(boolean finishedScheduled) {
            this.finishedScheduled = finishedScheduled;
        }

        public void setFinishedText(String finishedText) {
            this.finishedText = finishedText;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public void setImgSrcMobile(String imgSrcMobile) {
            this.imgSrcMobile = imgSrcMobile;
        }

        public void setOnlineClass(OnlineClassBean onlineClass) {
            this.onlineClass = onlineClass;
        }

        public void setOnlineClassLink(String onlineClassLink) {
            this.onlineClassLink = onlineClassLink;
        }

        public void setOpenclassLink(String openclassLink) {
            this.openclassLink = openclassLink;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public void setStudent(StudentBean student) {
            this.student = student;
        }

        public void setTeacher(TeacherBean teacher) {
            this.teacher = teacher;
        }

        public void setTeacherLink(String teacherLink) {
            this.teacherLink = teacherLink;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Accepts any string without checking it. The match against ShowType names happens on
         * every getType call, so an unknown value shows up only later, as -1.
         */
        public void setType(String type) {
            this.type = type;
        }

        /**
         * Data for a remind card, reached through ExtendBean.getStudyGuideRemindCard. The flag
         * reads false and both strings null until set, and nothing here ties the flag to whether
         * the title or link are present.
         */
        @Keep
        public static class StudyGuideRemindCard {
            private boolean hasSgRemindCard;
            private String sgRemindCardTitle;
            private String sgRemindCardJumpLink;

            public boolean getHasSgRemindCard() {
                return hasSgRemindCard;
            }

            public String getSgRemindCardJumpLink() {
                return sgRemindCardJumpLink;
            }

            public String getSgRemindCardTitle() {
                return sgRemindCardTitle;
            }

            public void setHasSgRemindCard(boolean hasSgRemindCard) {
                this.hasSgRemindCard = hasSgRemindCard;
            }

            public void setSgRemindCardJumpLink(String sgRemindCardJumpLink) {
                this.sgRemindCardJumpLink = sgRemindCardJumpLink;
            }

            public void setSgRemindCardTitle(String sgRemindCardTitle) {
                this.sgRemindCardTitle = sgRemindCardTitle;
            }
        }

        /**
         * Extra per-class data: homework counts and status, report flags and links, comments,
         * stars, buttons and nested cards. Of its string fields, homeworkStatus and uaStatus are
         * the only ones read back as codes rather than as text.
         */
        @Keep
        public static class ExtendBean {
            /**
             * Codes returned by getHomeworkStatus and getUaStatus. Both getters write 0, 1 and 2
             * as literals, so changing a value here without changing them breaks comparisons
             * against these constants.
             */
            public static final int NO = 0;
            public static final int NOTSUBMIT = 1;
            public static final int SUBMIT = 2;

            /**
             * These ints stay 0 when absent, which reads the same as a real zero count or time.
             */
            private int correctHomeworkCount;
            private int homeworkTakeTime;
            private int homeworkTotal;

            /**
             * Raw status string; only its mapped code is exposed, through getHomeworkStatus.
             */
            private String homeworkStatus;

            private String dtReportCardImage;
            private String dtReportCardTitle;
            private boolean hasDtReport;
            /**
             * hasDtReport and hasLessonReport are separate flags. Neither is derived from the
             * report URL, card image or title fields, which can be set independently.
             */
            private boolean hasLessonReport;
            private String dtReportUrl;

            /**
             * shareUaText, uaAchievement and uaLink are returned as raw strings; only uaStatus is
             * converted, in getUaStatus.
             */
            private String shareUaText;
            /**
             * ua状态，NO-表示无报告  NOTSUBMIT-表示有报告但没提交，SUBMIT-表示有报告已看过
             */
            private String uaStatus;
            /**
             * 获得ua徽章数
             */
            private String uaAchievement;
            /**
             * ua链接
             */
            private String uaLink;

            /**
             * trail读报按钮
             */
            private CommonButtonBean reportButton;
            /**
             * Returned by the getter as the same list reference, and null when absent.
             */
            private List<String> teacherComments;

            /**
             * starTotal and starText are independent; nothing here builds the text from the count.
             */
            private int starTotal;
            private String starText;

            //trail反馈
            private String trailFeedbackLevel;

            // 棋盘石头数
            private StoneDTOBean stoneDTO;

            private CommonButtonBean fixTeacherButton;
            /**
             * buttons holds BusinessButtonBean entries, while fixTeacherButton,
             * teacherCommentButton and reportButton are single CommonButtonBean values. Each stays
             * null when absent.
             */
            private List<BusinessButtonBean> buttons;

            /**
             * 复习指引卡片
             */
            private StudyGuideRemindCard studyGuideRemindCard;
            /**
             * teacherCommentId and studentCommentId are strings kept alongside the two comment
             * flags below; nothing here keeps an id and its flag consistent.
             */
            private String teacherCommentId;
            private String studentCommentId;
            /**
             * These boolean fields carry the is prefix in their own names. Their getters are
             * isTeacherComment and isStudentComment, while the setters drop the prefix, as
             * setTeacherComment and setStudentComment.
             */
            private boolean isTeacherComment;
            private boolean isStudentComment;
            private CommonButtonBean teacherCommentButton;
            private FinishedClassKTVButtonBean ktv;

            public List<BusinessButtonBean> getButtons() {
                return buttons;
            }

            public int getCorrectHomeworkCount() {
                return correctHomeworkCount;
            }

            public String getDtReportCardImage() {
                return dtReportCardImage;
            }

            public String getDtReportCardTitle() {
                return dtReportCardTitle;
            }

            public String getDtReportUrl() {
                return dtReportUrl;
            }

            public CommonButtonBean getFixTeacherButton() {
                return fixTeacherButton;
            }

            /**
             * Maps homeworkStatus by exact, case-sensitive comparison with HomeWorkStatus names:
             * "NOTSUBMIT" gives 1, "SUBMIT" gives 2, and "NO", null, empty or any other text gives
             * 0. Unlike getType there is no separate unknown code, so an unrecognised value reads
             * the same as NO.
             */
            public int getHomeworkStatus() {
                if (TextUtils.isEmpty(homeworkStatus))
                    return 0;
                else {
                    if (homeworkStatus.equals(HomeWorkStatus.NO.name()))
                        return 0;
                    if (homeworkStatus.equals(HomeWorkStatus.NOTSUBMIT.name()))
                        return 1;
                    if (homeworkStatus.equals(HomeWorkStatus.SUBMIT.name()))
                        return 2;
                    return 0;
                }
            }

            public int getHomeworkTakeTime() {
                return homeworkTakeTime;
            }

            public int getHomeworkTotal() {
                return homeworkTotal;
            }

            public FinishedClassKTVButtonBean getKtv() {
                return ktv;
            }

            public CommonButtonBean getReportButton() {
                return reportButton;
            }

            public String getShareUaText() {
                return shareUaText;
            }

            public String getStarText() {
                return starText;
            }

            public int getStarTotal() {
                return starTotal;
            }

            public StoneDTOBean getStoneDTO() {
                return stoneDTO;
            }

            public String getStudentCommentId() {
                return studentCommentId;
            }

            public StudyGuideRemindCard getStudyGuideRemindCard() {
                return studyGuideRemindCard;
            }

            public CommonButtonBean getTeacherCommentButton() {
                return teacherCommentButton;
            }

            public String getTeacherCommentId() {
                return teacherCommentId;
            }

            public List<String> getTeacherComments() {
                return teacherComments;
            }

            public String getTrailFeedbackLevel() {
                return trailFeedbackLevel;
            }

            public String getUaAchievement() {
                return uaAchievement;
            }

            public String getUaLink() {
                return uaLink;
            }

            /**
             * Uses the HomeWorkStatus names and the same 0/1/2 mapping as getHomeworkStatus, with
             * 0 also for null, empty or unknown text. For example "SUBMIT" gives 2 and "submitted"
             * gives 0.
             */
            public int getUaStatus() {
                if (TextUtils.isEmpty(uaStatus))
                    return 0;
                else {
                    if (uaStatus.equals(HomeWorkStatus.NO.name()))
                        return 0;
                    if (uaStatus.equals(HomeWorkStatus.NOTSUBMIT.name()))
                        return 1;
                    if (uaStatus.equals(HomeWorkStatus.SUBMIT.name()))
                        return 2;
                    return 0;
                }
            }

            public boolean isHasDtReport() {
                return hasDtReport;
            }

            public boolean isHasLessonReport() {
                return hasLessonReport;
            }

            public boolean isStudentComment() {
                return isStudentComment;
            }

            public boolean isTeacherComment() {
                return isTeacherComment;
            }

            public void setButtons(List<BusinessButtonBean> buttons) {
                this.buttons = buttons;
            }

            public void setCorrectHomeworkCount(int correctHomeworkCount) {
                this.correctHomeworkCount = correctHomeworkCount;
            }

            public void setDtReportCardImage(String dtReportCardImage) {
                this.dtReportCardImage = dtReportCardImage;
            }

            public void setDtReportCardTitle(String dtReportCardTitle) {
                this.dtReportCardTitle = dtReportCardTitle;
            }

            public void setDtReportUrl(String dtReportUrl) {
                this.dtReportUrl = dtReportUrl;
            }

            public void setFixTeacherButton(CommonButtonBean fixTeacherButton) {
                this.fixTeacherButton = fixTeacherButton;
            }

            public void setHasDtReport(boolean hasDtReport) {
                this.hasDtReport = hasDtReport;
            }

            public void setHasLessonReport(boolean hasLessonReport) {
                this.hasLessonReport = hasLessonReport;
            }

            /**
             * Keeps the raw string; getHomeworkStatus maps it on every call, so setting an
             * unrecognised value reads back as 0 rather than failing here.
             */
            public void setHomeworkStatus(String homeworkStatus) {
                this.homeworkStatus = homeworkStatus;
            }

            public void setHomeworkTakeTime(int homeworkTakeTime) {
                this.homeworkTakeTime = homeworkTakeTime;
            }

            public void setHomeworkTotal(int homeworkTotal) {
                this.homeworkTotal = homeworkTotal;
            }

            public void setKtv(FinishedClassKTVButtonBean ktv) {
                this.ktv = ktv;
            }

            public void setReportButton(CommonButtonBean reportButton) {
                this.reportButton = reportButton;
            }

            public void setShareUaText(String shareUaText) {
                this.shareUaText = shareUaText;
            }

            public void setStarText(String starText) {
                this.starText = starText;
            }

            public void setStarTotal(int starTotal) {
                this.starTotal = starTotal;
            }

            public void setStoneDTO(StoneDTOBean stoneDTO) {
                this.stoneDTO = stoneDTO;
            }

            public void setStudentComment(boolean studentComment) {
                isStudentComment = studentComment;
            }

            public void setStudentCommentId(String studentCommentId) {
                this.studentCommentId = studentCommentId;
            }

            public void setStudyGuideRemindCard(StudyGuideRemindCard studyGuideRemindCard) {
                this.studyGuideRemindCard = studyGuideRemindCard;
            }

            public void setTeacherComment(boolean teacherComment) {
                isTeacherComment = teacherComment;
            }

            public void setTeacherCommentButton(CommonButtonBean teacherCommentButton) {
                this.teacherCommentButton = teacherCommentButton;
            }

            public void setTeacherCommentId(String teacherCommentId) {
                this.teacherCommentId = teacherCommentId;
            }

            public void setTeacherComments(List<String> teacherComments) {
                this.teacherComments = teacherComments;
            }

            public void setTrailFeedbackLevel(String trailFeedbackLevel) {
                this.trailFeedbackLevel = trailFeedbackLevel;
            }

            public void setUaAchievement(String uaAchievement) {
                this.uaAchievement = uaAchievement;
            }

            public void setUaLink(String uaLink) {
                this.uaLink = uaLink;
            }

            /**
             * As with setHomeworkStatus, the raw string is kept and only mapped when getUaStatus
             * is called.
             */
            public void setUaStatus(String uaStatus) {
                this.uaStatus = uaStatus;
            }

            /**
             * Three plain strings. showType is stored as text and is not checked against the
             * ShowType enum of the enclosing entry.
             */
            @Keep
            public static class FinishedClassKTVButtonBean {
                /**
                 * 展示类型
                 */
                private String showType;
                /**
                 * KTV 点击链接
                 */
                private String action;
                /**
                 * KTV按钮文案
                 */
                private String text;

                public String getAction() {
                    return action;
                }

                public String getShowType() {
                    return showType;
                }

                public String getText() {
                    return text;
                }

                public void setAction(String action) {
                    this.action = action;
                }

                public void setShowType(String showType) {
                    this.showType = showType;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }

            /**
             * showIcon and text are independent: a false showIcon does not clear text, so callers
             * decide how to combine them.
             */
            @Keep
            public static class StoneDTOBean {
                private boolean showIcon;

                private String text;

                public String getText() {
                    return text;
                }

                public boolean isShowIcon() {
                    return showIcon;
                }

                public void setShowIcon(boolean showIcon) {
                    this.showIcon = showIcon;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }

            /**
             * getHomeworkStatus and getUaStatus compare against name(), not ordinal(). Renaming a
             * constant changes which strings match, while reordering the constants changes nothing
             * in those getters.
             */
            public enum HomeWorkStatus {
                /**
                 * 如果没有作业，那么就是默认
                 * 没有提交的情况下
                 * 提交之后
                 */
                NO,
                NOTSUBMIT,
                SUBMIT
            }
        }

        /**
         * getType compares the raw type string with these names and returns literal codes, so the
         * constants must keep their exact spelling. Their declared order equals those codes, but
         * getType does not read it.
         */
        public enum ShowType {
            INTERNALLY_COURSE_STYLE,
            OPEN_STYLE, EXTERNALLY_COURSE_STYLE,
        }

        /**
         * Session data for the class. id and both timestamps are primitive longs, so they read 0
         * when absent, and nothing here checks that the end comes after the start.
         */
        @Keep
        public static class OnlineClassBean {
            private String classroom;
            private String detailCourseType;
            private long endTimestamp;
            private long id;
            private long startTimestamp;
            private String topic;

            public String getClassroom() {
                return classroom;
            }

            public String getDetailCourseType() {
                return detailCourseType;
            }

            public long getEndTimestamp() {
                return endTimestamp;
            }

            public long getId() {
                return id;
            }

            public long getStartTimestamp() {
                return startTimestamp;
            }

            public String getTopic() {
                return topic;
            }

            public void setClassroom(String classroom) {
                this.classroom = classroom;
            }

            public void setDetailCourseType(String detailCourseType) {
                this.detailCourseType = detailCourseType;
            }

            public void setEndTimestamp(long endTimestamp) {
                this.endTimestamp = endTimestamp;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setStartTimestamp(long startTimestamp) {
                this.startTimestamp = startTimestamp;
            }

            public void setTopic(String topic) {
                this.topic = topic;
            }
        }

        /**
         * All six fields are strings, including birthday, gender and id; nothing here parses or
         * validates them.
         */
        @Keep
        public static class StudentBean {
            private String avatar;
            private String birthday;
            private String chineseName;
            private String englishName;
            private String gender;
            private String id;

            public String getAvatar() {
                return avatar;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getChineseName() {
                return chineseName;
            }

            public String getEnglishName() {
                return englishName;
            }

            public String getGender() {
                return gender;
            }

            public String getId() {
                return id;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setChineseName(String chineseName) {
                this.chineseName = chineseName;
            }

            public void setEnglishName(String englishName) {
                this.englishName = englishName;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * Three plain strings; the id here is a string, unlike the long id in OnlineClassBean.
         */
        @Keep
        public static class TeacherBean {
            private String avatar;
            private String id;
            private String name;

            public String getAvatar() {
                return avatar;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
