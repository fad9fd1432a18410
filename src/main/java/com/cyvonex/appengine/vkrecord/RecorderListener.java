/*
 * Callback for a recorder reporting either an error message or a state code with data.
 */
package com.cyvonex.appengine.vkrecord;

public interface RecorderListener {
    void onError(String message);

    void onGetResult(int state, String data);
}
