/*
 * Checks that the JavaScript bridge a slide view registers passes every retrieveStatus call to the
 * view's retrieve-status listener. Each status arrives wrapped in a JSON object whose docid field
 * carries the id, and this holds even when the page sends an empty string. The bridge is fetched
 * from the shadow WebView by its registered name and called directly, as the page would call it.
 */
package com.cyvonex.sdk.falcon.ppt.view.webppt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.cyvonex.sdk.falcon.ppt.interfaces.JSCbListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The slide page's bridge hands the page's retrieveStatus on as a SEND_RETRIEVE_STATUS command. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveJsBridgeTest {

    @Test
    public void retrieveStatusWithAnEmptyStatusIsHandedOnToo() throws Exception {
        final List<String> retrieved = new ArrayList<>();
        DynamicSlideView view = new DynamicSlideView(RuntimeEnvironment.getApplication());
        // Only onRetrieve records anything; the other callbacks stay empty because this test
        // drives retrieveStatus alone.
        view.setRetrieveStatusListener(new JSCbListener() {
            public void onPlayEffect(String effectJson) { }
            public void onRequireSpeakerMixing(String reqs) { }
            public void onRetrieve(String data) { retrieved.add(data); }
        });
        LiveJsBridge bridge = (LiveJsBridge) shadowOf(view).getJavascriptInterface(LiveJsBridge.JS_NAME);

        // The first call passes a JSON array holding one id; the second passes an empty string,
        // which must still reach the listener and give an empty docid.
        bridge.retrieveStatus("[\"d-1\"]");
        bridge.retrieveStatus("");

        assertEquals(2, retrieved.size());
        assertEquals("d-1", new org.json.JSONObject(retrieved.get(0)).getString("docid"));
        assertEquals("", new org.json.JSONObject(retrieved.get(1)).getString("docid"));
    }
}
