/*
 * Bootstraps host selection. init registers PreClassHost under its model name and derives the
 * environment from HostManager2's URL. hasStand records whether swithAnotherHost has run, so
 * needRetry can answer true only before that.
 */
package cn.com.cyvonex.vkpreclass.utils.vkhostutil;

import android.content.Context;

import app.network.HostManager2;

public class HostUtils {

    public enum Host {
        ONLINE("online"),
        ANOTHER("onlineAnother");

        Host(String host) {
            this.host = host;
        }

        private String host;
    }

    private static boolean hasStand;

    public static void init(Context context) {
        HostManager.getInstance().registHosts(PreClassHost.model, new PreClassHost());
        HostManager2 hostManager2 = HostManager2.INSTANCE;
        // "pre" is tested before "stage", so a URL containing both selects pre, and a URL matching
        // neither selects online.
        if(hostManager2.getEnvUrl().contains("pre")){
            setEnv(HostManager.HOST_PRE);
        }else if(hostManager2.getEnvUrl().contains("stage")){
            setEnv(HostManager.HOST_STAGE);
        }else{
            setEnv(HostManager.HOST_ONLINE);
        }
    }

    public static void setEnv(String env) {
        // isEmpty is called directly, so a null env throws NullPointerException.
        if (env.isEmpty() || env.equals("default")) {
            HostManager.getInstance().setEnv(HostManager.HOST_ONLINE);
        } else {
            HostManager.getInstance().setEnv(env);
        }
    }

    public static void swithAnotherHost() {
        PreClassHost.setStandOnlineHost();
        hasStand = true;
    }

    public static boolean isOnlineHost() {
        String env = HostManager.getInstance().getEnv();
        if (env.equals(HostUtils.Host.ONLINE.host)) {
            return true;
        }
        return false;
    }

    public static boolean needRetry() {
        // hasStand is private and never reset in this class, so after one swithAnotherHost call
        // this returns false for the rest of the process.
        return isOnlineHost() && !hasStand;
    }
}
