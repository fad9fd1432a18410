/*
 * Sends two notice clicks through CytaLiaTracker, one plain and one with TYPE_DISCLOSABLE. It
 * catches them in the analytics SDK's track callback and checks that each carries the link as its
 * title and the ad id as its content_id. The application context and Statistician are set up
 * first, before any tracking.
 */
package app.parent.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvonex.app.lib.evmonitor.Statistician;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.context.AppContext;

/**
 * The study centre's notice clicks reach the analytics SDK with the entry's title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CytaLiaTrackerTest {

    @Test
    public void noticeClicksCarryTheEntryTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        Statistician.getInstance().init(app);

        // The callback may run on another thread than the assertions, so the list must be safe to
        // add to while it is read.
        final List<JSONObject> seen = new CopyOnWriteArrayList<>();
        // Two events are expected, one for each tracker call below.
        final CountDownLatch got = new CountDownLatch(2);
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((eventName, properties) -> {
            // Only this event id counts, so other events the SDK tracks during init do not open
            // the latch.
            if ("parent_cytalia_notice_click".equals(properties.optString("event_id"))) {
                seen.add(properties);
                got.countDown();
            }
            return false; // seen; the test keeps it out of the SDK's upload queue
        });

        // as the float ad's close and image clicks send them
        CytaLiaTracker.trackNoticeClick(app, "ad-7", "vkparentfast://app/diamond");
        CytaLiaTracker.trackNoticeClickWithType(app, "ad-7", "vkparentfast://app/diamond",
                CytaLiaTracker.TYPE_DISCLOSABLE);

        // Fails if fewer than two matching events arrive within 10 s.
        assertTrue("events did not reach the SDK", got.await(10, TimeUnit.SECONDS));
        for (JSONObject tracked : seen) {
            // The title is the link passed to the tracker; the whole event is printed when the
            // check fails.
            assertEquals(tracked.toString(), "vkparentfast://app/diamond", tracked.optString("title"));
            assertEquals("ad-7", tracked.getString("content_id"));
        }
    }
}
