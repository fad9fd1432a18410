/*
 * Forwards TRTC audio frame callbacks to native code. Captured, mixed-playback and per-remote-user
 * frames each go to a matching static native method, and the remote one also passes the user id.
 * Frames are passed on unchanged, on whichever thread the SDK calls from.
 */
package com.tencent.qcloud.trtckit.adapter;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

public class VKTRTCAudioDelegate implements TRTCCloudListener.TRTCAudioFrameListener {

    @Override
    public void onCapturedAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        onJNICapturedAudioFrame(trtcAudioFrame);
    }

    @Override
    public void onMixedPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        onJNIMixedPlayAudioFrame(trtcAudioFrame);
    }

    @Override
    public void onRemoteUserAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame, String userId) {
        // The user id is passed through as given; unlike VKTRTCDelegate, empty ids are not
        // replaced with "unknown".
        onJNIPlayAudioFrame(trtcAudioFrame, userId);
    }

    // Callbacks the served TRTC SDK adds; the native side takes no frames from them.
    @Override
    public void onLocalProcessedAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
    }

    @Override
    public void onMixedAllAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
    }

    @Override
    public void onVoiceEarMonitorAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
    }

    /**
     * These must be bound in the loaded native library before the listener is registered;
     * otherwise the first frame throws UnsatisfiedLinkError.
     */
    private static native void onJNICapturedAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame);
    private static native void onJNIMixedPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame);
    private static native void onJNIPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame, String userId);

}
