// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.bean): an answer kept while the screen was not visible.
package com.baidu.wallet.livenessdetect.bean;

public class LivenessBeanResult {
    public int eventType;
    public int errorCode;
    public String errorMsg;
    public Object originStringServerReturned;
    public String responseMsg;
    private final boolean failure;

    public LivenessBeanResult(int eventType, int errorCode, String errorMsg) {
        this.eventType = eventType;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.failure = true;
    }

    public LivenessBeanResult(int eventType, Object response, String responseMsg) {
        this.eventType = eventType;
        this.originStringServerReturned = response;
        this.responseMsg = responseMsg;
        this.failure = false;
    }

    public boolean isFailure() {
        return failure;
    }
}
