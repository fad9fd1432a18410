package com.cyvonex.app.net.config;

/**
 * Mutable static hosts; ConfigApplicationProxy overwrites them at startup when a debug environment
 * is selected.
 */
public final class APIConfig {

    private APIConfig() {
        // Nope.
    }

    /************************************************** 其 他 配 置 **************************************************/

    public static String sMsHost = "https://ms.learnapp.example";
    public static String sParentRestHost = "https://parent-rest.learnapp.example";
    public static String sParentRestBackHost = "https://parent-rest-pad.learnapp.example";
    public static String sParentAppBackHost = "https://parent-app-fast.learnapp.example";
    public static String sParentAppHost = "https://parent-app.learnapp.example";

    public static String sHost = "https://mobile.learnapp.example";
    /**
     * Default suffix, replaced only if the environment map supplies HOST_SUFFIX.
     */
    public static String sHostSuffix = ".learnapp.example";
    public static String sHostSuffixDebug = ".learnapp-qa.example";
}
