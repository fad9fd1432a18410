/*
 * Resets the shared router's logger to a new default logger under the library's standard tag. Call
 * it after any code that replaced the logger.
 */
package app.router2;

import com.alibaba.android.arouter.utils.Consts;
import com.alibaba.android.arouter.utils.DefaultLogger;

import app.nav.RouterManager;

/**
 * Router set-up shared by the modules.
 */
public class AppRouter {

    /**
     * Puts the router's logger back on its default tag, so route logs of every module read alike.
     */
    public static void resetLogTag() {
        RouterManager.setLogger(new DefaultLogger(Consts.TAG));
    }
}
