/*
 * Holds the getUploadAccessToken response: an upload credential and a list of keys, with getters
 * and setters that only read and write the public fields.
 */
package cn.com.cyvonex.widget.func.photo.bean;

import java.util.List;

/**
 * 文件上传时请求token
 */
public class FileAccessTokenResultBean {

    /**
     * 上传凭证
     */
    public String accessToken;

    public List<String> keys;

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
