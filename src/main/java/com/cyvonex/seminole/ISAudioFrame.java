/*
 * Pairs a list of boxed bytes with an int volume, and is the frame type that
 * ISAudioObserver.onRemoteAudioFrame delivers.
 */
package com.cyvonex.seminole;

import java.util.ArrayList;

/**
 * Holds one audio frame. The fields are final, but the buffer list is stored and returned by
 * reference, so changes through getBuffer reach every holder of this frame.
 */
public final class ISAudioFrame {
    /**
     * The frame buffer data
     */
    public final ArrayList<Byte> mBuffer;

    /**
     * The volume of this frame
     */
    public final int mVolum;

    /**
     * No argument is checked. A null buffer or any volume is kept as given.
     */
    public ISAudioFrame(
            ArrayList<Byte> buffer,
            int volum) {
        this.mBuffer = buffer;
        this.mVolum = volum;
    }

    /**
     * The elements are boxed Byte objects, so a frame of n bytes is n list entries rather than one
     * array.
     */
    public ArrayList<Byte> getBuffer() {
        return mBuffer;
    }

    public int getVolum() {
        return mVolum;
    }
}
