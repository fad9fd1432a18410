/*
 * Implements the CoreSdk callbacks so that each one only writes its name, and its argument where
 * it has one, to the log. The exceptions are onRoomCtrl and onSendVideoFrame, which do nothing. No
 * callback in this class reads the listener that setChinookListener stores.
 */
package com.cyvonex.sdk.observer;

import com.cyvonex.chinook.CoreSdk;
import com.cyvonex.chinook.IAudioFrame;
import com.cyvonex.chinook.IVideoFrame;
import com.cyvonex.sdk.chinook.IChinookWrapperListener;
import com.cyvonex.sdk.utils.L;

/**
 * a sub class of CoreSdk
 */
public class VKChinookCoreSdk extends CoreSdk implements IChinookListener{
	/**
	 * Assigned by setChinookListener.
	 */
	private IChinookWrapperListener observer;

	@Override
	public void onAppstatusChange(String netStatus) {
		L.i("onAppstatusChange:" + netStatus);
	}

	@Override
	public void onCameraCtrl(String value) {
		L.i("onCameraCtrl:" + value);
	}

	@Override
	public void onCreate(String params) {
		L.i("onCreate:" + params);
	}

	@Override
	public void onMicCtrl(String value) {
		L.i("onMicCtrl:" + value);
	}

	@Override
	public void onNetworkChange(String netStatus) {
		L.i("onNetworkChange:" + netStatus);
	}

	@Override
	public void onRelease() {
		L.i("onRelease:");
	}

	@Override
	public void onRoomCtrl(String role) {
	}

	@Override
	public void onSendAppData(String actionid) {
		L.i("onSendAppData:" + actionid);
	}

	@Override
	public void onSendAudioFrame(IAudioFrame frame) {
		// The frame is logged through string concatenation, so what appears is its toString text
		// rather than its samples.
		L.i("onSendAudioFrame:" + frame);
	}

	@Override
	public void onSendVideoFrame(int index, IVideoFrame video) {
	}

	@Override
	public void onSpeakerCtrl(String params) {
		L.i("onSpeakerCtrl:" + params);
	}

	@Override
	public void onStart(String params) {
		L.i("onStart:" + params);
	}

	@Override
	public void onStop() {
		L.i("onStop:");
	}

	@Override
	public void setChinookListener(IChinookWrapperListener listener) {
		this.observer = listener;
	}

}
