/*
 * Mutable set of session and device parameters with preset defaults; every field is public, so
 * callers overwrite what they need on each new instance.
 */
package cn.com.cyvonex.lightning.config;

public class ParamsConfig {

    public String appName = "AndroidPad";
    public String appVersion = "1.0.0";
    public String appId = "20180516150326";
    public String deviceId = "deviceId";
    public String osVersion = "8.0.0";
    public int role = 2;
    public String roomId = "";
    public String userAgent = "userAgent";
    public String userId = "";
    public String userName = "STUDENT";
    public String token = "00000";
    public String serialNumber = "";

}
