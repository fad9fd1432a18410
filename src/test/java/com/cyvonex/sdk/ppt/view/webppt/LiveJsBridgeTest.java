/*
 * Checks that the slide view's JavaScript bridge forwards each retrieveStatus call to the
 * listener's sendDCWithRetrieveStatus, even when the status is empty. The bridge is looked up by
 * its registered name on the shadow WebView and invoked directly, the way the page would invoke
 * it.
 */
package com.cyvonex.sdk.ppt.view.webppt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.cyvonex.sdk.ppt.interfaces.DBRetrieveStatusListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The slide page's bridge hands the page's retrieveStatus on to the classroom's signal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveJsBridgeTest {

    @Test
    public void retrieveStatusWithAnEmptyStatusIsHandedOnToo() {
        final List<String> sent = new ArrayList<>();
        DynamicSlideView view = new DynamicSlideView(RuntimeEnvironment.getApplication());
        // Only sendDCWithRetrieveStatus collects its argument; the other two callbacks are left
        // empty since only retrieveStatus is driven.
        view.setDBDynamicCourseListener(new DBRetrieveStatusListener() {
            public void sendDCWithStatusSet(String json) { }
            public void sendDCWithRetrieveStatus(String json) { sent.add(json); }
            public void sendDCWithBroadcastEvent(String json) { }
        });
        LiveJsBridge bridge = (LiveJsBridge) shadowOf(view).getJavascriptInterface(LiveJsBridge.JS_NAME);

        // From the array ["d-1"] only the bare id must arrive, not the array text; the empty
        // string must arrive as it is rather than being dropped.
        bridge.retrieveStatus("[\"d-1\"]");
        bridge.retrieveStatus("");

        assertEquals(2, sent.size());
        assertEquals("d-1", sent.get(0));
        assertEquals("", sent.get(1));
    }
}
