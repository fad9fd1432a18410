/*
 * Exercises the study page under virtual time. Setup sends Rx computation timers to a
 * TestScheduler, allows the loopback host in HyperEngine's guard, opens the page, grants the
 * microphone and reports the page finished, so each test starts from a loaded page. Bridge calls
 * are simulated as vkappbridge urls through the WebView client, and the page's replies are read
 * from the last evaluated script. Time only moves through pass(), which advances the scheduler and
 * drains the main looper, so heartbeat and offline timeouts fire at exact seconds.
 */
package com.cyvonex.studypad.module_hyper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyvonex.app.host.ShadowPageWebView;
import com.cyvonex.app.router.RouteTables;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.zalrera.commonui.permisson.VkPermissionAct;
import com.facebook.drawee.backends.pipeline.Fresco;

import app.common2.AppConfig;
import app.config.HostWhitelistGuard;
import app.nav.RouterManager;
import com.cyvonex.libs.hyper.HyperEngine;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The study page's state (the network change told to the page, the dialog when still offline after
 * 10 s and its 重试 that loads the page again, the back button hidden while the page's heartbeat beats, the back key
 * then told to the page, and the button shown when the beats stop) and its file input
 * (camera and storage asked, the chooser's file or, cancelled, null and a toast).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class StudyPageStateTest {

    /**
     * A virtual clock, so the heartbeat checks and the offline delay fire only when a test
     * advances it.
     */
    private final TestScheduler clock = new TestScheduler();
    private Application app;
    private CommonWebActivity page;

    @Before
    public void open() {
        // Set before the page is built, so its timers are created on this clock and not on real
        // computation threads.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        AppConfig.init(app);
        HostWhitelistGuard guard = new HostWhitelistGuard();
        guard.parseHosts("[\"127.0.0.1\"]");
        HyperEngine.setGuard(guard);
        Fresco.initialize(app);
        RouteTables.register();
        RouterManager.init(app, null);
        String url = "http://127.0.0.1/parents/registeredlogin/signupagreement";
        page = Robolectric.buildActivity(CommonWebActivity.class,
                new Intent(app, CommonWebActivity.class).putExtra("url", url)).setup().get();
        ShadowLooper.idleMainLooper();
        answer(shadowOf(page).getNextStartedActivity(), Manifest.permission.RECORD_AUDIO);
        WebView web = page.getHyperView();
        // Reports the page as finished by hand, because nothing loads for real; the page's loaded
        // state depends on this call.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void reset() {
        // Puts the Rx schedulers back so later tests do not run on a clock nobody advances.
        RxJavaPlugins.reset();
    }

    /**
     * Builds the prompt from the intent the page started, grants on the application and then
     * reports the result to the prompt.
     */
    private void answer(Intent asked, String... permissions) {
        assertNotNull(asked);
        VkPermissionAct prompt = Robolectric.buildActivity(VkPermissionAct.class, asked).setup().get();
        shadowOf(app).grantPermissions(permissions);
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every permission is
        // reported granted.
        int[] granted = new int[permissions.length];
        prompt.onRequestPermissionsResult(VkPermissionAct.REQUEST_CODE, permissions, granted);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Advancing the clock only queues timer work for the main thread, so the looper is drained
     * afterwards.
     */
    private void pass(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    private boolean offlineDialogShown() {
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        android.widget.TextView text = shown == null ? null
                : shown.findViewById(app.getResources().getIdentifier("dialog_common_desc", "id", app.getPackageName()));
        // Matches the text to tell the offline dialog apart from any other dialog.
        return shown.isShowing() && text != null && text.getText().toString().contains("网络连接");
    }

    private String lastScript() {
        // Escaped quotes are undone so the JSON fields can be matched as plain text.
        return shadowOf(page.getHyperView()).getLastEvaluatedJavascript().replace("\\\"", "\"");
    }

    @Test
    public void networkAndHeartbeat() {
        WebView web = page.getHyperView();
        // A heartbeat from the page: the bridge url carries a reftest value and a callback id
        // after the hash.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "vkappbridge://ipadcommon/postHeartbeat?reftest=1#cb_1");
        ShadowLooper.idleMainLooper();
        // While beats arrive the native back button is hidden.
        assertEquals(View.GONE, page.getBackView().getVisibility());
        // while the page beats, the back key goes to the page (which handles it), the screen stays
        page.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // The back key is turned into a backKey/down event for the page instead of closing the
        // screen.
        assertTrue(lastScript(), lastScript().contains("\"module\":\"backKey\"") && lastScript().contains("\"method\":\"down\""));
        assertFalse(page.isFinishing());
        // Timeline: beat at 0 s, 4 s pass, second beat at 4 s, 6 s more bring it to 10 s with the
        // button still hidden.
        pass(4);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "vkappbridge://ipadcommon/postHeartbeat?reftest=2#cb_2");
        ShadowLooper.idleMainLooper();
        pass(6);
        assertEquals(View.GONE, page.getBackView().getVisibility());
        // Another 10 s, to 20 s, with no beat brings the button back.
        pass(10); // the beats stopped: two checks without one
        assertEquals(View.VISIBLE, page.getBackView().getVisibility());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is the offline state.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        String script = lastScript();
        // The page is told the network is down with status 0.
        assertTrue(script, script.contains("netStatus") && script.contains("\"status\":0"));
        // 9 s offline is not yet enough for the dialog.
        pass(9);
        assertFalse(offlineDialogShown());
        // One more second, 10 s in all, shows it.
        pass(1);
        assertTrue(offlineDialogShown());

        // back online, 重试 loads the page again under the loading cover, which goes once the page has loaded
        String shown = web.getUrl();
        // A connected Wi-Fi network is reported before retrying, so the reload is attempted
        // online.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // The page-load count is taken before the click so the reload can be seen as an increase.
        int loads = ((ShadowPageWebView) Shadow.extract(web)).getPageLoads();
        // dialog_right_btn is the dialog's 重试 button.
        ShadowDialog.getLatestDialog().findViewById(app.getResources().getIdentifier("dialog_right_btn", "id", app.getPackageName())).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((ShadowPageWebView) Shadow.extract(web)).getPageLoads() > loads);
        // The retry loads the same url that was showing, not the start url from the intent.
        assertEquals(shown, shadowOf(web).getLastLoadedUrl());
        // The loading cover is up until the reload reports it has finished.
        assertEquals(View.VISIBLE, page.getView_hy_bg_foreground().getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, shown);
        ShadowLooper.idleMainLooper();
        // Reporting the reload as finished hides the cover.
        assertEquals(View.GONE, page.getView_hy_bg_foreground().getVisibility());

        // With the beats stopped the back button is visible and closes the page.
        page.getBackView().performClick();
        assertTrue(page.isFinishing());
    }

    /** The page's speech evaluation call reaches the evaluator, whose answer the page gets as speecheva. */
    @Test
    public void speechEvaluationAnswersThePage() throws InterruptedException {
        // The start call's reftest is URL-encoded JSON with the text to rate and the audio format.
        WebView web = page.getHyperView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "vkappbridge://aispeecheva/start?reftest=%7B%22text%22%3A%22I%20like%20cats%22%2C%22audioFormat%22%3A%220%22%7D&type=1&evalMode=0#cb_1");
        // The evaluator answers off the main thread, so the test polls for up to about five
        // seconds, draining the looper each round.
        for (int i = 0; i < 100 && !lastScript().contains("speecheva"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(lastScript(), lastScript().contains("\"module\":\"speecheva\""));
    }

    @Test
    public void fileInputReturnsThePickedFileOrNull() {
        WebView web = page.getHyperView();
        // Starts as a non-null empty array, so a later null can only come from the page passing
        // null.
        AtomicReference<Uri[]> got = new AtomicReference<>(new Uri[0]);
        // Asks for one image; createIntent gives the ACTION_GET_CONTENT intent the page is
        // expected to start.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // True means the page takes the request and will call the callback later.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, got::set, params));
        ShadowLooper.idleMainLooper();
        Intent asked = shadowOf(page).getNextStartedActivity();
        // The page asks for camera, write and read storage together, in that order.
        assertEquals(java.util.Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE),
                java.util.Arrays.asList(asked.getStringArrayExtra(VkPermissionAct.INPUT_PERMISSIONS_KEY)));
        answer(asked, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once granted, the page starts the chooser.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/12");
        // Delivers the chooser result as if the user had picked one image.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked uri is passed back as the only element.
        assertEquals(picked, got.get()[0]);

        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, got::set, params));
        ShadowLooper.idleMainLooper();
        // Permission was granted in the first pass, so the next start is expected to be the
        // chooser itself.
        chooser = shadowOf(page).getNextStartedActivity(); // permitted before: no prompt again
        // A started intent with a component is the permission screen, not the chooser, so it is
        // answered first.
        if (chooser.getComponent() != null) {
            answer(chooser, Manifest.permission.CAMERA);
            chooser = shadowOf(page).getNextStartedActivity();
        }
        // Cancelling with no data must reach the callback as null.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(got.get());
        // The cancellation also shows a toast reading 取消选择.
        assertEquals("取消选择", ShadowToast.getTextOfLatestToast());
    }
}
