/*
 * Sets up ARouter and RouterManager by hand with the app's scheme, a dynamic route group holding a
 * test activity, a path-replace rule and a catch-all degrade strategy. It then opens links through
 * SchemeDispatchActivity. A link whose host matches the replace rule is rewritten onto the test
 * route and starts TargetActivity, with the old path kept in a query parameter. A link to an
 * unknown path reaches the degrade strategy, which records the URI it was given.
 */
package com.cyvonex.android.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import app.nav.RouterManager;

/**
 * An outside link of the app's scheme goes through SchemeDispatchActivity to the router, whose
 * path-replace service maps it onto a screen; a link to an unknown path takes the degrade way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemeDispatchTest {

    /** The screen the replaced path opens. */
    public static class TargetActivity extends Activity {
    }

    /**
     * The field is static so the degrade lambda can write it. It is reset before the second link
     * so that a leftover value cannot pass the check.
     */
    private static final AtomicReference<Uri> degraded = new AtomicReference<>();

    /**
     * The tables are added through LogisticsCenter's private register method by class name,
     * because the generated classes are not found by scanning under Robolectric.
     */
    private static void initRouter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the router module's provider table (path replace, degrade, json) as the app registers its tables
        // the route tables as the app registers them before RouterManager.init (see RouteTables):
        // ARouter's own, and the router module's provider table (path replace, degrade, json)
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        for (String table : new String[]{
                "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
                "com.alibaba.android.arouter.routes.ARouter$$Providers$$router",
                "com.alibaba.android.arouter.routes.ARouter$$Root$$router"}) {
            register.invoke(null, table);
        }
        // The scheme given here makes the router accept vkparentfast links; it has to be set
        // before any link is opened.
        RouterManager.init(app, "vkparentfast");
        // The group "test" is added at runtime, so /test/target resolves to TargetActivity without
        // a generated table.
        LogisticsCenter.addRouteGroupDynamic("test", atlas -> atlas.put("/test/target",
                RouteMeta.build(RouteType.ACTIVITY, TargetActivity.class, "/test/target", "test", null, -1, Integer.MIN_VALUE)));
        // the app's strategies, registered as BaseApplication does (path "" = for every link)
        RouterManager.getInstance().registerPathReplaceService("/outside",
                uri -> Uri.parse("vkparentfast:///test/target?from=" + uri.getPath()));
        RouterManager.getInstance().registerDegradeStrategy("", uri -> {
            degraded.set(uri);
            // Returning ENDING_POSTCARD ends the navigation here, so nothing is started for the
            // unknown link.
            return IDegradeStrategy.ENDING_POSTCARD;
        });
    }

    private static Intent open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The dispatch activity reads the intent's data and hands the link to the router in
        // onCreate.
        Robolectric.buildActivity(SchemeDispatchActivity.class, intent).setup();
        // Running the main looper lets any navigation the router posted take place before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This returns null when the link started nothing, as happens on the degrade path.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void outsideLinkOpensTheReplacedScreenAndUnknownPathDegrades() throws Exception {
        initRouter();

        Intent started = open("vkparentfast://outside/home?x=1");
        assertNotNull(started);
        assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
        // The started intent carries the replaced URI under ARouter.RAW_URI, and its "from"
        // parameter holds the original path "/home".
        assertEquals("/home", Uri.parse(started.getStringExtra(ARouter.RAW_URI)).getQueryParameter("from"));

        degraded.set(null);
        open("vkparentfast://nowhere/page?y=2");
        assertNotNull("unknown path was not degraded", degraded.get());
        assertEquals("nowhere", degraded.get().getHost());
        assertEquals("/page", degraded.get().getPath());
        // The router marks a link that came from outside with __router__external_access=true
        // before the degrade strategy sees it.
        assertTrue(degraded.get().toString().contains("__router__external_access=true"));
    }
}
