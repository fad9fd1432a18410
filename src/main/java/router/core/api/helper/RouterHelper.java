/*
 * Keeps no state: every method calls the matching method on RouterManager's singleton, so
 * registrations made here are held there.
 */
package router.core.api.helper;

import com.alibaba.android.arouter.facade.Postcard;
import com.cyvonex.android.router.IDegradeStrategy;
import com.cyvonex.android.router.IPathReplaceService;

import app.nav.RouterManager;

/**
 * The study pages' face of the app's router (RouterManager): routes are built and the degrade
 * strategy and path replace service are registered there.
 */
public class RouterHelper {

    /**
     * Created when the class loads; the public field and getInstance give the same object.
     */
    public static final RouterHelper instance = new RouterHelper();

    public static RouterHelper getInstance() {
        return instance;
    }

    public void addDegradeStrategy(String host, IDegradeStrategy strategy) {
        RouterManager.getInstance().registerDegradeStrategy(host, strategy);
    }

    public void addPathReplaceService(String path, IPathReplaceService service) {
        RouterManager.getInstance().registerPathReplaceService(path, service);
    }

    public Postcard build(String path) {
        return RouterManager.getInstance().buildPostcard(path);
    }
}
