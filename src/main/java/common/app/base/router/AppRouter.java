/*
 * Eager singleton whose build methods pass a path or a Uri to Router and return its ARouter
 * Postcard, which the caller then navigates.
 */
package common.app.base.router;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.cyvonex.android.router.Router;

/**
 * The app module's router entry.
 */
public class AppRouter {
    private static final AppRouter INSTANCE = new AppRouter();

    public static AppRouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return Router.getInstance().build(path);
    }

    public Postcard build(Uri uri) {
        return Router.getInstance().build(uri);
    }
}
