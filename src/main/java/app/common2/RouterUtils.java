/*
 * Hands route strings to the app's RouterManager, which builds the postcard, and exposes the
 * ARouter singleton for callers that use it directly.
 */
package app.common2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import app.nav.RouterManager;

/** Opens app routes and links through the app's router (with its path replace and degrade rules). */
public class RouterUtils {

    public static ARouter obtainRouter() {
        return ARouter.getInstance();
    }

    /** A path ("/user/login") or a link ("vkparent://..."); nothing happens for an empty one. */
    public static void navigateTo(String route, Context context) {
        if (TextUtils.isEmpty(route)) {
            return;
        }
        // The postcard comes from RouterManager rather than ARouter.build, so the manager's own
        // handling of the route applies; the given context starts the target.
        RouterManager.getInstance().buildPostcard(route).navigation(context);
    }
}
