/*
 * Gives a one-entry list holding the Ms host, read from APIConfig on every call. initDebug
 * overrides that host once per process, and later calls to it are ignored.
 */
package com.cyvonex.app.net.manager;

import com.cyvonex.app.net.config.APIConfig;

import java.util.ArrayList;
import java.util.List;

public class MsHostManager {

    private static MsHostManager instance;
    private static boolean isInitForDebug = false;

    public static MsHostManager getInstance() {
        if (instance == null) {
            synchronized (MsHostManager.class) {
                if (instance == null) {
                    instance = new MsHostManager();
                }
            }
        }
        return instance;
    }

    public static synchronized void initDebug(String sMsHost) {

        if (!isInitForDebug) {
            isInitForDebug = true;
            // There is no backup host to clear, so getHosts never returns more than one entry.
            APIConfig.sMsHost = sMsHost;
        }
    }

    public List<String> getHosts() {
        List<String> hosts = new ArrayList<>();
        hosts.add(APIConfig.sMsHost);
        return hosts;
    }

}
