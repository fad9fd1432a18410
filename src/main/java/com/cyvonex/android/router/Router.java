/*
 * A singleton facade: postcard building and parameter injection go through RouterManager, while
 * service lookup goes straight to ARouter.
 */
package com.cyvonex.android.router;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import app.nav.RouterManager;

/**
 * The app's router entry: builds postcards for paths and links (with the app's path replacement
 * and degrade rules of RouterManager), finds services and injects route parameters.
 */
public class Router {
    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return RouterManager.getInstance().buildPostcard(path);
    }

    public Postcard build(Uri uri) {
        return RouterManager.getInstance().buildPostcard(uri);
    }

    /**
     * Finds a service by its class through ARouter alone, without RouterManager's replacement or
     * degrade rules.
     */
    public <T> T navigation(Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }

    public void inject(Object object) {
        RouterManager.getInstance().inject(object);
    }
}
