/*
 * Holds the upload answer's code, message and untyped data, and toString prints all three.
 */
package com.cyvonex.app.net.bean;

/** The server's answer to an app event upload (advBehavior/upload). */
public class MarketEvent {
    public int code;
    public String msg;
    public Object data;

    @Override
    public String toString() {
        return "MarketEvent{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
