/*
 * Groups a request code and a string payload into one event object.
 */
package com.cyvonex.app.obvira.eventbean;

public class SwitchChildEventBean {

    public int requestCode;
    public String data;

    public SwitchChildEventBean(int requestCode, String data) {
        this.requestCode = requestCode;
        this.data = data;
    }
}
