/*
 * Routes the core library's log calls to L. debug, error, info, verbose and warn map to the
 * matching levels, sc logs at info level, and sc1 discards its message.
 */
package com.cyvonex.sdk.observer;

import com.cyvonex.chinook.ILog;
import com.cyvonex.sdk.utils.L;

public class VKLog extends ILog {

  @Override
  public void debug(String tag,String log) {
    L.d(tag, log);
  }

  @Override
  public void error(String tag,String log) {
    L.e(tag, log);
  }

  @Override
  public void info(String tag,String log) {
    L.i(tag, log);
  }

  @Override
  public void sc(String tag,String log) {
    L.i(tag, log);
  }

  @Override
  public void sc1(String log) {

  }

  @Override
  public void verbose(String tag,String log) {
    L.v(tag, log);
  }

  @Override
  public void warn(String tag,String log) {
    L.w(tag, log);
  }

}
