/*
 * Plain data holders for a list of finished class entries and a list of course types, filled
 * through setters and read back through getters. Each entry nests an online class, a teacher, a
 * student and an extension that holds buttons, comments, homework and stone data. Several fields
 * are stored as strings but read back as int codes: getType, getHomeworkStatus, getUaStatus and
 * getCourseType compare the stored string, case-sensitively, with the names of a nested enum and
 * return the matching constant or a fallback. No getter copies or checks a list, so callers
 * receive the stored reference or null.
 */
package com.cyvonex.app.net.repositorys.serverbeans;

import android.text.TextUtils;

import com.cyvonex.app.domain.CommonButtonBean;

import java.util.List;

/**
 * Top-level container: both lists are null unless set, and their getters return them as stored, so
 * readers must check for null before iterating.
 */
public class FinishedClassBean {

    private List<AppFinishedOnlineClassesBean> appFinishedOnlineClasses;
    private List<CourseTypesBean> courseTypes;

    public List<CourseTypesBean> getCourseTypes() {
        return courseTypes;
    }

    public void setCourseTypes(List<CourseTypesBean> courseTypes) {
        this.courseTypes = courseTypes;
    }

    public List<AppFinishedOnlineClassesBean> getAppFinishedOnlineClasses() {
        return appFinishedOnlineClasses;
    }

    public void setAppFinishedOnlineClasses(List<AppFinishedOnlineClassesBean> appFinishedOnlineClasses) {
        this.appFinishedOnlineClasses = appFinishedOnlineClasses;
    }

    /**
     * One finished class entry; its type string picks a display style through getType, and the
     * other fields are stored and returned unchanged.
     */
    public static class AppFinishedOnlineClassesBean {
        private String title;
        private String type;// ShowType name: INTERNALLY_COURSE_STYLE, OPEN_STYLE or EXTERNALLY_COURSE_STYLE
        private OnlineClassBean onlineClass;
        private String showName;
        private String serialNumber;
        private TeacherBean teacher;
        private String renewalUrl;
        private String timeText;
        private String finishedText;
        private String onlineClassLink;
        private String teacherLink;
        private int enrolledTotal;
        private String description;
        private String imgSrcMobile;
        private String imgSrc;
        private String openclassLink;
        private ExtendBean extend;
        private boolean finishedScheduled;
        private boolean renewal;

        /**
         * Int codes returned by getType, one for each ShowType constant; -1 is returned when no
         * constant matches.
         */
        public static final int INTERNALLY_COURSE_STYLE = 0;
        public static final int OPEN_STYLE = 1;
        public static final int EXTERNALLY_COURSE_STYLE = 2;

        /**
         * Maps the stored string to an int code: null or empty gives -1, the exact name
         * "OPEN_STYLE" gives 1, and any other string, including lowercase "open_style", gives -1.
         * The getter returns an int while setType takes a String, so the raw string cannot be read
         * back through this class.
         */
        public int getType() {
            int type = -1;
            if (!TextUtils.isEmpty(this.type)) {
                if (this.type.equals(ShowType.INTERNALLY_COURSE_STYLE.name())) {
                    type = INTERNALLY_COURSE_STYLE;
                } else if (this.type.equals(ShowType.OPEN_STYLE.name())) {
                    type = OPEN_STYLE;
                } else if (this.type.equals(ShowType.EXTERNALLY_COURSE_STYLE.name())) {
                    type = EXTERNALLY_COURSE_STYLE;
                }
            }
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public OnlineClassBean getOnlineClass() {
            return onlineClass;
        }

        public void setOnlineClass(OnlineClassBean onlineClass) {
            this.onlineClass = onlineClass;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public void setTeacher(TeacherBean teacher) {
            this.teacher = teacher;
        }

        public String getRenewalUrl() {
            return renewalUrl;
        }

        public void setRenewalUrl(String renewalUrl) {
            this.renewalUrl = renewalUrl;
        }

        public String getTimeText() {
            return timeText;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }

        public String getTeacherLink() {
            return teacherLink;
        }

        public void setTeacherLink(String teacherLink) {
            this.teacherLink = teacherLink;
        }

        public String getOnlineClassLink() {
            return onlineClassLink;
        }

        public void setOnlineClassLink(String onlineClassLink) {
            this.onlineClassLink = onlineClassLink;
        }

        public String getFinishedText() {
            return finishedText;
        }

        public void setFinishedText(String finishedText) {
            this.finishedText = finishedText;
        }

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        /**
         * An ordinary instance field like those at the top of the class, placed among the
         * accessors; it stays null unless set.
         */
        private StudentBean student;

        public StudentBean getStudent() {
            return student;
        }

        public void setStudent(StudentBean student) {
            this.student = student;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public int getEnrolledTotal() {
            return enrolledTotal;
        }

        public void setEnrolledTotal(int enrolledTotal) {
            this.enrolledTotal = enrolledTotal;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImgSrcMobile() {
            return imgSrcMobile;
        }

        public void setImgSrcMobile(String imgSrcMobile) {
            this.imgSrcMobile = imgSrcMobile;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public String getOpenclassLink() {
            return openclassLink;
        }

        public void setOpenclassLink(String openclassLink) {
            this.openclassLink = openclassLink;
        }

        public ExtendBean getExtend() {
            return extend;
        }

        public void setExtend(ExtendBean extend) {
            this.extend = extend;
        }

        public boolean isFinishedScheduled() {
            return finishedScheduled;
        }

        public void setFinishedScheduled(boolean finishedScheduled) {
            this.finishedScheduled = finishedScheduled;
        }

        public boolean isRenewal() {
            return renewal;
        }

        public void setRenewal(boolean renewal) {
            this.renewal = renewal;
        }

        /**
         * Details of the class session itself; both timestamps are kept as raw longs with no
         * conversion, so their unit is whatever the setter was given.
         */
        public static class OnlineClassBean {
            private int id;
            private String topic;
            private long startTimestamp;
            private long endTimestamp;
            private String classroom;
            private String detailCourseType;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTopic() {
                return topic;
            }

            public void setTopic(String topic) {
                this.topic = topic;
            }

            public long getStartTimestamp() {
                return startTimestamp;
            }

            public void setStartTimestamp(long startTimestamp) {
                this.startTimestamp = startTimestamp;
            }

            public long getEndTimestamp() {
                return endTimestamp;
            }

            public void setEndTimestamp(long endTimestamp) {
                this.endTimestamp = endTimestamp;
            }

            public String getClassroom() {
                return classroom;
            }

            public void setClassroom(String classroom) {
                this.classroom = classroom;
            }

            public String getDetailCourseType() {
                return detailCourseType;
            }

            public void setDetailCourseType(String detailCourseType) {
                this.detailCourseType = detailCourseType;
            }
        }

        /**
         * Teacher summary; id is a boxed Long, so unlike the int id of OnlineClassBean it can be
         * null and must be checked before unboxing.
         */
        public static class TeacherBean {
            private Long id;
            private String name;
            private String avatar;

            public Long getId() {
                return id;
            }

            public void setId(Long id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        /**
         * Extra data for each entry: report and comment buttons, homework and UA figures, a stone
         * badge and teacher comments. Its two status strings are exposed as the int codes below.
         */
        public static class ExtendBean {

            /**
             * Codes returned by getHomeworkStatus and getUaStatus; NO is also the fallback for a
             * missing or unrecognised status.
             */
            public static final int NO = 0;
            public static final int NOTSUBMIT = 1;
            public static final int SUBMIT = 2;

            /**
             * Button descriptions; studentComment shares its name with the boolean
             * isStudentComment flag, and setStudentComment is overloaded for both.
             */
            private CommonButtonBean lessonReport;
            private CommonButtonBean studentComment;
            private CommonButtonBean classReply;

            private String shareUaText;
            private String teacherCommentId;
            private String studentCommentId;
            private String uaAchievement;
            private String uaLink;
            private String trailFeedbackLevel;
            private boolean hasLessonReport;
            /**
             * Fields whose names start with is; they are reached through
             * isTeacherComment/setTeacherComment and isStudentComment/setStudentComment(boolean),
             * not through getters named after the field.
             */
            private boolean isTeacherComment;
            private boolean isStudentComment;
            private StoneDTOBean stoneDTO;
            private int starTotal;

            private int homeworkTotal;
            private int homeworkTakeTime;
            private int correctHomeworkCount;
            private boolean hasCourseware;
            private String uaStatus;
            private String homeworkStatus;

            private List<String> teacherComments;

            public boolean isHasLessonReport() {
                return hasLessonReport;
            }

            public void setHasLessonReport(boolean hasLessonReport) {
                this.hasLessonReport = hasLessonReport;
            }

            public CommonButtonBean getLessonReport() {
                return lessonReport;
            }

            public void setLessonReport(CommonButtonBean lessonReport) {
                this.lessonReport = lessonReport;
            }

            public String getShareUaText() {
                return shareUaText;
            }

            public void setShareUaText(String shareUaText) {
                this.shareUaText = shareUaText;
            }

            public StoneDTOBean getStoneDTO() {
                return stoneDTO;
            }

            public void setStoneDTO(StoneDTOBean stoneDTO) {
                this.stoneDTO = stoneDTO;
            }

            public int getStarTotal() {
                return starTotal;
            }

            public void setStarTotal(int starTotal) {
                this.starTotal = starTotal;
            }

            public String getTeacherCommentId() {
                return teacherCommentId;
            }

            public void setTeacherCommentId(String teacherCommentId) {
                this.teacherCommentId = teacherCommentId;
            }

            public String getStudentCommentId() {
                return studentCommentId;
            }

            public void setStudentCommentId(String studentCommentId) {
                this.studentCommentId = studentCommentId;
            }

            /**
             * Reads homeworkStatus as an int: null or empty gives NO (0), "NOTSUBMIT" gives 1 and
             * "SUBMIT" gives 2, while "NO" or any other string, such as lowercase "submit", gives
             * 0. The first test against "NO" only skips the later comparisons, since the result
             * would be NO either way.
             */
            public int getHomeworkStatus() {
                int status = NO;
                if (!TextUtils.isEmpty(this.homeworkStatus) && !this.homeworkStatus
                        .equals(HomeWorkStatus.NO.name())) {
                    if (this.homeworkStatus.equals(HomeWorkStatus.NOTSUBMIT.name())) {
                        status = NOTSUBMIT;
                    } else if (this.homeworkStatus.equals(HomeWorkStatus.SUBMIT.name())) {
                        status = SUBMIT;
                    }
                }
                return status;
            }

            public void setHomeworkStatus(String homeworkStatus) {
                this.homeworkStatus = homeworkStatus;
            }

            public int getCorrectHomeworkCount() {
                return correctHomeworkCount;
            }

            public void setCorrectHomeworkCount(int correctHomeworkCount) {
                this.correctHomeworkCount = correctHomeworkCount;
            }

            public int getHomeworkTotal() {
                return homeworkTotal;
            }

            public void setHomeworkTotal(int homeworkTotal) {
                this.homeworkTotal = homeworkTotal;
            }

            public int getHomeworkTakeTime() {
                return homeworkTakeTime;
            }

            public void setHomeworkTakeTime(int homeworkTakeTime) {
                this.homeworkTakeTime = homeworkTakeTime;
            }

            /**
             * Applies the same mapping as getHomeworkStatus to uaStatus and reuses the
             * HomeWorkStatus names, so "NOTSUBMIT" gives 1 and an empty string gives 0.
             */
            public int getUaStatus() {
                int status = NO;
                if (!TextUtils.isEmpty(this.uaStatus) && !this.uaStatus.equals(HomeWorkStatus.NO.name())) {
                    if (this.uaStatus.equals(HomeWorkStatus.NOTSUBMIT.name())) {
                        status = NOTSUBMIT;
                    } else if (this.uaStatus.equals(HomeWorkStatus.SUBMIT.name())) {
                        status = SUBMIT;
                    }
                }
                return status;
            }

            public void setUaStatus(String uaStatus) {
                this.uaStatus = uaStatus;
            }

            public String getUaAchievement() {
                return uaAchievement;
            }

            public void setUaAchievement(String uaAchievement) {
                this.uaAchievement = uaAchievement;
            }

            public String getUaLink() {
                return uaLink;
            }

            public void setUaLink(String uaLink) {
                this.uaLink = uaLink;
            }

            public String getTrailFeedbackLevel() {
                return trailFeedbackLevel;
            }

            public void setTrailFeedbackLevel(String trailFeedbackLevel) {
                this.trailFeedbackLevel = trailFeedbackLevel;
            }

            public boolean isHasCourseware() {
                return hasCourseware;
            }

            public void setHasCourseware(boolean hasCourseware) {
                this.hasCourseware = hasCourseware;
            }

            /**
             * Returned as stored, so the result may be null when no comments were set.
             */
            public List<String> getTeacherComments() {
                return teacherComments;
            }

            public void setTeacherComments(List<String> teacherComments) {
                this.teacherComments = teacherComments;
            }

            public boolean isTeacherComment() {
                return isTeacherComment;
            }

            public void setTeacherComment(boolean teacherComment) {
                isTeacherComment = teacherComment;
            }

            public CommonButtonBean getStudentComment() {
                return studentComment;
            }

            /**
             * Overload that takes a button object; the boolean overload below sets the separate
             * isStudentComment flag, so the argument type decides which field changes.
             */
            public void setStudentComment(CommonButtonBean studentComment) {
                this.studentComment = studentComment;
            }

            public boolean isStudentComment() {
                return isStudentComment;
            }

            public void setStudentComment(boolean studentComment) {
                isStudentComment = studentComment;
            }

            public CommonButtonBean getClassReply() {
                return classReply;
            }

            public void setClassReply(CommonButtonBean classReply) {
                this.classReply = classReply;
            }

            /**
             * Badge data: whether to show an icon, and its text.
             */
            public static class StoneDTOBean {
                private boolean showIcon;
                private String text;

                public boolean isShowIcon() {
                    return showIcon;
                }

                public void setShowIcon(boolean showIcon) {
                    this.showIcon = showIcon;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }

            /**
             * Its constant names are the exact strings that both status getters compare against,
             * so renaming a constant changes which stored strings are recognised.
             */
            public enum HomeWorkStatus {
                NO, NOTSUBMIT, SUBMIT;
            }
        }

        /**
         * Student summary in which every field, birthday included, is kept as a string without
         * parsing.
         */
        public static class StudentBean {
            private String id;
            private String englishName;
            private String avatar;
            private String chineseName;
            private String gender;
            private String birthday;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getEnglishName() {
                return englishName;
            }

            public void setEnglishName(String englishName) {
                this.englishName = englishName;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getChineseName() {
                return chineseName;
            }

            public void setChineseName(String chineseName) {
                this.chineseName = chineseName;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }
        }

        /**
         * Names compared by getType; renaming one makes entries that still use the old string fall
         * back to -1.
         */
        public enum ShowType {
            INTERNALLY_COURSE_STYLE, OPEN_STYLE, EXTERNALLY_COURSE_STYLE
        }
    }

    /**
     * One course-type option; its type string is read back as an int code through getCourseType.
     */
    public static class CourseTypesBean {
        private String courseName;
        private String courseType;
        /**
         * Codes are built as offsets from NONE, giving NONE 0, MAJOR 1, OPEN 2, OTHER 3 and
         * SUMMER_CAMP 4. Each equals the ordinal of the same CourseType constant, but
         * getCourseType compares names, not ordinals.
         */
        public static final int NONE = 0;
        public static final int MAJOR = NONE + 1;
        public static final int OPEN = NONE + 2;
        public static final int OTHER = NONE + 3;
        public static final int SUMMER_CAMP = NONE + 4;

        /**
         * Maps the stored string to these codes: "MAJOR" gives 1 and "NONE" gives 0, while a null,
         * empty or unknown string gives -1, so a caller can tell an explicit NONE from a missing
         * value.
         */
        public int getCourseType() {
            int type = -1;
            if (!TextUtils.isEmpty(this.courseType)) {
                if (this.courseType.equals(CourseType.NONE.name())) {
                    type = NONE;
                } else if (this.courseType.equals(CourseType.MAJOR.name())) {
                    type = MAJOR;
                } else if (this.courseType.equals(CourseType.OPEN.name())) {
                    type = OPEN;
                } else if (this.courseType.equals(CourseType.OTHER.name())) {
                    type = OTHER;
                } else if (this.courseType.equals(CourseType.SUMMER_CAMP.name())) {
                    type = SUMMER_CAMP;
                }
            }
            return type;
        }

        public void setCourseType(String courseType) {
            this.courseType = courseType;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        /**
         * Names compared by getCourseType; their order matches the int codes above, though the
         * lookup goes by name.
         */
        public enum CourseType {
            NONE, MAJOR, OPEN, OTHER, SUMMER_CAMP
        }
    }
}
