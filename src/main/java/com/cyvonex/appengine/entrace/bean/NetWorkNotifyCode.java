/*
 * Carries a single int code, which setCode can change. Subscribers compare it with the 0 and 1
 * values NetWorkChangHyReceiver posts.
 */
package com.cyvonex.appengine.entrace.bean;

/**
 * EventBus event of the room page's network receiver: code 0 = network lost, 1 = connected.
 */
public class NetWorkNotifyCode {
    private int code;

    public NetWorkNotifyCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
