/*
 * Plain bean of an upgrade offer: each field has only a getter and a setter, so the field names
 * are the keys Gson reads and writes when UpgradeTipsActivity parses its "upgradeInfo" extra, and
 * renaming one changes the JSON it accepts. UpgradeInfo, ManualUpgradeInfo and
 * ManualUpgradeInfoModel add no fields, so all of them carry exactly these. Every String is null
 * when its key is absent, and the tip treats null and empty text alike.
 */
package com.cyvonex.app.upgrade.net.beans;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The server's answer to an upgrade check: the version on offer, its package and the texts of the
 * upgrade dialog.
 */
@Keep
public class UpgradeInfoModel implements Serializable {
    private boolean testVersion;
    /**
     * When true the tip hides its negative button and sets no listener on it, so the only action
     * left there is to upgrade.
     */
    private boolean forceUpgrade;
    private boolean slientDownload;
    private String os;
    /**
     * The tip hands this to ApkDownloadUtils.buildApkPath to get the package's local path; whether
     * a file exists there picks the ApkExist texts below.
     */
    private String data;
    private String apkMD5;
    private String apkSize;
    private String version;
    private String message;
    /**
     * Title of the tip; when empty the tip shows its own default title.
     */
    private String versionName;
    /**
     * Shown instead of message when the package is already on disk; when empty, message is shown
     * after all.
     */
    private String titleApkExist;
    /**
     * A count of seconds held as text, so whoever reads it has to parse it and deal with text that
     * is not a number.
     */
    private String remindExpireSecs;
    private String negativeBtnTitle;
    private String positiveBtnTitle;
    private String negativeBtnTitleApkExist;
    private String positiveBtnTitleApkExist;

    public boolean isTestVersion() {
        return testVersion;
    }

    public void setTestVersion(boolean testVersion) {
        this.testVersion = testVersion;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public boolean isSlientDownload() {
        return slientDownload;
    }

    public void setSlientDownload(boolean slientDownload) {
        this.slientDownload = slientDownload;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getApkMD5() {
        return apkMD5;
    }

    public void setApkMD5(String apkMD5) {
        this.apkMD5 = apkMD5;
    }

    public String getApkSize() {
        return apkSize;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getTitleApkExist() {
        return titleApkExist;
    }

    public void setTitleApkExist(String titleApkExist) {
        this.titleApkExist = titleApkExist;
    }

    public String getRemindExpireSecs() {
        return remindExpireSecs;
    }

    public void setRemindExpireSecs(String remindExpireSecs) {
        this.remindExpireSecs = remindExpireSecs;
    }

    public String getNegativeBtnTitle() {
        return negativeBtnTitle;
    }

    public void setNegativeBtnTitle(String negativeBtnTitle) {
        this.negativeBtnTitle = negativeBtnTitle;
    }

    public String getPositiveBtnTitle() {
        return positiveBtnTitle;
    }

    public void setPositiveBtnTitle(String positiveBtnTitle) {
        this.positiveBtnTitle = positiveBtnTitle;
    }

    public String getNegativeBtnTitleApkExist() {
        return negativeBtnTitleApkExist;
    }

    public void setNegativeBtnTitleApkExist(String negativeBtnTitleApkExist) {
        this.negativeBtnTitleApkExist = negativeBtnTitleApkExist;
    }

    public String getPositiveBtnTitleApkExist() {
        return positiveBtnTitleApkExist;
    }

    public void setPositiveBtnTitleApkExist(String positiveBtnTitleApkExist) {
        this.positiveBtnTitleApkExist = positiveBtnTitleApkExist;
    }
}
