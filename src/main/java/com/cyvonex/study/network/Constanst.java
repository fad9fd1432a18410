/*
 * Holds constants only; the class cannot be instantiated. The host values are computed when the
 * class loads, so they are not compile-time constants and are not copied into callers.
 */
package com.cyvonex.study.network;

import com.cyvonex.app.net.config.APIConfig;

/**
 * Hosts of the study (pad) network layer and the preference keys their current choice is kept under.
 * The release hosts go through the app's environment config (APIConfig.local).
 */
public final class Constanst {

    /**
     * Private so no instance can be made.
     */
    private Constanst() {
    }

    /** Preference key: the API host chosen by HostManager2's retry list. */
    public static final String ENVIRONMENT_NAME = "environment_name";
    /** Preference key: the class (online teaching) host chosen by the retry list. */
    public static final String EVN_ONLINE_TEACH = "evn_online_teach";

    /**
     * Each release host is the result of APIConfig.local at class initialisation, read once and
     * then fixed for the process.
     */
    public static final String EVN_RELEASE_URL = APIConfig.local("https://api.learnapp.example/");
    public static final String EVN_RELEASE_URL_STANDBY = APIConfig.local("https://api-standby.learnapp.example/");
    public static final String EVN_RELEASE_URL_STANDBY_SECOND = APIConfig.local("https://api-standby2.learnapp.example/");
    /** Default class host, used until a retry host has been stored. */
    public static final String DEFAULT_HOST = APIConfig.local("https://class.learnapp.example/");
}
