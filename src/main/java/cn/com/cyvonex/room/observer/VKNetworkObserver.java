/*
 * Holds one ISeminoleCallBack and passes each onConnectionState call to it, with the link state
 * and user id unchanged.
 */
package cn.com.cyvonex.room.observer;

import cn.com.cyvonex.room.ISeminoleCallBack;

import com.cyvonex.raptor.interfaces.NetWorkCallBack;

/**
 * Hands the engine's link state on to the room's callback.
 */
public class VKNetworkObserver implements ISeminoleListener {

  private ISeminoleCallBack observer;

  /**
   * Drops the update when no listener is set, and nothing is queued, so states reported before
   * setSeminoleListener are never replayed.
   */
  public void onConnectionState(NetWorkCallBack.LinkState state, String userId) {
    if (observer != null) {
      observer.onConnectionState(state, userId);
    }
  }

  @Override
  public void setSeminoleListener(ISeminoleCallBack listener) {
    observer = listener;
  }
}
