/*
 * Gives the REST hosts to try, read from APIConfig on every call: the parent REST host first, then
 * its backup when that is non-empty. initDebug sets the main host and clears the backup, so after
 * it runs the list holds only the given host.
 */
package com.cyvonex.app.net.manager;

import android.text.TextUtils;

import com.cyvonex.app.net.config.APIConfig;

import java.util.ArrayList;
import java.util.List;

public class RestHostManager {

    private static RestHostManager instance;
    private static boolean isInitForDebug = false;

    public static RestHostManager getInstance() {
        if (instance == null) {
            synchronized (RestHostManager.class) {
                if (instance == null) {
                    instance = new RestHostManager();
                }
            }
        }
        return instance;
    }

    public static synchronized void initDebug(String sParentRestHost) {

        // Only the first call takes effect; any later call is ignored.
        if (!isInitForDebug) {
            isInitForDebug = true;
            APIConfig.sParentRestHost = sParentRestHost;
            APIConfig.sParentRestBackHost = null;
        }
    }

    public List<String> getHosts() {
        List<String> hosts = new ArrayList<>();
        hosts.add(APIConfig.sParentRestHost);
        // A null or empty backup gives a one-entry list. A backup that is set gives the main host
        // followed by the backup.
        if (!TextUtils.isEmpty(APIConfig.sParentRestBackHost)) {
            hosts.add(APIConfig.sParentRestBackHost);
        }
        return hosts;
    }

}
