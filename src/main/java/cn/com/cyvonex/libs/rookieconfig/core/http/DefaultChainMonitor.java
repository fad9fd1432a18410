/*
 * ChainMonitor that HttpEngine uses until another one is set; it writes failovers, measured times
 * and strategy changes through RLog.e and ignores per-request tracking.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import cn.com.cyvonex.libs.rookieconfig.RLog;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class DefaultChainMonitor implements ChainMonitor {
    @Override
    public void onFailOver(String url, String before, String after, String result) {
        RLog.e("onFailOver: " + url + "; from " + before + "; to " + after + " ; result " + result);
    }

    @Override
    public void onTrackNet(Request request, Response response, String type, long timeMillis, IOException e) {
    }

    @Override
    public void onGetTime(long http, long emas) {
        RLog.e("onGetTime: http:longChain =" + http + ":" + emas);
    }

    @Override
    public void onAdjustStrategy(int emas, int http, String freezedEmas, String freezedHttp) {
        RLog.e("onAdjustStrategy: emasWeight:" + emas + "; http:" + http + " ; freezedlane :" + freezedEmas + "; disablelane" + freezedHttp);
    }
}
