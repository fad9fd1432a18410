/*
 * Models a classroom room for tests. roomUrl picks the room's http address out of the strings the
 * app handed the engine. join fetches that address's JSON event list on a background thread, then
 * on the main looper reports entry through DoneListener and hands each event to a Listener, either
 * at once or after its "after" delay. send can first POST an event's data to a "record" path
 * resolved against the room url. Every callback goes through the one main-looper Handler, so
 * listeners always run on the main thread in the order they were posted.
 */
package com.cyvonex.seminole;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the classroom service behind the native engines (seminolesdk's and chinook2's
 * signalling and RTC servers, not to be had): a room that the engine stand-ins enter. Its events are
 * what the room's server would send once a user is in: the stand-in server's file at the room's
 * address (the url the engine is given, {"events":[{"cmd":..,"type":..,"data":{..}}]}) is read when
 * the room is entered, and each event is handed to the engine's observers on the main looper, as the
 * native engine posts its callbacks (an event with "after" that many ms after entering). No media: no audio or video frames come from the room.
 */
public final class StandInRoom {

    /** Receives the room's events (the engine turns them into its observers' calls). */
    public interface Listener {
        void onRoomEvent(String cmd, int type, String data);
    }

    /**
     * Every callback in this class is posted through this handler, so posts with equal delay run
     * in the order they were made.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Only static members; no instances are made.
     */
    private StandInRoom() {
    }

    /** Runs the engine's callback the way the native engine does: later, on the app's main looper. */
    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    /**
     * The room's address in what the app handed the engine: an http url, or a JSON object whose
     * "url", "client", "AUTHOR_URL" or "roomUrl" is one. Null when there is none.
     */
    public static String roomUrl(String... given) {
        // The first argument that yields an address wins and later ones are not examined; null
        // arguments are skipped.
        for (String s : given) {
            if (s == null) {
                continue;
            }
            String t = s.trim();
            if (t.startsWith("http://") || t.startsWith("https://")) {
                return t;
            }
            // Only text starting with "{" is parsed; any other non-url text yields nothing.
            if (t.startsWith("{")) {
                try {
                    JSONObject o = new JSONObject(t);
                    for (String key : new String[]{"url", "client", "AUTHOR_URL", "roomUrl"}) {
                        String v = o.optString(key, "");
                        if (v.startsWith("http://") || v.startsWith("https://")) {
                            return v;
                        }
                    }
                    // the lightning and pre-class rooms (RoomInfoManager.getHost): their classroom host and the room
                    String host = o.optString("host", "");
                    if ((host.startsWith("http://") || host.startsWith("https://")) && o.has("roomId")) {
                        return host + (host.endsWith("/") ? "" : "/") + "classroom/room?roomId=" + o.optString("roomId");
                    }
                } catch (Exception ignored) {
                    // not JSON: no address in it
                }
            }
        }
        // Also reached when no arguments are given at all.
        return null;
    }

    /**
     * Reads the room's events from its address off the main thread; on the main looper tells
     * {@code done} (with the failure's text when the room could not be reached), then hands each
     * event to the listener.
     */
    public static void join(final String url, final Listener listener, final DoneListener done) {
        // With no address, done is told success (a null failure) and no event ever comes; it is
        // still posted, so done runs later on the main looper, as on the network path.
        if (url == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    done.onDone(null);
                }
            });
            return;
        }
        // The request runs on its own thread because Android does not allow network calls on the
        // main thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(5000);
                    c.setReadTimeout(5000);
                    // Any status other than 200, other 2xx codes included, is reported as the
                    // failure "HTTP <code>", and no events are delivered.
                    int code = c.getResponseCode();
                    if (code != 200) {
                        fail("HTTP " + code);
                        return;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = c.getInputStream()) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    // The body is decoded as UTF-8; a body that is not JSON lands in the catch,
                    // and the exception's text becomes the failure.
                    JSONObject body = new JSONObject(out.toString("UTF-8"));
                    // the stand-in server's envelope, or the bare events object
                    JSONObject room = body.optJSONObject("data") != null ? body.optJSONObject("data") : body;
                    // When "events" is missing this is null: entry is still reported, but nothing
                    // is handed on.
                    final JSONArray events = room.optJSONArray("events");
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // entered first, then what the room's members have said and shown; an
                            // event with "after" comes that many ms later on the app's clock
                            done.onDone(null);
                            if (events != null) {
                                for (int i = 0; i < events.length(); i++) {
                                    final JSONObject e = events.optJSONObject(i);
                                    // An "after" that is missing, zero or negative delivers the
                                    // event at once, in array order. Otherwise the delay counts
                                    // from this moment: events with after 0, 500 and 200 arrive
                                    // first, third, then second.
                                    long after = e.optLong("after", 0);
                                    if (after > 0) {
                                        MAIN.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                send(url, e, listener);
                                            }
                                        }, after);
                                    } else {
                                        send(url, e, listener);
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception becomes the failure text, including a malformed url or a
                    // connect or read taking over 5 s.
                    fail(String.valueOf(e));
                }
            }

            // Failures are posted to the main looper, so done runs on the main thread on every
            // path.
            private void fail(final String why) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        done.onDone(why);
                    }
                });
            }
        }, "stand-in-room");
        // A daemon thread, so a hanging request cannot keep the JVM alive after the tests end.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Hands one event on. An event with "record" (a path on the room's server) is first recorded
     * there, as the classroom service keeps what it sends (a star given: the class's star count
     * grows), then handed on.
     */
    static void send(final String url, final JSONObject e, final Listener listener) {
        // data may be an object, an array, a string or absent; the listener gets its toString, or
        // "" when absent.
        final Object data = e.opt("data");
        final Runnable hand = new Runnable() {
            @Override
            public void run() {
                // A missing cmd arrives as "", and a missing type as 0.
                listener.onRoomEvent(e.optString("cmd"), e.optInt("type"), data == null ? "" : data.toString());
            }
        };
        final String record = e.optString("record", "");
        // Without a record, the event is handed on synchronously on the caller's thread, which is
        // the main looper when called from join.
        if (record.isEmpty()) {
            hand.run();
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(new URL(url), record).openConnection();
                    c.setConnectTimeout(5000);
                    c.setReadTimeout(5000);
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/json");
                    // The request body is the event's data text, or "{}" when there is none.
                    c.getOutputStream().write((data == null ? "{}" : data.toString()).getBytes("UTF-8"));
                    // Reading the status sends the request and waits for the reply; the status
                    // itself is ignored.
                    c.getResponseCode();
                    c.disconnect();
                } catch (Exception ignored) {
                    // the record is lost, as on a network error; the event still comes
                }
                // The event is posted only after the record attempt ends, whether it succeeded or
                // not. An event with a record can therefore arrive after later events that have
                // none.
                post(hand);
            }
        }, "stand-in-room-record");
        t.setDaemon(true);
        t.start();
    }

    /** Told when the room's events were handed on; {@code failure} is null on success. */
    public interface DoneListener {
        void onDone(String failure);
    }
}
