/*
 * Sets up host selection at application start and answers environment queries. init registers the
 * two model configurations with HostManager and then chooses the environment from the session
 * token. The stand-host flag here works together with PlaybackHostConfig.standMode.
 */
package com.cyvonex.app.playback.net.common;

import android.app.Application;

import app.session.SessionHolder;

import host.HostManager;

public class HostUtils {

    public static boolean standHostEnabled = false;

    public enum Host {
        ONLINE("online"), ANOTHER("onlineAnother");

        private String host;

        Host(String host) {
            this.host = host;
        }
    }

    public static void init(Application application) {
        HostManager.getInstance().registerHost(PlaybackHostConfig.model, new PlaybackHostConfig());
        HostManager.getInstance().registerHost(NoncoreHostConfig.model, new NoncoreHostConfig());

        // The session token is used as the environment name, and a missing token defaults to
        // "online".
        SessionHolder sessionHolder = SessionHolder.getInstance(application);
        String token = sessionHolder.getToken();
        if (token == null) {
            token = Host.ONLINE.host;
        }
        setHost(token);
    }

    public static boolean isOnline() {
        return HostManager.getInstance().getHost().equals(Host.ONLINE.host);
    }

    /**
     * True only in the online environment while the stand host has not been enabled.
     */
    public static boolean isStrictOnline() {
        return isOnline() && !standHostEnabled;
    }

    // An empty or "default" environment falls back to the online host.
    public static void setHost(String host) {
        // host must not be null, or isEmpty throws; init substitutes "online" for a null token
        // first.
        if (host.isEmpty() || host.equals("default")) {
            HostManager.getInstance().setHost(Host.ONLINE.host);
        } else {
            HostManager.getInstance().setHost(host);
        }
    }

    /**
     * Sets both flags, so PlaybackHostConfig.getOnline switches to its stand URL and
     * isStrictOnline becomes false.
     */
    public static void enableStandHost() {
        PlaybackHostConfig.enableStandMode();
        standHostEnabled = true;
    }

}
