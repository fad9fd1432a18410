/*
 * Immutable bundle of five on/off feature switches, passed to and from ChinookComm.setConfig and
 * getConfig.
 */
package com.cyvonex.chinook;

public final class ChinookConfig {
    public final boolean mEnableMiddleware;

    public final boolean mEnableFaceEngine;

    public final boolean mEnableQoe;

    public final boolean mEnableAudioMediaMode;

    public final boolean mEnableSignal;

    /**
     * All five parameters are booleans, so the compiler cannot catch a swapped order; keep the
     * order middleware, face engine, Qoe, audio media mode, signal.
     */
    public ChinookConfig(boolean mEnableMiddleware, boolean mEnableFaceEngine, boolean mEnableQoe, boolean mEnableAudioMediaMode, boolean mEnableSignal) {
        this.mEnableMiddleware = mEnableMiddleware;
        this.mEnableFaceEngine = mEnableFaceEngine;
        this.mEnableQoe = mEnableQoe;
        this.mEnableAudioMediaMode = mEnableAudioMediaMode;
        this.mEnableSignal = mEnableSignal;
    }

    /**
     * Getters return the public final fields directly, so both ways of reading give the same
     * value, which cannot change after construction.
     */
    public boolean getEnableAudioMediaMode() {
        return mEnableAudioMediaMode;
    }

    public boolean getEnableFaceEngine() {
        return mEnableFaceEngine;
    }

    public boolean getEnableMiddleware() {
        return mEnableMiddleware;
    }

    public boolean getEnableQoe() {
        return mEnableQoe;
    }

    public boolean getEnableSignal() {
        return mEnableSignal;
    }

    @Override
    public String toString() {
        return "ChinookConfig{" +
                "mEnableMiddleware=" + mEnableMiddleware +
                "," + "mEnableFaceEngine=" + mEnableFaceEngine +
                "," + "mEnableQoe=" + mEnableQoe +
                "," + "mEnableAudioMediaMode=" + mEnableAudioMediaMode +
                "," + "mEnableSignal=" + mEnableSignal +
                "}";
    }
}
