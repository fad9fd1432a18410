/*
 * Drives RouterUtil.navigation with a request code and a callback against the real route table
 * under Robolectric. The setup order is needed: set the app context, register the route tables,
 * then initialise the router, all before any navigation. The test then polls the activity's shadow
 * for an intent started for a result. It checks that intent's request code and that onArrival ran.
 */
package com.cyvonex.study.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.nav.RouterManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterUtilTest {

    /** A request code with a callback opens the page for a result and tells the callback it arrived. */
    @Test
    public void requestCodeWithCallbackNavigates() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        com.cyvonex.app.router.RouteTables.register();
        RouterManager.init(app, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback set a flag the test can read, since a
        // captured local must be effectively final.
        boolean[] arrived = new boolean[1];
        RouterUtil.navigation("/app/browser", activity, 7, new NavigationCallback() {
            @Override public void onFound(Postcard postcard) { }
            @Override public void onLost(Postcard postcard) { }
            @Override public void onArrival(Postcard postcard) { arrived[0] = true; }
            @Override public void onInterrupt(Postcard postcard) { }
        });
        // the router's interceptors run off the main thread, and the page starts on it
        ShadowActivity.IntentForResult started = null;
        // Polling is bounded at 100 rounds, each advancing the main looper by 50 ms and sleeping
        // 50 ms. A navigation that never starts therefore fails at the assertion after about five
        // seconds of real waiting instead of hanging.
        for (int i = 0; i < 100 && started == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull("nothing was opened", started);
        // 7 is the request code passed to navigation above, so this checks that it reached the
        // started-for-result intent unchanged.
        assertEquals(7, started.requestCode);
        assertTrue("the callback heard nothing", arrived[0]);
    }
}
