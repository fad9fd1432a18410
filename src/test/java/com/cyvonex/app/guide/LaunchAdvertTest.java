/*
 * Follows the launch advert from nothing kept to an advert shown. The advert route is tried first,
 * before the protocol is agreed, and must not open the page. After agreement the app start asks
 * the test server for the launch adverts, and the test polls the server log and the cache. The
 * route is then tried again; the page must stay open with its countdown, and a tap on the picture
 * must open the link in the web activity. The singletons cleared first, and the provider and
 * storage set up at the start, let the picture download work in a new test application.
 */
package com.cyvonex.app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.guide.advers.controller.AdversActivity;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import account.AccountManager2;
import app.advers2.AdversCache;
import app.config6.GuidePrefs;
import stubserver.StubServer;

/**
 * Before any advert is kept the advert route stops; once the user protocol is agreed, the
 * guide module's start (GuideApplicationProxy) asks the stand-in for the launch adverts, which
 * AdversCache keeps once their pictures are downloaded; the advert page then shows one with its
 * countdown, and a tap opens its link.
 */
@RunWith(AppTestRunner.class)
public class LaunchAdvertTest {

    @Test
    public void advertRouteStopsUntilTheStartKeepsAnAdvert() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // the account of this test's application (an earlier test's instance keeps its own)
        ReflectionHelpers.setStaticField(AccountManager2.class, "instance", null);
        // a device creates the manifest's providers at start; the host creates them when asked
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.cyvonex.app.com.liulishuo.okdownload");
        // the library's instance of an earlier test's application would download into its files
        ReflectionHelpers.setStaticField(OkDownload.class, "singleton", null);
        // the device's storage has room for the advert's picture (the host reports none unless told)
        ShadowStatFs.registerStats(app.getExternalCacheDir(), 4_000_000, 2_000_000, 2_000_000);
        // Nothing is kept yet and the app has not been started, so the route must start no
        // activity.
        ARouter.getInstance().build("/app/splashAdverPage").navigation(app);
        assertNull("the advert page opened with no advert kept", MainLooper.nextStartedActivity(app));

        // Agreement comes before init, so that the start does the work that asks for adverts.
        GuidePrefs.setAgreeUserProtocol(app, true);
        BaseApplication.getApplication().init();
        boolean asked = false;
        // Polls about five seconds (100 × 50 ms) for the request. No one is signed in, so
        // studentId is empty in it.
        for (int i = 0; i < 100 && !asked; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            asked = StubServer.log().toString().contains("advPosition/getPositionInfoByCode?studentId=&code=app_open_page_new");
        }
        assertTrue("the start did not ask for the launch adverts; server log:\n" + StubServer.log(), asked);
        // The list is filled only after the pictures are downloaded. If it stays empty, the loop
        // just ends, and the next navigation's assertion reports it.
        for (int i = 0; i < 100 && AdversCache.getDataList(app, "").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        ARouter.getInstance().build("/app/splashAdverPage").navigation(app);
        Intent shown = MainLooper.nextStartedActivity(app);
        assertNotNull("the advert page did not open with an advert kept", shown);
        Activity page = Robolectric.buildActivity(AdversActivity.class, shown).setup().get();
        assertFalse("the advert page closed at once", page.isFinishing());
        // The skip button's label starts at 3, the first value of the countdown.
        assertEquals("3跳过", ((TextView) page.findViewById(R.id.btn_skip)).getText().toString());
        page.findViewById(R.id.img_adver).performClick();
        Intent link = MainLooper.nextStartedActivity(app);
        assertNotNull("the advert's link did not open", link);
        // The advert's link opens in CommonWebActivity.
        assertTrue(link.getComponent().getClassName(), link.getComponent().getClassName().endsWith("CommonWebActivity"));
    }
}
