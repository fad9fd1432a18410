package com.cyvonex.sdk.observer;

import com.cyvonex.chinook.ILog;
import com.cyvonex.sdk.utils.L;

/**
 * Forwards Chinook logging to L.
 */
public class VKLog extends ILog {

  @Override
  public void debug(String tag,String string) {
    L.d(tag, string);
  }

  @Override
  public void error(String tag,String string) {
    L.e(tag, string);
  }

  @Override
  public void info(String tag,String string) {
    L.i(tag, string);
  }

  /**
   * sc is logged at info level. sc1 discards its message.
   */
  @Override
  public void sc(String tag,String string) {
    L.i(tag, string);
  }

  @Override
  public void sc1(String string) {

  }

  @Override
  public void verbose(String tag,String string) {
    L.v(tag, string);
  }

  @Override
  public void warn(String tag,String string) {
    L.w(tag, string);
  }

}
