/*
 * Callbacks passed to startDanmuConnection. Each connection event names a connection ID, and
 * messages arrive as an ID with strings.
 */
package com.cyvonex.network;

public abstract class IDanmuConnectionCallback {

    public abstract void onConnectionEstablished(
            String ConnID);

    public abstract void onConnectionFailed(
            String ConnID);

    public abstract void onConnectionExpired(
            String ConnID);

    public abstract void onMessageArrived(
            String MsgID,
            java.util.ArrayList<String> Messages);

}
