/*
 * Host config for the gateway model used by the class-info and class-room requests: the test URL
 * is https with the tag as a hyphenated prefix of testprefix, pre is fixed, and online comes from
 * DomainManager, so it follows the standby switch.
 */
package com.cyvonex.sdk.raptor.api;

import host.HostConfig;

public class JkGatewayHost extends HostConfig {

    public static final String model = "jk_gateway";
    public String testprefix = "gateway-test.example/";

    public String online = "https://gateway.example/";
    public String onlineAnother = "https://gateway-backup.example/";

    public String pre = "https://gateway-pre.example/";


    @Override
    public String getTest(String tag) {
        return "https://" + tag + "-" + testprefix;
    }

    @Override
    public String getOnline() {
        return DomainManager.getInstance().getDomain(model);
    }

    @Override
    public String getPre() {
        return pre;
    }
}
