/*
 * Models a room-info response as mutable beans: an int code, a String message and a RoomInfoBean
 * payload that groups a classroom title with online-class, student, teacher and lesson beans.
 * Every class has a public no-argument constructor plus one getter and one setter per field, so an
 * instance is built empty and filled field by field. The getters hand back the stored values as
 * they are, with no copying. Each toString builds a one-line summary with a StringBuilder, and the
 * outer ones reach the inner ones through append(Object), so printing the response prints the
 * whole tree.
 */
package cn.com.cyvonex.vkpreclass.bean;

import androidx.annotation.Keep;

@Keep
public class VKRoomInfoResp {
    /**
     * A primitive int reads 0 until setCode runs, so a response whose code was never set cannot be
     * told apart from one that carried 0.
     */
    private int code;
    /**
     * Stays null until setData runs; callers must check getData() for null before reaching any
     * nested bean.
     */
    private RoomInfoBean data;
    /**
     * May be null; toString still prints it, as the four characters null.
     */
    private String message;

    /**
     * Leaves code at 0 and data and message at null; the instance carries meaning only once its
     * setters have run.
     */
    public VKRoomInfoResp() {
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Hands back the stored RoomInfoBean itself, so edits made through the returned object change
     * this response as well.
     */
    public RoomInfoBean getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Stores the argument as given, with no copy and no null check; passing null drops the whole
     * payload.
     */
    public void setData(RoomInfoBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Null-safe for data: it goes through append(Object), so a null data prints as "null".
     */
    public String toString() {
        // Traced for code 0, message ok and no data, the steps below produce
        // VKRoomInfoResp{code=0, message='ok, data=null}.
        StringBuilder builder = new StringBuilder();
        builder.append("VKRoomInfoResp{code=");
        // append(int) writes the decimal form, so an unset code shows as 0.
        builder.append(this.code);
        builder.append(", message='");
        builder.append(this.message);
        builder.append(", data=");
        // append(Object): a null data prints "null".
        builder.append(this.data);
        builder.append('}');
        return builder.toString();
    }

    /**
     * Groups the payload parts; each of the four nested beans can be null on its own, and
     * classroomTitle is the only plain value at this level.
     */
    @Keep
    public static class RoomInfoBean {
        private String classroomTitle;
        /**
         * Nothing in this class links the nested beans, so values that look related, such as
         * onlineClass.lessonId and lesson.id, are stored separately and never checked against each
         * other here.
         */
        private OnlineClassBean onlineClass;
        private StudentBean student;
        private TeacherBean teacher;
        private LessonBean lesson;

        /**
         * All five fields start null.
         */
        public RoomInfoBean() {
        }

        public String getClassroomTitle() {
            return this.classroomTitle;
        }

        public LessonBean getLesson() {
            return this.lesson;
        }

        /**
         * Returns the stored OnlineClassBean reference, which may be null; no empty bean is
         * created on demand.
         */
        public OnlineClassBean getOnlineClass() {
            return this.onlineClass;
        }

        public StudentBean getStudent() {
            return this.student;
        }

        public TeacherBean getTeacher() {
            return this.teacher;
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
         * Null-safe: nested beans go through append(Object), so a null one prints as "null".
         */
        public String toString() {
            // With only classroomTitle set to A, the steps below give
            // RoomInfoBean{classroomTitle='A, onlineClass=null, student=null, teacher=null,
            // lesson=null}.
            StringBuilder builder = new StringBuilder();
            builder.append("RoomInfoBean{classroomTitle='");
            builder.append(this.classroomTitle);
            builder.append(", onlineClass=");
            // append(Object) calls the nested bean's own toString when it is non-null, so this
            // step can splice a long nested summary into the output.
            builder.append(this.onlineClass);
            builder.append(", student=");
            builder.append(this.student);
            builder.append(", teacher=");
            builder.append(this.teacher);
            builder.append(", lesson=");
            builder.append(this.lesson);
            builder.append('}');
            return builder.toString();
        }

        /**
         * Seven lesson values, all kept as strings, serialNumber included, so nothing here parses,
         * orders or validates them; any of them may be null.
         */
        @Keep
        public static class LessonBean {
            private String id;
            private String name;
            private String objective;
            private String sentencePatterns;
            private String serialNumber;
            private String topic;
            private String vocabularies;

            /**
             * All seven fields start null.
             */
            public LessonBean() {
            }

            public String getId() {
                return this.id;
            }

            public String getName() {
                return this.name;
            }

            public String getObjective() {
                return this.objective;
            }

            public String getSentencePatterns() {
                return this.sentencePatterns;
            }

            public String getSerialNumber() {
                return this.serialNumber;
            }

            public String getTopic() {
                return this.topic;
            }

            public String getVocabularies() {
                return this.vocabularies;
            }

            /**
             * Setters in this bean store the value as given; empty strings and null are both
             * accepted.
             */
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

            public String toString() {
                // Fields appear in a fixed order, id, serialNumber, name, topic, objective,
                // vocabularies, sentencePatterns, that differs from declaration order; a field
                // never set prints as null.
                StringBuilder builder = new StringBuilder();
                builder.append("LessonBean{id='");
                builder.append(this.id);
                builder.append(", serialNumber='");
                builder.append(this.serialNumber);
                builder.append(", name='");
                builder.append(this.name);
                builder.append(", topic='");
                builder.append(this.topic);
                builder.append(", objective='");
                builder.append(this.objective);
                builder.append(", vocabularies='");
                builder.append(this.vocabularies);
                builder.append(", sentencePatterns='");
                builder.append(this.sentencePatterns);
                builder.append('}');
                return builder.toString();
            }
        }

        /**
         * Three string values, all null until set; avatar is kept as a raw string with no parsing.
         */
        @Keep
        public static class TeacherBean {
            private String avatar;
            private String id;
            private String showName;

            public TeacherBean() {
            }

            public String getAvatar() {
                return this.avatar;
            }

            public String getId() {
                return this.id;
            }

            public String getShowName() {
                return this.showName;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setShowName(String showName) {
                this.showName = showName;
            }

            public String toString() {
                // Prints id, showName and avatar in that order, each as null when unset.
                StringBuilder builder = new StringBuilder();
                builder.append("TeacherBean{id='");
                builder.append(this.id);
                builder.append(", showName='");
                builder.append(this.showName);
                builder.append(", avatar='");
                builder.append(this.avatar);
                builder.append('}');
                return builder.toString();
            }
        }

        /**
         * Mixes six strings, one long and three fields typed Object; the Object fields take any
         * value through their setters, so readers must check the runtime type before treating one
         * as a number or as text.
         */
        @Keep
        public static class StudentBean {
            /**
             * Typed Object, so it keeps whatever was set, whether a boxed number, a string or
             * null, and getAge returns it unconverted.
             */
            private Object age;
            private String avatar;
            private String avatarUrl;
            /**
             * A primitive long reads 0 until setBirthday runs, so 0 cannot be told apart from an
             * absent value.
             */
            private long birthday;
            private String englishName;
            private String gender;
            private String id;
            private String name;
            /**
             * Like age, typed Object and returned exactly as stored.
             */
            private Object totalNum4Teacher;
            private Object totalNum4CYVONEX;

            /**
             * Leaves birthday at 0 and the other nine fields null.
             */
            public StudentBean() {
            }

            public Object getAge() {
                return this.age;
            }

            public String getAvatar() {
                return this.avatar;
            }

            public String getAvatarUrl() {
                return this.avatarUrl;
            }

            public long getBirthday() {
                return this.birthday;
            }

            public String getEnglishName() {
                return this.englishName;
            }

            public String getGender() {
                return this.gender;
            }

            public String getId() {
                return this.id;
            }

            public String getName() {
                return this.name;
            }

            public Object getTotalNum4Teacher() {
                return this.totalNum4Teacher;
            }

            public Object getTotalNum4CYVONEX() {
                return this.totalNum4CYVONEX;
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

            /**
             * Accepts any long, negative values included; there is no range check.
             */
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

            public String toString() {
                // Strings and the three Object fields go through append, so null prints as null
                // and an Object prints via its own toString; birthday prints as a plain decimal
                // long.
                StringBuilder builder = new StringBuilder();
                builder.append("StudentBean{id='");
                builder.append(this.id);
                builder.append(", englishName='");
                builder.append(this.englishName);
                builder.append(", name='");
                builder.append(this.name);
                builder.append(", avatar='");
                builder.append(this.avatar);
                builder.append(", avatarUrl='");
                builder.append(this.avatarUrl);
                builder.append(", gender='");
                builder.append(this.gender);
                builder.append(", birthday=");
                builder.append(this.birthday);
                builder.append(", age=");
                builder.append(this.age);
                // totalNum4CYVONEX is printed before totalNum4Teacher, the reverse of their
                // declaration order.
                builder.append(", totalNum4CYVONEX=");
                builder.append(this.totalNum4CYVONEX);
                builder.append(", totalNum4Teacher=");
                builder.append(this.totalNum4Teacher);
                builder.append('}');
                return builder.toString();
            }
        }

        /**
         * Holds fourteen values: two long times, four int codes and eight strings. The numeric
         * fields read 0 until set while the strings read null, so a presence check has to differ
         * by field type; nothing here validates or relates any of them.
         */
        @Keep
        public static class OnlineClassBean {
            /**
             * Stored and returned as a raw long; nothing in this class converts it or compares it
             * with scheduledDateTime.
             */
            private long ableToEnterClassroomDateTime;
            private int bookType;
            private String classroom;
            private String courseId;
            private String curriculumVersion;
            private int finishType;
            private String id;
            private String lessonId;
            private long scheduledDateTime;
            /**
             * A free string; no set of allowed values is enforced here, so comparisons elsewhere
             * must handle null and unknown text.
             */
            private String status;
            private int studentChangedTag;
            private String studentId;
            /**
             * An int code with no range or meaning enforced here; 0 is both the default and a
             * possible real value.
             */
            private int supplierCode;
            private String teacherId;

            /**
             * Leaves the six numeric fields at 0 and the eight strings null.
             */
            public OnlineClassBean() {
            }

            public long getAbleToEnterClassroomDateTime() {
                return this.ableToEnterClassroomDateTime;
            }

            public int getBookType() {
                return this.bookType;
            }

            public String getClassroom() {
                return this.classroom;
            }

            public String getCourseId() {
                return this.courseId;
            }

            public String getCurriculumVersion() {
                return this.curriculumVersion;
            }

            public int getFinishType() {
                return this.finishType;
            }

            public String getId() {
                return this.id;
            }

            public String getLessonId() {
                return this.lessonId;
            }

            public long getScheduledDateTime() {
                return this.scheduledDateTime;
            }

            public String getStatus() {
                return this.status;
            }

            public int getStudentChangedTag() {
                return this.studentChangedTag;
            }

            public String getStudentId() {
                return this.studentId;
            }

            public int getSupplierCode() {
                return this.supplierCode;
            }

            public String getTeacherId() {
                return this.teacherId;
            }

            /**
             * Stores any long as given, without range or ordering checks against the other time.
             */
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

            public String toString() {
                // Lists all fourteen fields in a fixed order starting with id; numeric fields
                // print in decimal, so an unset time or code shows 0.
                StringBuilder builder = new StringBuilder();
                builder.append("OnlineClassBean{id='");
                builder.append(this.id);
                builder.append(", classroom='");
                builder.append(this.classroom);
                builder.append(", status='");
                builder.append(this.status);
                builder.append(", finishType=");
                builder.append(this.finishType);
                builder.append(", teacherId='");
                builder.append(this.teacherId);
                builder.append(", courseId='");
                builder.append(this.courseId);
                builder.append(", scheduledDateTime=");
                builder.append(this.scheduledDateTime);
                builder.append(", ableToEnterClassroomDateTime=");
                builder.append(this.ableToEnterClassroomDateTime);
                builder.append(", lessonId='");
                builder.append(this.lessonId);
                builder.append(", supplierCode=");
                builder.append(this.supplierCode);
                builder.append(", studentId='");
                builder.append(this.studentId);
                builder.append(", curriculumVersion='");
                builder.append(this.curriculumVersion);
                builder.append(", bookType=");
                builder.append(this.bookType);
                builder.append(", studentChangedTag=");
                builder.append(this.studentChangedTag);
                builder.append('}');
                return builder.toString();
            }
        }
    }
}
