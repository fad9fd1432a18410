/*
 * Holds device fields that Device caches on first read; null Strings and -1 ints mark values not
 * yet fetched.
 */
package com.obverix.musdk.device;

public class DeviceInfo {

    public String deviceId;
    public String macAddress;
    public String androidId;
    public String osType;
    public String osVersion;
    public String manufacturer;
    public String phoneModel;
    public String phoneNo;
    public String imei;
    public String imsi;
    public String serial;
    public String romDisplayName;
    public int screenHeight = -1;
    public int screenWidth = -1;
    public int totalMemorySize = -1;
    public int totalDiskSize = -1;
    /**
     * isEmulator and hasSim store -1 unset, 0 false, 1 true, matching Device's RESULT constants.
     */
    public int isEmulator = -1;
    public int hasSim = -1;

}
