/*
 * Opens the hybrid page with a url and checks its microphone gate. Each test starts from the same
 * point: the page has launched VkPermissionAct for RECORD_AUDIO and has loaded nothing. The tests
 * then deliver a grant or a denial straight to the prompt's onRequestPermissionsResult and check
 * what the page loads or which dialog shows.
 */
package com.cyvonex.studypad.module_hyper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.cyvonex.app.R;
import com.cyvonex.app.router.RouteTables;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.zalrera.commonui.permisson.VkPermissionAct;
import com.facebook.drawee.backends.pipeline.Fresco;

import app.nav.RouterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The study hybrid web page: opened not from login, the page asks for the
 * microphone through VkPermissionAct before it loads; granted, it loads its url; denied, the
 * permission dialog explains which permission to turn on in the settings and the page stays empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class CommonWebPermissionTest {

    /**
     * A loopback url, so nothing real is fetched; the tests only compare it with the url the
     * WebView shadow last loaded.
     */
    private static final String URL = "http://127.0.0.1/parents/registeredlogin/signupagreement";

    private CommonWebActivity page;
    /**
     * Kept as a controller so each test can answer the prompt that openPage created.
     */
    private ActivityController<VkPermissionAct> prompt;

    /**
     * Runs before each test, leaving the page open and the permission request unanswered.
     */
    @Before
    public void openPage() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        Fresco.initialize(app);
        RouteTables.register();
        // Routing has to be ready before the page is built, since the page may start other screens
        // through the router.
        RouterManager.init(app, "vkparent");
        Intent intent = new Intent(app, CommonWebActivity.class).putExtra("url", URL);
        page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        // The permission screen is started from posted main-thread work, so the looper is drained
        // before the next started activity is read.
        ShadowLooper.idleMainLooper();

        // getNextStartedActivity consumes the intent, so it can be read only once per start.
        Intent asked = shadowOf(page).getNextStartedActivity();
        assertNotNull(asked);
        assertEquals(VkPermissionAct.class.getName(), asked.getComponent().getClassName());
        prompt = Robolectric.buildActivity(VkPermissionAct.class, asked).setup();
        // Only the first requested permission is checked, and it must be the microphone.
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(prompt.get()).getLastRequestedPermission().requestedPermissions[0]);
        // nothing is loaded before the answer
        assertNull(shadowOf(page.getHyperView()).getLastLoadedUrl());
    }

    @Test
    public void grantedLoadsThePage() {
        // The grant is also recorded on the application, so later permission checks agree with the
        // result passed in below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The request code must match the prompt's own, or the result would not be treated as an
        // answer.
        prompt.get().onRequestPermissionsResult(VkPermissionAct.REQUEST_CODE,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();

        assertTrue(prompt.get().isFinishing());
        assertEquals(URL, shadowOf(page.getHyperView()).getLastLoadedUrl());
        // isRecode is true once the microphone was granted.
        assertTrue(page.isRecode);
    }

    @Test
    public void deniedExplainsTheMicrophoneAndLoadsNothing() {
        // Nothing is granted on the application here, so the denial is consistent with later
        // checks.
        prompt.get().onRequestPermissionsResult(VkPermissionAct.REQUEST_CODE,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        Dialog explanation = ShadowDialog.getLatestDialog();
        assertNotNull(explanation);
        assertTrue(explanation.isShowing());
        TextView content = explanation.findViewById(R.id.permission_content);
        assertNotNull(content);
        // The text is passed as the failure message so a mismatch shows what the dialog actually
        // said; the test expects it to name 录音.
        assertTrue(content.getText().toString(), content.getText().toString().contains("录音"));
        assertNull(shadowOf(page.getHyperView()).getLastLoadedUrl());
    }
}
