/*
 * Callbacks passed to startPushConnection. Events carry no connection ID, and message payloads
 * arrive as bytes.
 */
package com.cyvonex.network;

public abstract class IPushConnectionCallback {

    public abstract void onConnectionEstablished();

    public abstract void onConnectionFailed();

    public abstract void onConnectionExpired();

    public abstract void onMessageArrived(
            String MsgID,
            byte[] Messages);

}
