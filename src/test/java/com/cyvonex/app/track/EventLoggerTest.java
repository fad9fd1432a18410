/*
 * Sets the user-agreement flag and initialises the application, then installs a callback that
 * watches the analytics SDK's outgoing events. It reports one foreground usage period and checks
 * three things: the usage event arrives within ten seconds, the app's own filter lets it pass, and
 * its id ends with the usage trigger name. Teardown puts the app's filter back as the SDK's
 * callback, because the SDK instance is shared with later tests.
 */
package com.cyvonex.app.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.start.AppTestRunner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.config6.GuidePrefs;

/**
 * The app's usage time reaches the analytics SDK and passes the app's event filter (TrackInterceptor).
 */
@RunWith(AppTestRunner.class)
public class EventLoggerTest {

    @After
    public void tearDown() {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(TrackInterceptor.getInstance());
    }

    @Test
    public void usageTimePassesTheEventFilter() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GuidePrefs.setAgreeUserProtocol(app, true);
        BaseApplication.getApplication().init();

        // These lists are thread-safe because the callback is not assumed to run on the test's
        // thread. The latch lets the test block until the first matching event has been recorded.
        final List<Boolean> passed = new CopyOnWriteArrayList<>();
        final List<String> ids = new CopyOnWriteArrayList<>();
        final CountDownLatch got = new CountDownLatch(1);
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((eventName, properties) -> {
            // Only the usage event is recorded. Every other event passes through this callback
            // untouched by the test's lists and is also rejected.
            if (properties.optString("event_id").endsWith("parent_app_used_trigger")) {
                passed.add(TrackInterceptor.getInstance().onTrackEvent(eventName, properties));
                ids.add(properties.optString("event_id_"));
                got.countDown();
            }
            return false; // seen; the test keeps it out of the SDK's upload queue
        });

        // as AppUsageTracker reports a foreground time of 1.5 s when the app goes to the background
        AppUsageTracker.getInstance().reportUsage(1500, "home.controller.MainActivity", "1000", "2500", null);

        assertTrue("the usage event did not reach the SDK", got.await(10, TimeUnit.SECONDS));
        // Index 0 is read only after the latch has opened, so by then each list holds at least one
        // entry.
        assertEquals("the usage event was dropped", Boolean.TRUE, passed.get(0));
        assertTrue(ids.get(0), ids.get(0).endsWith("parent_app_used_trigger"));
    }
}
