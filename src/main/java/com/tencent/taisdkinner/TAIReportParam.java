/*
 * Holds the fields of one report event as public mutable values with no behavior: identifiers,
 * evaluation, work and text modes with the reference text, request, response and server timings,
 * error codes and messages, retry and timeout values, HTTP status and sequence data.
 */
package com.tencent.taisdkinner;

public class TAIReportParam {
    public String appId;
    public String eventId;
    public String sessionId;
    public String globUuid;
    public String requestId;
    public int evalMode;
    public int workMode;
    public int textMode;
    public String refText;
    public long requestTime;
    public long responseTime;
    public long timeCost;
    public int errorCode;
    public String errorDesc;
    public int retryTimes;
    public int timeout;
    public int isTimeout;
    public int serverType;
    public String soeAppId;
    public String serverErrorCode;
    public String serverErrorMessage;
    public long serverRequestStart;
    public long serverRequestEnd;
    public long serverCost;
    public String secretId;
    public int httpCode;
    public int seqId;
    public int isEnd;
}
