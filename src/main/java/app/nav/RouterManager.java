/*
 * Wraps ARouter behind one process-wide instance. The static init, setDebug, setLogger and
 * setExecutor configure ARouter itself, while the instance builds postcards, injects fields and
 * keeps per-host degrade strategies and per-path replace services. Every postcard it builds
 * carries the source URI string under a fixed extra key, which RouterBundleUtils leaves out when
 * it copies extras back into a URI. destroy tears down ARouter and also empties
 * RouterInterceptorCenter.
 */
package app.nav;

import android.app.Application;
import android.net.Uri;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.ILogger;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.cyvonex.android.router.IDegradeStrategy;
import com.cyvonex.android.router.IPathReplaceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 1、封装对ARouter，提供更加便捷的操作
 * 2、路由统一入口
 */
public class RouterManager {
    /**
     * Runs on the first getInstance call. scheme starts as DEFAULT_SCHEME, and init may replace
     * it.
     */
    private RouterManager() {
        scheme = RouterConstants.DEFAULT_SCHEME;
        excludedPaths = new ArrayList<>();
        router = ARouter.getInstance();
        degradeStrategies = new HashMap<>();
        pathReplaceServices = new HashMap<>();
    }

    public static class RouterSingletonHolder {
        public static final RouterManager instance = new RouterManager();

        private RouterSingletonHolder() {
        }
    }

    public static RouterManager getInstance() {
        return RouterSingletonHolder.instance;
    }

    public static void init(Application application, String scheme) {
        // ARouter.init runs before getInstance here, so the singleton's constructor calls
        // ARouter.getInstance after initialization. A null or empty scheme keeps the current one.
        ARouter.init(application); // 尽可能早，推荐在Application中初始化
        if (!android.text.TextUtils.isEmpty(scheme)) {
            RouterManager.getInstance().scheme = scheme;
        }
    }

    public static void setDebug(boolean isDebug) {
        if (isDebug) {
            ARouter.openDebug();   // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)
            ARouter.openLog();     // 打印日志
            ARouter.printStackTrace(); // 打印日志的时候打印线程堆栈
        }
    }

    public static void setLogger(ILogger logger) {
        // 尽可能早，推荐在Application中初始化
        ARouter.setLogger(logger); // 尽可能早，推荐在Application中初始化
    }

    public static void setExecutor(ThreadPoolExecutor executor) {
        // 尽可能早，推荐在Application中初始化
        ARouter.setExecutor(executor); // 尽可能早，推荐在Application中初始化
    }

    public String scheme;

    public ArrayList<String> excludedPaths;

    public ARouter router;

    public Map<String, IDegradeStrategy> degradeStrategies;

    public Map<String, IPathReplaceService> pathReplaceServices;


    /**
     * Builds a bare postcard with no route, holding only the source string; null or empty becomes
     * "".
     */
    public static Postcard createPostcard(String srcUri) {
        if (TextUtils.isEmpty(srcUri)) {
            srcUri = "";
        }
        Postcard postcard = new Postcard();
        postcard.withString("NTeRQWvye18AkPd6G", srcUri);
        return postcard;
    }

    public Postcard buildPostcard(Uri uri) {
        if (uri != null && !android.text.TextUtils.isEmpty(uri.toString())) {
            Postcard postcard = router.build(uri);
            postcard.withString("NTeRQWvye18AkPd6G", uri.toString());
            return postcard;
        }
        return createPostcard("");
    }

    public Postcard buildPostcard(String path) {
        if (TextUtils.isEmpty(path)) {
            return buildPostcard((Uri) null);
        }
        return buildPostcard(Uri.parse(path));
    }


    public void logError(String error) {
        ARouter.logger.error(ARouter.logger.getDefaultTag(), error);
    }

    public void logDebug(String error) {
        ARouter.logger.debug(ARouter.logger.getDefaultTag(), error);
    }

    /**
     * Pending interceptor entries are dropped without their callbacks being called.
     */
    public void destroy() {
        router.destroy();
        RouterInterceptorCenter.getInstance().clear();
    }

    public void inject(Object object) {
        router.inject(object);
    }

    public String getRoutePath(Class clz) {
        return getRoutePathIfHasMatched(clz);
    }

    /**
     * The path of the route whose destination is clz, among the routes ARouter has loaded so far
     * (com.alibaba.android.arouter.core.Warehouse.routes), or null.
     */
    private static String getRoutePathIfHasMatched(Class clz) {
        if (clz == null) {
            return null;
        }
        // Any failure, such as the class or field not being found or the map being null, is
        // swallowed and gives null. The first route whose destination is exactly clz wins, in the
        // map's iteration order.
        try {
            java.lang.reflect.Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
            field.setAccessible(true);
            Map<String, com.alibaba.android.arouter.facade.model.RouteMeta> routes =
                    (Map<String, com.alibaba.android.arouter.facade.model.RouteMeta>) field.get(null);
            for (com.alibaba.android.arouter.facade.model.RouteMeta meta : routes.values()) {
                if (meta != null && meta.getDestination() == clz) {
                    return meta.getPath();
                }
            }
        } catch (Exception ignored) {
            // not loaded yet
        }
        return null;
    }

    /**
     * A host listed in excludedPaths is refused, and a second strategy for the same host replaces
     * the first. Exclusions added later do not remove entries already registered.
     */
    public void registerDegradeStrategy(String host, IDegradeStrategy strategy) {
        if (host == null) {
            return;
        }
        if (strategy == null) {
            return;
        }
        if (!this.excludedPaths.isEmpty() && this.excludedPaths.contains(host)) {
            return;
        }
        this.degradeStrategies.put(host, strategy);
    }

    public void registerPathReplaceService(String path, IPathReplaceService pathReplaceService) {
        if (path == null) {
            return;
        }
        if (pathReplaceService == null) {
            return;
        }
        if (!this.excludedPaths.isEmpty() && this.excludedPaths.contains(path)) {
            return;
        }
        this.pathReplaceServices.put(path, pathReplaceService);
    }

    /**
     * Only the first non-empty list is taken. Once excludedPaths holds anything, later lists are
     * ignored rather than merged, and null or empty input changes nothing.
     */
    public void addExcludedPaths(ArrayList<String> excludedPaths) {
        if (excludedPaths != null && !excludedPaths.isEmpty()) {
            if (!this.excludedPaths.isEmpty()) {
                return;
            }
            this.excludedPaths.addAll(excludedPaths);
        }
    }


}
