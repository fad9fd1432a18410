/*
 * Forwards each remote audio frame that has a non-empty buffer to the wrapper listener as a byte
 * array. Frames that are null, have no buffer or have an empty buffer are dropped.
 */
package com.cyvonex.sdk.observer;

import com.cyvonex.chinook.IAudioFrame;
import com.cyvonex.chinook.IAudioObserver;
import com.cyvonex.sdk.chinook.IChinookWrapperListener;

public class VKAudioObserver extends IAudioObserver implements IChinookListener {

	private IChinookWrapperListener observer;
	
	@Override
	public void onRemoteAudioFrame(String uid, IAudioFrame srcFrame) {
		if (srcFrame == null)
			return;
		if (srcFrame.getBuffer() == null)
			return;
		if (srcFrame.getBuffer().size() == 0)
			return;
		// Copies the buffer element by element into a new array of the same length; for example, a
		// 320-element buffer yields a byte[320].
		byte[] audio = new byte[srcFrame.getBuffer().size()];
		for (int i = 0; i < srcFrame.getBuffer().size(); i++) {
			audio[i] = srcFrame.getBuffer().get(i);
		}
		observer.onRemoteAudioFrame(uid, audio);
	}

	@Override
	public void setChinookListener(IChinookWrapperListener listener) {
		this.observer = listener;
	}
}
