/*
 * Holds a class's room details as plain fields: timing values, class and teacher ids, classroom
 * name and URL, integer codes, an untyped token, a list of backup domains, and two nested holders
 * for a document and a line node. Setters store the given value and getters return it unchanged,
 * with no checks, so unset fields read as null, 0 or 0L. Two of the long time fields also have int
 * setters that widen their argument.
 */
package cn.com.cyvonex.lightning.Services;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VKRoomDataBean {

    private long ableToEnterClassroomDateTime;
    private int classDuration;
    private String classId;
    private int classLiveDuration;
    private int classTLDuration;
    private String classroom;
    private String classroomURL;
    private DocumentInfoBean documentInfo;
    private long endDateTime;
    private int kernel;
    private int lineCode;
    private LineNodeBean lineNode;
    private long scheduledDateTime;
    private int supplierCode;
    private String teacherId;
    /**
     * Typed Object, so it holds whatever value was assigned, and callers must check the runtime
     * type before casting.
     */
    private Object token;
    private int vendor;
    /**
     * Null until set; the setter stores the caller's list itself, not a copy.
     */
    private List<String> backupDomainList;

    public long getAbleToEnterClassroomDateTime() {
        return ableToEnterClassroomDateTime;
    }

    /**
     * Returns the same list instance that was set, so changes made through the returned list show
     * up in this bean.
     */
    public List<String> getBackupDomainList() {
        return backupDomainList;
    }

    public int getClassDuration() {
        return classDuration;
    }

    public String getClassId() {
        return classId;
    }

    public int getClassLiveDuration() {
        return classLiveDuration;
    }

    public int getClassTLDuration() {
        return classTLDuration;
    }

    public String getClassroom() {
        return classroom;
    }

    public String getClassroomURL() {
        return classroomURL;
    }

    public DocumentInfoBean getDocumentInfo() {
        return documentInfo;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    public int getKernel() {
        return kernel;
    }

    public int getLineCode() {
        return lineCode;
    }

    public LineNodeBean getLineNode() {
        return lineNode;
    }

    public long getScheduledDateTime() {
        return scheduledDateTime;
    }

    public int getSupplierCode() {
        return supplierCode;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public Object getToken() {
        return token;
    }

    public int getVendor() {
        return vendor;
    }

    public void setAbleToEnterClassroomDateTime(long ableToEnterClassroomDateTime) {
        this.ableToEnterClassroomDateTime = ableToEnterClassroomDateTime;
    }

    public void setBackupDomainList(List<String> backupDomainList) {
        this.backupDomainList = backupDomainList;
    }

    public void setClassDuration(int classDuration) {
        this.classDuration = classDuration;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassLiveDuration(int classLiveDuration) {
        this.classLiveDuration = classLiveDuration;
    }

    public void setClassTLDuration(int classTLDuration) {
        this.classTLDuration = classTLDuration;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public void setClassroomURL(String classroomURL) {
        this.classroomURL = classroomURL;
    }

    public void setDocumentInfo(DocumentInfoBean documentInfo) {
        this.documentInfo = documentInfo;
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setKernel(int kernel) {
        this.kernel = kernel;
    }

    public void setLineCode(int lineCode) {
        this.lineCode = lineCode;
    }

    public void setLineNode(LineNodeBean lineNode) {
        this.lineNode = lineNode;
    }

    public void setScheduledDateTime(long scheduledDateTime) {
        this.scheduledDateTime = scheduledDateTime;
    }

    public void setSupplierCode(int supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    public void setVendor(int vendor) {
        this.vendor = vendor;
    }

    /**
     * Static nested holder for one document; docName is typed Object, so its value comes back
     * exactly as assigned, and slideCount defaults to 0.
     */
    public static class DocumentInfoBean {

        private String docId;
        private Object docName;
        private String docType;
        private int slideCount;

        public String getDocId() {
            return docId;
        }

        public Object getDocName() {
            return docName;
        }

        public String getDocType() {
            return docType;
        }

        public int getSlideCount() {
            return slideCount;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public void setDocName(Object docName) {
            this.docName = docName;
        }

        public void setDocType(String docType) {
            this.docType = docType;
        }

        public void setSlideCount(int slideCount) {
            this.slideCount = slideCount;
        }
    }

    /**
     * Static nested holder of three strings, each null until set.
     */
    public static class LineNodeBean {

        private String comment;
        private String label;
        private String value;

        public String getComment() {
            return comment;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Overload taking an int: Java widens it to long on assignment, so passing 1700 stores 1700L,
     * the same as the long setter would. Values beyond the int range need the long overload, and a
     * call with an int argument picks this method.
     */
    public void setAbleToEnterClassroomDateTime(int ableToEnterClassroomDateTime) {
        this.ableToEnterClassroomDateTime = ableToEnterClassroomDateTime;
    }

    /**
     * Same widening as the int overload above: an int end time is stored unchanged as a long.
     */
    public void setEndDateTime(int endDateTime) {
        this.endDateTime = endDateTime;
    }
}
