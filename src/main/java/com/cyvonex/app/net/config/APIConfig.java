package com.cyvonex.app.net.config;

/**
 * Mutable static hosts; ConfigApplicationProxy overwrites them at startup when a debug environment
 * is selected.
 */
public final class APIConfig {

    private APIConfig() {
        // Nope.
    }

    /**
     * Env "local": when the system property app.env.host is set (e.g. http://127.0.0.1:PORT, by the
     * start command and the tests), every base URL keeps its path and points at that host instead.
     */
    public static String local(String url) {
        String host = System.getProperty("app.env.host");
        if (host == null || host.isEmpty() || url == null || !url.contains("://")) {
            return url;
        }
        int slash = url.indexOf('/', url.indexOf("://") + 3);
        return host + (slash < 0 ? "" : url.substring(slash));
    }

    /************************************************** 其 他 配 置 **************************************************/

    public static String sMsHost = local("https://ms.learnapp.example");
    public static String sParentRestHost = local("https://parent-rest.learnapp.example");
    public static String sParentRestBackHost = local("https://parent-rest-pad.learnapp.example");
    public static String sParentAppBackHost = local("https://parent-app-fast.learnapp.example");
    public static String sParentAppHost = local("https://parent-app.learnapp.example");

    public static String sHost = local("https://mobile.learnapp.example");
    /**
     * Default suffix, replaced only if the environment map supplies HOST_SUFFIX.
     */
    public static String sHostSuffix = ".learnapp.example";
    public static String sHostSuffixDebug = ".learnapp-qa.example";
}
