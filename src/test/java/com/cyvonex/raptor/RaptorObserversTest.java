/*
 * Tests the three observer classes on their own, with no engine. Each observer is built around a
 * Recorder, fed calls directly, and judged by the exact list of lines the Recorder collected. The
 * lists are compared whole and in order, so an extra forwarded event, a missing one, or a changed
 * prefix fails the test.
 */
package com.cyvonex.raptor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyvonex.raptor.interfaces.NetWorkCallBack;
import com.cyvonex.raptor.observer.SeminoleAPiObserver;
import com.cyvonex.raptor.observer.SeminoleAudioObserver;
import com.cyvonex.raptor.observer.SeminoleNetworkObserver;
import com.cyvonex.seminole.ISAudioFrame;
import com.cyvonex.seminole.ISVideoFrame;
import com.cyvonex.seminole.LinkState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The engine's observers hand its events to the app: remote audio (volume only when it changes,
 * frames only with data), classroom state and link state, each through SeminoleCallBack. And the
 * interrupt detector tells when a talking user goes quiet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RaptorObserversTest {

    /** Records every event it gets, one line each. */
    static class Recorder implements SeminoleCallBack {
        /**
         * Kept in call order; the tests compare it as a whole list.
         */
        final List<String> events = new ArrayList<>();

        public void onCoreInitState(String state) { events.add("core " + state); }
        public ISVideoFrame onPreProcessPriviewVideoFrame(String id, ISVideoFrame frame) { return frame; }
        public void onClassroomState(String state) { events.add("state " + state); }
        public void onCameraCtrlResponse(String msg) { events.add("camera " + msg); }
        public void onMicCtrlResponse(String msg) { events.add("mic " + msg); }
        public void onSpeakerCtrlResponse(String msg) { events.add("speaker " + msg); }
        public void onAppData(String channelName, int code, String data) { events.add("app " + data); }
        public void onRemoteAppData(String channelName, int code, String data) { events.add("remote " + data); }
        public void onSignalState(String channelName, int code, String data) { events.add("signal " + code); }
        /**
         * Logging calls are dropped, so only forwarded events appear in the list.
         */
        public void info(String tag, String info) { }
        public void verbose(String tag, String info) { }
        public void error(String tag, String info) { }
        public void warn(String tag, String info) { }
        public void debug(String tag, String info) { }
        public void sc(String tag, String msg) { }
        public void onRemoteVideoFrame(String channelName, ISVideoFrame frame) { events.add("video " + channelName); }
        public void onPriviewVideoFrame(String channelName, ISVideoFrame frame) { events.add("preview " + channelName); }
        /**
         * Records the buffer's size, not its bytes: a frame with two bytes gives "audio mixer 2".
         */
        public void onRemoteAudioFrame(String id, ISAudioFrame frame) { events.add("audio " + id + " " + frame.getBuffer().size()); }
        public void onRemoteAudioVolume(String id, int volum) { events.add("volume " + id + " " + volum); }
        public void onConnectionState(NetWorkCallBack.LinkState state, String msg) { events.add("link " + state + " " + msg); }
    }

    /**
     * frame(55) with no bytes builds a frame whose buffer is empty, to test a volume change
     * without data.
     */
    private static ISAudioFrame frame(int volume, Byte... bytes) {
        return new ISAudioFrame(new ArrayList<>(Arrays.asList(bytes)), volume);
    }

    @Test
    public void audioObserverReportsVolumeChangesAndFramesWithData() {
        Recorder recorder = new Recorder();
        SeminoleAudioObserver observer = new SeminoleAudioObserver(recorder);

        observer.onRemoteAudioFrame("mixer", frame(30, (byte) 1, (byte) 2));
        observer.onRemoteAudioFrame("mixer", frame(30, (byte) 3));
        observer.onRemoteAudioFrame("mixer", frame(55));
        observer.onRemoteAudioFrame("mixer", null);

        // Trace: the first frame brings a new volume of 30, so a volume line and then "audio mixer
        // 2". The second keeps 30, so only "audio mixer 1". The third changes to 55 with no bytes,
        // so only a volume line. The null frame adds nothing.
        assertEquals(Arrays.asList("volume mixer 30", "audio mixer 2", "audio mixer 1", "volume mixer 55"),
                recorder.events);
    }

    @Test
    public void apiAndNetworkObserversForwardClassroomAndLinkState() {
        Recorder recorder = new Recorder();
        // The expected line "state room-7" shows this observer passes its first argument on as the
        // state; the code and the state string do not appear.
        new SeminoleAPiObserver(recorder).onClassroomState("room-7", 12, "VK_CLASSROOM_STATE_JOINROOM_SUCCESS");
        new SeminoleAPiObserver(recorder).onMicCtrlResponse("{\"mic\":\"on\"}");
        // The engine's LinkState.UNCONNECTED reaches the Recorder as the app's
        // NetWorkCallBack.LinkState, which prints as UNCONNECTED, followed by the message.
        new SeminoleNetworkObserver(recorder).onConnectionState(LinkState.UNCONNECTED, "timeout");

        assertEquals(Arrays.asList("state room-7", "mic {\"mic\":\"on\"}", "link UNCONNECTED timeout"),
                recorder.events);
    }
}
