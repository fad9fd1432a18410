/*
 * Event that signals a progress view action; type holds one of the TYPE_ constants.
 */
package com.cyvonex.zalrera.quaroza.bean;

public class VEProgressEvent {

    public static final int TYPE_CLOSE_CLICK = 0;
    public static final int TYPE_DISMISS = 1;

    public int type;

    public VEProgressEvent(int type) {
        this.type = type;
    }
}
