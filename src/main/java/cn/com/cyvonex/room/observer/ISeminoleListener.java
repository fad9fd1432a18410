/*
 * Single-setter contract through which VKAPiObserver and VKNetworkObserver receive the
 * ISeminoleCallBack they forward to.
 */
package cn.com.cyvonex.room.observer;

import cn.com.cyvonex.room.ISeminoleCallBack;

public interface ISeminoleListener {

  void setSeminoleListener(ISeminoleCallBack listener);
}
