/*
 * Checks that tracking reaches its sinks inside a Robolectric application. An analytics event sent
 * through ParentAppTracker is caught by a SensorsData track callback, and an ApmEngine report is
 * read back from the nymph_ files of the APM log store. A third check confirms that the APM page
 * session id does not change when an older activity is destroyed. Each test sets the application
 * context and initialises the engines itself, because the SDK instance and the APM store are
 * JVM-wide and an earlier test may already have built them.
 */
package com.cyvonex.app.lib.evmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.eventenum.EventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.analytics2.ParentAppTracker;
import app.apm.ApmEngine;
import app.context.AppContext;
import cn.com.cyvonex.log.LogStore;
import cn.com.cyvonex.nymph.Nymph;
import cn.com.cyvonex.nymph.NymphRepositories;

/**
 * Tracking events reach the analytics SDK (SensorsData) with the properties the code sets, and
 * APM events reach the APM log store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackingTest {

    @Test
    public void sensorEventReachesTheSdkWithItsProperties() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        Statistician.getInstance().init(app);

        // The map is concurrent and a latch is used because the callback may run off the test
        // thread. The latch is released only for app_launch, so any other event the SDK tracks
        // neither ends the wait nor lands in the map.
        final Map<String, JSONObject> seen = new ConcurrentHashMap<>();
        final CountDownLatch got = new CountDownLatch(1);
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((eventName, properties) -> {
            if ("app_launch".equals(eventName)) {
                seen.put(eventName, properties);
                got.countDown();
            }
            return false; // seen; the test keeps it out of the SDK's upload queue
        });

        JSONObject properties = new JSONObject();
        properties.put("channel_id", "official");
        properties.put("launch_id", "parent_app_launch_first");
        ParentAppTracker.trackSensorEvent(app, "app_launch", properties);

        assertTrue("event did not reach the SDK", got.await(10, TimeUnit.SECONDS));
        // The value is non-null here, because the latch is counted down only after the put.
        JSONObject tracked = seen.get("app_launch");
        assertEquals("parent_app_launch_first", tracked.getString("launch_id"));
        assertEquals("official", tracked.getString("channel_id"));
    }

    @Test
    public void apmEventIsWrittenToTheApmStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        Statistician.getInstance().init(app); // sets up the APM log store (ApmInitializer)
        APMConfig config = new APMConfig();
        config.setProductId("01010101");
        config.setServiceId("app_parents_fast");
        config.setUserId("5001");
        ApmEngine.getInstance().init(app, config);

        JSONObject tips = new JSONObject();
        tips.put("url", "https://parent-app.example/gw/x");
        tips.put("statuscode", 500);
        // The report carries event type network and type "net", and the assertions below look for
        // these as the "event" and "type" keys in the written records.
        ApmEngine.getInstance().report(EventType.network, "net", tips);

        // The store's dir: NymphRepositories keeps the first APM store of the JVM, which an earlier
        // test may have built with its own files dir.
        java.lang.reflect.Field builder = Nymph.class.getDeclaredField("builder");
        builder.setAccessible(true);
        // The dir field is read reflectively from the builder of the JVM's APM Nymph instance, so
        // the path follows whichever store actually exists rather than this test's own files dir.
        File dir = new File(((LogStore.Builder) builder.get(NymphRepositories.getApmInstance())).dir);
        StringBuilder all = new StringBuilder();
        // Only files prefixed nymph_ are read. listFiles returns null when the dir does not exist,
        // and the empty array then lets the assertions fail with an empty message instead of a
        // NullPointerException.
        File[] files = dir.listFiles((d, name) -> name.startsWith("nymph_"));
        for (File f : files == null ? new File[0] : files) {
            all.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        // All the files are joined because the record may be in any of them. Each fragment only
        // has to appear somewhere, and the full text is printed on failure.
        String written = all.toString();
        assertTrue(written, written.contains("\"event\":\"network\""));
        assertTrue(written, written.contains("\"type\":\"net\""));
        assertTrue(written, written.contains("statuscode"));
        // The service id comes only from the config passed to init, so finding it shows the
        // config's fields are attached to written records.
        assertTrue(written, written.contains("app_parents_fast"));
    }

    @Test
    public void apmPageStaysTheShownOneWhenAnOlderScreenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        APMConfig config = new APMConfig();
        config.setProductId("01010101");
        config.setUserId("5001");
        ApmEngine.getInstance().init(app, config);
        // The older activity is set up first and a second one then comes on top, so the id is
        // taken while the newer screen is the resumed one.
        ActivityController<Activity> older = Robolectric.buildActivity(Activity.class).setup();
        Robolectric.buildActivity(Activity.class).setup();
        String shown = ApmEngine.getInstance().pageTracker.getPageSessionId();
        // Only the older, no-longer-resumed activity is closed, so the session id of the screen
        // still shown must stay the same.
        older.pause().stop().destroy();
        assertEquals(shown, ApmEngine.getInstance().pageTracker.getPageSessionId());
        assertTrue(!shown.isEmpty());
    }
}
