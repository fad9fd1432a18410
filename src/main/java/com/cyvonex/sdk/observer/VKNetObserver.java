/*
 * Logs each connection state change under the tag onConnectionState, as the stream type and the
 * status joined by a pipe.
 */
package com.cyvonex.sdk.observer;

import com.cyvonex.chinook.INetworkObserver;
import com.cyvonex.chinook.LinkState;
import com.cyvonex.sdk.utils.L;

public class VKNetObserver extends INetworkObserver {

	@Override
	public void onConnectionState(LinkState streamType, String netStatus) {
		L.d("onConnectionState", streamType + "|" + netStatus);
	}

}
