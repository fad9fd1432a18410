// Stand-in for the Alibaba ANet network SDK (anet.channel): its log switch.
package anet.channel.util;

public class ALog {
    private static volatile boolean useTlog;

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }

    public static boolean isUseTlog() {
        return useTlog;
    }
}
