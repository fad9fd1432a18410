package cn.com.cyvonex.room.observer;

import com.cyvonex.raptor.interfaces.NetWorkCallBack;

/**
 * The connection state is currently ignored.
 */
public class VKNetworkObserver {

  public void onConnectionState(NetWorkCallBack.LinkState state, String userId) {
  }
}
