/*
 * Models the study board body returned by getStudyPlan as a tree of nested types: base info, the
 * student, vocabulary and lexile progress, performance rates, recent classes and assessments. The
 * top-level fields are public and read directly, while each nested type keeps private fields
 * behind getters and setters. Every class is marked @Keep, so code shrinking does not remove or
 * rename it. No field is checked or defaulted here, so any missing part stays null, or 0 and false
 * for primitives; readers must guard each level before going deeper.
 */
package com.cyvonex.app.uicomponents.studyplan;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class StudyDataEnter {

    /**
     * 基础信息
     */
    public BoardBaseInfo boardBaseInfo;
    /**
     * 学生基础信息
     */
    public Student student;
    /**
     * 词汇量
     */
    public Vocabulary vocabulary;
    /**
     * lexile
     */
    public Lexile lexile;

    /**
     * 履行情况
     */
    public Performance performance;
    /**
     * 最近上的课
     */
    public List<RecentClass> recentClassList;
    /**
     * Groups the UA and level exam lists described in Assessment below; it is null whenever the
     * body leaves it out.
     */
    public Assessment assessment;

    /**
     * Carries the end time as an unparsed string next to a remaining-day count. Nothing here
     * derives leftDay from endTime, so the two are set independently and are not kept in step.
     */
    @Keep
    public static class BoardBaseInfo {
        /**
         * 结束时间
         */
        private String endTime;
        private String showName;
        /**
         * 剩余天数
         */
        private int leftDay;

        public String getEndTime() {
            return endTime;
        }

        public int getLeftDay() {
            return leftDay;
        }

        public String getShowName() {
            return showName;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setLeftDay(int leftDay) {
            this.leftDay = leftDay;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }
    }

    /**
     * 学生信息
     */
    @Keep
    public static class Student {
        private String avatar;
        /**
         * The id is a long, whereas the requests in NetService take studentId as a String, so a
         * request built from this value needs a conversion.
         */
        private long id;
        /**
         * lifeCycle is a free string; this class defines no allowed values for it.
         */
        private String lifeCycle;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public long getId() {
            return id;
        }

        public String getLifeCycle() {
            return lifeCycle;
        }

        public String getName() {
            return name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLifeCycle(String lifeCycle) {
            this.lifeCycle = lifeCycle;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 词汇量
     */
    @Keep
    public static class Vocabulary {
        /**
         * 当前水平
         */
        private int current;
        /**
         * 上周学习提升
         */
        private int lastWeekAdd;
        /**
         * 名字
         */
        private String showName;
        /**
         * 目标
         */
        private int target;

        /**
         * No check ties current to target: current may exceed target, and target may be 0. A ratio
         * built from them needs a zero guard; for example, current 1200 with target 0 would throw
         * ArithmeticException under integer division.
         */
        public int getCurrent() {
            return current;
        }

        /**
         * lastWeekAdd is a plain int and nothing here clamps it, so a negative value passes
         * through unchanged.
         */
        public int getLastWeekAdd() {
            return lastWeekAdd;
        }

        public String getShowName() {
            return showName;
        }

        public int getTarget() {
            return target;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setLastWeekAdd(int lastWeekAdd) {
            this.lastWeekAdd = lastWeekAdd;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public void setTarget(int target) {
            this.target = target;
        }
    }

    /**
     * lexile
     */
    @Keep
    public static class Lexile {
        /**
         * 当前水平
         */
        private int current;
        /**
         * 上周学习提升
         */
        private int lastWeekAdd;
        /**
         * 名字
         */
        private String showName;
        /**
         * 目标
         */
        private int target;

        /**
         * Lexile has the same shape as Vocabulary but is a separate type, so a change to one is
         * not carried over to the other.
         */
        public int getCurrent() {
            return current;
        }

        /**
         * Like Vocabulary, this holds no bound, so current, target and lastWeekAdd may be any int
         * the setters receive.
         */
        public int getLastWeekAdd() {
            return lastWeekAdd;
        }

        public String getShowName() {
            return showName;
        }

        public int getTarget() {
            return target;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setLastWeekAdd(int lastWeekAdd) {
            this.lastWeekAdd = lastWeekAdd;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public void setTarget(int target) {
            this.target = target;
        }
    }

    /**
     * Each of the three rates is a double paired with a boolean flag. Nothing here derives a flag
     * from its rate, so each pair is set independently. This class does not fix whether a rate is
     * a fraction or a percentage.
     */
    @Keep
    public static class Performance {

        /**
         * 上课频次
         */
        private double classFrequency;
        /**
         * 上课频次是否达标
         */
        private boolean classFrequencyHighlight;
        /**
         * 出勤率
         */
        private double attendanceRate;
        /**
         * 出勤率是否达标
         */
        private boolean attendanceRateHighlight;
        /**
         * 按时完成率
         */
        private double completionRate;
        /**
         * 按时完成率是否达标
         */
        private boolean completionRateHighlight;

        public double getAttendanceRate() {
            return attendanceRate;
        }

        public double getClassFrequency() {
            return classFrequency;
        }

        public double getCompletionRate() {
            return completionRate;
        }

        /**
         * The flags default to false, so a body without them reads the same as one reporting every
         * flag as false.
         */
        public boolean isAttendanceRateHighlight() {
            return attendanceRateHighlight;
        }

        public boolean isClassFrequencyHighlight() {
            return classFrequencyHighlight;
        }

        public boolean isCompletionRateHighlight() {
            return completionRateHighlight;
        }

        public void setAttendanceRate(double attendanceRate) {
            this.attendanceRate = attendanceRate;
        }

        public void setAttendanceRateHighlight(boolean attendanceRateHighlight) {
            this.attendanceRateHighlight = attendanceRateHighlight;
        }

        public void setClassFrequency(double classFrequency) {
            this.classFrequency = classFrequency;
        }

        public void setClassFrequencyHighlight(boolean classFrequencyHighlight) {
            this.classFrequencyHighlight = classFrequencyHighlight;
        }

        public void setCompletionRate(double completionRate) {
            this.completionRate = completionRate;
        }

        public void setCompletionRateHighlight(boolean completionRateHighlight) {
            this.completionRateHighlight = completionRateHighlight;
        }


    }

    /**
     * 最近上课记录信息
     */
    @Keep
    public static class RecentClass {

        /**
         * classTime is a raw long and classTimeShow a separate display string. Nothing keeps the
         * two in step, so a change to one does not alter the other.
         */
        private long classTime;

        private String classTimeShow;

        private long courseId;

        private String courseName;
        /**
         * Per-class gains, of the same int kind as the weekly totals in StudyAddInfo; nothing in
         * this class sums them across the list.
         */
        private int lexileAdd;
        private int vocabularyAdd;

        public long getClassTime() {
            return classTime;
        }

        public String getClassTimeShow() {
            return classTimeShow;
        }

        public long getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public int getLexileAdd() {
            return lexileAdd;
        }

        public int getVocabularyAdd() {
            return vocabularyAdd;
        }

        public void setClassTime(long classTime) {
            this.classTime = classTime;
        }

        public void setClassTimeShow(String classTimeShow) {
            this.classTimeShow = classTimeShow;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setLexileAdd(int lexileAdd) {
            this.lexileAdd = lexileAdd;
        }

        public void setVocabularyAdd(int vocabularyAdd) {
            this.vocabularyAdd = vocabularyAdd;
        }
    }

    /**
     * Neither list getter substitutes an empty list, so a missing list comes back as null and
     * callers must check before iterating.
     */
    @Keep
    public static class Assessment {

        private List<UaAssessment> uaList;
        private List<LevelExam> levelExamList;

        public List<LevelExam> getLevelExamList() {
            return levelExamList;
        }

        public List<UaAssessment> getUaList() {
            return uaList;
        }

        public void setLevelExamList(List<LevelExam> levelExamList) {
            this.levelExamList = levelExamList;
        }

        public void setUaList(List<UaAssessment> uaList) {
            this.uaList = uaList;
        }

        /**
         * One level exam entry: an int countdown next to the exact examTime and its display
         * string. examStatus is a plain int whose states are not defined in this class.
         */
        @Keep
        public static class LevelExam {
            /**
             * 距离开考时间
             */
            private int countdown;
            /**
             * 考试时间
             */
            private long examTime;
            /**
             * 考试时间展示
             */
            private String examTimeShow;
            /**
             * 考试分数
             */
            private int score;
            private String serialNumber;

            /**
             * ranking is an int here but a double in UaAssessment, so code that handles both list
             * types has to convert.
             */
            private int ranking;
            private int examStatus;

            public int getCountdown() {
                return countdown;
            }

            public int getExamStatus() {
                return examStatus;
            }

            public long getExamTime() {
                return examTime;
            }

            public String getExamTimeShow() {
                return examTimeShow;
            }

            public int getRanking() {
                return ranking;
            }

            public int getScore() {
                return score;
            }

            /**
             * serialNumber is a String, so any leading zeros or letters are kept exactly as
             * received.
             */
            public String getSerialNumber() {
                return serialNumber;
            }

            public void setCountdown(int countdown) {
                this.countdown = countdown;
            }

            public void setExamStatus(int examStatus) {
                this.examStatus = examStatus;
            }

            public void setExamTime(long examTime) {
                this.examTime = examTime;
            }

            public void setExamTimeShow(String examTimeShow) {
                this.examTimeShow = examTimeShow;
            }

            public void setRanking(int ranking) {
                this.ranking = ranking;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }
        }

        /**
         * One UA assessment entry. It is keyed to a class time rather than an exam time, and it
         * has no countdown or status field.
         */
        @Keep
        public static class UaAssessment {
            private long classTime;
            private String classTimeShow;

            /**
             * A double, so it can hold fractional values such as 0.85. This class does not say
             * whether that is a share or a position.
             */
            private double ranking;
            private int score;
            private String serialNumber;

            public long getClassTime() {
                return classTime;
            }

            public String getClassTimeShow() {
                return classTimeShow;
            }

            public double getRanking() {
                return ranking;
            }

            public int getScore() {
                return score;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public void setClassTime(long classTime) {
                this.classTime = classTime;
            }

            public void setClassTimeShow(String classTimeShow) {
                this.classTimeShow = classTimeShow;
            }

            /**
             * Stores the value unchanged, with no range check.
             */
            public void setRanking(double ranking) {
                this.ranking = ranking;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }
        }

    }
}
