/*
 * Gives the list of parent-app hosts to try, read from APIConfig on every call: the main host
 * first, then the backup host if one is set. initDebug replaces the main host and clears the
 * backup, and it does this only once per process.
 */
package com.cyvonex.app.net.manager;

import android.text.TextUtils;

import com.cyvonex.app.net.config.APIConfig;

import java.util.ArrayList;
import java.util.List;

public class AppHostManager {

    private static AppHostManager instance;
    private static boolean isInitForDebug = false;

    public static AppHostManager getInstance() {
        if (instance == null) {
            synchronized (AppHostManager.class) {
                if (instance == null) {
                    instance = new AppHostManager();
                }
            }
        }
        return instance;
    }

    public static synchronized void initDebug(String sParentAppHost) {

        // Only the first call takes effect; later calls are ignored, even when they pass a
        // different host.
        if (!isInitForDebug) {
            isInitForDebug = true;
            APIConfig.sParentAppHost = sParentAppHost;
            APIConfig.sParentAppBackHost = null;
        }
    }

    public List<String> getHosts() {
        List<String> hosts = new ArrayList<>();
        // The main host is added even if it is null or empty. The backup host is added only if it
        // is non-empty, so the list has one or two entries.
        hosts.add(APIConfig.sParentAppHost);
        if (!TextUtils.isEmpty(APIConfig.sParentAppBackHost)) {
            hosts.add(APIConfig.sParentAppBackHost);
        }
        return hosts;
    }

}
