/*
 * Holds one lesson card, with nested Teacher, LearnCompanion and ExpandVideo types. Its stageList
 * pairs each stage's type strings with a StageProxy, which holds one of the stage subtypes such as
 * LiveStage, VideoStage, HomeWorkStage or CourseWareStage. A reader checks the type and casts
 * getStageProxy to match. classCardExtends carries the preview materials, each with its lock and
 * seen flags and its links, and all accessors store and return values unchanged, lists included.
 */
package com.cyvonex.app.accompany.model;

import java.util.List;

/**
 * One lesson card of the accompany lists: the lesson, its teacher, its stages (stageList, each
 * with the stage object its type names) and the preview videos that go with it.
 */
public class MajorCourseSchedule {
    private String classroom;
    private boolean hasOfficalSeal;
    private String lessonName;
    /**
     * onlineClassId is a long, while the link, name and type are strings that are not checked
     * here.
     */
    private long onlineClassId;
    private String onlineClassLink;
    private String onlineClassName;
    private String onlineClassType;
    /**
     * Teacher has its own startTime, which is kept apart from this one and never synced with it.
     */
    private long startTime;
    private String title;
    /**
     * The teacher, stage list and extends object stay null until set, so readers must check each
     * of them.
     */
    private Teacher teacher;
    /**
     * Keeps the order given, and the list object is stored directly, so edits made through
     * getStageList change this card.
     */
    private List<LearnCompanion> stageList;
    private ExpandVideo classCardExtends;

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public boolean isHasOfficalSeal() {
        return hasOfficalSeal;
    }

    public void setHasOfficalSeal(boolean hasOfficalSeal) {
        this.hasOfficalSeal = hasOfficalSeal;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public long getOnlineClassId() {
        return onlineClassId;
    }

    public void setOnlineClassId(long onlineClassId) {
        this.onlineClassId = onlineClassId;
    }

    public String getOnlineClassLink() {
        return onlineClassLink;
    }

    public void setOnlineClassLink(String onlineClassLink) {
        this.onlineClassLink = onlineClassLink;
    }

    public String getOnlineClassName() {
        return onlineClassName;
    }

    public void setOnlineClassName(String onlineClassName) {
        this.onlineClassName = onlineClassName;
    }

    public String getOnlineClassType() {
        return onlineClassType;
    }

    public void setOnlineClassType(String onlineClassType) {
        this.onlineClassType = onlineClassType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }

    public List<LearnCompanion> getStageList() {
        return stageList;
    }

    public void setStageList(List<LearnCompanion> stageList) {
        this.stageList = stageList;
    }

    public ExpandVideo getClassCardExtends() {
        return classCardExtends;
    }

    public void setClassCardExtends(ExpandVideo classCardExtends) {
        this.classCardExtends = classCardExtends;
    }

    public static class Teacher {
        private String avatar;
        private String name;
        private long startTime;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

    public static class LearnCompanion {
        private String type;
        private String scheduleType;
        /**
         * Typed only as StageProxy: casting it to the wrong subtype throws ClassCastException, so
         * match on the actual class or on type first.
         */
        private StageProxy stageProxy;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getScheduleType() {
            return scheduleType;
        }

        public void setScheduleType(String scheduleType) {
            this.scheduleType = scheduleType;
        }

        public StageProxy getStageProxy() {
            return stageProxy;
        }

        public void setStageProxy(StageProxy stageProxy) {
            this.stageProxy = stageProxy;
        }
    }

    /**
     * Wraps only the preview list, which is null when no materials are set.
     */
    public static class ExpandVideo {
        private List<PreclassMaterial> preclassMaterials;

        public List<PreclassMaterial> getPreclassMaterials() {
            return preclassMaterials;
        }

        public void setPreclassMaterials(List<PreclassMaterial> preclassMaterials) {
            this.preclassMaterials = preclassMaterials;
        }

        public static class PreclassMaterial {
            /**
             * unlockCondition is a string, and videoLock and videoIsSeen are separate booleans
             * that default to false; nothing here links the lock flag to the condition.
             */
            private String unlockCondition;
            /**
             * A string here, unlike the long id in VideoStage.
             */
            private String videoID;
            private boolean videoIsSeen;
            private boolean videoLock;
            private String videoName;
            /**
             * The picture and video links are plain strings and are not parsed or checked here.
             */
            private String videoPicUrl;
            private String videoUrl;

            public String getUnlockCondition() {
                return unlockCondition;
            }

            public void setUnlockCondition(String unlockCondition) {
                this.unlockCondition = unlockCondition;
            }

            public String getVideoID() {
                return videoID;
            }

            public void setVideoID(String videoID) {
                this.videoID = videoID;
            }

            public boolean isVideoIsSeen() {
                return videoIsSeen;
            }

            public void setVideoIsSeen(boolean videoIsSeen) {
                this.videoIsSeen = videoIsSeen;
            }

            public boolean isVideoLock() {
                return videoLock;
            }

            public void setVideoLock(boolean videoLock) {
                this.videoLock = videoLock;
            }

            public String getVideoName() {
                return videoName;
            }

            public void setVideoName(String videoName) {
                this.videoName = videoName;
            }

            public String getVideoPicUrl() {
                return videoPicUrl;
            }

            public void setVideoPicUrl(String videoPicUrl) {
                this.videoPicUrl = videoPicUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }
        }
    }
}
