/*
 * Holds one string setting for the whole process, created lazily and shared across threads. Reads
 * and writes go straight to a volatile field, so a value set on one thread is seen by the next
 * read on any other.
 */
package app.session;

import android.content.Context;

/**
 * Holds the session token of the app's environment: the name of the environment chosen in the debug
 * settings ("stage", ...) or "" for the default. ConfigApplicationProxy sets it at start; the network
 * clients pick their hosts by it.
 */
public class SessionHolder {

    private static volatile SessionHolder instance;

    private volatile String token = "";

    private SessionHolder() {
    }

    /** The context is not needed to read the token; it may be null. */
    public static SessionHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (SessionHolder.class) {
                if (instance == null) {
                    instance = new SessionHolder();
                }
            }
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        // null is stored as "", so getToken never returns null.
        this.token = token == null ? "" : token;
    }
}
