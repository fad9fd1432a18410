/*
 * A plain holder for four host strings, shared through a lazily created static instance. Each
 * field stays null until its setter is called. This class is separate from host.HostConfig, which
 * the model configurations extend.
 */
package com.cyvonex.app.playback.net.common;

public class HostConfig {

    public String host;
    public String preHost;
    public String onlineHost;
    public String standHost;

    /**
     * INSTANCE is public and mutable, so code can replace the shared instance directly, bypassing
     * getInstance.
     */
    public static HostConfig INSTANCE;

    public static HostConfig getInstance() {
        if (INSTANCE == null){
            INSTANCE = new HostConfig();
        }
        return INSTANCE;
    }

    public String getHost() {
        return host;
    }

    public String getStandHost() {
        return standHost;
    }

    public String getOnlineHost() {
        return onlineHost;
    }

    public String getPreHost() {
        return preHost;
    }


    public void setHost(String host) {
        this.host = host;
    }

    public void setStandHost(String standHost) {
        this.standHost = standHost;
    }

    public void setOnlineHost(String onlineHost) {
        this.onlineHost = onlineHost;
    }

    public void setPreHost(String preHost) {
        this.preHost = preHost;
    }
}
