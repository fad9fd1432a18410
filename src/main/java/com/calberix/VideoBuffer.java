/*
 * Holds one frame's raw bytes with its width, height and rotation, which native code reads through
 * the annotated getters; rotation starts at 0 until setRotation is called.
 */
package com.calberix;

import com.vellaLix.CalledByNative;

public class VideoBuffer {
    private byte[] mData;
    private int mWidth;
    private int mHeight;
    private int mRotation;

    public VideoBuffer(int mWidth, int mHeight, byte[] mData) {
        this.mWidth = mWidth;
        this.mHeight = mHeight;
        this.mData = mData;
        mRotation = 0;
    }

    @CalledByNative
    public int getWidth() {
        return mWidth;
    }

    @CalledByNative
    public int getHeight() {
        return mHeight;
    }

    @CalledByNative
    public int getRotation() {
        return mRotation;
    }

    @CalledByNative
    public byte[] data() { return  mData;}

    public void setData(byte[] mData) {
        this.mData = mData;
    }

    public void setRotation(int rotation) {
        // Reduced modulo 360, so 450 becomes 90, while a negative input such as -90 stays -90.
        mRotation = rotation % 360;
    }
}
