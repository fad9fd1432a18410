/*
 * Bridges TRTC SDK events to native code. An instance tied to a VKTCCloudKit receives room, user,
 * network and device events and forwards each one to a static native method. For many string
 * arguments it first turns null or empty values into "unknown". Static listeners for logs,
 * background music, and local and remote video rendering do the same and are handed out by the
 * getters. Entering and leaving a room update the kit's joined-room state, a user entering starts
 * that user's remote view, and the mic-testing flag redirects volume reports to a single
 * mic-volume call.
 */
package com.tencent.qcloud.trtckit.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

public class VKTRTCDelegate extends TRTCCloudListener {

    /**
     * May be null; every use below checks for that before touching the kit.
     */
    private VKTCCloudKit cloudKit;
    /**
     * Chooses which native volume call onUserVoiceVolume makes; onEnterRoom resets it to false.
     */
    private boolean      isMicTesting;

    public VKTRTCDelegate(VKTCCloudKit cloudKit) {
        this.cloudKit = cloudKit;
    }

    /**
     * Shared by all instances; TextUtils.isEmpty is true for null or zero length, so native code
     * always receives non-empty module and log strings.
     */
    private static TRTCLogListener logDelegate = new TRTCLogListener() {
        @Override
        public void onLog(String module, int level, String log) {
            module = TextUtils.isEmpty(module) ? "unknown" : module;
            log = TextUtils.isEmpty(log) ? "unknown" : log;
            onJNILog(module, level, log);
        }
    };

    /**
     * onBGMStart does not forward its error code; native code only learns that playback started.
     */
    private static TRTCCloud.BGMNotify BGMNotify = new TRTCCloud.BGMNotify() {
        @Override
        public void onBGMComplete(int errCode) {
            onJNIBGMComplete(errCode);
        }

        @Override
        public void onBGMProgress(long progress, long duration) {
            onJNIBGMProgress(progress, duration);
        }

        @Override
        public void onBGMStart(int errCode) {
            onJNIBGMStart();
        }
    };

    /**
     * The user id is dropped because local frames need no owner; only the stream type and the
     * frame reach native code.
     */
    private static TRTCVideoRenderListener localRenderDelegate = new TRTCVideoRenderListener() {
        @Override
        public void onRenderVideoFrame(String userId, int streamType,
                                       TRTCCloudDef.TRTCVideoFrame videoFrame) {
            onJNILocalRenderVideoFrame(streamType, videoFrame);
        }
    };

    /**
     * Logs at info level for every remote frame before forwarding it.
     */
    private static TRTCVideoRenderListener remoteRenderDelegate = new TRTCVideoRenderListener() {
        @Override
        public void onRenderVideoFrame(String userId, int streamType,
                                       TRTCCloudDef.TRTCVideoFrame videoFrame) {
            userId = TextUtils.isEmpty(userId) ? "unknown" : userId;
            Log.i("TRTCCloudKitEventHandler", "onRemoteRenderVideoFrame userid : " + userId + ", type : " + streamType);
            onJNIRemoteRenderVideoFrame(userId, streamType, videoFrame);
        }
    };

    public static TRTCCloudListener.TRTCLogListener getLogDelegate() {
        return logDelegate;
    }

    public static TRTCCloud.BGMNotify getBGMNotify() {
        return BGMNotify;
    }

    public static TRTCVideoRenderListener getLocalRenderDelegate() {
        return localRenderDelegate;
    }

    public static TRTCVideoRenderListener getRemoteRenderDelegate() {
        return remoteRenderDelegate;
    }

    /**
     * A negative elapsed value is an error code. It is narrowed to int and routed through onError,
     * so native code gets onJNIError and no onJNIEnterRoom; for example, -3 gives onJNIError(-3,
     * ...). Mic testing is cleared first in both cases.
     */
    @Override
    public void onEnterRoom(long elapsed) {
        setMicTesting(false);
        if (elapsed < 0) {
            onError((int) elapsed, "onExitRoom err", null);
        } else {
            if (cloudKit != null) {
                cloudKit.setJoinedRoom(true);
            }
            onJNIEnterRoom(elapsed);
        }
    }

    /**
     * A negative reason is reported as an error and leaves the joined-room state unchanged, but
     * onJNIExitRoom still runs for every reason; for example, -1 gives onJNIError(-1, ...)
     * followed by onJNIExitRoom(-1).
     */
    @Override
    public void onExitRoom(int reason) {
        if (reason < 0) {
            onError(reason, "onExitRoom err", null);
        } else {
            if (cloudKit != null) {
                cloudKit.setJoinedRoom(false);
            }
        }
        onJNIExitRoom(reason);
    }

    @Override
    public void onSwitchRole(int errCode, String errMsg) {
        onJNISwitchRole(errCode, errMsg);
    }

    @Override
    public void onConnectionLost() {
        onJNIConnectionLost();
    }

    @Override
    public void onTryToReconnect() {
        onJNITryToReconnect();
    }

    @Override
    public void onConnectionRecovery() {
        onJNIConnectionRecovery();
    }

    @Override
    public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
        userId = TextUtils.isEmpty(userId) ? "unknown" : userId;
        onJNIRecvCustomCmdMsgError(userId, cmdID, errCode, missed);
    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
        userId = TextUtils.isEmpty(userId) ? "unknown" : userId;
        onJNIRecvCustomCmdMsg(userId, cmdID, seq, message);
    }

    /**
     * Unlike most handlers here, the user id is not replaced, so native code may receive null or
     * empty.
     */
    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {
        onJNIRecvSEIMsg(userId, data);
    }

    /**
     * Also called from onEnterRoom and onExitRoom; extraInfo is dropped, and an empty message
     * becomes "unknown".
     */
    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        errMsg = TextUtils.isEmpty(errMsg) ? "unknown" : errMsg;
        onJNIError(errCode, errMsg);
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        warningMsg = TextUtils.isEmpty(warningMsg) ? "unknown" : warningMsg;
        onJNIWarning(warningCode, warningMsg);
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        userId = TextUtils.isEmpty(userId) ? "unknown" : userId;
        onJNIUserAudioAvailable(userId, available);
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        userId = TextUtils.isEmpty(userId) ? "unknown" : userId;
        onJNIUserVideoAvailable(userId, available);
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        userId = TextUtils.isEmpty(userId) ? "unknown" : userId;
        onJNIUserSubStreamAvailable(userId, available);
    }

    /**
     * A null or empty id is ignored entirely: no remote view is started and native code is not
     * told. Otherwise the remote view starts before the native notification.
     */
    @Override
    public void onUserEnter(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            if (cloudKit != null) {
                cloudKit.startRemoteView(userId);
            }
            onJNIUserEnter(userId);
        }
    }

    /**
     * As with onUserEnter, exits with an empty id are dropped, so native code sees matching enter
     * and exit pairs only for named users.
     */
    @Override
    public void onUserExit(String userId, int reason) {
        if (!TextUtils.isEmpty(userId)) {
            onJNIUserExit(userId, reason);
        }
    }

    /**
     * While mic testing, only the first entry whose userId is null or empty is forwarded, and
     * totalVolume is discarded; for example, [{"a",40},{"",25}] gives onJNITestMicVolume(25). If
     * no such entry exists, nothing is sent.
     */
    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        if (isMicTesting) {
            for (int index = 0; index < userVolumes.size(); index++) {
                TRTCCloudDef.TRTCVolumeInfo trtcVolumeInfo = userVolumes.get(index);
                String userId = trtcVolumeInfo.userId;
                if (userId == null || userId.length() == 0) {
                    onJNITestMicVolume(trtcVolumeInfo.volume);
                    return;
                }
            }
        } else {
            onJNIUserVoiceVolume(userVolumes, totalVolume);
        }
    }

    @Override
    public void onStatistics(TRTCStatistics statistics) {
        onJNIStatistics(statistics);
    }

    @Override
    public void onFirstAudioFrame(String userId) {
        userId = TextUtils.isEmpty(userId) ? "unknown" : userId;
        onJNIFirstAudioFrame(userId);
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType,
                                  int width, int height) {
        userId = TextUtils.isEmpty(userId) ? "unknown" : userId;
        onJNIFirstVideoFrame(userId, streamType, width, height);
    }

    @Override
    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult currentResult,
                            int finishedCount, int totalCount) {
        onJNISpeedTest(currentResult, finishedCount, totalCount);
    }

    @Override
    public void onCameraDidReady() {
        onJNICameraDidReady();
    }

    @Override
    public void onMicDidReady() {
        onJNIMicDidReady();
    }

    @Override
    public void onAudioRouteChanged(int newRoute, int oldRoute) {
        onJNIAudioRouteChanged(newRoute, oldRoute);
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality,
                                 ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        onJNINetworkQuality(trtcQuality, arrayList);
    }

    /**
     * Set by the owner around a microphone test; while true, volume reports stop reaching
     * onJNIUserVoiceVolume.
     */
    public void setMicTesting(boolean micTesting) {
        isMicTesting = micTesting;
    }

    /**
     * Every callback above ends in one of these static natives, so they must be bound before the
     * delegate is registered with the SDK, or the first event throws UnsatisfiedLinkError.
     */
    private static native void onJNIEnterRoom(long result);
    private static native void onJNIExitRoom(int reason);
    private static native void onJNISwitchRole(int errCode, String errMsg);
    private static native void onJNIConnectionLost();
    private static native void onJNITryToReconnect();
    private static native void onJNIConnectionRecovery();
    private static native void onJNIRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message);
    private static native void onJNIRecvCustomCmdMsgError(String userId, int cmdID, int errCode, int missed);
    private static native void onJNIRecvSEIMsg(String userId, byte[] data);

    private static native void onJNIError(int errCode, String errMsg);
    private static native void onJNIWarning(int warningCode, String warningMsg);
    private static native void onJNILog(String module, int level, String log);
    private static native void onJNIUserAudioAvailable(String userId, boolean available);
    private static native void onJNIUserVideoAvailable(String userId, boolean available);
    private static native void onJNIUserSubStreamAvailable(String userId, boolean available);
    private static native void onJNIUserEnter(String userId);
    private static native void onJNIUserExit(String userId, int reason);

    private static native void onJNIUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes,
                                                    int totalVolume);
    private static native void onJNITestMicVolume(int volume);
    private static native void onJNIStatistics(TRTCStatistics trtcStatistics);

    private static native void onJNIFirstAudioFrame(String userId);

    private static native void onJNIFirstVideoFrame(String userId, int streamType, int width, int height);

    private static native void onJNISpeedTest(TRTCCloudDef.TRTCSpeedTestResult currentResult, int finishedCount, int totalCount);
    private static native void onJNICameraDidReady();
    private static native void onJNIMicDidReady();
    private static native void onJNIAudioRouteChanged(int newRoute, int oldRoute);

    private static native void onJNINetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality,
                                                   ArrayList<TRTCCloudDef.TRTCQuality> arrayList);

    private static native void onJNIBGMStart();
    private static native void onJNIBGMProgress(long progress, long duration);
    private static native void onJNIBGMComplete(int errCode);

    private static native void onJNILocalRenderVideoFrame(int streamType, TRTCCloudDef.TRTCVideoFrame videoFrame);
    private static native void onJNIRemoteRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame videoFrame);


}
