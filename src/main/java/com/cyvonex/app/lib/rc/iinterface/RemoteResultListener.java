/*
 * One-method callback pairing each config key with its RemoteResult, so one listener can serve
 * many keys.
 */
package com.cyvonex.app.lib.rc.iinterface;

import com.cyvonex.app.lib.rc.model.RemoteResult;

/** Receives the result for a registered RemoteRequest (null when the server sent none for the key). */
public interface RemoteResultListener {
    void onConfig(String key, RemoteResult result);
}
