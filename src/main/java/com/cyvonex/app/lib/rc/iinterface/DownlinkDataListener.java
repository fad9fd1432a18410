/*
 * One-method callback getting the topic, key and message text of each pushed message.
 */
package com.cyvonex.app.lib.rc.iinterface;

/** Receives a message pushed down the long link on the topic it registered for. */
public interface DownlinkDataListener {
    void onReceiveDownLinkData(String topic, String key, String data);
}
