/*
 * Runs the classroom engine singleton against the stub server's room and records every callback
 * into lists, so assertions can check order as well as content. The order of steps is fixed:
 * register callbacks, create the engine, then set the host address and token. Then it enters,
 * waits for the first chat message, controls the mic, exits, destroys and waits for the release
 * state. tearDown removes all callbacks because getInstance hands every test the same engine
 * object.
 */
package com.cyvonex.raptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.raptor.interfaces.AppCmdCallback;
import com.cyvonex.raptor.interfaces.ClassroomStateCallback;
import com.cyvonex.raptor.interfaces.MicCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.NetWorkCallBack;
import com.cyvonex.raptor.interfaces.SignalCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

/**
 * The engine as the rooms drive it. Created for a parent, given the room's address and a
 * token, it joins, starts on its own (RaptorEngine starts a room entered through enterClassroom) and
 * hands the room's users, courseware and chat to the signal callback, its commands to the app-command
 * callback; mic control is answered; leaving and destroying end in the release state.
 */
@RunWith(AppTestRunner.class)
public class RaptorEngineTest {

    private final IRaptor raptor = RaptorEngine.getInstance();

    @After
    public void tearDown() {
        raptor.removeAllCallback();
    }

    @Test
    public void entersTheRoomAskedForAndAnswersThroughTheCallbacks() throws Exception {
        final List<String> states = new ArrayList<>();
        final List<String> signals = new ArrayList<>();
        final List<String> commands = new ArrayList<>();
        final List<String> mic = new ArrayList<>();
        final List<NetWorkCallBack.LinkState> links = new ArrayList<>();
        // Latches let the test block until an event arrives: chat opens on the first CHAT_MESSAGE,
        // released on the release-end state.
        final CountDownLatch chat = new CountDownLatch(1);
        final CountDownLatch released = new CountDownLatch(1);
        raptor.registerClassroomStateCallback(new ClassroomStateCallback() {
            @Override
            public void onClassroomState(String state) {
                states.add(state);
                if ("VK_CLASSROOM_STATE_RELEASE_CLASSROOM_END".equals(state)) {
                    released.countDown();
                }
            }
        });
        raptor.registerSignalCallback(new SignalCallback() {
            @Override
            public void onSignalState(String cmd, int code, String data) {
            }

            @Override
            public void onRemoteAppData(String cmd, int code, String data) {
                signals.add(cmd + " " + data);
                if ("CHAT_MESSAGE".equals(cmd)) {
                    chat.countDown();
                }
            }
        });
        raptor.registerAppCmdCallback(new AppCmdCallback() {
            @Override
            public void onAppData(String cmd, int code, String data) {
                commands.add(cmd);
            }
        });
        raptor.registerMicCtrlResponseCallback(new MicCtrlResponseCallback() {
            @Override
            public void onMicCtrlResponse(String params) {
                mic.add(params);
            }
        });
        ((RaptorEngine) raptor).networkCallBack = new NetWorkCallBack() {
            @Override
            public void onConnectionState(LinkState state, String info) {
                links.add(state);
            }
        };

        raptor.createEngine(3, 1);
        raptor.setHostAddress(StubServer.url() + "/classroom/room?roomId=R1001");
        raptor.setAccessToken("stub-token-5001");
        assertTrue(raptor.enterClassroom(""));
        // Waits up to 10 s for the first chat message. On timeout the message shows the states,
        // the signals and the server log gathered so far.
        assertTrue(states + " " + signals + " " + StubServer.log(), MainLooper.await(chat, 10));

        assertTrue(states.toString(), states.indexOf("VK_CLASSROOM_STATE_JOINROOM_SUCCESS") >= 0);
        // indexOf gives -1 when a state is missing, so the first check guards the second:
        // ENTER_ROOM_SUCCESS must come strictly after the join success.
        assertTrue(states.toString(), states.indexOf("ENTER_ROOM_SUCCESS") > states.indexOf("VK_CLASSROOM_STATE_JOINROOM_SUCCESS"));
        // The second room-data signal must be the teacher's room entry; the first one is not
        // checked.
        assertTrue(signals.toString(), signals.get(1).startsWith("USER_ROOM_ENTER {\"uid\":\"T7001\""));
        assertTrue(signals.toString(), signals.toString().contains("Hello Mia!"));
        // Exactly one app command is expected for the whole session.
        assertEquals("[VK_CLASSROOM_CMD_ENTERROOM_DATA]", commands.toString());
        assertTrue(links.toString(), links.contains(NetWorkCallBack.LinkState.CONNECTED));

        raptor.micCtrl("{\"action\":\"devicectrl\",\"devicestatus\":true}");
        raptor.exitClassroom();
        assertTrue(raptor.destroyEngine());
        assertTrue(MainLooper.await(released, 5));
        // The mic answer must be the request echoed with result true added. It is checked after
        // destroy and the release wait, so an answer that arrived late is still counted.
        assertEquals("[{\"action\":\"devicectrl\",\"devicestatus\":true,\"result\":true}]", mic.toString());
        assertTrue(states.toString(), states.contains("VK_CLASSROOM_STATE_EXITROOM_SUCCESS"));
        assertTrue(!((RaptorEngine) raptor).isEngineCreated());
    }
}
