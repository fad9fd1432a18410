/*
 * Request data sent after an upload to get the files' access addresses: the credential, product,
 * student id and upload keys. The fields are public, and the accessors do no checks or copying, so
 * a list given to setUploadKeyList is the caller's own list.
 */
package cn.com.cyvonex.widget.func.photo.bean;

import java.util.List;

/**
 * 上传文件后，请求文件资源访问地址
 */
public class FileGetVosFileRequestParams {

    /**
     * 验证凭证
     */
    public String accessToken;

    /**
     * 所属产品
     */
    public String product;

    /**
     * 学生id
     */
    public String studentId;

    /**
     * 文件上传路径
     */
    public List<String> uploadKeyList;

    public String getAccessToken() {
        return accessToken;
    }

    public String getProduct() {
        return product;
    }

    public String getStudentId() {
        return studentId;
    }

    public List<String> getUploadKeyList() {
        return uploadKeyList;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setUploadKeyList(List<String> uploadKeyList) {
        this.uploadKeyList = uploadKeyList;
    }
}
