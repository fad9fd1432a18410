/*
 * Single no-argument callback signalling that media is prepared.
 */
package com.cyvonex.zalrera.media.callback;

public interface PreparedListener {
    void onPrepared();
}
