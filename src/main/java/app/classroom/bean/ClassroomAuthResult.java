/*
 * Gson-mapped reply that carries a nested ClassroomInfo under authInfo, plus course type, status,
 * and success and vod flags. Every field is boxed, so a key missing from the JSON stays null.
 */
package app.classroom.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassroomAuthResult {

    @SerializedName("authInfo")
    @Expose
    public ClassroomInfo authInfo;
    @SerializedName("courseType")
    @Expose
    public Long courseType;
    @SerializedName("status")
    @Expose
    public Long status;
    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("vod")
    @Expose
    public Boolean vod;

    public ClassroomInfo getAuthInfo() {
        return authInfo;
    }

    public Long getCourseType() {
        return courseType;
    }

    public Long getStatus() {
        return status;
    }

    public Boolean getSuccess() {
        return success;
    }

    public Boolean getVod() {
        return vod;
    }

    public void setAuthInfo(ClassroomInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void setCourseType(Long courseType) {
        this.courseType = courseType;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setVod(Boolean vod) {
        this.vod = vod;
    }

    /**
     * Renders one field per line, with nulls printed as empty text; for example, a null status
     * gives "status=" followed by a newline. authInfo is wrapped in brackets, holding its own
     * toString output or nothing.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("authInfo=").append("[\n");
        if (authInfo!=null){
            builder.append(authInfo.toString());
        }
        builder.append("]\n");
        builder.append("courseType=").append(courseType!=null?courseType:"").append("\n");
        builder.append("status=").append(status!=null?status:"").append("\n");
        builder.append("success=").append(success!=null?success:"").append("\n");
        builder.append("vod=").append(vod!=null?vod:"").append("\n");

        return builder.toString();
    }
}
