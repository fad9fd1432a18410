/*
 * Callback for buffering percent and errors; the start and end hooks default to doing nothing.
 */
package com.cyvonex.zalrera.media.callback;

public interface BufferingUpdateListener {
    void onUpdate(int percent);

    void onError();

    default void onBufferStart() {

    }

    default void onBufferEnd() {

    }


}
