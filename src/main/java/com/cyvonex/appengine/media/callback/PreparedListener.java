/*
 * Single callback with no arguments and no payload, used as a prepared-state notification.
 */
package com.cyvonex.appengine.media.callback;

public interface PreparedListener {
    void onPrepared();
}
