/*
 * Declares one callback that receives channel application data tagged with an integer code.
 */
package com.cyvonex.raptor.interfaces;

public interface AppCmdCallback {

    void onAppData(String channelName, int code, String data);
}
