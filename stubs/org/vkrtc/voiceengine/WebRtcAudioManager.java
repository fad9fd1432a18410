// Stand-in for the app's renamed WebRTC build (org.vkrtc, not published): the audio manager's
// device switches. Here it only keeps the OpenSL ES blacklist flag; no audio engine runs.
package org.vkrtc.voiceengine;

public class WebRtcAudioManager {
    private static volatile boolean blacklistDeviceForOpenSLESUsage;

    public static synchronized void setBlacklistDeviceForOpenSLESUsage(boolean enable) {
        blacklistDeviceForOpenSLESUsage = enable;
    }

    public static synchronized boolean isOpenSLESBlacklisted() {
        return blacklistDeviceForOpenSLESUsage;
    }
}
