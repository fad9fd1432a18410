/*
 * Process-wide singleton holding the switches and settings for the long-chain HTTP path, plus the
 * transport that sends a request over it. initEngine sets the timeout and forwards the strategy to
 * SmartSelector. LongChainInterceptor reads enableLongChain, onlyEnableHttp and
 * onlyEnableLongChain to choose a route. sendRequest serialises a CoreHttpRequest and hands it to
 * RookieConfigHolder, returning the request id that CoreHttpAdapter waits on.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import cn.com.cyvonex.libs.rookieconfig.Constants;
import cn.com.cyvonex.libs.rookieconfig.RookieConfigHolder;
import cn.com.cyvonex.libs.rookieconfig.core.BaseEngine;
import cn.com.cyvonex.libs.rookieconfig.message.VKChannelMessage;

import com.google.gson.Gson;

public final class HttpEngine extends BaseEngine{
    /**
     * The timeout is in seconds, default 10. It serves both as the long-chain wait and, through
     * getTimeOutMillis, as the time charged to a failed route.
     */
    private int mTimeOut = 10;
    private boolean onlyEnableLongChain;
    private boolean onlyEnableHttp;
    private boolean initSuccess = false;
    private Gson gson = new Gson();
    private static HttpEngine INSTANCE = new HttpEngine();
    public boolean enableLongChain() {
        // Both flags default to false, so the long chain stays off until setEnableLongChain(true)
        // and setInitSuccess(true) have both been called.
        return enable && initSuccess;
    }
    private boolean enable;
    private ChainMonitor chainMonitor = new DefaultChainMonitor();
    private HttpEngine() { }
    public static HttpEngine getInstance() {
        return INSTANCE;
    }

    private void setChainStrategy(ChainStrategy strategy) {
        SmartSelector.getInstance().setChainStrategy(strategy);
    }
    public ChainMonitor getChainMonitor() {
        return chainMonitor;
    }

    public Gson getGson() {
        return gson;
    }

    public int getTimeOut() {
        return mTimeOut;
    }

    public int getTimeOutMillis() {
        // Example: the default 10 seconds gives 10000. This is int arithmetic, so values above
        // Integer.MAX_VALUE / 1000 wrap around.
        return mTimeOut * 1000;
    }

    /**
     * 初始化引擎
     * @param timeOut 请求超时时间（秒）
     * @param strategy 策略
     */
    public void initEngine(int timeOut, ChainStrategy strategy) {
        setTimeOut(timeOut);
        setChainStrategy(strategy);
    }

    public boolean onlyEnableHttp() {
        return onlyEnableHttp;
    }

    public boolean onlyEnableLongChain() {
        return onlyEnableLongChain;
    }

    public String sendRequest(CoreHttpRequest request) {
        // Uses the userId inherited from BaseEngine and Constants.SERVICE_ID. The payload is the
        // request JSON encoded with the platform default charset, tagged with businessId
        // API_GATEWAY.
        VKChannelMessage VKChannelMessage = new VKChannelMessage(userId, Constants.SERVICE_ID, request.toJsonString().getBytes(), "");
        VKChannelMessage.businessId = "API_GATEWAY";
        return RookieConfigHolder.getInstance().sendRequest(VKChannelMessage);
    }

    public void setChainMonitor(ChainMonitor chainMonitor) {
        this.chainMonitor = chainMonitor;
    }

    public void setEnableLongChain(boolean enable) {
        this.enable = enable;
    }

    public void setInitSuccess(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }

    /**
     * If both this flag and onlyEnableLongChain are set, LongChainInterceptor checks this one
     * first, so plain HTTP is used.
     */
    public void setOnlyEnableHttp(boolean onlyHttp) {
        this.onlyEnableHttp = onlyHttp;
    }

    public void setOnlyEnableLongChain(boolean onlyEnableLongChain) {
        this.onlyEnableLongChain = onlyEnableLongChain;
    }

    public void setTimeOut(int seconds) {
       this.mTimeOut = seconds;
    }
}
