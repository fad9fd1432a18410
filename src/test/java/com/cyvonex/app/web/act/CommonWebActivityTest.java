/*
 * Robolectric tests of the web screen CommonWebActivity. One test follows the router's
 * /app/browser route and checks the intent it starts. The others build the activity directly and
 * pass bridge links to its WebViewClient's shouldOverrideUrlLoading, as the page's script would.
 * setUp must run first: it registers routes, initialises the router and hands HyperEngine a host
 * guard built from PAGE's host. After each bridge link the main looper is idled, so work the
 * screen posted lands before the assertions read views.
 */
package com.cyvonex.app.web.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyvonex.app.router.RouteTables;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.study.utils.ApplicationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.config.HostWhitelistGuard;
import app.context.AppContext;
import app.nav.RouterManager;

/**
 * The app's web screen: the route /app/browser opens CommonWebActivity with the page's url; the
 * page's top progress bar (veProgress bridge module) shows, back then asks before leaving, and the
 * page's close call (ipadcommon) closes the screen; its vlog call shows the vlog player over the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class CommonWebActivityTest {
    /**
     * Both the route test and the direct builds use this url, and its host is the one the guard is
     * given in setUp.
     */
    private static final String PAGE = "https://h5.eduapp.example/h5/schedule?studentId=1001";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        ApplicationHelper.setmAppContext(app);
        // Route tables are registered before RouterManager.init, so the router already holds
        // /app/browser when it is set up.
        RouteTables.register();
        RouterManager.init(app, "vkparentfast");
        HostWhitelistGuard guard = new HostWhitelistGuard();
        // The guard is parsed from a JSON array with one entry, PAGE's host.
        guard.parseHosts("[\"h5.eduapp.example\"]");
        HyperEngine.setGuard(guard);
    }

    @Test
    public void browserRouteOpensTheWebScreen() throws InterruptedException {
        // A plain activity gives navigation a context to start from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RouterManager.getInstance().buildPostcard("/app/browser")
                .withString("url", PAGE)
                .withString("title", "Schedule")
                .navigation(caller);
        // A null intent here means the route started nothing, and the assertion below fails with
        // that message.
        Intent started = com.cyvonex.app.start.MainLooper.nextStartedActivity(app);
        assertNotNull("/app/browser started nothing", started);
        assertEquals(CommonWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PAGE, started.getStringExtra("url"));
    }

    @Test
    public void progressBarAsksBeforeLeavingAndPageCloses() {
        Intent intent = new Intent(app, CommonWebActivity.class).putExtra("url", PAGE).putExtra("title", "Schedule");
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        assertEquals(PAGE, page.url);
        // This is the client the activity installed on its web view. Calling it directly plays the
        // page's script navigating to a bridge link.
        WebViewClient client = shadowOf(page.getHyperView()).getWebViewClient();
        // The bar starts hidden, so the VISIBLE check below proves the bridge call showed it.
        assertEquals(View.GONE, page.progressView.getVisibility());

        // The info query is URL-encoded JSON: progress 0.4, showCloseAlert 1, the alert's message
        // and its two button labels. The fragment cb_ve_1 names the page's callback.
        client.shouldOverrideUrlLoading(page.getHyperView(), "vkappbridge://veProgress/show?info="
                + "%7B%22progress%22%3A0.4%2C%22showCloseAlert%22%3A1%2C%22alertMsg%22%3A%22Leave%20the%20lesson%3F%22"
                + "%2C%22alertLeftBtn%22%3A%22Leave%22%2C%22alertRightBtn%22%3A%22Stay%22%7D#cb_ve_1");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.progressView.getVisibility());

        // With the close alert armed, back raises the alert instead of finishing, so isFinishing
        // stays false while the dialog shows.
        page.onBackPressed();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("back showed no close alert", dialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(com.cyvonex.app.R.id.dialog_common_desc);
        assertEquals("Leave the lesson?", message.getText().toString());
        assertFalse(page.isFinishing());
        // The dialog is dismissed so it does not stay over the close step.
        dialog.dismiss();

        // ipadcommon/close carries no query, and this link alone must finish the screen.
        client.shouldOverrideUrlLoading(page.getHyperView(), "vkappbridge://ipadcommon/close#cb_cl_2");
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test
    public void vlogCallShowsThePlayerOverThePageAndRemoveTakesItAway() {
        Intent intent = new Intent(app, CommonWebActivity.class).putExtra("url", PAGE).putExtra("title", "Schedule");
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        WebViewClient client = shadowOf(page.getHyperView()).getWebViewClient();
        // Before any vlog call the layout holds no player, so findViewById returns null.
        assertEquals(null, page.findViewById(com.cyvonex.app.R.id.vlog_player));

        // videoUrl is URL-encoded and points at PAGE's host; srtUrls and coverImgUrl are sent
        // empty, and top and videoOrientation are 0.
        client.shouldOverrideUrlLoading(page.getHyperView(), "vkappbridge://vlog/config?videoUrl="
                + "https%3A%2F%2Fh5.eduapp.example%2Fstatic%2Fvideo%2Flesson-1.mp4&srtUrls=&top=0&videoOrientation=0"
                + "&isFirst=true&coverImgUrl=#cb_vl_1");
        ShadowLooper.idleMainLooper();
        View player = page.findViewById(com.cyvonex.app.R.id.vlog_player);
        assertNotNull("no vlog player", player);
        assertTrue(player.isShown());

        client.shouldOverrideUrlLoading(page.getHyperView(), "vkappbridge://vlog/remove#cb_vl_2");
        ShadowLooper.idleMainLooper();
        View removed = page.findViewById(com.cyvonex.app.R.id.vlog_player);
        // remove passes whether the player was taken out of the tree or only hidden.
        assertTrue(removed == null || !removed.isShown());
    }
}
