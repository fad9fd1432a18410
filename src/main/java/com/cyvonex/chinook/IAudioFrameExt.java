/*
 * Holds one audio frame's sample rate, channel count, bytes per sample, volume value and sample
 * bytes. All are set once in the constructor and read back through the getters.
 */
package com.cyvonex.chinook;

import java.util.ArrayList;

public final class IAudioFrameExt {
    final int mSampleRate;
    final int mChannelCount;
    final int mBytesPerSample;
    final int mVolum;
    final ArrayList<Byte> mBuffer;

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getBuffer.
     */
    public IAudioFrameExt(int mSampleRate, int mChannelCount, int mBytesPerSample, int mVolum, ArrayList<Byte> mBuffer) {
        this.mSampleRate = mSampleRate;
        this.mChannelCount = mChannelCount;
        this.mBytesPerSample = mBytesPerSample;
        this.mVolum = mVolum;
        this.mBuffer = mBuffer;
    }

    public int getSampleRate(){
        return mSampleRate;
    }

    public int getChannelCount(){
        return mChannelCount;
    }

    public int getBytesPerSample(){
        return mBytesPerSample;
    }

    public int getVolum(){
        return mVolum;
    }

    public ArrayList<Byte> getBuffer(){
        return mBuffer;
    }

    @Override
    public String toString() {
        return "IAudioFrameExt{" +
                "mSampleRate=" + mSampleRate +
                ",mChannelCount=" + mChannelCount +
                ",mBytesPerSample=" + mBytesPerSample +
                ",mVolum=" + mVolum +
                ",mBuffer=" + mBuffer+
                "}";
    }
}
