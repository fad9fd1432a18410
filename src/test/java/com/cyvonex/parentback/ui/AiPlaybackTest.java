package com.cyvonex.parentback.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvonex.aiplayback.R;
import com.cyvonex.aiplayback.webmedia.player.PBEmptyPlayer;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.schedule.ScheduleTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.nav.RouterManager;
import stubserver.StubServer;

/**
 * The AI lesson's playback page (/playback/root?url=) drives the native players through its
 * "playback" bridge calls and hears back their status; pageBack closes the screen.
 */
@RunWith(AppTestRunner.class)
public class AiPlaybackTest {

    /**
     * Robolectric returns null until some script has been evaluated. Mapping that to an empty
     * string lets the wait conditions call contains without a null check.
     */
    private static String lastJs(WebView web) {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        return js == null ? "" : js;
    }

    @Test
    public void thePagesBridgeCallsDriveThePlayersAndPageBackCloses() throws Exception {
        Application app = ScheduleTest.signIn();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 10));
        String page = StubServer.url() + "/static/aiplayback/lesson.html";
        // The page URL is encoded so its slashes and colon stay inside the single url query value.
        RouterManager.getInstance().buildPostcard("vkparentfast://playback/root?url=" + Uri.encode(page)).navigation(app);
        Intent opened = MainLooper.nextStartedActivity(app);
        assertNotNull("the route opened nothing", opened);
        assertEquals(AiPlayBackActivity.class.getName(), opened.getComponent().getClassName());
        AiPlayBackActivity activity = Robolectric.buildActivity(AiPlayBackActivity.class, opened).setup().get();
        WebView web = activity.findViewById(R.id.pb_web_view);
        // Shows that the route's url parameter reached the WebView unchanged once decoded.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // One media with mid 1 and type 1, pointing at the stub video. The same list goes with
        // every later call, so each call refers to the same media.
        String medias = "[{\"mid\":1,\"type\":1,\"url\":\"" + StubServer.url() + "/static/video/lesson-1.mp4\","
                + "\"config\":{\"zIndex\":-1,\"rect\":{\"x\":0,\"y\":0,\"w\":320,\"h\":180}}}]";
        // Calls the client as the WebView would for a page navigation; the #cb_1 fragment is the
        // callback id carried with the call.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "vkappbridge://playback/createMedias?medias=" + Uri.encode(medias) + "#cb_1");
        // the player is laid under the page, in the page's layer
        ViewGroup layer = (ViewGroup) web.getParent();
        // Index 0 holds the player, so it sits before the WebView in the layer's child order.
        assertEquals(2, layer.getChildCount());
        assertTrue(layer.getChildAt(0) instanceof PBEmptyPlayer);
        PBEmptyPlayer player = (PBEmptyPlayer) layer.getChildAt(0);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "vkappbridge://playback/prepareMedia?medias=" + Uri.encode(medias) + "#cb_2");
        // prepared and held: the page hears it is ready
        assertTrue("the page heard no ready: " + lastJs(web),
                ScheduleTest.waitFor(activity, () -> player.getCurrentState() == 5 && lastJs(web).contains("\\\"status\\\":1")));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "vkappbridge://playback/playMedia?medias=" + Uri.encode(medias) + "#cb_3");
        assertTrue("the page heard no progress: " + lastJs(web),
                ScheduleTest.waitFor(activity, () -> player.getCurrentState() == 2 && lastJs(web).contains("mediaProgress")));
        assertTrue(player.getGSYVideoManager().isPlaying());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "vkappbridge://playback/pause?medias=" + Uri.encode(medias) + "#cb_4");
        // After pause, the page must have heard a mediaStatus with status 4 while the player is
        // back in state 5, the same state it showed after prepare.
        assertTrue("the page heard no pause: " + lastJs(web),
                ScheduleTest.waitFor(activity, () -> player.getCurrentState() == 5
                        && lastJs(web).contains("mediaStatus") && lastJs(web).contains("\\\"status\\\":4")));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "vkappbridge://playback/pageBack#cb_5");
        // No wait is needed here: finishing is checked as soon as the pageBack call returns.
        assertTrue(activity.isFinishing());
    }
}
