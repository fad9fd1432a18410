/*
 * Provides the playback gateway's URL for each environment to HostManager, registered under
 * "playback_1v1". In the online environment it returns the online URL unless the static standMode
 * flag is set, after which it returns the stand URL. The path constants match the routes in
 * PlaybackService.
 */
package com.cyvonex.app.playback.net.common;

import host.HostConfig;

public class PlaybackHostConfig extends HostConfig {

    public static final String model = "playback_1v1";
    public static final String gatewayUrl = "/api/parent/class/{classId}/app";
    public static final String shareUrl = "/api/parent/class/addsharevps/app/";
    public static final String advertiseUrl = "/api/noncore/class/student/issued/advertise";
    public static final String share_resultUrl = "/api/parent/class/sharevps/app";

    public String testHost = "classroom-noncore-gateway.qa.example/";
    public String preUrl = "https://pre-api-student-classroom.example/";
    public String onlineUrl = "https://api-student-classroom.example/";
    public String onlineStandUrl = "https://api-student-classroom-stand.example/";
    /**
     * Static and shared by every instance. It can only be turned on, through enableStandMode,
     * which HostUtils.enableStandHost calls.
     */
    public static boolean standMode = false;

    public static void enableStandMode() {
        standMode = true;
    }

    @Override
    public String getOnline() {
        if (!standMode) {
            return onlineUrl;
        } else {
            return onlineStandUrl;
        }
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
