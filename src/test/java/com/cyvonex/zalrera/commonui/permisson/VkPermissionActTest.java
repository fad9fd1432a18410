/*
 * Tests VkPermissionAct's two outcomes for the camera permission under Robolectric. startRequest
 * launches the activity through the static start method with a callback that counts its calls. It
 * then builds the started intent into a live activity and checks that onCreate requested the
 * permission. The tests call onRequestPermissionsResult by hand, and the callback runs once in
 * both cases. When granted, the activity closes with no dialog; when denied with no rationale, it
 * stays up behind the explanation dialog until that dialog's button opens the app's details
 * settings.
 */
package com.cyvonex.zalrera.commonui.permisson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.cyvonex.app.R;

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
 * A permission request goes through VkPermissionAct; granted it reports back and closes,
 * denied for good it explains why in the permission dialog, whose button opens the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class VkPermissionActTest {

    /**
     * The single permission that is requested, reused as the permissions array passed back in the
     * result.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private Activity caller;
    /**
     * The number of times the callback given to start has run; it is reset before each test.
     */
    private int callbacks;

    @Before
    public void setUp() {
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        callbacks = 0;
    }

    private ActivityController<VkPermissionAct> startRequest() {
        // start sends its intent through caller, so caller's shadow holds it, and building the
        // activity from that intent delivers the same extras.
        VkPermissionAct.start(caller, CAMERA, () -> callbacks++);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VkPermissionAct.class.getName(), started.getComponent().getClassName());
        ActivityController<VkPermissionAct> controller = Robolectric.buildActivity(VkPermissionAct.class, started).setup();
        // onCreate asked the system for exactly the permissions the caller passed
        assertEquals(CAMERA[0], shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
        return controller;
    }

    @Test
    public void grantedReportsBackAndCloses() {
        ActivityController<VkPermissionAct> controller = startRequest();
        VkPermissionAct act = controller.get();
        // The permission is also granted in the app shadow, so any later permission check inside
        // the activity agrees with the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);

        act.onRequestPermissionsResult(VkPermissionAct.REQUEST_CODE, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();

        assertEquals(1, callbacks);
        assertTrue(act.isFinishing());
        // No dialog was created at all on the granted path.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedForGoodShowsTheExplanationAndOpensSettings() {
        ActivityController<VkPermissionAct> controller = startRequest();
        VkPermissionAct act = controller.get();

        // refused, and the system gives no rationale any more: "don't ask again"
        act.onRequestPermissionsResult(VkPermissionAct.REQUEST_CODE, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        assertEquals(1, callbacks);
        // Unlike the granted case, the activity stays open behind the dialog.
        assertFalse(act.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(act.getString(R.string.common_ui_dialog_denied_tittle),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(act.getString(R.string.common_ui_dialog_denied_content),
                ((TextView) dialog.findViewById(R.id.dialog_common_desc)).getText().toString());
        TextView settings = dialog.findViewById(R.id.dialog_right_btn);
        assertEquals(act.getString(R.string.common_ui_dialog_denied_button), settings.getText().toString());

        // The click is expected to start the details settings for this package, dismiss the dialog
        // and finish the activity.
        settings.performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(act).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", opened.getAction());
        assertEquals("package:" + act.getPackageName(), opened.getData().toString());
        // the dialog closed with the click, and closing it finishes the helper activity
        assertFalse(dialog.isShowing());
        assertTrue(act.isFinishing());
    }
}
