/*
 * Callers push decoded media in and control the player's lifecycle. Video arrives as raw bytes
 * with the frame size, audio as a PCM buffer with a type. What the type argument means is left to
 * implementations.
 */
package com.cyvonex.sdk.falcon.player.interfaces;

import com.cyvonex.sdk.player.interfaces.OnPlayErrorListener;

/**
 * The falcon player as the live player drives it: pushed PCM and I420 frames, a user's video going
 * on and off line, start, stop and release; errors go to an OnPlayErrorListener.
 */
public interface IPlay {
    void setOnPlayErrorListener(OnPlayErrorListener playErrorListener);

    void pushVideoData(byte[] videoData, int width, int height);

    void pushPcmData(int type, byte[] data);

    void onLine();

    void offLine();

    void start();

    void stop();

    void release();
}
