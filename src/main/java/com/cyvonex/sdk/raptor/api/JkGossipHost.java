/*
 * Host config for the gossip model; unlike the other two, getOnline returns its fixed online
 * field, so DomainManager never changes the gossip request's base URL.
 */
package com.cyvonex.sdk.raptor.api;

import host.HostConfig;

public class JkGossipHost extends HostConfig {

    public static final String model = "jk_gossip";
    public String testprefix = "events-test.example/";

    public String online = "https://events.example/";

    public String pre = "https://events-pre.example/";

    @Override
    public String getTest(String tag) {
        return "https://" + tag + "-" + testprefix;
    }

    @Override
    public String getOnline() {
        return online;
    }

    @Override
    public String getPre() {
        return pre;
    }
}
