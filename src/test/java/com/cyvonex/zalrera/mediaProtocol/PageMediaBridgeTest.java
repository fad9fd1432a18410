/*
 * Drives the media bridges of CommonWebActivity by handing vkappbridge URLs straight to the web
 * view's client. After each call it idles the main looper and reads the last evaluated script for
 * the page's answer. setUp wires the application into the app's context helpers, registers the
 * routes and installs a guard on HyperEngine that allows only the page's host. The audio call is
 * checked on the presenter's first player, and the vlog and the reward animation are checked by
 * their views and their answers.
 */
package com.cyvonex.zalrera.mediaProtocol;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.cyvonex.app.router.RouteTables;
import com.cyvonex.app.web.act.CommonWebActivity;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.study.utils.ApplicationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.config.HostWhitelistGuard;
import app.context.AppContext;
import app.nav.RouterManager;

/**
 * The web page's media calls on /app/browser: a vlog played to its end answers the page
 * (vlog/complete), and the page's sounds (audio/multiPlay) play through the native player and end
 * without taking the screen down; its reward animation plays and its button answers the page (vlog/animNext).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class PageMediaBridgeTest {
    /**
     * Its host is the only one parsed into the guard, which is the host the bridge calls come
     * from.
     */
    private static final String PAGE = "https://h5.eduapp.example/h5/schedule?studentId=1001";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        ApplicationHelper.setmAppContext(app);
        // Routes are registered before RouterManager.init.
        RouteTables.register();
        RouterManager.init(app, "vkparentfast");
        HostWhitelistGuard guard = new HostWhitelistGuard();
        guard.parseHosts("[\"h5.eduapp.example\"]");
        HyperEngine.setGuard(guard);
    }

    @Test
    public void theVlogsEndAndThePagesSoundsAnswerBack() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CommonWebActivity.class).putExtra("url", PAGE).putExtra("title", "Schedule");
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        WebViewClient client = shadowOf(page.getHyperView()).getWebViewClient();

        // The sound's URL arrives percent-encoded, and '#cb_au_1' names the callback.
        client.shouldOverrideUrlLoading(page.getHyperView(), "vkappbridge://audio/multiPlay?url="
                + "https%3A%2F%2Fh5.eduapp.example%2Fvideoedit%2Faudio%2Ffarm-song.wav#cb_au_1");
        // The player exists immediately, before the looper runs, and its URL is the decoded
        // parameter.
        assertTrue("the sound's player has no url", page.presenter.audioPresenter.players.get(0).getUrl().endsWith("farm-song.wav"));
        ShadowLooper.idleMainLooper();
        assertTrue("the page's screen stays", !page.isFinishing());

        client.shouldOverrideUrlLoading(page.getHyperView(), "vkappbridge://vlog/config?videoUrl="
                + "https%3A%2F%2Fh5.eduapp.example%2Fstatic%2Fvideo%2Flesson-1.mp4&srtUrls=&top=0&videoOrientation=1"
                + "&isFirst=true&coverImgUrl=#cb_vl_1");
        ShadowLooper.idleMainLooper();
        assertNotNull("no vlog player", page.findViewById(com.cyvonex.app.R.id.vlog_player));
        String answer = shadowOf(page.getHyperView()).getLastEvaluatedJavascript();
        // The answer is JSON inside a script string, so its quotes appear as backslash-quote; the
        // Java literal therefore matches \"module\":\"vlog\".
        assertTrue(answer, answer != null && answer.contains("\\\"module\\\":\\\"vlog\\\"") && answer.contains("complete"));

        // the page's reward animation plays (its light turns), and its button answers the page (vlog/animNext)
        client.shouldOverrideUrlLoading(page.getHyperView(), "vkappbridge://vlog/showAnim?info=%7B%22title%22%3A%22welldone%22"
                + "%2C%22subTitle%22%3A%22You%20watched%20it%20all%22%2C%22btnText%22%3A%22OK%22%2C%22animType%22%3A0%7D#cb_an_1");
        ShadowLooper.idleMainLooper();
        // The rotating background is checked as shown, which is the sign that the animation is
        // playing.
        assertTrue("the animation did not play", page.findViewById(com.cyvonex.app.R.id.vlog_anim_rotate_bg).isShown());
        page.findViewById(com.cyvonex.app.R.id.anim_btn_tv).performClick();
        ShadowLooper.idleMainLooper();
        answer = shadowOf(page.getHyperView()).getLastEvaluatedJavascript();
        assertTrue(answer, answer != null && answer.contains("animNext"));
    }
}
