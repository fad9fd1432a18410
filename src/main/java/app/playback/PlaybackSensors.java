/*
 * Maps playback events onto SensorsTracker calls. Entering class, gateway requests and connection
 * start become connect-rate events; play, pause and seek become page trigger or click events;
 * seeks also get load durations; errors become error events. A failure is recorded twice: once as
 * a failed connect rate and once as an error that carries the message.
 */
package app.playback;

import analytics2.SensorsTracker;

/**
 * The open-class playback's analytics, sent as the 1v1 playback's (SensorsTracker): entering,
 * the gateway request, play, pause, seeks and errors.
 */
public class PlaybackSensors {

    /**
     * A failed entry counts as CONNECT_VIDEO_FAILED and also logs msg under PLAYER. A success only
     * counts CONNECT_SUCC.
     */
    public static void recordEnterClass(boolean success, String msg) {
        SensorsTracker.trackConnectRate(success ? SensorsTracker.CONNECT_SUCC : SensorsTracker.CONNECT_VIDEO_FAILED);
        if (!success) {
            SensorsTracker.trackError(SensorsTracker.PLAYER, msg);
        }
    }

    /**
     * On failure the error text joins code and msg with a colon: code "500" and msg "timeout" give
     * "500:timeout".
     */
    public static void recordGatewayRequest(boolean success, String code, String msg) {
        SensorsTracker.trackConnectRate(success ? SensorsTracker.CONNECT_GATEWAY_SUCC : SensorsTracker.CONNECT_GATEWAY_FAILED);
        if (!success) {
            SensorsTracker.trackError(SensorsTracker.GATEWAY, code + ":" + msg);
        }
    }

    public static void recordStart() {
        SensorsTracker.trackConnectRate(SensorsTracker.CONNECT_START);
    }

    public static void recordPlayStart() {
        SensorsTracker.trackPageTrigger(SensorsTracker.PLAY);
    }

    public static void recordPause() {
        SensorsTracker.trackPageClick(SensorsTracker.PAUSE);
    }

    public static void recordPlayPause(String position) {
        SensorsTracker.trackPageTrigger(SensorsTracker.PAUSE);
    }

    public static void recordSeek() {
        SensorsTracker.trackPageTrigger(SensorsTracker.SEEK);
    }

    public static void recordSeekCount(int count) {
        SensorsTracker.trackLoadDuration(SensorsTracker.SEEK, count);
    }

    public static void recordSeekUseTime(long time) {
        SensorsTracker.trackLoadDuration(SensorsTracker.SEEK, time);
    }

    public static void recordPlayError(String code) {
        SensorsTracker.trackError(SensorsTracker.PLAYER, code);
    }
}
