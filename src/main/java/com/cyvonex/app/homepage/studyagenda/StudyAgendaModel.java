/*
 * Holds the data for a home-page study agenda block as plain mutable fields: a title with its
 * action string, a recent-class section, a list of task entries and a tip card. Every type is a
 * bean of private fields with a matching getter and setter and no logic, so values come back
 * exactly as they were set and nothing is validated. The nested types are non-static inner
 * classes, so creating one from Java code needs an enclosing instance, as in model.new
 * TipCardDTO() or recent.new RecentClassList(). @Keep on each type tells the Android shrinker to
 * keep these classes and their members under their current names.
 */
package com.cyvonex.app.homepage.studyagenda;

import android.support.annotation.Keep;

import java.util.List;

/**
 * Top-level container; every reference field starts null and stays null until its setter runs, so
 * each section must be null-checked by whoever reads it.
 */
@Keep
public class StudyAgendaModel{
    /**
     * Recent-class section, which carries its own status code, an empty-state card and a list of
     * class entries.
     */
    private RecentClassDTO recentClassDTO;
    /**
     * Stored by reference as passed to the setter, so changes made to that list afterwards are
     * seen through the getter as well.
     */
    private List<TaskInfoDTO> taskInfoDTOS;
    private TipCardDTO tipCardDTO;
    private String title;
    /**
     * Action string that goes with the title; it is kept as raw text and not parsed or checked
     * here.
     */
    private String titleAction;
    public void setTitle(String title){
        this.title = title;
    }
    public String getTitle(){
        return title;
    }

    public void setTitleAction(String titleAction){
        this.titleAction = titleAction;
    }
    public String getTitleAction(){
        return titleAction;
    }

    public void setTipCardDTO(TipCardDTO tipCardDTO){
        this.tipCardDTO = tipCardDTO;
    }
    public TipCardDTO getTipCardDTO(){
        return tipCardDTO;
    }

    public void setRecentClassDTO(RecentClassDTO recentClassDTO){
        this.recentClassDTO = recentClassDTO;
    }
    public RecentClassDTO getRecentClassDTO(){
        return recentClassDTO;
    }

    /**
     * Returns the stored list itself, or null when setTaskInfoDTOS was never called.
     */
    public List<TaskInfoDTO> getTaskInfoDTOS() {
        return taskInfoDTOS;
    }

    public void setTaskInfoDTOS(List<TaskInfoDTO> taskInfoDTOS) {
        this.taskInfoDTOS = taskInfoDTOS;
    }

    /**
     * Non-static inner class, so every instance is tied to one StudyAgendaModel instance and holds
     * a reference to it.
     */
    @Keep
    public class RecentClassDTO{
        /**
         * Raw int status with no range check here; it reads 0 until setClassCardStatus is called.
         */
        private int classCardStatus;
        /**
         * Content to show when there is no class, kept alongside the list rather than replacing
         * it, so both can be set at the same time.
         */
        private EmptyClassCardDTO emptyClassCardDTO;
        /**
         * Each element is one class entry; the list may be null or empty and no ordering is
         * applied here.
         */
        private List<RecentClassList> recentClassList;

        public void setClassCardStatus(int classCardStatus){
            this.classCardStatus = classCardStatus;
        }
        public int getClassCardStatus(){
            return classCardStatus;
        }

        public void setEmptyClassCardDTO(EmptyClassCardDTO emptyClassCardDTO){
            this.emptyClassCardDTO = emptyClassCardDTO;
        }
        public EmptyClassCardDTO getEmptyClassCardDTO(){
            return emptyClassCardDTO;
        }

        public void setRecentClassList(List<RecentClassList> recentClassList){
            this.recentClassList = recentClassList;
        }
        public List<RecentClassList> getRecentClassList(){
            return recentClassList;
        }
        /**
         * One class entry; nested inside RecentClassDTO, so creating it needs a RecentClassDTO
         * instance.
         */
        @Keep
        public class RecentClassList{
            private String cardAction;
            /**
             * Preview and homework states are free-form strings, so no set of allowed values is
             * enforced here.
             */
            private String previewStatus;
            private String homeworkStatus;
            /**
             * Both timestamps are longs that default to 0; this class attaches no unit to them and
             * does no arithmetic, so any comparison or countdown is left to the caller.
             */
            private long startTimestamp;
            private long systemTimestamp;
            /**
             * Duration as an int that defaults to 0; no unit or range is enforced here.
             */
            private int courseDurationTime;
            private String teacherName;
            private String teacherAvatar;
            private String timeTag;
            private String title;
            private String avatarAction;
            /**
             * Defaults to false when never set.
             */
            private boolean showSupervise;

            public void setTimeTag(String timeTag){
                this.timeTag = timeTag;
            }
            public String getTimeTag(){
                return timeTag;
            }
            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setCardAction(String cardAction){
                this.cardAction = cardAction;
            }
            public String getCardAction(){
                return cardAction;
            }

            public void setPreviewStatus(String previewStatus){
                this.previewStatus = previewStatus;
            }
            public String getPreviewStatus(){
                return previewStatus;
            }

            public void setHomeworkStatus(String homeworkStatus){
                this.homeworkStatus = homeworkStatus;
            }
            public String getHomeworkStatus(){
                return homeworkStatus;
            }

            public void setStartTimestamp(long startTimestamp){
                this.startTimestamp = startTimestamp;
            }
            public long getStartTimestamp(){
                return startTimestamp;
            }

            public void setSystemTimestamp(long systemTimestamp){
                this.systemTimestamp = systemTimestamp;
            }
            public long getSystemTimestamp(){
                return systemTimestamp;
            }

            public void setCourseDurationTime(int courseDurationTime){
                this.courseDurationTime = courseDurationTime;
            }
            public int getCourseDurationTime(){
                return courseDurationTime;
            }

            public void setTeacherName(String teacherName){
                this.teacherName = teacherName;
            }
            public String getTeacherName(){
                return teacherName;
            }

            public void setTeacherAvatar(String teacherAvatar){
                this.teacherAvatar = teacherAvatar;
            }
            public String getTeacherAvatar(){
                return teacherAvatar;
            }

            public void setAvatarAction(String avatarAction){
                this.avatarAction = avatarAction;
            }
            public String getAvatarAction(){
                return avatarAction;
            }


            public void setShowSupervise(boolean showSupervise) {
                this.showSupervise = showSupervise;
            }

            /**
             * The boolean getter uses the is prefix, so JavaBeans-style tools expose this property
             * as showSupervise.
             */
            public boolean isShowSupervise() {
                return showSupervise;
            }
        }

        /**
         * Empty-state card: name, titles, image and button strings, all null until set; nested in
         * RecentClassDTO, so an instance needs one of those.
         */
        @Keep
        public class EmptyClassCardDTO{
            private String cardName;
            private String mainTitle;
            private String subtitle;
            private String cardAction;
            /**
             * Image reference kept as a string; nothing here loads or checks it.
             */
            private String baseImage;
            private String buttonText;
            /**
             * Button action kept apart from cardAction, so the card body and its button can carry
             * different actions.
             */
            private String buttonAction;

            public void setCardName(String cardName){
                this.cardName = cardName;
            }
            public String getCardName(){
                return cardName;
            }
            public void setMainTitle(String mainTitle){
                this.mainTitle = mainTitle;
            }
            public String getMainTitle(){
                return mainTitle;
            }
            public void setSubtitle(String subtitle){
                this.subtitle = subtitle;
            }
            public String getSubtitle(){
                return subtitle;
            }
            public void setCardAction(String cardAction){
                this.cardAction = cardAction;
            }
            public String getCardAction(){
                return cardAction;
            }
            public void setBaseImage(String baseImage){
                this.baseImage = baseImage;
            }
            public String getBaseImage(){
                return baseImage;
            }
            public void setButtonText(String buttonText){
                this.buttonText = buttonText;
            }
            public String getButtonText(){
                return buttonText;
            }
            public void setButtonAction(String buttonAction){
                this.buttonAction = buttonAction;
            }
            public String getButtonAction(){
                return buttonAction;
            }
        }

    }

    /**
     * Same fields as EmptyClassCardDTO except cardName; the two are separate types, so a value of
     * one can't be passed where the other is expected.
     */
    @Keep
    public class TipCardDTO{
        private String mainTitle;
        private String subtitle;
        private String cardAction;
        private String buttonText;
        private String baseImage;
        private String buttonAction;

        public void setMainTitle(String mainTitle){
            this.mainTitle = mainTitle;
        }
        public String getMainTitle(){
            return mainTitle;
        }
        public void setSubtitle(String subtitle){
            this.subtitle = subtitle;
        }
        public String getSubtitle(){
            return subtitle;
        }
        public void setCardAction(String cardAction){
            this.cardAction = cardAction;
        }
        public String getCardAction(){
            return cardAction;
        }
        public void setButtonText(String buttonText){
            this.buttonText = buttonText;
        }
        public String getButtonText(){
            return buttonText;
        }
        public void setBaseImage(String baseImage){
            this.baseImage = baseImage;
        }
        public String getBaseImage(){
            return baseImage;
        }
        public void setButtonAction(String buttonAction){
            this.buttonAction = buttonAction;
        }
        public String getButtonAction(){
            return buttonAction;
        }
    }

    /**
     * One task entry; every string field is null until set.
     */
    @Keep
    public class TaskInfoDTO{
        private String avatar;
        private String desc;
        /**
         * Jump target kept as a plain string with no format check.
         */
        private String jumpLink;
        /**
         * Progress and status are strings rather than numbers, so nothing parses them or limits
         * their range here.
         */
        private String process;
        private String status;
        private String title;
        /**
         * Numeric id that defaults to 0 when never set, so 0 can't be told apart from a missing id
         * by this class alone.
         */
        private long taskInfoId;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public void setJumpLink(String jumpLink) {
            this.jumpLink = jumpLink;
        }

        public String getProcess() {
            return process;
        }

        public void setProcess(String process) {
            this.process = process;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getTaskInfoId() {
            return taskInfoId;
        }

        public void setTaskInfoId(long taskInfoId) {
            this.taskInfoId = taskInfoId;
        }
    }


}
