/*
 * Checks that ARouter, initialised on a plain Application after RouteTables.register, resolves its
 * built-in autowired service path to AutowiredServiceImpl through LogisticsCenter.completion.
 */
package com.cyvonex.app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Without a dex to scan, the route tables registered by name are what ARouter routes with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteTablesTest {

    @Test
    public void registeredTablesResolveRoutes() {
        // Registration comes before init, so the tables are present when ARouter loads its routes.
        RouteTables.register();
        ARouter.init(RuntimeEnvironment.getApplication());

        Postcard postcard = ARouter.getInstance().build("/arouter/service/autowired");
        // completion fills the postcard's destination class from the loaded route tables.
        LogisticsCenter.completion(postcard);
        assertNotNull(postcard.getDestination());
        assertEquals("com.alibaba.android.arouter.core.AutowiredServiceImpl", postcard.getDestination().getName());
    }
}
