/*
 * Models a room-info reply as a code and message envelope around one RoomInfoBean. That bean holds
 * the class title, aiUrl and four nested beans for the online class, student, teacher and lesson.
 * All types are plain holders: setters store the given value and getters return it unchanged, so a
 * field never set stays at its Java default of null, 0 or 0L. Each type overrides toString, and
 * the outer ones concatenate their child beans, so printing a VKRoomInfoResp renders the whole
 * tree as one string.
 */
package cn.com.cyvonex.lightning.Services;

import androidx.annotation.Keep;

@Keep
public class VKRoomInfoResp {

    /**
     * Status code of the reply, 0 if never assigned; nothing in this class interprets its value.
     */
    private int code;
    private String message;
    /**
     * Payload; it stays null when absent, so chains like getData().getOnlineClass() need a null
     * check at each step.
     */
    private RoomInfoBean data;

    public int getCode() {
        return code;
    }

    public RoomInfoBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(RoomInfoBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * String concatenation applies String.valueOf to each part, so a null message or data prints
     * as null. A non-null data is rendered through RoomInfoBean.toString, which in turn renders
     * its nested beans.
     */
    @Override
    public String toString() {
        return "VKRoomInfoResp{" +
                "code=" + code +
                ", message='" + message +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested class, so a RoomInfoBean can be created and filled without any enclosing
     * VKRoomInfoResp.
     */
    @Keep
    public static class RoomInfoBean {

        private String classroomTitle;
        private String aiUrl;
        private OnlineClassBean onlineClass;
        private StudentBean student;
        private TeacherBean teacher;
        private LessonBean lesson;

        public String getAiUrl() {
            return aiUrl;
        }

        public String getClassroomTitle() {
            return classroomTitle;
        }

        public LessonBean getLesson() {
            return lesson;
        }

        public OnlineClassBean getOnlineClass() {
            return onlineClass;
        }

        public StudentBean getStudent() {
            return student;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public void setAiUrl(String aiUrl) {
            this.aiUrl = aiUrl;
        }

        public void setClassroomTitle(String classroomTitle) {
            this.classroomTitle = classroomTitle;
        }

        public void setLesson(LessonBean lesson) {
            this.lesson = lesson;
        }

        public void setOnlineClass(OnlineClassBean onlineClass) {
            this.onlineClass = onlineClass;
        }

        public void setStudent(StudentBean student) {
            this.student = student;
        }

        public void setTeacher(TeacherBean teacher) {
            this.teacher = teacher;
        }

        /**
         * Wraps classroomTitle and aiUrl in single quotes and appends the four child beans through
         * their own toString. For example, title Math with a null aiUrl and no children gives
         * RoomInfoBean{classroomTitle='Math', aiUrl='null', onlineClass=null, student=null,
         * teacher=null, lesson=null}.
         */
        @Override
        public String toString() {
            return "RoomInfoBean{" +
                    "classroomTitle='" + classroomTitle +
                    "', aiUrl='" + aiUrl +
                    "', onlineClass=" + onlineClass +
                    ", student=" + student +
                    ", teacher=" + teacher +
                    ", lesson=" + lesson +
                    '}';
        }

        /**
         * Scheduling and status data for one booked class. Time fields are long and code fields
         * int, so an absent value reads back as 0 and cannot be told apart from a real 0; string
         * fields read back as null.
         */
        @Keep
        public static class OnlineClassBean {

            private int supplierCode;
            private long scheduledDateTime;
            private String teacherId;
            private long ableToEnterClassroomDateTime;
            private String studentId;
            private String status;
            private String lessonId;
            private String id;
            private int bookType;
            private int finishType;
            private int studentChangedTag;
            private String curriculumVersion;
            private String courseId;
            private String classroom;

            public long getAbleToEnterClassroomDateTime() {
                return ableToEnterClassroomDateTime;
            }

            public int getBookType() {
                return bookType;
            }

            public String getClassroom() {
                return classroom;
            }

            public String getCourseId() {
                return courseId;
            }

            public String getCurriculumVersion() {
                return curriculumVersion;
            }

            public int getFinishType() {
                return finishType;
            }

            public String getId() {
                return id;
            }

            public String getLessonId() {
                return lessonId;
            }

            public long getScheduledDateTime() {
                return scheduledDateTime;
            }

            public String getStatus() {
                return status;
            }

            public int getStudentChangedTag() {
                return studentChangedTag;
            }

            public String getStudentId() {
                return studentId;
            }

            public int getSupplierCode() {
                return supplierCode;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public void setAbleToEnterClassroomDateTime(long ableToEnterClassroomDateTime) {
                this.ableToEnterClassroomDateTime = ableToEnterClassroomDateTime;
            }

            public void setBookType(int bookType) {
                this.bookType = bookType;
            }

            public void setClassroom(String classroom) {
                this.classroom = classroom;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public void setCurriculumVersion(String curriculumVersion) {
                this.curriculumVersion = curriculumVersion;
            }

            public void setFinishType(int finishType) {
                this.finishType = finishType;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLessonId(String lessonId) {
                this.lessonId = lessonId;
            }

            public void setScheduledDateTime(long scheduledDateTime) {
                this.scheduledDateTime = scheduledDateTime;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStudentChangedTag(int studentChangedTag) {
                this.studentChangedTag = studentChangedTag;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public void setSupplierCode(int supplierCode) {
                this.supplierCode = supplierCode;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

            /**
             * Lists fields in its own order rather than declaration order, starting with id and
             * classroom. The long and int fields are printed as bare numbers.
             */
            @Override
            public String toString() {
                return "OnlineClassBean{" +
                        "id='" + id +
                        ", classroom='" + classroom +
                        ", status='" + status +
                        ", finishType=" + finishType +
                        ", teacherId='" + teacherId +
                        ", courseId='" + courseId +
                        ", scheduledDateTime=" + scheduledDateTime +
                        ", ableToEnterClassroomDateTime=" + ableToEnterClassroomDateTime +
                        ", lessonId='" + lessonId +
                        ", supplierCode=" + supplierCode +
                        ", studentId='" + studentId +
                        ", curriculumVersion='" + curriculumVersion +
                        ", bookType=" + bookType +
                        ", studentChangedTag=" + studentChangedTag +
                        '}';
            }
        }
        /**
         * Student profile. age and both totalNum fields are typed Object, so they hold whatever
         * value was assigned, and callers must check the runtime type before casting; birthday is
         * a long that defaults to 0.
         */
        @Keep
        public static class StudentBean {
            private Object age;
            private String avatar;
            private String avatarUrl;
            private long birthday;
            private String englishName;
            private String gender;
            private String id;
            private String name;
            private Object totalNum4Teacher;
            private Object totalNum4CYVONEX;

            /**
             * Returns the stored Object as is; its runtime type depends entirely on what was
             * passed to setAge.
             */
            public Object getAge() {
                return age;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public long getBirthday() {
                return birthday;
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

            public String getName() {
                return name;
            }

            public Object getTotalNum4Teacher() {
                return totalNum4Teacher;
            }

            public Object getTotalNum4CYVONEX() {
                return totalNum4CYVONEX;
            }

            public void setAge(Object age) {
                this.age = age;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public void setBirthday(long birthday) {
                this.birthday = birthday;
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

            public void setName(String name) {
                this.name = name;
            }

            public void setTotalNum4Teacher(Object totalNum4Teacher) {
                this.totalNum4Teacher = totalNum4Teacher;
            }

            public void setTotalNum4CYVONEX(Object totalNum4CYVONEX) {
                this.totalNum4CYVONEX = totalNum4CYVONEX;
            }

            /**
             * Each field goes through String.valueOf, so the Object-typed fields print via their
             * own toString, and any unset field prints as null.
             */
            @Override
            public String toString() {
                return "StudentBean{" +
                        "id='" + id +
                        ", englishName='" + englishName +
                        ", name='" + name +
                        ", avatar='" + avatar +
                        ", avatarUrl='" + avatarUrl +
                        ", gender='" + gender +
                        ", birthday=" + birthday +
                        ", age=" + age +
                        ", totalNum4CYVONEX=" + totalNum4CYVONEX +
                        ", totalNum4Teacher=" + totalNum4Teacher +
                        '}';
            }
        }

        /**
         * Teacher identity made of four strings, each null until set.
         */
        @Keep
        public static class TeacherBean {

            private String id;
            private String avatar;
            private String gender;
            private String showName;

            public String getAvatar() {
                return avatar;
            }

            public String getGender() {
                return gender;
            }

            public String getId() {
                return id;
            }

            public String getShowName() {
                return showName;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setShowName(String showName) {
                this.showName = showName;
            }

            /**
             * Every value is wrapped in single quotes. For example, id t1, a null showName, avatar
             * a and gender F give TeacherBean{id='t1', showName='null', avatar='a', gender='F'}.
             */
            @Override
            public String toString() {
                return "TeacherBean{" +
                        "id='" + id +
                        "', showName='" + showName +
                        "', avatar='" + avatar +
                        "', gender='" + gender +
                        "'}";
            }
        }
        /**
         * Lesson content as seven strings. serialNumber is a String, so comparing two values
         * orders them as text, where 10 sorts before 9, unless the caller parses them first.
         */
        @Keep
        public static class LessonBean {
            private String id;
            private String topic;
            private String objective;
            private String vocabularies;
            private String sentencePatterns;
            private String name;
            private String serialNumber;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getObjective() {
                return objective;
            }

            public String getSentencePatterns() {
                return sentencePatterns;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public String getTopic() {
                return topic;
            }

            public String getVocabularies() {
                return vocabularies;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setObjective(String objective) {
                this.objective = objective;
            }

            public void setSentencePatterns(String sentencePatterns) {
                this.sentencePatterns = sentencePatterns;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public void setTopic(String topic) {
                this.topic = topic;
            }

            public void setVocabularies(String vocabularies) {
                this.vocabularies = vocabularies;
            }


            /**
             * Puts serialNumber right after id, so a printed lesson shows its number near the
             * start.
             */
            @Override
            public String toString() {
                return "LessonBean{" +
                        "id='" + id +
                        ", serialNumber='" + serialNumber +
                        ", name='" + name +
                        ", topic='" + topic +
                        ", objective='" + objective +
                        ", vocabularies='" + vocabularies +
                        ", sentencePatterns='" + sentencePatterns +
                        '}';
            }
        }
    }
}
