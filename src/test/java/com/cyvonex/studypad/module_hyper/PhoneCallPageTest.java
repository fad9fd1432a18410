/*
 * Opens CommonWebActivity on a url, answers the permission prompt it starts, then plays a phone
 * call through shadow services and checks the JavaScript sent into its web view. The web view
 * loads the url only after the prompt reports RECORD_AUDIO granted, so the call steps must come
 * after that. A second test checks that PhoneUtil.callPhone starts an intent whose data is the
 * tel: uri of the number.
 */
package com.cyvonex.studypad.module_hyper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.cyvonex.app.router.RouteTables;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.zalrera.commonui.permisson.VkPermissionAct;
import com.facebook.drawee.backends.pipeline.Fresco;

import app.nav.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The study page and a phone call: the phone-state broadcast reaches PhoneReceiver (declared in the
 * manifest), which follows the call state; a ringing call tells the page it is hidden (event/pagehide,
 * system/applicationState 2), hanging up that it shows again (event/pageshow, state 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class PhoneCallPageTest {

    @Test
    public void aRingingCallHidesThePageAndHangingUpShowsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        Fresco.initialize(app);
        RouteTables.register();
        RouterManager.init(app, null);
        String url = "http://127.0.0.1/parents/registeredlogin/signupagreement";
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class,
                new Intent(app, CommonWebActivity.class).putExtra("url", url)).setup().get();
        ShadowLooper.idleMainLooper();
        // The page's first started activity is expected to be the permission prompt. It is built
        // here by hand because Robolectric does not launch started intents itself.
        Intent asked = shadowOf(page).getNextStartedActivity();
        assertNotNull(asked);
        VkPermissionAct prompt = Robolectric.buildActivity(VkPermissionAct.class, asked).setup().get();
        // Permissions are granted on the application shadow before onRequestPermissionsResult is
        // called, so checks of the real permission state agree with the result passed in.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        // Only RECORD_AUDIO is reported in the result arrays; READ_PHONE_STATE is granted above
        // but not reported.
        prompt.onRequestPermissionsResult(VkPermissionAct.REQUEST_CODE,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        // This load shows that the permission flow finished before any call state is played.
        assertEquals(url, shadowOf(page.getHyperView()).getLastLoadedUrl());

        // the system's phone-state broadcast: the receiver starts following the call state
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // Draining the looper delivers the broadcast to the manifest receiver before the call
        // state changes.
        ShadowLooper.idleMainLooper();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // setCallState on the shadow notifies the listeners registered with this TelephonyManager,
        // so it reaches whatever the receiver registered.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        ShadowLooper.idleMainLooper();
        // The evaluated script carries escaped quotes. Turning \" into a plain quote lets the
        // check look for "state":2 literally.
        String script = shadowOf(page.getHyperView()).getLastEvaluatedJavascript().replace("\\\"", "\"");
        assertTrue(script, script.contains("applicationState") && script.contains("\"state\":2"));
        // Comparing with == against Boolean.FALSE also fails when a field is null, so both flags
        // must have been set to false, not left unset.
        assertTrue(page.isPhoneDone == Boolean.FALSE && page.isfrontDo == Boolean.FALSE);

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        ShadowLooper.idleMainLooper();
        script = shadowOf(page.getHyperView()).getLastEvaluatedJavascript().replace("\\\"", "\"");
        assertTrue(script, script.contains("applicationState") && script.contains("\"state\":1"));
        // Unboxing isfrontDo throws if it is null, so this also requires the field to have been
        // set.
        assertTrue(page.isfrontDo);
    }

    @Test
    public void callingANumberAsksForThatTelephoneNumber() {
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        app.web.PhoneUtil.callPhone(screen, "10086");
        // The number is appended to tel: unchanged, so 10086 becomes tel:10086.
        assertEquals("tel:10086", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
