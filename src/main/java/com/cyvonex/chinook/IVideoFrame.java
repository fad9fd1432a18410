/*
 * Holds one video frame's width, height, rotation, face count, byte buffer and the uid and stream
 * id it is tagged with. All of these are fixed in the constructor and can be read through the
 * public final fields or the matching getters.
 */
package com.cyvonex.chinook;

@SuppressWarnings("unused")
public final class IVideoFrame {

  public final int mWidth;

  public final int mHeight;

  public final int mRotation;

  public final int mFaceCount;

  public final byte[] mBuffer;

  public final String mUid;

  public final String mStreamid;

  public IVideoFrame(int width, int height, int rotation, int faceCount, byte[] buffer, String uid, String streamid) {
    this.mWidth = width;
    this.mHeight = height;
    this.mRotation = rotation;
    this.mFaceCount = faceCount;
    this.mBuffer = buffer;
    this.mUid = uid;
    this.mStreamid = streamid;
  }

  public int getWidth() {
    return mWidth;
  }

  public int getHeight() {
    return mHeight;
  }

  public int getRotation() {
    return mRotation;
  }

  public int getFaceCount() {
    return mFaceCount;
  }

  /**
   * Returns the same array the constructor received, so the final field stops reassignment but not
   * changes to the bytes by anyone holding the reference.
   */
  public byte[] getBuffer() {
    return mBuffer;
  }

  public String getUid() {
    return mUid;
  }

  public String getStreamid() {
    return mStreamid;
  }

  @Override
  public String toString() {
    return "IVideoFrame{" +
      "mWidth=" + mWidth +
      "," + "mHeight=" + mHeight +
      "," + "mRotation=" + mRotation +
      "," + "mFaceCount=" + mFaceCount +
      "," + "mBuffer=" + mBuffer +
      "," + "mUid=" + mUid +
      "," + "mStreamid=" + mStreamid +
      "}";
  }
}
