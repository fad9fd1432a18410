/*
 * Mutable bean of private strings with a getter and a setter each; nothing is checked, and every
 * field is null until set.
 */
package cyvonex.app.uploadsdk.model;

/** Temporary credentials of the OSS store: bucket, endpoint, key id/secret and security token. */
public class OssTokenModel {
    /**
     * token is a separate field from securityToken; nothing in this class relates the two.
     */
    private String token;
    private String bucket;
    private String endpoint;
    /**
     * The key id, key secret and security token are three independent fields, each returned
     * exactly as stored, with no masking.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
