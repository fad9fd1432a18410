/*
 * Loads ARouter's generated route classes by name into LogisticsCenter without scanning for
 * classes. register runs at most once per process: it reaches LogisticsCenter's register(String)
 * by reflection, then walks TABLES. Root tables are instantiated here and expanded group by group
 * through registerRoot, and every other table name goes to LogisticsCenter's register. A failure
 * on one table or group is logged and skipped, so the rest still load.
 */
package com.cyvonex.app.router;

import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers ARouter's generated route tables (roots, providers, interceptors) by name, the way
 * the arouter-register plugin does, for a host where no dex can be scanned. A table whose class
 * is not in the build is skipped and logged.
 */
public class RouteTables {
    private static final String TAG = "RouteTables";

    /**
     * Fully qualified names of generated classes; roots are told apart from other tables by type,
     * not by name, and a name whose class is absent only logs a warning.
     */
    static final String[] TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$libhybrid",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$moduleguide",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$modulehome",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$moduleuser",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$router",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$VideoShooting",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$appraptor",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$libhybrid",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$libloginauthorize",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$libpush",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$libqrcode",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$librouter",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$libshare",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$libuicomponents",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$libupgrade",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$router",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$VideoShooting",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$libpush",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$libupgrade",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$libhybrid",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$libloginauthorize",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$libqrcode",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$libshare",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$libuicomponents",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$module_login",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$module_hyper",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$module_materials",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$module_product",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$module_services",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$module_study_utils",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$module_ucenter",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$module_warmup",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$moduleabout",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$moduleaccompany",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$moduleaichat",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$moduleaiplayback",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$modulefinished",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$moduleguide",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$modulehome",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$modulektv",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$modulemedia",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$moduleopenclassback",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$moduleplayback",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$moduleppt",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$modulepreferred",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$moduleschedule",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$modulesettings",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$modulestudy",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$modulesubclass",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$modulesystemdetect",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$moduleuser",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$modulevideoplayer",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$modulevoiceassistant",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$moduleweb",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$router",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$routercore",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$showtimeparent",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$sdkraptor",
    };

    /**
     * True once register has started; read and written only inside the synchronized register,
     * under the class lock.
     */
    private static boolean registered;

    /**
     * Runs once: the app calls it at start and again when the held-back init completes.
     */
    public static synchronized void register() {
        if (registered) {
            return;
        }
        // The flag is set before any work, so even a first run that finds no register method is
        // never retried.
        registered = true;
        Method register;
        try {
            // getDeclaredMethod also finds non-public methods, and setAccessible allows the call
            // whatever the method's access; without this method no table is registered at all.
            register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
        } catch (Exception e) {
            Log.e(TAG, "no register method in LogisticsCenter", e);
            return;
        }
        for (String table : TABLES) {
            try {
                // Class.forName also initializes the class; a missing class throws and is caught
                // below.
                Class<?> clazz = Class.forName(table);
                if (IRouteRoot.class.isAssignableFrom(clazz)) {
                    // A root table needs a public no-argument constructor; it is expanded here
                    // rather than handed to LogisticsCenter's register.
                    registerRoot((IRouteRoot) clazz.getConstructor().newInstance());
                } else {
                    // The method is static, so the receiver is null; an error inside it arrives
                    // wrapped in InvocationTargetException and is caught below.
                    register.invoke(null, table);
                }
            } catch (Throwable t) {
                // Catching Throwable also covers linkage errors such as NoClassDefFoundError, so
                // one broken table never stops the loop.
                Log.w(TAG, "route table not registered: " + table + " " + t);
            }
        }
    }

    /**
     * Several modules name the same group ("app", "class", "user"...); a root index keeps one
     * group per name, so each group's routes are loaded into the route map here instead.
     */
    private static void registerRoot(IRouteRoot root) {
        // Filled by the root with group name to group class; a HashMap keeps one class per name.
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        root.loadInto(groups);
        for (Map.Entry<String, Class<? extends IRouteGroup>> entry : groups.entrySet()) {
            try {
                // Each group class needs a public no-argument constructor; a group that fails is
                // logged, and the root's other groups still load.
                LogisticsCenter.addRouteGroupDynamic(entry.getKey(),
                        entry.getValue().getConstructor().newInstance());
            } catch (Throwable t) {
                Log.w(TAG, "route group not registered: " + entry.getValue().getName() + " " + t);
            }
        }
    }
}
