/*
 * Bundles one video frame's width, height, rotation, face count, byte buffer, uid and stream id
 * into final fields. The constructor sets each field once, and the public fields and the matching
 * getters return the same values.
 */
package com.cyvonex.seminole;

public final class ISVideoFrame {
    /**
     * The video width
     */
    public final int mMWidth;

    /**
     * The video height
     */
    public final int mMHeight;

    /**
     * The rotation of the video
     */
    public final int mMRotation;

    /**
     * The Face Count in this frame
     */
    public final int mMFaceCount;

    /**
     * The frame buffer data
     */
    public final byte[] mMBuffer;

    /**
     * The user ID
     */
    public final String mMUid;

    /**
     * The stream ID
     */
    public final String mMStreamid;

    public ISVideoFrame(
            int width,
            int height,
            int rotation,
            int faceCount,
            byte[] buffer,
            String uid,
            String streamId) {
        this.mMWidth = width;
        this.mMHeight = height;
        this.mMRotation = rotation;
        this.mMFaceCount = faceCount;
        // The array reference is stored as given, not copied, so later writes by the caller to
        // that array show through mMBuffer and getMBuffer.
        this.mMBuffer = buffer;
        this.mMUid = uid;
        this.mMStreamid = streamId;
    }

    public byte[] getMBuffer() {
        return mMBuffer;
    }

    public int getMFaceCount() {
        return mMFaceCount;
    }

    public int getMHeight() {
        return mMHeight;
    }

    public int getMRotation() {
        return mMRotation;
    }

    public String getMStreamid() {
        return mMStreamid;
    }

    public String getMUid() {
        return mMUid;
    }

    public int getMWidth() {
        return mMWidth;
    }

    @Override
    public String toString() {
        // mMBuffer is concatenated as an array object, so the text shows its type and identity
        // hash rather than its bytes.
        return "ISVideoFrame{" +
                "mMWidth=" + mMWidth +
                ",mMHeight=" + mMHeight +
                ",mMRotation=" + mMRotation +
                ",mMFaceCount=" + mMFaceCount +
                ",mMBuffer=" + mMBuffer +
                ",mMUid=" + mMUid +
                ",mMStreamid=" + mMStreamid +
                "}";
    }
}
