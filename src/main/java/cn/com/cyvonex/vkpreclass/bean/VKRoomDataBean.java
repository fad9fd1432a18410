/*
 * Bean describing a classroom session: identifiers, scheduling times, durations, numeric vendor
 * and line codes, a document summary, a line node and backup domains, each with plain accessors.
 * Two time fields, endDateTime and ableToEnterClassroomDateTime, have both long and int setters;
 * the int overloads widen into the same long field. token and docName are typed Object, so they
 * accept any value and callers must cast. DocumentInfoBean and LineNodeBean are static nested
 * classes and can be built without an outer instance.
 */
package cn.com.cyvonex.vkpreclass.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VKRoomDataBean {
    private String classroom;
    /**
     * A long, unlike the int duration fields; a value never set reads as 0.
     */
    private long endDateTime;
    private DocumentInfoBean documentInfo;
    private String classId;
    /**
     * Durations are ints that read 0 when absent.
     */
    private int classDuration;
    private long scheduledDateTime;
    private long ableToEnterClassroomDateTime;
    /**
     * Declared as Object, so whatever type a caller or deserializer stores comes back unchanged
     * and must be cast before use.
     */
    private Object token;
    private LineNodeBean lineNode;
    private String classroomURL;
    private int kernel;
    private int classLiveDuration;
    private String teacherId;
    private int classTLDuration;
    /**
     * vendor, lineCode, supplierCode and kernel are ints that read 0 when absent, so an absent
     * value cannot be told apart from an explicit zero.
     */
    private int vendor;
    private int lineCode;
    /**
     * Null until set; getBackupDomainList hands out this same list, so changes made through it
     * affect the bean.
     */
    private List<String> backupDomainList;
    private int supplierCode;
    public String getClassroom() {
        return classroom;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    public DocumentInfoBean getDocumentInfo() {
        return documentInfo;
    }

    public String getClassId() {
        return classId;
    }

    public int getClassDuration() {
        return classDuration;
    }

    public long getScheduledDateTime() {
        return scheduledDateTime;
    }

    public long getAbleToEnterClassroomDateTime() {
        return ableToEnterClassroomDateTime;
    }

    public Object getToken() {
        return token;
    }

    public LineNodeBean getLineNode() {
        return lineNode;
    }

    public String getClassroomURL() {
        return classroomURL;
    }

    public int getKernel() {
        return kernel;
    }

    public int getClassLiveDuration() {
        return classLiveDuration;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public int getClassTLDuration() {
        return classTLDuration;
    }

    public int getVendor() {
        return vendor;
    }

    public int getLineCode() {
        return lineCode;
    }

    public List<String> getBackupDomainList() {
        return backupDomainList;
    }

    public int getSupplierCode() {
        return supplierCode;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    /**
     * int overload: the argument widens to long, so setEndDateTime(1700) stores 1700L; a long
     * argument above Integer.MAX_VALUE selects the long version instead.
     */
    public void setEndDateTime(int endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setDocumentInfo(DocumentInfoBean documentInfo) {
        this.documentInfo = documentInfo;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassDuration(int classDuration) {
        this.classDuration = classDuration;
    }

    public void setScheduledDateTime(long scheduledDateTime) {
        this.scheduledDateTime = scheduledDateTime;
    }

    public void setAbleToEnterClassroomDateTime(long ableToEnterClassroomDateTime) {
        this.ableToEnterClassroomDateTime = ableToEnterClassroomDateTime;
    }

    /**
     * Same widening as the endDateTime int overload; both overloads write the one long field, so
     * the last call wins.
     */
    public void setAbleToEnterClassroomDateTime(int ableToEnterClassroomDateTime) {
        this.ableToEnterClassroomDateTime = ableToEnterClassroomDateTime;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    public void setLineNode(LineNodeBean lineNode) {
        this.lineNode = lineNode;
    }

    public void setClassroomURL(String classroomURL) {
        this.classroomURL = classroomURL;
    }

    public void setKernel(int kernel) {
        this.kernel = kernel;
    }

    public void setClassLiveDuration(int classLiveDuration) {
        this.classLiveDuration = classLiveDuration;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setClassTLDuration(int classTLDuration) {
        this.classTLDuration = classTLDuration;
    }

    public void setVendor(int vendor) {
        this.vendor = vendor;
    }

    public void setLineCode(int lineCode) {
        this.lineCode = lineCode;
    }

    public void setBackupDomainList(List<String> backupDomainList) {
        this.backupDomainList = backupDomainList;
    }

    public void setSupplierCode(int supplierCode) {
        this.supplierCode = supplierCode;
    }

    /**
     * Static nested document summary; slideCount is an int here, whereas the courseware count in
     * PreResourceBean is a String.
     */
    public static class DocumentInfoBean {
        private String docType;
        private String docId;
        private int slideCount;
        /**
         * An Object like token, so the name may be stored as any type and needs a cast or toString
         * when read.
         */
        private Object docName;
        public String getDocType() {
            return docType;
        }

        public String getDocId() {
            return docId;
        }

        public int getSlideCount() {
            return slideCount;
        }

        public Object getDocName() {
            return docName;
        }

        public void setDocType(String docType) {
            this.docType = docType;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public void setSlideCount(int slideCount) {
            this.slideCount = slideCount;
        }

        public void setDocName(Object docName) {
            this.docName = docName;
        }
    }

    /**
     * Static nested holder of three strings, label, value and comment, each null until set.
     */
    public static class LineNodeBean {
        private String label;
        private String value;
        private String comment;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public String getComment() {
            return comment;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
