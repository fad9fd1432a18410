/*
 * Request data for getting an upload credential: product, request token, student id and the
 * suffixes of the files to upload. The fields are public, and the accessors below do no checks, so
 * a null list stays null and a list passed to the setter is shared with the caller.
 */
package cn.com.cyvonex.widget.func.photo.bean;

import java.util.List;

/**
 * 文件上传参数，请求AccessToken
 */
public class FileGetAccessRequestParams {

    /**
     * 所属产品
     */
    public String product;

    /**
     * 请求token标识
     */
    public String requestToken;

    /**
     * 学生ID
     */
    public String studentId;

    /**
     * 上传文件后缀集合
     */
    public List<String> uploadSuffixList;

    public String getProduct() {
        return product;
    }

    public String getRequestToken() {
        return requestToken;
    }

    public String getStudentId() {
        return studentId;
    }

    public List<String> getUploadSuffixList() {
        return uploadSuffixList;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setUploadSuffixList(List<String> uploadSuffixList) {
        this.uploadSuffixList = uploadSuffixList;
    }
}
