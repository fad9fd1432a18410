/*
 * Plain holder of public, mutable fields; appName, role, roomId, userId and userName start with
 * defaults, while the others start null.
 */
package cn.com.cyvonex.vkpreclass.config;

public class ParamsConfig {

    public String appId;
    public String appName = "AndroidPad";
    public String appVersion;
    public String deviceId;
    public String osVersion;
    public int role = 2;
    public String roomId = "";
    public String token;
    public String userAgent;
    public String userId = "";
    public String userName = "STUDENT";

    public ParamsConfig() {
    }

}
