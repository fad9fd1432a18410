/*
 * Upload input handed in by a caller: request token, student id, product, local file paths and
 * file suffixes. It implements Serializable, so it can go through Java serialization, as in an
 * Android Bundle. That works only when the lists assigned at runtime are serializable, since List
 * itself is not. The accessors read and write the public fields without checks.
 */
package cn.com.cyvonex.widget.func.photo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 传入图片上传参数
 */
public class FileUploadParams implements Serializable {

    public String requestToken;

    /**
     * 学生id
     */
    public String studentId;

    /**
     * 所属产品
     */
    public String product;

    /**
     * 上传文件集合
     */
    public List<String> filePaths;

    /**
     * 上传文件后缀集合
     */
    public List<String> suffixList;


    public String getRequestToken() {
        return requestToken;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getProduct() {
        return product;
    }

    public List<String> getFilePaths() {
        return filePaths;
    }

    public List<String> getSuffixList() {
        return suffixList;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    public void setSuffixList(List<String> suffixList) {
        this.suffixList = suffixList;
    }
}
