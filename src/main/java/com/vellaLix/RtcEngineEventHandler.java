/*
 * Receives engine events and video frames and relays the ones an application needs to a single
 * IRtcEngineEventHandler held in a static field. RtcEngine.create calls setListener before
 * building the engine, and every forwarding method dereferences that field, so it must be set
 * before any of them runs. Many events are only logged. Several have an int-uid form that does
 * nothing beside a String-uid _second form that forwards. Because the listener is static, every
 * instance forwards to whichever listener was set last.
 */
package com.vellaLix;

import android.util.Log;

public class RtcEngineEventHandler {

    private final String TAG = "RtcEngineEventHandler";

    /**
     * Shared by all instances and replaced on each setListener call; RtcEngine.create sets it only
     * when it builds a new engine.
     */
    private static IRtcEngineEventHandler  mEngineEventHandler;

    public static void setListener(IRtcEngineEventHandler mListener) {
        RtcEngineEventHandler.mEngineEventHandler = mListener;
    }

    public RtcEngineEventHandler() {
    }

    /**
     * Does nothing; onJoinChannelSuccess_second below is the form that reaches the listener.
     */
    private void onJoinChannelSuccess(final String channelId, final int uid, final int elapsed) {
    }

    /**
     * Logs the channel and uid, then notifies the listener, which receives neither value because
     * its onJoinChannelSuccess takes no arguments.
     */
    private void onJoinChannelSuccess_second(final String channelId, final String uid, final int elapsed) {
        Log.e(TAG,"channel:"+channelId + " uid:"+uid);
        mEngineEventHandler.onJoinChannelSuccess();
    }

    /**
     * Warnings and errors are logged with fixed text only; their codes and messages are not
     * written out.
     */
    private void onWarning(final int warn, final String msg) {
        Log.e(TAG,"onWarning--------------");
    }

    private void onError(final int err, final String msg) {
        Log.e(TAG,"onError--------------");
    }

    /**
     * Passes the channel id on as onLeaveChannelSuccess.
     */
    private void onLeaveChannel(final String channelId){
        Log.e(TAG,"onLeaveChannel:"+channelId);
        mEngineEventHandler.onLeaveChannelSuccess(channelId);
    }

    private void onRequestChannelKey() {Log.e(TAG,"onRequestChannelKey--------------");}

    private void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        Log.e(TAG,"onNetworkQuality--------------");
    }

    private void onLastmileQuality(int quality) {
        Log.e(TAG,"onLastmileQuality--------------");
    }

    private void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        Log.e(TAG,"onFirstLocalVideoFrame--------------");
    }

    /**
     * Empty, like the other int-uid user callbacks; only the String-uid form forwards.
     */
    private void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, final int elapsed) {

    }

    private void onFirstRemoteVideoDecoded_second(final String uid, final int width, final int height, final int elapsed) {
        mEngineEventHandler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
    }

    private void onUserJoined(final int uid, final int elapsed) {

    }
    private void onUserJoined_second(final String uid, final int elapsed) {
        mEngineEventHandler.onUserJoined(uid, elapsed);
    }

    private void onUserOffline(final int uid, final int reason) {

    }
    private void onUserOffline_second(final String uid, final int reason) {
        mEngineEventHandler.onUserOffline(uid, reason);
    }

    /**
     * Mute events keep the int uid, matching the listener's int signatures, and have no String-uid
     * form.
     */
    private void onUserMuteAudio(final int uid, final boolean muted) {
        mEngineEventHandler.onUserMuteAudio(uid, muted);
    }
    private void onUserMuteVideo(final int uid, final boolean muted) {
        mEngineEventHandler.onUserMuteVideo(uid, muted);
    }

    private void onAudioEffectFinished(int soundid) {
        Log.e(TAG,"onAudioEffectFinished:"+soundid);
        mEngineEventHandler.onAudioEffectFinished(soundid);
    }

    /**
     * Connection, camera and device events are logged only and never reach the listener.
     */
    private void onConnectionLost(){Log.e(TAG,"onConnectionLost--------------");}
    private void onConnectionInterrupted(){ Log.e(TAG,"onConnectionInterrupted--------------");}

    private void onVideoStopped() {
        Log.e(TAG,"onVideoStopped--------------");
    }
    private void onVideoStopped_second(final String camId) {
        Log.e(TAG,"onVideoStopped_second--------------");
    }

    private void onCameraReady() {
        Log.e(TAG,"onCameraReady--------------");
    }
    private void onCameraReady_second(final String camId) {
        Log.e(TAG,"onCameraReady_second--------------");
    }

    private void onVideoDeviceStateChanged(String deviceId, int deviceType, int deviceState) {
        Log.e(TAG,"onVideoDeviceStateChanged--------------");
    }
    private void onVideoDeviceStateChanged_second(String deviceId, String deviceName, int deviceType, int deviceState) {
        Log.e(TAG,"onVideoDeviceStateChanged_second--------------");
    }

    private void onAudioDeviceStateChanged(String deviceId, int deviceType, int deviceState) {
        Log.e(TAG,"onAudioDeviceStateChanged--------------");
    }
    private void onAudioDeviceStateChanged_second(String deviceId, String deviceName, int deviceType, int deviceState) {
        Log.e(TAG,"onAudioDeviceStateChanged--------------");
    }

    /**
     * Public, unlike the remote frame callback, and forwards the frame array and its layout values
     * unchanged; no copy is made here, so the listener sees the same array.
     */
    @CalledByNative
    public void onLocalVideoFrame(final byte[] frame, int frameWidth, int frameHeight, int rotation, int stride, int pixelFormat, int frameSize) {
        mEngineEventHandler.onLocalVideo(frame, frameWidth, frameHeight, rotation, stride, pixelFormat, frameSize);
    }

    /**
     * Adds the sender's uid before the same frame arguments and maps them to onRemoteVideo.
     */
    @CalledByNative
    private void onRemoteFrame(final String uid, final byte[] frame, int frameWidth, int frameHeight, int rotation, int stride, int pixelFormat, int frameSize) {
        mEngineEventHandler.onRemoteVideo(uid, frame, frameWidth, frameHeight, rotation, stride, pixelFormat, frameSize);
    }

    /**
     * Logs only; the audio flag, event, result and error code are dropped.
     */
    private void onDeviceCallBack(boolean isAudio, int deviceType, int callEvent, int result, int errorCode) {
        Log.e(TAG,"onDeviceCallBack--------------");
    }
}
