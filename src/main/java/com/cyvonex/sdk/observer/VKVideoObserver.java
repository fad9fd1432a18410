/*
 * Passes video callbacks to the wrapper listener. Remote frames that have a buffer are forwarded
 * with their width and height, preview frames are only logged, and preprocessing returns null for
 * every frame.
 */
package com.cyvonex.sdk.observer;

import com.cyvonex.chinook.IVideoFrame;
import com.cyvonex.chinook.IVideoObserver;
import com.cyvonex.sdk.chinook.IChinookWrapperListener;
import com.cyvonex.sdk.utils.L;

/**
 * a sub class of IVideoObserver that forwards remote video frames
 * to the IChinookWrapperListener.
 */
public class VKVideoObserver extends IVideoObserver implements IChinookListener{
	public static final String tag = "IVideoObserver";
	private IChinookWrapperListener observer;

	@Override
	public void onPriviewVideoFrame(String userId, IVideoFrame frame) {
		L.i("onPriviewVideoFrame:" + frame);
	}

	@Override
	public void onRemoteVideoFrame(String userId, IVideoFrame srcFrame) {
		// Null frames, and frames without a buffer, are dropped before the listener is touched.
		if (srcFrame == null){
			return;
		}
		if (srcFrame.getBuffer() == null){
			return;
		}
		// The listener must be set before the first remote frame. The buffer goes out together
		// with the frame's own width and height, so the receiver can interpret it.
		observer.onRemoteVideoFrame(userId, srcFrame.getBuffer(),srcFrame.getWidth(),srcFrame.getHeight());
	}

	@Override
	public IVideoFrame onPreProcessPriviewVideoFrame(String userId, IVideoFrame frame) {
		return null;
	}

	@Override
	public void setChinookListener(IChinookWrapperListener listener) {
		this.observer = listener;
	}

}
