/*
 * Puts a BannerLayout with one item into a live activity and waits for the stub server to log a
 * request for that item's image URL. The description is plain text, so only a request built from
 * imageUrl can produce the expected log entry.
 */
package com.cyvonex.app.framework.widget.banner;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.schedule.ScheduleTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Collections;

import app.model2.RequestInfo;
import stubserver.StubServer;

/** The framework's banner shows each item's picture. */
@RunWith(AppTestRunner.class)
public class BannerLayoutTest {

    @Test
    public void aBannerLoadsItsImageUrlNotItsDescription() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerLayout banner = new BannerLayout(activity);
        activity.setContentView(banner);
        RequestInfo info = new RequestInfo();
        // The query string marks the request as this test's, so a banner2.png fetch from elsewhere
        // does not satisfy the wait.
        info.imageUrl = StubServer.url() + "/static/img/banner2.png?from=bannerlayout";
        info.description = "Spring courses";
        banner.setBannerItemList(Collections.singletonList(info));
        // Polls the stub server's log through the shared wait helper with this activity.
        assertTrue("the banner's picture was not fetched; server log:\n" + StubServer.log(),
                ScheduleTest.waitFor(activity, () -> StubServer.log().toString().contains("/static/img/banner2.png?from=bannerlayout")));
    }
}
