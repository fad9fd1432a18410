/*
 * Data contract for per-call HTTP tracking. Plain mutable holders with public fields split one
 * call's data into call, request and response parts. track() takes the three together with an
 * exception string. The holders have no logic, so every value is whatever the caller filled in.
 */
package me.lanvitia.lib.network;

/** Receives one record per HTTP call (see httpinterceptor.TrackInterceptor). */
public interface Tracker {

    void track(CallInfo callInfo, RequestInfo request, ResponseInfo response, String exception);

    class CallInfo {
        public String method;
        public String url;
        public String protocol;
        public long tookTime;
        public int statusCode;
    }

    class RequestInfo {
        public long contentLength;
        public String contentType;
        public String headers;
        public String parameters;
    }

    class ResponseInfo {
        public long contentLength;
        public String contentType;
        public String headers;
        public long requestTime;
        public long responseTime;
    }
}
