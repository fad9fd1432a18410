/*
 * Callbacks an application implements to receive channel, user, media and audio-effect events from
 * RtcEngineEventHandler.
 */
package com.vellaLix;

public interface IRtcEngineEventHandler {
    void onLeaveChannelSuccess(String channelId);
    void onJoinChannelSuccess();
    void onUserOffline(String uid, int reason);
    void onUserJoined(String uid, int elapsed);
    void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed);
    /**
     * Raw frame bytes arrive with stride, rotation, pixel format and size so the receiver can
     * interpret them.
     */
    void onRemoteVideo(String uid, byte[] frame, int width, int height, int rotation, int stride, int format, int size);
    void onLocalVideo(byte[] frame, int width, int height, int rotation, int stride, int format, int size);
    void onUserMuteVideo(int uid , boolean muted);
    void onUserMuteAudio(int uid , boolean muted);
    void onAudioEffectFinished(int soundId);
}
