// Stand-in for the Alibaba ANet network SDK (anet.channel): the session pool; with no ANet servers it only keeps the context it was started with.
package anet.channel;

import android.content.Context;

public class SessionCenter {
    private static volatile Context context;

    public static synchronized void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
