// Stand-in for Tencent's TIW logger (com.tencent.tiw.logger): the settings a log is made with.
package com.tencent.tiw.logger;

public class TIWLoggerConfig {
    public String nativeSdkVersion;
    public String business;
    public long enterId;
    public String userId;
    public String fileDir;
}
