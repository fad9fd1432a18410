/*
 * Provides the non-core gateway's URL for each environment to HostManager, registered under the
 * model name "jk_noncord". The online URL is taken from GatewayConfig, so it stays the stand URL
 * until GatewayConfig.tryActivate is called for this model.
 */
package com.cyvonex.app.playback.net.common;

import host.HostConfig;

public class NoncoreHostConfig extends HostConfig {

    public static final String model = "jk_noncord";
    public static final String keys_moment_url = "/api/noncore/class/{classId}/replay/frame";
    public static final String cancel_record_url = "/api/noncore/class/replay/cancel";
    
    public String testHost = "classroom-noncore-gateway.qa.example/";
    public String onlineUrl = "https://api-student-classroom.example/";
    public String onlineStandUrl = "https://api-student-classroom-stand.example/";
    public String preUrl = "https://pre-api-student-classroom.example/";

    @Override
    public String getOnline() {
        return GatewayConfig.getInstance().getUrl(model);
    }

    @Override
    public String getPre() {
        return preUrl;
    }

    @Override
    public String getTest(String host) {
        return "https://" + host + "-" + testHost;
    }
}
