/*
 * Mutable set of device, network, app and distribution values that has setters only and no
 * getters, so it is read out by serializing its fields. The field names are the JSON keys, so
 * renaming a field changes the header's content.
 */
package com.obverix.musdk.httprequest;

/**
 * Device, app and channel details sent with each request as the EnvParams header (JSON by Gson).
 */
public class EnvParams {

    /**
     * String fields never set stay null, and with Gson's default settings null fields are left out
     * of the JSON.
     */
    private String ip;
    private String mac;
    private String imei;
    private String imsi;
    private String manufacturer;
    private String phoneModel;
    private String os;
    private String osVersion;
    private String resolution;
    private String appName;
    private String appType;
    private String appVersion;
    private String internetType;
    /**
     * The setter is named setIsEmulator, but the serialized key follows the field name,
     * isEmulator, not the setter.
     */
    private boolean isEmulator;
    private String deviceId;
    private String channel;
    private String merchant;
    private String publish;
    /**
     * The coordinates are primitive doubles, so when they are never set they are sent as 0.0
     * rather than left out, and they can't be told apart from a real zero.
     */
    private double longitude;
    private double latitude;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setInternetType(String internetType) {
        this.internetType = internetType;
    }

    public void setIsEmulator(boolean isEmulator) {
        this.isEmulator = isEmulator;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
