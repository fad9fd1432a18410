/*
 * Walks the eye-protection flow from the live room's help panel. A click opens a popup whose open
 * button starts FloatSplashActivity, which asks for the overlay permission. Once the result comes
 * back with the permission granted, the shield reads as on and FloatingService is started, adding
 * a window over the screen. A second click shows the close popup, which stops the service, and
 * destroying the service removes its window. Robolectric only records started activities and
 * services, so the test builds each from its recorded intent, in this order.
 */
package com.cyvonex.appengine.eyeshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyvonex.app.R;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.start.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import app.config6.GuidePrefs;
import cn.com.cyvonex.lightning.Services.Help.view.VKRoomHelpView;
import eyeprotect.EyeProtectUtils;

/**
 * Eye protection from the room's help panel (VKRoomHelpView): the open popup asks
 * for the overlay permission, then the eye shield's filter lies over the screen; the close popup
 * removes it.
 */
@RunWith(AppTestRunner.class)
public class EyeShieldTest {

    @Test
    public void helpPanelTurnsTheFilterOnAfterTheOverlayPermissionAndOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The protocol is marked agreed before init, so init runs as for a user who has accepted
        // it.
        GuidePrefs.setAgreeUserProtocol(app, true);
        BaseApplication.getApplication().init();
        // the live room's entry sets its class for the panel's tracking (VKRaptorRoomActivity)
        cn.com.cyvonex.lightning.datastatis.DataStatisHelper.setCommonData("8001");
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // The panel is built with the room activity and the string "1" and set as its content.
        VKRoomHelpView help = new VKRoomHelpView(room, "1");
        room.setContentView(help);
        // Posted layout work runs before the panel is clicked.
        ShadowLooper.idleMainLooper();

        help.findViewById(R.id.fl_help_health).performClick();
        // The latest popup is the one the health entry just opened.
        PopupWindow open = shadowOf(app).getLatestPopupWindow();
        assertNotNull(open);
        open.getContentView().findViewById(R.id.iv_open_eye).performClick();
        ShadowLooper.idleMainLooper();

        // The open button only records the splash intent, so the test builds the activity from it.
        Intent splashIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(FloatSplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        FloatSplashActivity splash = Robolectric.buildActivity(FloatSplashActivity.class, splashIntent).setup().get();
        // no overlay permission yet: the system's screen to allow it is asked for
        Intent asked = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // Overlay drawing is allowed before the result is delivered, so whatever runs on the
        // result sees the permission granted.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(splash).receiveResult(asked, Activity.RESULT_OK, null);
        // After the granted result, the splash finishes and the shield reads as open.
        assertTrue(splash.isFinishing());
        assertTrue(EyeProtectUtils.isEyeProtectOpen(app));

        Intent service = shadowOf(app).getNextStartedService();
        // Started services are read in order. Others the app started at init are skipped until
        // FloatingService's intent appears or the queue is empty.
        while (service != null && !FloatingService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService(); // the app's own at its start
        }
        assertNotNull(service);
        assertEquals(FloatingService.class.getName(), service.getComponent().getClassName());
        // create and startCommand (flags 0, start id 1) run the lifecycle a real start would; the
        // window count is taken afterwards.
        ServiceController<FloatingService> shield = Robolectric.buildService(FloatingService.class, service).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // ShadowWindowManagerImpl lists the views added to the window manager, and at least one
        // must exist once the shield is on.
        int windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews().size();
        assertTrue(windows > 0);

        // With the shield on, the same panel entry now opens the popup holding the close button.
        help.findViewById(R.id.fl_help_health).performClick();
        PopupWindow close = shadowOf(app).getLatestPopupWindow();
        View off = close.getContentView().findViewById(R.id.iv_close_eye);
        off.performClick();
        // Robolectric only records the stop, so destroy is called by hand to run the teardown that
        // removes the window.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(FloatingService.class.getName(), stopped.getComponent().getClassName());
        shield.destroy();
        // Exactly one window fewer means only the shield's view was removed.
        assertEquals(windows - 1, ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews().size());
        assertFalse(EyeProtectUtils.isEyeProtectOpen(app));
    }
}
