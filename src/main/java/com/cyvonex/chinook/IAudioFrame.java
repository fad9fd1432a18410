/*
 * Carries one block of audio and its format: sample rate, channel count, bytes per sample, a
 * volume value, the sample bytes and two identifiers. It is the type taken by
 * ChinookApi.sendAudioFrame and delivered to IAudioObserver.
 */
package com.cyvonex.chinook;

import java.util.ArrayList;

public final class IAudioFrame {
    public final int mSampleRate;

    public final int mChannelCount;

    public final int mBytesPerSample;

    public final int mVolum;

    public final ArrayList<Byte> mBuffer;

    public final String mUid;

    public final String mStreamid;

    public IAudioFrame(int mSampleRate, int mChannelCount, int mBytesPerSample, int mVolum, ArrayList<Byte> mBuffer, String mUid, String mStreamid) {
        this.mSampleRate = mSampleRate;
        this.mChannelCount = mChannelCount;
        this.mBytesPerSample = mBytesPerSample;
        this.mVolum = mVolum;
        // The list is stored by reference, not copied, so changes the caller later makes to it
        // show through getBuffer; final only fixes which list is held.
        this.mBuffer = mBuffer;
        this.mUid = mUid;
        this.mStreamid = mStreamid;
    }

    public ArrayList<Byte> getBuffer() {
        return mBuffer;
    }

    public int getBytesPerSample() {
        return mBytesPerSample;
    }

    public int getChannelCount() {
        return mChannelCount;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public String getStreamid() {
        return mStreamid;
    }

    public String getUid() {
        return mUid;
    }

    public int getVolum() {
        return mVolum;
    }
    @Override
    public String toString() {
        // Appends mBuffer through its toString, so the output lists every byte of the frame.
        return "IAudioFrame{" +
                "mSampleRate=" + mSampleRate +
                "," + "mChannelCount=" + mChannelCount +
                "," + "mBytesPerSample=" + mBytesPerSample +
                "," + "mVolum=" + mVolum +
                "," + "mBuffer=" + mBuffer +
                "," + "mUid=" + mUid +
                "," + "mStreamid=" + mStreamid +
                "}";
    }
}
