/*
 * Holds the common fields of a monitoring record as public strings with matching getters and
 * setters. Gson maps each field to a JSON key. Two fields carry @SerializedName, so their keys
 * differ from their Java names. The class is Serializable, so it can also be written out whole.
 */
package com.cyvonex.apm.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class NymphBasefConfig implements Serializable {
    /**
     * Appears in JSON as _vfeTrackerVersion, not as apmVersion.
     */
    @SerializedName("_vfeTrackerVersion")
    public String apmVersion;
    public String appVer;
    public String GUID;
    public String hwId;
    public String netType;
    public String osCat;
    public String osVer;
    public String outsideIp;
    public String pageName;
    public String pageUrl;
    public String serviceId;
    public String userId;
    /**
     * The JSON key contains hyphens, so it cannot be a Java field name and needs this mapping.
     */
    @SerializedName("VTrace-Only-Key")
    public String vTraceOnlyKey;

    public String getApmVersion() {
        return apmVersion;
    }

    public void setApmVersion(String apmVersion) {
        this.apmVersion = apmVersion;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getGUID() {
        return GUID;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    public String getHwId() {
        return hwId;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getOsCat() {
        return osCat;
    }

    public void setOsCat(String osCat) {
        this.osCat = osCat;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getOutsideIp() {
        return outsideIp;
    }

    public void setOutsideIp(String outsideIp) {
        this.outsideIp = outsideIp;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Accessor names keep the field's lower-case v, as in getvTraceOnlyKey.
     */
    public String getvTraceOnlyKey() {
        return vTraceOnlyKey;
    }

    public void setvTraceOnlyKey(String vTraceOnlyKey) {
        this.vTraceOnlyKey = vTraceOnlyKey;
    }
}
