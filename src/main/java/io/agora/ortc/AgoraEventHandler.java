/*
 * Bridges Agora RTC engine callbacks into native code. The class extends the SDK's
 * IRtcEngineEventHandler, and most overridden event methods hand their arguments to a private
 * native method with the same event name and a jon prefix, implemented in the agoraSdkCWrapper
 * library. Callbacks that carry stats or speaker objects first unpack those objects into primitive
 * values and int arrays, because the native methods take flat argument lists. The library is
 * loaded in a static initializer, which runs before any instance exists, so a native call made
 * from a handler finds its implementation already loaded.
 */
package io.agora.ortc;

import android.util.Log;

import io.agora.rtc.IRtcEngineEventHandler;

public class AgoraEventHandler extends IRtcEngineEventHandler{
    static {
        System.loadLibrary("agoraSdkCWrapper");
    }

    private int networkQuality = 0;

    /**
     * Log tag used by logD. The spaces are part of the tag text, so log filters must match it
     * exactly as written.
     */
    public static final String TAG = "ztzt   AgoraEventHandler";


    /**
     * Like the other single-value callbacks below, this one passes every argument unchanged and in
     * the same order to its native twin, so native code sees the SDK's values as delivered.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        jonJoinChannelSuccess(channel, uid, elapsed);
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        jonRejoinChannelSuccess(channel, uid, elapsed);
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        jonClientRoleChanged(oldRole, newRole);
    }

    @Override
    public void onWarning(int warn) {
        jonWarning(warn);
    }

    @Override
    public void onError(int err) {
        jonError(err);
    }

    @Override
    public void onCameraReady() {
        jonCameraReady();
    }

    @Override
    public void onVideoStopped() {
        jonVideoStopped();
    }

    @Override
    public void onAudioQuality(int uid, int quality, short delay, short lost) {
        // The delay and lost values stay shorts, matching the parameter types that jonAudioQuality
        // declares.
        jonAudioQuality(uid, quality, delay, lost);
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        // Flattens RtcStats into primitives for jonLeaveChannel. Unlike onRtcStats it sends no
        // lastmileDelay, so the two native methods take different argument lists and users sits at
        // a different position in each.
        jonLeaveChannel(stats.totalDuration, stats.txBytes, stats.rxBytes, stats.txKBitRate, stats.rxKBitRate,
                stats.txAudioKBitRate, stats.rxAudioKBitRate, stats.txVideoKBitRate, stats.rxVideoKBitRate, stats.users, stats.cpuTotalUsage, stats.cpuAppUsage);
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        // Reads each counter into a local before the call. The arguments are positional, so the
        // order must match jonRtcStats exactly: lastmileDelay goes between rxVideoKBitRate and
        // users, and the two CPU usage doubles come last. Swapping two int arguments still
        // compiles but hands native code the wrong figures.
        int totalDuration = stats.totalDuration;
        int txBytes = stats.txBytes;
        int rxBytes = stats.rxBytes;
        int txKBitRate = stats.txKBitRate;
        int rxKBitRate = stats.rxKBitRate;
        int txAudioKBitRate = stats.txAudioKBitRate;
        int rxAudioKBitRate = stats.rxAudioKBitRate;
        int txVideoKBitRate = stats.txVideoKBitRate;
        int rxVideoKBitRate = stats.rxVideoKBitRate;
        int users = stats.users;
        jonRtcStats(totalDuration, txBytes, rxBytes, txKBitRate, rxKBitRate, txAudioKBitRate, rxAudioKBitRate,
                txVideoKBitRate, rxVideoKBitRate, stats.lastmileDelay, users, stats.cpuTotalUsage, stats.cpuAppUsage);
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        // Splits the speaker objects into two parallel arrays that share an index, plus their
        // count. For uid 5 at volume 120 and uid 9 at volume 30, uids becomes [5, 9], volumes
        // becomes [120, 30] and size is 2. An empty array sends two empty arrays and a size of 0,
        // while a null array throws here before native code is reached.
        int size = speakers.length;
        int[] uids = new int[size];
        int[] volumes = new int[size];
        for(int i = 0;i < size; ++i){
            uids[i] = speakers[i].uid;
            volumes[i] = speakers[i].volume;
        }
        jonAudioVolumeIndication(uids, volumes, size, totalVolume);
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        jonNetworkQuality(uid, txQuality, rxQuality);
    }

    @Override
    public void onLastmileQuality(int quality) {
        jonLastmileQuality(quality);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        jonUserJoined(uid, elapsed);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        jonUserOffline(uid, reason);
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        jonUserMuteAudio(uid, muted);
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        jonUserMuteVideo(uid, muted);
    }

    @Override
    public void onUserEnableVideo(int uid, boolean enabled) {
        jonUserEnableVideo(uid, enabled);
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        // Sends seven fields of RemoteVideoStats, and rendererOutputFrameRate fills the parameter
        // that the native method names receivedFrameRate.
        jonRemoteVideoStats(stats.uid, stats.delay, stats.width, stats.height, stats.receivedBitrate,
                stats.rendererOutputFrameRate, stats.rxStreamType);
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        // Only sentBitrate and sentFrameRate of LocalVideoStats reach native code.
        jonLocalVideoStats(stats.sentBitrate, stats.sentFrameRate);
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        jonFirstRemoteVideoFrame(uid, width, height, elapsed);
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        jonFirstLocalVideoFrame(width, height, elapsed);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        jonFirstRemoteVideoDecoded(uid, width, height, elapsed);
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
        jonVideoSizeChanged(uid, width, height, rotation);
    }

    @Override
    public void onConnectionLost() {
        jonConnectionLost();
    }

    @Override
    public void onConnectionInterrupted() {
        jonConnectionInterrupted();
    }

    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {

        logD("onStreamMessage");
    }

    @Override
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
        jonStreamMessageError(uid, streamId, error, missed, cached);
    }

    @Override
    public void onAudioMixingFinished() {
        jonAudioMixingFinished();
    }

    @Override
    public void onFirstRemoteAudioFrame(int userId, int elapsed) {
        jonFirstRemoteAudioFrame(userId, elapsed);
    }

    @Override
    public void onRequestToken() {
        jonRequestToken();
    }

    @Override
    public void onStreamPublished(String url, int error) {
        jonStreamPublished(url, error);
    }

    @Override
    public void onStreamUnpublished(String url) {
        jonStreamUnpublished(url);
    }

    @Override
    public void onApiCallExecuted(int error, String api, String result) {
        jonApiCallExecuted(error, api, result);
    }

    @Override
    public void onStreamInjectedStatus(String url, int userId, int status) {
        jonStreamInjectedStatus(url, userId, status);
    }

    @Override
    public void onMediaEngineLoadSuccess() {
        jonMediaEngineLoadSuccess();
    }

    /**
     * Writes a debug line under TAG, and in this class it is called only from onStreamMessage.
     */
    private void logD(String s){
            Log.d(TAG, s);
    }

    /**
     * Each jon method is implemented in the library loaded above and is bound through JNI by its
     * class and name. Renaming one, or changing its parameter list without matching the native
     * side, leaves the call without a working implementation, and it throws UnsatisfiedLinkError
     * when invoked.
     */
    private native void jonJoinChannelSuccess(String channel, int uid, int elapsed);
    private native void jonRejoinChannelSuccess(String channel, int uid, int elapsed);
    private native void jonWarning(int warn);
    private native void jonError(int err);
    private native void jonCameraReady();
    private native void jonVideoStopped();
    private native void jonAudioQuality(int uid, int quality, short delay, short lost);
    private native void jonAudioVolumeIndication(int[] uids, int[] volumes,int size, int totalVolume);
    private native void jonLeaveChannel(int totalDuration, int txBytes, int rxBytes, int txKBitRate, int rxKBitRate,
                                        int txAudioKBitRate, int rxAudioKBitRate, int txVideoKBitRate, int rxVideoKBitRate, int users,
                                        double cpuTotalUsage, double cpuAppUsage);
    private native void jonRtcStats(int totalDuration, int txBytes, int rxBytes, int txKBitRate, int rxKBitRate,
                                    int txAudioKBitRate, int rxAudioKBitRate, int txVideoKBitRate, int rxVideoKBitRate, int lastmileDelay, int users,
                                    double cpuTotalUsage, double cpuAppUsage);
    private native void jonAudioMixingFinished();
    private native void jonLocalVideoStats(int sentBitrate, int sentFrameRate);
    private native void jonRemoteVideoStats(int uid, int delay, int width, int height, int receivedBitrate, int receivedFrameRate, int rxStreamType);
    private native void jonLastmileQuality(int quality);
    private native void jonNetworkQuality(int uid, int txQuality, int rxQuality);
    private native void jonFirstLocalVideoFrame(int width, int height, int elapsed);
    private native void jonFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);
    private native void jonFirstRemoteAudioFrame(int uid, int elapsed);
    private native void jonUserMuteAudio(int uid, boolean muted);
    private native void jonUserMuteVideo(int uid, boolean muted);
    private native void jonUserEnableVideo(int uid, boolean enabled);
    private native void jonVideoSizeChanged(int uid, int width, int height, int rotation);
    private native void jonStreamMessage(int uid, int streamId, byte[] data);
    private native void jonStreamMessageError(int uid, int streamId, int error, int missed, int cached);
    private native void jonRequestToken();
    private native void jonClientRoleChanged(int oldRole, int newRole);
    private native void jonStreamPublished(String url, int error);
    private native void jonStreamUnpublished(String url);
    private native void jonApiCallExecuted(int error, String api, String result);
    private native void jonStreamInjectedStatus(String url, int userId, int status);
    private native void jonMediaEngineLoadSuccess();



    private native void jonConnectionLost();
    private native void jonConnectionInterrupted();
    private native void jonFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);
    private native void jonUserOffline(int uid, int reason);
    private native void jonUserJoined(int uid, int elapsed);
    private native void jonRefreshRecordingServiceStatus(int status);
}
