/*
 * Decides whether a module/method call from web content is passed on, and under which method name.
 * It checks against a process-wide list of protocol names filled by addProtocol, and filtration
 * returns null to drop a call.
 */
package com.cyvonex.appengine.module_controller.bridge;

import android.text.TextUtils;

import java.util.ArrayList;

public class AEBridgeInterceptor {
    private static ArrayList<String> protocols = new ArrayList<>();

    public static void addProtocol(String protocol) {
        if (!TextUtils.isEmpty(protocol)) {
            protocols.add(protocol);
        }
    }

    public static void clearProtocols() {
        protocols.clear();
    }

    public static String filtration(String module, String methodName) {
        for (String item : protocols) {
            // This is a substring test, and the first match returns. "aispeecheva" contains
            // "speecheva", and a name added twice gives the same result as adding it once.
            if (module.contains(item)) {
                if (module.equals("speecheva")) {
                    // speecheva keeps its method name unchanged
                } else if (module.equals("history") && methodName.equals("back")) {
                    methodName = "historyBack";
                } else if (module.equals("ipadcommon") && methodName.equals("postHeartbeat")) {
                    methodName = "heartbeat";
                }
                return methodName;
            }
        }
        return null;
    }
}
