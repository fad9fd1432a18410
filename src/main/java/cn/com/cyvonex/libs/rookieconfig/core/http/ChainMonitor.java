/*
 * Callback contract for observing how requests are routed between plain HTTP and the long chain:
 * failovers, per-request tracking, measured times and strategy changes.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface ChainMonitor {
    /**
     * These are empty marker annotations with no checks; they only document which constants a
     * parameter expects.
     */
    @interface CHAIN_TYPE {}
    @interface RESULT_TYPE {}
    String TYPE_NONE = "NONE";
    String TYPE_HTTP = "HTTP";
    String TYPE_EMAS = "EMAS";
    String RESULT_FAIL = "fail";
    String RESULT_SUCCESS = "success";
    void onFailOver(String url, @CHAIN_TYPE String before, @CHAIN_TYPE String after, @RESULT_TYPE String result);

    void onTrackNet(Request request, Response response, String type, long timeMillis, IOException e) ;

    void onGetTime(long http, long emas) ;

    void onAdjustStrategy(int emas, int http, String freezedEmas, String freezedHttp) ;
}
