/*
 * Holds room settings as a mutable bean whose getters return the stored values unchanged.
 */
package cn.com.cyvonex.room.model;

import androidx.annotation.Keep;

@Keep
public class RoomConfig {

  private boolean mQoeMode;
  /**
   * Defaults are SDK mode 1, empty host and token strings, and both flags false, so an instance
   * that was never configured still returns non-null strings.
   */
  private int mSdkMode = 1;
  private String mHost = "";
  private String mAsscessToken = "";
  private boolean mSpeakerMediaMode;

  public String getmAsscessToken() {
    return mAsscessToken;
  }

  public String getmHost() {
    return mHost;
  }

  public int getmSdkMode() {
    return mSdkMode;
  }

  public boolean ismQoeMode() {
    return mQoeMode;
  }

  public boolean ismSpeakerMediaMode() {
    return mSpeakerMediaMode;
  }

  public void setmAsscessToken(String mAsscessToken) {
    this.mAsscessToken = mAsscessToken;
  }

  public void setmHost(String mHost) {
    this.mHost = mHost;
  }

  public void setmQoeMode(boolean mQoeMode) {
    this.mQoeMode = mQoeMode;
  }

  /**
   * The argument named mLogLevel is what fills mSdkMode; getmSdkMode returns whatever int was last
   * passed here.
   */
  public void setmSdkMode(int mLogLevel) {
    this.mSdkMode = mLogLevel;
  }

  public void setmSpeakerMediaMode(boolean mSpeakMode) {
    this.mSpeakerMediaMode = mSpeakMode;
  }

}
