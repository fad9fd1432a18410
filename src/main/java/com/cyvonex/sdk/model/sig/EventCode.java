/*
 * Constants-only class of positive event codes, distinct from the negative ErrorInfo codes.
 */
package com.cyvonex.sdk.model.sig;

public class EventCode {


    public static final int STATE_KICK_OFF = 100; //踢人通知

    public static final int STATE_SWITCH_LINE = 101; // 切线



}
