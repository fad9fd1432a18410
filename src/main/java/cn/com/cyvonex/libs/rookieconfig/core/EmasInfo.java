/*
 * Mutable value with public fields. toString prints a null event or data as 'null' inside the
 * quotes.
 */
package cn.com.cyvonex.libs.rookieconfig.core;

/** An event of the long-link channel (see Constants.EMAS_EVENT_*), its error code and detail. */
public class EmasInfo {
    public String event;
    public int errorCode;
    public String data;

    public EmasInfo(String event, int errorCode, String data) {
        this.event = event;
        this.errorCode = errorCode;
        this.data = data;
    }

    @Override
    public String toString() {
        return "EmasInfo{event='" + event + "', errorCode=" + errorCode + ", data='" + data + "'}";
    }
}
