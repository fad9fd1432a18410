/*
 * Holds app fields that Device fills on first read; null, or versionCode -1, means not yet
 * fetched.
 */
package com.obverix.musdk.device;

public class AppInfo {

    public String appName;
    public String appType;
    public String versionName;
    public int versionCode = -1;
    public String publishChannel;
    public String contactChannel;
    public String merchant;
    public String extra;

}
