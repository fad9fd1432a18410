/*
 * Holds one lesson of a schedule as plain data: the class fields, the teacher in TeacherInfo, the
 * companion entries in LearnCompanion and the pre-class videos inside ExpandVideo. Every accessor
 * reads or writes its field directly, so each nested object and list is null until something sets
 * it. A caller must check each level before walking it. stageProxy in each LearnCompanion is the
 * only field that holds an app object rather than a plain value.
 */
package com.cyvonex.app.accompany.net.info;

import com.cyvonex.app.accompany.model.StageProxy;
import java.util.List;

/**
 * A lesson of the accompany list as the server sends it; the deserializers replace each
 * learnCompanions entry by one whose stageProxy is the stage class its type names.
 */
public class MajorCourseScheduleInfo {
    private String classroom;
    /**
     * The field and its accessors keep the spelling hasOfficalSeal; name-based mapping matches
     * that exact spelling, so a rename changes which key fills it.
     */
    private boolean hasOfficalSeal;
    private String lessonName;
    /**
     * onlineClassId is a long that defaults to 0 when never set, so 0 cannot be told apart from a
     * missing id here.
     */
    private long onlineClassId;
    private String onlineClassLink;
    private String onlineClassName;
    private String onlineClassType;
    /**
     * startTime is a raw long with no unit fixed by this class; any formatting must know the unit
     * the source uses.
     */
    private long startTime;
    private String title;
    private TeacherInfo teacher;
    /**
     * The accessors are named getLearnCompanion and setLearnCompanion while the field is
     * learnCompanions. Mapping by accessor name and mapping by field name therefore see different
     * keys, and renaming either side changes which one matches.
     */
    private List<LearnCompanion> learnCompanions;
    /**
     * Holds the lesson card's extra data, which here is only the pre-class video list; null when
     * the source leaves it out.
     */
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

    public TeacherInfo getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherInfo teacher) {
        this.teacher = teacher;
    }

    public List<LearnCompanion> getLearnCompanion() {
        return learnCompanions;
    }

    public void setLearnCompanion(List<LearnCompanion> learnCompanions) {
        this.learnCompanions = learnCompanions;
    }

    public ExpandVideo getClassCardExtends() {
        return classCardExtends;
    }

    public void setClassCardExtends(ExpandVideo classCardExtends) {
        this.classCardExtends = classCardExtends;
    }

    /**
     * The teacher id is a long defaulting to 0, while avatar and name stay null when absent.
     */
    public static class TeacherInfo {
        private String avatar;
        private String name;
        private long id;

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

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }

    /**
     * type and scheduleType are kept as free strings. stageProxy starts null and stays so until
     * set, so code reading a freshly built entry must allow for a missing stage.
     */
    public static class LearnCompanion {
        private String type;
        private String scheduleType;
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

    public static class ExpandVideo {
        private List<PreclassMaterial> preclassMaterials;

        public List<PreclassMaterial> getPreclassMaterials() {
            return preclassMaterials;
        }

        public void setPreclassMaterials(List<PreclassMaterial> preclassMaterials) {
            this.preclassMaterials = preclassMaterials;
        }

        /**
         * One pre-class video: its id, name, picture and URL as strings, plus the flags
         * videoIsSeen and videoLock, which default to false when absent.
         */
        public static class PreclassMaterial {
            /**
             * unlockCondition is a plain string; nothing here ties it to the videoLock flag, so
             * the two can disagree.
             */
            private String unlockCondition;
            /**
             * videoID is a String, unlike the numeric onlineClassId of the lesson.
             */
            private String videoID;
            /**
             * The accessor isVideoIsSeen keeps the field name whole, so the bean property reads as
             * videoIsSeen.
             */
            private boolean videoIsSeen;
            private boolean videoLock;
            private String videoName;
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
