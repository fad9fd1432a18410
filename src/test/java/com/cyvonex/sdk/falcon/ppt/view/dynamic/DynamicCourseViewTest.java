/*
 * Checks, under Robolectric, that a course view reports exactly one tracking record for a page
 * load it sees start and finish. The test installs a list-backed tracker and drives the view's own
 * WebViewClient by hand. It then reads the fields of the recorded JSON object, and tearDown clears
 * the tracker afterwards.
 */
package com.cyvonex.sdk.falcon.ppt.view.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebViewClient;

import com.cyvonex.sdk.falcon.ppt.tracker.Tracker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The course page's view tracks each page it finished loading. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicCourseViewTest {

    @After
    public void tearDown() {
        // The tracker is installed through a static call, so it outlives the test unless it is
        // reset here; otherwise this test's list would keep collecting records from later tests.
        Tracker.setTracker(null);
    }

    @Test
    public void aPageThatFinishesLoadingIsTracked() throws Exception {
        final List<JSONObject> tracked = new ArrayList<>();
        // Every record the view tracks is appended here, so the list's size counts the tracked
        // loads.
        Tracker.setTracker(tracked::add);
        DynamicCourseView view = new DynamicCourseView(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1/course/index.html?sn=1";
        view.loadWeb(url);
        // The shadow WebView fires no loading callbacks by itself, so they are called on the
        // client the view installed, in the order a real load produces them.
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);

        // One start and one finish of the same URL must give a single record: a successful
        // container load of that URL.
        assertEquals(1, tracked.size());
        assertEquals(url, tracked.get(0).getString("url"));
        assertEquals("load_container", tracked.get(0).getString("type"));
        assertEquals("succ", tracked.get(0).getString("msg"));
    }
}
