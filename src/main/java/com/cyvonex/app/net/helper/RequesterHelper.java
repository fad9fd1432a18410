/*
 * Process-wide holder for the token and session suppliers that requesters ask for credentials at
 * send time. Each getter returns null until its creator has been set.
 */
package com.cyvonex.app.net.helper;

public class RequesterHelper {

    private static RequesterHelper instance;

    public static RequesterHelper getInstance() {
        // Double-checked lazy creation of the single instance.
        if (instance == null) {
            synchronized (RequesterHelper.class) {
                if (instance == null) {
                    instance = new RequesterHelper();
                }
            }
        }
        return instance;
    }

    private TokenCreator tokenCreator;
    private SessionCreator sessionCreator;

    public void setTokenCreator(TokenCreator tokenCreator) {
        this.tokenCreator = tokenCreator;
    }

    public String getToken() {
        // The creator is asked on every call, so a changed token is picked up without registering
        // the creator again.
        return tokenCreator != null ? tokenCreator.getToken() : null;
    }

    public interface TokenCreator {
        String getToken();
    }

    public void setSessionCreator(SessionCreator sessionCreator) {
        this.sessionCreator = sessionCreator;
    }

    public String getSession() {
        return sessionCreator != null ? sessionCreator.getSession() : null;
    }

    public interface SessionCreator {
        String getSession();
    }
}
