/*
 * Opens the ads and push settings page by its route, turns its banner switch off with a real
 * touch, and checks a new study-tab header. That header shows its banner area at first and hides
 * it once refreshBannerData runs. The route is checked through the next started activity, and the
 * page is then built with that same intent. The header learns the switch state from the
 * AdcommendService found at /app/adcommendservice, which is re-initialised against this app first.
 */
package com.cyvonex.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvonex.app.R;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.framework.view.SwitchControlButton;
import com.cyvonex.app.settings.config.AdcommendService;
import com.cyvonex.app.settings.controller.AdcommendSettingActivity;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.app.study.cytalia.view.CytaLiaHeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.nav.RouterManager;

/**
 * The ads and push page (/app/adcommend): the parent turns the banners off, and the study tab's
 * header, asking /app/adcommendservice, hides its banners instead of fetching them.
 */
@RunWith(AppTestRunner.class)
public class AdcommendSwitchTest {

    @Test
    public void bannerSwitchOffHidesStudyTabBanners() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.getApplication().init();
        RouterManager.getInstance().buildPostcard("/app/adcommend").navigation(app);
        Intent started = MainLooper.nextStartedActivity(app);
        assertEquals(AdcommendSettingActivity.class.getName(), started.getComponent().getClassName());
        // Building with the started intent gives the page whatever extras the route put there.
        AdcommendSettingActivity page = Robolectric.buildActivity(AdcommendSettingActivity.class, started).setup().visible().get();

        SwitchControlButton banner = page.findViewById(R.id.scb_allow_banner);
        // The switch starts on, so the single tap below must flip it off; mIsOpen is read directly
        // as the switch state.
        assertTrue(banner.mIsOpen);
        tap(banner);
        assertFalse(banner.mIsOpen);

        // the service of an earlier test in this JVM still reads that test's preferences
        ((AdcommendService) RouterManager.getInstance().buildPostcard("/app/adcommendservice").navigation()).init(app);
        CytaLiaHeaderView header = new CytaLiaHeaderView(app);
        View banners = header.findViewById(R.id.banner_layout);
        // Visible before the refresh, so the GONE below comes from refreshBannerData reading the
        // switch.
        assertEquals(View.VISIBLE, banners.getVisibility());
        header.refreshBannerData();
        assertEquals(View.GONE, banners.getVisibility());
    }

    /** A finger's tap: down and up at one place. */
    private static void tap(View view) {
        // Both events share one down time; the up is stamped 50 ms later at the same point (5, 5),
        // so no movement lies between them.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs anything the touch posted to the main looper, such as a click, so mIsOpen has
        // changed before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
