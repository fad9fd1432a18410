/*
 * Routes messages by level: sc and sc1 go to both L.i and the ISeminoleCallBack, info and error go
 * only to the callback, debug, warn and verbose go only to L, and event builds one string from a
 * map for L.d. The callback is set with setSeminoleListener and checked for null on each call, so
 * info and error do nothing until one is set.
 */
package cn.com.cyvonex.room.observer;

import cn.com.cyvonex.room.ISeminoleCallBack;
import cn.com.cyvonex.room.utils.L;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VKLog {

  private ISeminoleCallBack callback;

  public void sc1(String tag) {

    sc(tag, "");
  }

  public void sc(String tag, String action) {

    L.i(tag, action);
    if (callback != null) {
      callback.sc(tag, action);
    }
  }

  public void info(String tag, String msg) {

    if (callback != null) {
      callback.info(tag, msg);
    }
  }

  public void error(String tag, String msg) {

    if (callback != null) {
      callback.error(tag, msg);
    }
  }

  public void debug(String tag, String msg) {

    L.d(tag, msg);
  }

  public void warn(String tag, String msg) {

    L.w(tag, msg);
  }

  public void verbose(String tag, String msg) {

    L.v(tag, msg);
  }

  public void setSeminoleListener(ISeminoleCallBack listener) {

    this.callback = listener;
  }

  /**
   * params must not be null, since its entrySet is read at once; entries are appended one after
   * another in HashMap order, so ("Join", {k=v}) gives "event - Join, key = k value = v".
   */
  public void event(String eventClassName, HashMap<String, String> params) {

    String msg = "event - " + eventClassName + ", ";
    Iterator iter = params.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry) iter.next();
      msg += "key = " + (String) entry.getKey() + " value = " + (String) entry.getValue();
    }

    L.d(msg);
  }
}
