/*
 * Gson target for the "data" object of the platform source response: full and patch zip URLs, md5,
 * version, a switch flag and the project id. Each value is reachable through its public field or
 * through its getter and setter.
 */
package cn.com.cyvonex.libs.hybooster.config;

import androidx.annotation.Keep;

@Keep
public class PlatformBean {
    public String full_zip_url;
    public String patch_zip_url;
    public String md5;
    /**
     * Gson builds the object through its no-argument constructor, so a response without "version"
     * or "swtichStatus" leaves 0 and false.
     */
    public int version = 0;
    public boolean swtichStatus = false;
    public String projectId;


    public String getFull_zip_url() {
        return full_zip_url;
    }

    public void setFull_zip_url(String full_zip_url) {
        this.full_zip_url = full_zip_url;
    }

    public String getPatch_zip_url() {
        return patch_zip_url;
    }

    public void setPatch_zip_url(String patch_zip_url) {
        this.patch_zip_url = patch_zip_url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isSwtichStatus() {
        return swtichStatus;
    }

    public void setSwtichStatus(boolean swtichStatus) {
        this.swtichStatus = swtichStatus;
    }


    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
