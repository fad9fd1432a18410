/*
 * Result of a button function: message text, Chinese text, energy status and turn.
 */
package com.cyvonex.aichat.base.bean;

public class ChatFunResponse {
    public String functionType;
    public String message;
    public String chineseMessage;
    public int respMsgType;
    public String energyWarnStatus;
    public int turnId;
}
