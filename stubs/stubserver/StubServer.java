package stubserver;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ServerSocketFactory;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Stand-in for the app's backend, which can't be had here. It runs OkHttp's MockWebServer on loopback
 * and answers by {@link StubDispatcher}: the endpoint's file under stubs/stubserver/data/ (the request
 * path + ".json"), computed from what the request carries; what the app sends is kept in memory and
 * served back by the matching reads.
 *
 * <p>{@link #start()} also sets the app's env setting ({@value #ENV_HOST_PROPERTY}) to the server's URL,
 * which points every base URL of the app at this machine (see com.cyvonex.app.net.config.APIConfig).
 * In one JVM the server always comes back on the same port, so classes that read the setting once
 * keep a working URL across start/stop.
 */
public final class StubServer {

    /** The app's env setting: base URL of "this machine" that all base URLs are pointed at. */
    public static final String ENV_HOST_PROPERTY = "app.env.host";
    /** Optional: the folder holding the endpoint files (default: stubs/stubserver/data found from user.dir). */
    public static final String DATA_DIR_PROPERTY = "stubserver.data";

    /** MockWebServer logs every request at INFO; kept here so the level holds. */
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());

    private static MockWebServer server;
    private static StubDispatcher dispatcher;
    private static int port;

    private StubServer() {
    }

    /** Starts the server on 127.0.0.1 (once; later calls return the running one) and returns its base URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                dispatcher = new StubDispatcher(dataDir());
                QUIET.setLevel(Level.WARNING);
                MockWebServer s;
                for (int tries = 0; ; tries++) {
                    s = new MockWebServer();
                    s.setDispatcher(dispatcher);
                    s.setServerSocketFactory(REUSING);
                    try {
                        s.start(InetAddress.getByName("127.0.0.1"), port);
                        break;
                    } catch (BindException e) {
                        // the port of the last run is still being let go: wait a little, then take any
                        if (tries >= 20) {
                            port = 0;
                        }
                        if (tries > 21) {
                            throw e;
                        }
                        Thread.sleep(100);
                    }
                }
                port = s.getPort();
                server = s;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("stub server: can't start on 127.0.0.1:" + port, e);
            }
        }
        String url = url();
        System.setProperty(ENV_HOST_PROPERTY, url);
        return url;
    }

    /** Stops the server and forgets what the app sent. */
    public static synchronized void stop() {
        if (server != null) {
            try {
                server.shutdown();
            } catch (IOException ignored) {
            }
            server = null;
            dispatcher = null;
        }
    }

    /** Base URL of the running server, e.g. http://127.0.0.1:40123 (no trailing slash); null when stopped. */
    public static synchronized String url() {
        if (server == null) {
            return null;
        }
        return "http://127.0.0.1:" + server.getPort();
    }

    /** The requests answered so far, one "METHOD /path?query -> status" a line, oldest first. */
    public static synchronized List<String> log() {
        return dispatcher == null ? new ArrayList<>() : dispatcher.log();
    }

    /** Paths asked for that have no endpoint file (answered 404), for adding the endpoints a part calls. */
    public static synchronized List<String> missing() {
        return dispatcher == null ? new ArrayList<>() : dispatcher.missing();
    }

    /** What the app sent to the endpoints that keep it, under the endpoint file's "save" name. */
    public static synchronized List<com.google.gson.JsonObject> saved(String collection) {
        return dispatcher == null ? new ArrayList<>() : dispatcher.store().all(collection);
    }

    /** Forgets what the app sent under that "save" name (a test's own start). */
    public static synchronized void forget(String collection) {
        if (dispatcher != null) {
            dispatcher.store().clear(collection);
        }
    }

    /** Server sockets that can take the port of the last run at once (its connections may still linger). */
    private static final ServerSocketFactory REUSING = new ServerSocketFactory() {
        @Override
        public ServerSocket createServerSocket() throws IOException {
            return new ServerSocket() {
                @Override
                public void setReuseAddress(boolean on) throws SocketException {
                    super.setReuseAddress(true);
                }
            };
        }

        @Override
        public ServerSocket createServerSocket(int p) throws IOException {
            // The three bound forms throw UnsupportedOperationException, where
            // ServerSocketFactory.getDefault() gives a socket already bound to the port; only the
            // no-argument form above yields a socket, left unbound for its caller to bind.
            throw new UnsupportedOperationException();
        }

        @Override
        public ServerSocket createServerSocket(int p, int backlog) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public ServerSocket createServerSocket(int p, int backlog, InetAddress address) throws IOException {
            throw new UnsupportedOperationException();
        }
    };

    static File dataDir() {
        String given = System.getProperty(DATA_DIR_PROPERTY);
        if (given != null && !given.isEmpty()) {
            return new File(given);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File data = new File(dir, "stubs/stubserver/data");
            if (data.isDirectory()) {
                return data;
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stub server: no stubs/stubserver/data above " + System.getProperty("user.dir")
                + "; set -D" + DATA_DIR_PROPERTY);
    }

    /** Runs the server alone: java stubserver.StubServer [port]; prints the URL and serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        }
        System.out.println(start());
        Thread.currentThread().join();
    }
}
