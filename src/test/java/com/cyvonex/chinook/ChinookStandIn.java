/*
 * Answers the native methods of ChinookApi, its CppProxy and ChinookComm with Robolectric shadows.
 * createChinookApi gives each new proxy a numeric ref, and every proxy native call looks up its
 * Core by that ref. The app first registers observers, then calls InitCoreSdk, then enters the
 * classroom. Entering joins a StandInRoom whose events go to the app observer, and whose
 * completion reports either connected and ENTER_ROOM_SUCCESS or an HTTP failure. Every answer is
 * posted through StandInRoom.post, so callbacks never run inside the native call. CORES, COMMON
 * and DIRS are static and shared by all cores, and the resetter clears them.
 */
package com.cyvonex.chinook;

import com.cyvonex.seminole.StandInRoom;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for libchinook2 (and the RTC engines it loads: agora-rtc-sdk-jni, trtckit,
 * VipkRtcEngine), which are not to be had. The app's ChinookApi and ChinookComm keep their native
 * methods; these shadows answer them as the host answers Android's native methods (registered in
 * robolectric.properties). The core initialises, enters the room asked for (StandInRoom: the room's
 * events from the stand-in server, handed to the app observer), reports classroom and network
 * states and answers mic, camera and speaker control. No media: it plays and captures nothing.
 */
public final class ChinookStandIn {

    private ChinookStandIn() {
    }

    /**
     * Per-ref state: the observers the app registered, the init params kept for building the room
     * URL, and two flags that gate entering, room events and device answers.
     */
    static final class Core {
        IApiObserver api;
        IAppObserver app;
        IVideoObserver video;
        IAudioObserver audio;
        INetworkObserver network;
        String params;
        boolean initialised;
        boolean entered;

        /**
         * Posted rather than called at once, so the app receives the state after the native call
         * returns, as it would from a real engine thread.
         */
        void state(final String state) {
            StandInRoom.post(new Runnable() {
                @Override
                public void run() {
                    if (api != null) {
                        api.onClassroomState(state, 0, "");
                    }
                }
            });
        }

        void link(final LinkState state) {
            StandInRoom.post(new Runnable() {
                @Override
                public void run() {
                    if (network != null) {
                        network.onConnectionState(state, "");
                    }
                }
            });
        }

        /**
         * Echoes the command's JSON with "result" set to whether the room is entered. For example,
         * {"op":"on"} before entering gives {"op":"on","result":false}. A null or empty command
         * counts as {}, and unparseable JSON yields {"result":false}.
         */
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
     * Maps each proxy ref to its Core; it is filled by createChinookApi and emptied only by reset.
     */
    static final Map<Long, Core> CORES = new HashMap<>();
    /**
     * Process-wide common config; later setCommonConfig calls overwrite keys but keep the others.
     */
    static final HashMap<String, String> COMMON = new HashMap<>();
    /**
     * Holds the directories under the keys "tmp" and "caches"; a getter returns null until its
     * setter has run.
     */
    static final Map<String, String> DIRS = new HashMap<>();
    /**
     * Refs start at 1 and only increase; reset does not rewind this counter, so refs are not
     * reused across tests.
     */
    static long nextRef = 1;

    /**
     * A ref with no core, such as one made before a reset, fails loudly instead of answering with
     * empty state.
     */
    static Core core(long ref) {
        Core c = CORES.get(ref);
        if (c == null) {
            throw new IllegalStateException("no chinook core " + ref);
        }
        return c;
    }

    @Implements(value = ChinookApi.class, isInAndroidSdk = false)
    public static class Api {
        @Implementation
        protected static ChinookApi createChinookApi(ILog log, IEventLoop eventLoop) {
            // Holding CORES's lock makes taking the next ref and registering its core one step
            // when proxies are created from several threads.
            synchronized (CORES) {
                long ref = nextRef++;
                CORES.put(ref, new Core());
                try {
                    // CppProxy's long constructor is not reachable from here, so it is made
                    // accessible and called with the new ref; the proxy then hands that ref to
                    // every native method shadowed in Proxy.
                    Constructor<?> c = Class.forName("com.cyvonex.chinook.ChinookApi$CppProxy")
                            .getDeclaredConstructor(long.class);
                    c.setAccessible(true);
                    return (ChinookApi) c.newInstance(ref);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        @Implementation
        protected static String getVersion() {
            return "chinook-stand-in";
        }

        /**
         * Robolectric calls this between tests, so no core, config or directory leaks into the
         * next test.
         */
        @Resetter
        public static void reset() {
            CORES.clear();
            COMMON.clear();
            DIRS.clear();
        }
    }

    /** ChinookComm's process-wide settings: kept and read back. */
    @Implements(value = ChinookComm.class, isInAndroidSdk = false)
    public static class Comm {
        @Implementation
        protected static void setCommonConfig(HashMap<String, String> params) {
            COMMON.putAll(params);
        }

        @Implementation
        protected static HashMap<String, String> getCommonConfig() {
            // A copy is returned, so callers can't change the shared config by editing the map.
            return new HashMap<>(COMMON);
        }

        @Implementation
        protected static void setTmpDir(String dir) {
            DIRS.put("tmp", dir);
        }

        @Implementation
        protected static String getTmpDir() {
            return DIRS.get("tmp");
        }

        @Implementation
        protected static void setAPPCachesDir(String dir) {
            DIRS.put("caches", dir);
        }

        @Implementation
        protected static String getAPPCachesDir() {
            return DIRS.get("caches");
        }
    }

    @Implements(className = "com.cyvonex.chinook.ChinookApi$CppProxy", isInAndroidSdk = false)
    public static class Proxy {
        @Implementation
        protected void native_setApiObserver(long ref, IApiObserver o) {
            core(ref).api = o;
        }

        @Implementation
        protected void native_setAppObserver(long ref, IAppObserver o) {
            core(ref).app = o;
        }

        @Implementation
        protected void native_setVideoObserver(long ref, IVideoObserver o) {
            core(ref).video = o;
        }

        @Implementation
        protected void native_setAudioObserver(long ref, IAudioObserver o) {
            core(ref).audio = o;
        }

        @Implementation
        protected void native_setNetworkObserver(long ref, INetworkObserver o) {
            core(ref).network = o;
        }

        /** The core starts; an empty init state tells the app it is ready. */
        @Implementation
        protected void native_InitCoreSdk(long ref, final SdkVendor vendor, String params) {
            // A null vendor leaves the core uninitialised and reports "Not Support This Vendor";
            // any other vendor reports the empty string the app takes as ready.
            final Core c = core(ref);
            c.params = params;
            c.initialised = vendor != null;
            StandInRoom.post(new Runnable() {
                @Override
                public void run() {
                    if (c.api != null) {
                        c.api.onCoreInitState(vendor != null ? "" : "Not Support This Vendor");
                    }
                }
            });
        }

        @Implementation
        protected void native_enterClassroom(long ref, String signalling) {
            final Core c = core(ref);
            // Entering needs a prior successful init and happens once; a second call while entered
            // does nothing.
            if (!c.initialised || c.entered) {
                return;
            }
            c.entered = true;
            // CONNECTING is posted first, and CONNECTED follows only from the room's done
            // callback.
            c.link(LinkState.CONNECTING);
            // The room URL is built from the signalling string and the params kept at init, so
            // InitCoreSdk must come first.
            StandInRoom.join(StandInRoom.roomUrl(signalling, c.params), new StandInRoom.Listener() {
                @Override
                public void onRoomEvent(String cmd, int type, String data) {
                    // Events arriving after exit are dropped because entered is checked on every
                    // event.
                    if (c.entered && c.app != null) {
                        c.app.onRemoteAppData(cmd, type, data);
                    }
                }
            }, new StandInRoom.DoneListener() {
                @Override
                public void onDone(String failure) {
                    // A join that completes after the app has exited is ignored.
                    if (!c.entered || c.api == null) {
                        return;
                    }
                    if (failure != null) {
                        // On failure, entered is cleared, so a later enterClassroom can try again.
                        c.entered = false;
                        c.api.onClassroomState("CYVONEX_ENTER_ROOM_FAIL_HTTP_ERR", 0, failure);
                    } else {
                        if (c.network != null) {
                            c.network.onConnectionState(LinkState.CONNECTED, "");
                        }
                        c.api.onClassroomState("ENTER_ROOM_SUCCESS", 0, "");
                    }
                }
            });
        }

        @Implementation
        protected void native_exitClassroom(long ref) {
            Core c = core(ref);
            // Clearing entered stops room events from reaching the app and makes device answers
            // report false; STOP is posted before EXIT_ROOM_SUCCESS.
            c.entered = false;
            c.link(LinkState.STOP);
            c.state("EXIT_ROOM_SUCCESS");
        }

        @Implementation
        protected void native_ReleaseCore(long ref, SdkVendor vendor) {
            Core c = core(ref);
            // Release clears only initialised, so a new enter is refused until InitCoreSdk runs
            // again.
            c.initialised = false;
            c.state("release_core_end");
        }

        @Implementation
        protected void native_micCtrl(long ref, final String command) {
            final Core c = core(ref);
            // The answer is computed at call time, so it reflects whether the room was entered
            // when the command was sent, not when the reply is delivered.
            final String answer = c.deviceAnswer(command);
            StandInRoom.post(new Runnable() {
                @Override
                public void run() {
                    if (c.api != null) {
                        c.api.onMicCtrlResponse(answer);
                    }
                }
            });
        }

        @Implementation
        protected void native_speakerCtrl(long ref, final String command) {
            final Core c = core(ref);
            final String answer = c.deviceAnswer(command);
            StandInRoom.post(new Runnable() {
                @Override
                public void run() {
                    if (c.api != null) {
                        c.api.onSpeakerCtrlResponse(answer);
                    }
                }
            });
        }

        @Implementation
        protected void native_cameraCtrl(long ref, final String command) {
            final Core c = core(ref);
            final String answer = c.deviceAnswer(command);
            StandInRoom.post(new Runnable() {
                @Override
                public void run() {
                    if (c.api != null) {
                        c.api.onCameraCtrlResponse(answer);
                    }
                }
            });
        }

        /** App data goes to the room; the answer is the send's result. */
        @Implementation
        protected String native_sendAppData(long ref, String data) {
            // "0" while in the room and "-1" otherwise; the data itself is not forwarded.
            return core(ref).entered ? "0" : "-1";
        }
    }
}
