/*
 * Owns one EglBase created at construction, exposes its context, and releases it in destroy().
 */
package com.calberix;

import org.vkrtc.EglBase;

public class Egl {

    private final EglBase mEglBase;

    public Egl() {
        mEglBase = EglBase.create();
    }

    public EglBase.Context getEglBaseContext() {
        return mEglBase.getEglBaseContext();
    }

    public void destroy() {
        mEglBase.release();
    }
}
