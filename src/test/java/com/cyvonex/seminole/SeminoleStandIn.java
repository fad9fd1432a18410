/*
 * Robolectric shadows answer the native methods of SeminoleApi, SignalApi and their CppProxy
 * classes with Java engines kept in a static map by handle. createEngine makes an Engine and a
 * proxy that carries its handle; every later proxy native finds that Engine by the handle. The
 * natives store observers, host and token, and drive join, start, exit and release, which post
 * their callbacks through StandInRoom.post. start joins StandInRoom at the room URL and sends its
 * events to the api, signal or network observer. join must come before start, and any call on a
 * destroyed handle throws.
 */
package com.cyvonex.seminole;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for libseminolesdk (and the RTC engines it loads: agora-rtc-sdk-jni, VipkRtcEngine,
 * trtckit), which are not to be had. The app's SeminoleApi and SignalApi keep their native methods;
 * as the host answers Android's own native methods, these shadows answer them (registered in
 * robolectric.properties). The engine enters the room asked for (StandInRoom: the room's events from
 * the stand-in server), reports the classroom states, signal and network states, the room's app
 * data and signals, and answers mic, camera and speaker control through the observers the app set.
 * No media goes to the room: it plays nothing and sends nothing; a frame the app sends comes back as its
 * local preview, while the camera is on the device camera's frames are the preview's, and while the mic
 * is on it reports the microphone's volume as the preview's.
 */
public final class SeminoleStandIn {

    private SeminoleStandIn() {
    }

    /**
     * Null or empty text becomes an empty object, and malformed text also gives an empty object
     * instead of throwing. Callers read it with opt getters and get defaults.
     */
    static JSONObject json(String s) {
        try {
            return new JSONObject(s == null || s.isEmpty() ? "{}" : s);
        } catch (org.json.JSONException e) {
            return new JSONObject();
        }
    }

    /** One native engine: what createEngine made, keyed by its handle. */
    static final class Engine {
        /**
         * The handle from createEngine and the key in ENGINES; the proxies pass it back on every
         * native call.
         */
        final long ref;
        final AppType appType;
        final ClassroomType classroomType;
        /**
         * Observers set through the proxy natives. Each is null until set, and every callback
         * checks for null when it runs.
         */
        ISApiObserver api;
        ISSignalObserver signal;
        ISVideoObserver video;
        ISAudioObserver audio;
        ISNetworkObserver network;
        /**
         * host and token together build the room's URL in channel and start.
         */
        String host;
        String token;
        /**
         * joined is set by join and entered by start; start needs joined, and exit or a failed
         * entry clears both.
         */
        boolean joined;
        boolean entered;
        /** The room's auth info for the child (AUTH_INFO_FETCHED), once it came. */
        String self;

        Engine(long ref, AppType appType, ClassroomType classroomType) {
            this.ref = ref;
            this.appType = appType;
            this.classroomType = classroomType;
        }

        /**
         * Gives an empty string when roomUrl returns null, so observers never get null as the
         * channel.
         */
        String channel() {
            String url = StandInRoom.roomUrl(host, token);
            return url == null ? "" : url;
        }

        /** A classroom state: its name comes first, as the app's observers read it. */
        void state(final String state) {
            // The observer is read when the posted task runs, not when the state is raised, so an
            // observer set in between still gets it.
            StandInRoom.post(new Runnable() {
                @Override
                public void run() {
                    if (api != null) {
                        api.onClassroomState(state, 0, channel());
                    }
                }
            });
        }

        void link(final LinkState state, final String info) {
            StandInRoom.post(new Runnable() {
                @Override
                public void run() {
                    if (network != null) {
                        network.onConnectionState(state, info);
                    }
                }
            });
        }

        void signalState(final String cmd, final String data) {
            StandInRoom.post(new Runnable() {
                @Override
                public void run() {
                    if (signal != null) {
                        signal.onSignalState(cmd, 0, data);
                    }
                }
            });
        }

        /** What the room relays: a signal from the app comes back to the room's members. */
        void relay(final String cmd, final String data) {
            StandInRoom.post(new Runnable() {
                @Override
                public void run() {
                    // entered is checked at run time, so a relay posted just before exit is
                    // dropped.
                    if (signal != null && entered) {
                        signal.onRemoteAppData(cmd, 0, data);
                    }
                }
            });
        }

        /**
         * A second call returns true and posts nothing. The first posts the fixed sequence: join
         * start, request start, request success, connecting, signal connected, connected, join
         * success. It always returns true.
         */
        boolean join() {
            if (joined) {
                return true;
            }
            joined = true;
            state("VK_CLASSROOM_STATE_JOINROOM_START");
            state("VK_CLASSROOM_STATE_JOINROOM_REQ_START");
            state("VK_CLASSROOM_STATE_JOINROOM_REQ_SUCCESS");
            link(LinkState.CONNECTING, "");
            state("VK_CLASSROOM_STATE_SIGNAL_CONNECT_SUCCESS");
            signalState("SIGNAL_CMD_CONNECT_SUCCESS", "{}");
            link(LinkState.CONNECTED, "");
            state("VK_CLASSROOM_STATE_JOINROOM_SUCCESS");
            return true;
        }

        /**
         * Returns false before join. After entering, a repeat call returns true without joining
         * the room again.
         */
        boolean start() {
            if (!joined) {
                return false;
            }
            if (entered) {
                return true;
            }
            // entered is set before the room is joined, so the listener's entered check passes for
            // the room's first events.
            entered = true;
            state("VK_CLASSROOM_STATE_JOINROOM_AV_INIT_SUCCESS");
            state("VK_CLASSROOM_STATE_JOINROOM_AV_JOIN_CHANNEL_SUCCESS");
            StandInRoom.join(StandInRoom.roomUrl(host, token), new StandInRoom.Listener() {
                @Override
                public void onRoomEvent(String cmd, int type, String data) {
                    // After exit clears entered, the room's events and its done report are
                    // dropped.
                    if (!entered) {
                        return;
                    }
                    if ("AUTH_INFO_FETCHED".equals(cmd)) {
                        self = data; // who the child is in this room: the chat it sends names it
                    }
                    // the room's commands to the app go to its api observer, the rest are signals;
                    // LINK_STATE ({"state":..,"uid":..}) is the child's line as the engine reports it
                    if ("LINK_STATE".equals(cmd)) {
                        JSONObject l = json(data);
                        if (network != null) {
                            network.onConnectionState(LinkState.valueOf(l.optString("state")), l.optString("uid"));
                        }
                    } else if (cmd.startsWith("VK_CLASSROOM_CMD_")) {
                        if (api != null) {
                            api.onAppData(cmd, type, data);
                        }
                    } else if (signal != null) {
                        signal.onRemoteAppData(cmd, type, data);
                    }
                }
            }, new StandInRoom.DoneListener() {
                @Override
                public void onDone(String failure) {
                    if (!entered) {
                        return;
                    }
                    // A failed entry clears both flags, so a later enter can join and start again.
                    if (failure != null) {
                        entered = false;
                        joined = false;
                        if (api != null) {
                            api.onClassroomState("VK_CLASSROOM_STATE_JOINROOM_FAIL", 0, failure);
                        }
                    } else if (api != null) {
                        api.onClassroomState("ENTER_ROOM_SUCCESS", 0, channel());
                    }
                }
            });
            return true;
        }

        /** The microphone's meter while the mic is on in the room (else null). */
        volatile Thread meter;

        /**
         * The engine's capture of the child's microphone, as it reports it: the preview's volume
         * ("preview", 0..9 on a log scale of the signal's level) about five times a second, on the
         * main looper, while the mic is on. No audio goes anywhere.
         */
        void micOn(boolean on) {
            // Turning off, or asking while not in the room, clears meter. The running thread sees
            // it is no longer meter and stops at its next loop check.
            if (!on || !entered) {
                meter = null;
                return;
            }
            // Already metering: a second on does not start another recorder.
            if (meter != null) {
                return;
            }
            final Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    int rate = 16000;
                    // 16 kHz mono 16-bit. The buffer is at least rate / 5 * 2 = 6400 bytes, which
                    // is a fifth of a second of samples.
                    int size = Math.max(android.media.AudioRecord.getMinBufferSize(rate, android.media.AudioFormat.CHANNEL_IN_MONO,
                            android.media.AudioFormat.ENCODING_PCM_16BIT), rate / 5 * 2);
                    android.media.AudioRecord record;
                    try {
                        record = new android.media.AudioRecord(android.media.MediaRecorder.AudioSource.MIC, rate,
                                android.media.AudioFormat.CHANNEL_IN_MONO, android.media.AudioFormat.ENCODING_PCM_16BIT, size);
                        record.startRecording();
                    } catch (RuntimeException e) {
                        return; // no microphone to be had: no volume
                    }
                    // 3200 samples per read: 200 ms of audio at 16 kHz.
                    short[] buf = new short[rate / 5];
                    try {
                        // The thread runs only while it is the current meter. A later on after an
                        // off starts a new thread, and the old one leaves at its next check.
                        while (meter == Thread.currentThread()) {
                            long start = System.currentTimeMillis();
                            int n = record.read(buf, 0, buf.length);
                            double sum = 0;
                            for (int i = 0; i < n; i++) {
                                sum += (double) buf[i] * buf[i];
                            }
                            // A read that returns zero or a negative count gives rms 0 and so
                            // level 0.
                            double rms = n > 0 ? Math.sqrt(sum / n) : 0;
                            // 9 * log10(1 + rms) / log10(32768), rounded and capped at 9. Silence
                            // gives 0. rms 1000 gives 9 * 3.0004 / 4.5154 ≈ 5.98, which rounds to
                            // 6; full scale gives 9.
                            final int level = (int) Math.min(9, Math.round(9 * Math.log10(1 + rms) / Math.log10(32768)));
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // entered is checked again when the task runs, so a level read
                                    // just before exit is not reported.
                                    if (audio != null && entered) {
                                        // the preview's frame carries its volume, no audio
                                        audio.onRemoteAudioFrame("preview", new ISAudioFrame(new ArrayList<Byte>(), level));
                                    }
                                }
                            });
                            // the microphone's time: a fifth of a second of audio each time
                            long left = 200 - (System.currentTimeMillis() - start);
                            // Sleeps only for what remains of 200 ms, so a slow read does not
                            // stretch the period.
                            if (left > 0) {
                                Thread.sleep(left);
                            }
                        }
                    } catch (InterruptedException ignored) {
                        // the engine went away
                    } finally {
                        // Runs when the loop ends or the thread is interrupted, so the recorder is
                        // always released once it has started.
                        record.stop();
                        record.release();
                    }
                }
            }, "stand-in-mic-meter");
            // A daemon thread does not keep the JVM alive when a test ends with the mic on.
            t.setDaemon(true);
            // meter is set before start, so the thread's first loop check finds itself.
            meter = t;
            t.start();
        }

        /** The child's camera while the room has it on (else null). */
        android.hardware.Camera camera;

        /**
         * The engine's capture of the child's camera, as it reports it: each of the device camera's
         * preview frames (NV21, the front camera's) handed on as the local preview's I420 frame, on
         * the main looper, while the camera is on.
         */
        void cameraOn(final boolean on) {
            // Opening, releasing and the entered check all happen in the posted task, not on the
            // thread that called the native.
            post(new Runnable() {
                @Override
                public void run() {
                    if (!on || !entered) {
                        if (camera != null) {
                            camera.setPreviewCallback(null);
                            camera.release();
                            camera = null;
                        }
                        return;
                    }
                    if (camera != null) {
                        return;
                    }
                    // The loop keeps the last front-facing camera; with none, camera 0 is used.
                    int id = 0;
                    android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
                    for (int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++) {
                        android.hardware.Camera.getCameraInfo(i, info);
                        if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            id = i;
                        }
                    }
                    try {
                        camera = android.hardware.Camera.open(id);
                        // the capture's own texture: the engine shows the frames, not the camera
                        camera.setPreviewTexture(new android.graphics.SurfaceTexture(0));
                    } catch (Exception e) {
                        camera = null;
                        return; // no camera to be had: no frames
                    }
                    // The preview size is read once, and each frame is converted with it.
                    final android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
                    camera.setPreviewCallback(new android.hardware.Camera.PreviewCallback() {
                        @Override
                        public void onPreviewFrame(byte[] nv21, android.hardware.Camera c) {
                            // Checked at each frame, so frames stop reaching the app as soon as it
                            // leaves the room or clears the video observer.
                            if (video == null || !entered || nv21 == null) {
                                return;
                            }
                            ISVideoFrame frame = new ISVideoFrame(size.width, size.height, 0, 0,
                                    i420(nv21, size.width, size.height), "", "");
                            // The app may return a processed frame; if it returns null, the
                            // original frame is shown.
                            ISVideoFrame shown = video.onPreProcessPriviewVideoFrame("local", frame);
                            video.onPriviewVideoFrame("local", shown == null ? frame : shown);
                        }
                    });
                    camera.startPreview();
                }
            });
        }

        /** NV21 (Y, then V and U interleaved) to I420 (Y, U, V planes), as the engine converts the camera's frames. */
        static byte[] i420(byte[] nv21, int width, int height) {
            // Example for 4x2: ySize 8, quarter 2, 12 bytes out. nv21[8..11] is V0 U0 V1 U1, so
            // out[8..9] gets U0 U1 and out[10..11] gets V0 V1. arraycopy needs at least width *
            // height bytes. A short chroma part stops the loop early and leaves the rest zero.
            int ySize = width * height;
            int quarter = ySize / 4;
            byte[] out = new byte[ySize + 2 * quarter];
            System.arraycopy(nv21, 0, out, 0, ySize);
            for (int i = 0; i < quarter && ySize + 2 * i + 1 < nv21.length; i++) {
                out[ySize + quarter + i] = nv21[ySize + 2 * i];
                out[ySize + i] = nv21[ySize + 2 * i + 1];
            }
            return out;
        }

        /**
         * All engine callbacks, including the mic meter's levels, go through StandInRoom.post.
         */
        private void post(Runnable r) {
            StandInRoom.post(r);
        }

        /**
         * Returns false if not joined. Mic and camera stop first, then the flags clear at once, so
         * room events and relays that arrive later are dropped even though the exit states are
         * still queued.
         */
        boolean exit() {
            if (!joined) {
                return false;
            }
            micOn(false);
            cameraOn(false);
            state("VK_CLASSROOM_STATE_EXITROOM_START");
            joined = false;
            entered = false;
            signalState("SIGNAL_CMD_CONNECT_CLOSE", "{}");
            link(LinkState.UNCONNECTED, "");
            state("VK_CLASSROOM_STATE_EXITROOM_SUCCESS");
            return true;
        }

        /**
         * Always posts the release state; a joined engine exits first.
         */
        boolean release() {
            if (joined) {
                exit();
            }
            state("VK_CLASSROOM_STATE_RELEASE_CLASSROOM_END");
            return true;
        }

        /** A device command answered: the command as sent, with the engine's result. */
        String deviceAnswer(String command) {
            try {
                JSONObject o = command == null || command.isEmpty() ? new JSONObject() : new JSONObject(command);
                o.put("result", entered);
                return o.toString();
            } catch (Exception e) {
                return "{\"result\":false}";
            }
        }
    }

    /**
     * Engines by handle. The Api resetter clears it between tests, and createEngine holds its lock
     * while it takes a handle and adds the engine.
     */
    static final Map<Long, Engine> ENGINES = new HashMap<>();
    /**
     * Settings stored under the string form of their ConfigParams value.
     */
    static final Map<String, String> ENV = new HashMap<>();
    /**
     * Starts at 1 and is never reset, so handles stay unique across tests.
     */
    static long nextRef = 1;

    /**
     * Throws for an unknown handle, which includes any handle after destroyEngine.
     */
    static Engine engine(long ref) {
        Engine e = ENGINES.get(ref);
        if (e == null) {
            throw new IllegalStateException("no engine " + ref);
        }
        return e;
    }

    /**
     * Builds the type's nested CppProxy class by reflection through its long constructor. Any
     * failure to find or build it becomes IllegalStateException.
     */
    static <T> T proxy(Class<T> type, long ref) {
        try {
            Constructor<?> c = Class.forName(type.getName() + "$CppProxy").getDeclaredConstructor(long.class);
            c.setAccessible(true);
            return type.cast(c.newInstance(ref));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** SeminoleApi's static natives: the engine's creation and its settings. */
    @Implements(value = SeminoleApi.class, isInAndroidSdk = false)
    public static class Api {
        @Implementation
        protected static SeminoleApi createEngine(AppType type, ClassroomType classType, ISLogger logger,
                                                  ISEventLooper looper) {
            synchronized (ENGINES) {
                long ref = nextRef++;
                ENGINES.put(ref, new Engine(ref, type, classType));
                return proxy(SeminoleApi.class, ref);
            }
        }

        @Implementation
        protected static String getVersion() {
            return "seminole-stand-in";
        }

        @Implementation
        protected static String getEnvParams(ConfigParams type) {
            // Null for a setting that was never set.
            return ENV.get(String.valueOf(type));
        }

        @Implementation
        protected static void setEnvParams(ConfigParams type, String params) {
            ENV.put(String.valueOf(type), params);
        }

        /**
         * Robolectric calls this between tests, so engines and settings do not carry over.
         */
        @Resetter
        public static void reset() {
            ENGINES.clear();
            ENV.clear();
        }
    }

    /** The engine's instance natives, on the handle that createEngine gave. */
    @Implements(className = "com.cyvonex.seminole.SeminoleApi$CppProxy", isInAndroidSdk = false)
    public static class Proxy {
        /**
         * Each setter replaces that observer on the engine; later posted callbacks go to the new
         * one.
         */
        @Implementation
        protected void native_setApiObserver(long ref, ISApiObserver o) {
            engine(ref).api = o;
        }

        @Implementation
        protected void native_setSignalObserver(long ref, ISSignalObserver o) {
            engine(ref).signal = o;
        }

        @Implementation
        protected void native_setVideoObserver(long ref, ISVideoObserver o) {
            engine(ref).video = o;
        }

        @Implementation
        protected void native_setAudioObserver(long ref, ISAudioObserver o) {
            engine(ref).audio = o;
        }

        @Implementation
        protected void native_setNetworkObserver(long ref, ISNetworkObserver o) {
            engine(ref).network = o;
        }

        @Implementation
        protected boolean native_setHostAddress(long ref, String address) {
            engine(ref).host = address;
            return true;
        }

        @Implementation
        protected boolean native_setAccessToken(long ref, String token) {
            engine(ref).token = token;
            return true;
        }

        /**
         * Only joins; entry into the room waits for startClassroom or enterClassroom.
         */
        @Implementation
        protected boolean native_initClassroom(long ref, String token) {
            return engine(ref).join();
        }

        @Implementation
        protected boolean native_enterClassroom(long ref, String token) {
            Engine e = engine(ref);
            // Joins, then starts. If the join returned false, start would not be called.
            return e.join() && e.start();
        }

        @Implementation
        protected boolean native_startClassroom(long ref, String context) {
            // False if the engine has not been joined first.
            return engine(ref).start();
        }

        @Implementation
        protected boolean native_exitClassroom(long ref) {
            return engine(ref).exit();
        }

        @Implementation
        protected boolean native_destroyEngine(long ref) {
            // The engine is removed from the map before release, so release's posted callbacks
            // still run but later calls on the handle throw.
            Engine e = engine(ref);
            ENGINES.remove(ref);
            return e.release();
        }

        @Implementation
        protected boolean native_destroyAll(long ref) {
            // Destroys only the engine behind this handle.
            return native_destroyEngine(ref);
        }

        @Implementation
        protected void native_micCtrl(long ref, final String command) {
            final Engine e = engine(ref);
            try {
                // Only parsable JSON with devicestatus switches the mic; optBoolean gives false
                // when the value is not a boolean.
                JSONObject c = new JSONObject(command);
                if (c.has("devicestatus")) {
                    e.micOn(c.optBoolean("devicestatus"));
                }
            } catch (Exception ignored) {
                // not a device command: the mic stays as it is
            }
            // The answer is built after the switch, and its result is whether the engine is in the
            // room.
            final String answer = e.deviceAnswer(command);
            StandInRoom.post(new Runnable() {
                @Override
                public void run() {
                    if (e.api != null) {
                        e.api.onMicCtrlResponse(answer);
                    }
                }
            });
        }

        @Implementation
        protected void native_cameraCtrl(long ref, final String command) {
            final Engine e = engine(ref);
            try {
                JSONObject c = new JSONObject(command);
                if (c.has("devicestatus")) {
                    e.cameraOn(c.optBoolean("devicestatus"));
                }
            } catch (Exception ignored) {
                // not a device command: the camera stays as it is
            }
            final String answer = e.deviceAnswer(command);
            StandInRoom.post(new Runnable() {
                @Override
                public void run() {
                    if (e.api != null) {
                        e.api.onCameraCtrlResponse(answer);
                    }
                }
            });
        }

        @Implementation
        protected void native_speakerCtrl(long ref, final String command) {
            final Engine e = engine(ref);
            // The speaker has no device state here; it only gets the answer.
            final String answer = e.deviceAnswer(command);
            StandInRoom.post(new Runnable() {
                @Override
                public void run() {
                    if (e.api != null) {
                        e.api.onSpeakerCtrlResponse(answer);
                    }
                }
            });
        }

        @Implementation
        protected void native_sendSignalMsg(long ref, String message) {
            // Relayed back as SIGNAL_JSON to the signal observer, and only while entered.
            engine(ref).relay("SIGNAL_JSON", message);
        }

        @Implementation
        protected SignalApi native_getSinalInstance(long ref) {
            // Looking up the engine checks the handle. The SignalApi proxy gets the same handle,
            // so the Signal shadows find the same Engine.
            engine(ref);
            return proxy(SignalApi.class, ref);
        }

        /** The app's own camera frame comes back as the local preview, as the engine's capture does. */
        @Implementation
        protected void native_sendVideoFrame(long ref, int width, int height, int cameraId, final ISVideoFrame frame) {
            final Engine e = engine(ref);
            StandInRoom.post(new Runnable() {
                @Override
                public void run() {
                    // A null frame, or no video observer, shows nothing.
                    if (e.video != null && frame != null) {
                        ISVideoFrame shown = e.video.onPreProcessPriviewVideoFrame("local", frame);
                        e.video.onPriviewVideoFrame("local", shown == null ? frame : shown);
                    }
                }
            });
        }
    }

    /** The room's signalling on the engine's handle: what the app sends goes to the room. */
    @Implements(className = "com.cyvonex.seminole.SignalApi$CppProxy", isInAndroidSdk = false)
    public static class Signal {
        @Implementation
        protected int native_sendChatMessage(long ref, String message) {
            Engine e = engine(ref);
            // -1 outside the room; inside it the message is relayed and 0 returned.
            if (!e.entered) {
                return -1;
            }
            // the room hands a chat message on as its members read it: who sent it, and when
            JSONObject auth = json(e.self).optJSONObject("authInfo");
            JSONObject m = new JSONObject();
            try {
                m.put("uid", auth == null ? "" : auth.optString("sid"));
                m.put("role", auth == null ? "" : auth.optString("userRole"));
                m.put("username", auth == null ? "" : auth.optString("nickname"));
                m.put("msg", message);
                m.put("timestamp", String.valueOf(System.currentTimeMillis()));
            } catch (org.json.JSONException ignored) {
                // put with a string key and value does not throw
            }
            // Relayed as a one-element JSON array of message objects.
            e.relay("CHAT_MESSAGE", "[" + m + "]");
            return 0;
        }

        @Implementation
        protected void native_sendSignalMsg(long ref, String message) {
            engine(ref).relay("SIGNAL_JSON", message);
        }

        @Implementation
        protected int native_sendSCWithDrawLine(long ref, ArrayList<Integer> points) {
            Engine e = engine(ref);
            // The list's toString, such as [1, 2], makes PATH a JSON array.
            e.relay("BOARD_PPT_DRAW_LINE", "{\"PATH\":" + points + "}");
            // The relay is posted even outside the room but dropped when it runs; the return code
            // reflects entered at call time.
            return e.entered ? 0 : -1;
        }

        @Implementation
        protected int native_sendDCWithStatusSet(long ref, String message) {
            Engine e = engine(ref);
            e.relay("BOARD_PPT_STATUSSET", message);
            return e.entered ? 0 : -1;
        }

        @Implementation
        protected int native_sendDCWithBroadcastEvent(long ref, String message) {
            Engine e = engine(ref);
            e.relay("BOARD_PPT_BROADCAST_EVENT", message);
            return e.entered ? 0 : -1;
        }

        @Implementation
        protected int native_sendDCWithRetrieveStatus(long ref, String message) {
            // Nothing is relayed; only the room state is reported as 0 or -1.
            return engine(ref).entered ? 0 : -1;
        }

        @Implementation
        protected int native_sendVKDCStatus(long ref, String message) {
            return engine(ref).entered ? 0 : -1;
        }

        @Implementation
        protected int native_sendUserEnv(long ref, String message) {
            return engine(ref).entered ? 0 : -1;
        }
    }
}
