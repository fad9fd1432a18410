package com.cyvonex.app.guide;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import account.AccountManager2;
import app.config6.GuidePrefs;
import stubserver.StubServer;

/**
 * Job 3: before any advert is kept the advert route stops; once the user protocol is agreed, the
 * guide module's start (GuideApplicationProxy) asks the stand-in for the launch adverts, which
 * AdversCache keeps once their pictures are downloaded.
 */
@RunWith(AppTestRunner.class)
public class LaunchAdvertTest {

    @Test
    public void advertRouteStopsUntilTheStartAsksForAdverts() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // the account of this test's application (an earlier test's instance keeps its own)
        ReflectionHelpers.setStaticField(AccountManager2.class, "instance", null);
        // a device creates the manifest's providers at start; the host creates them when asked
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.cyvonex.app.com.liulishuo.okdownload");
        // the library's instance of an earlier test's application would download into its files
        ReflectionHelpers.setStaticField(OkDownload.class, "singleton", null);
        ARouter.getInstance().build("/app/splashAdverPage").navigation(app);
        assertNull("the advert page opened with no advert kept", MainLooper.nextStartedActivity(app));

        GuidePrefs.setAgreeUserProtocol(app, true);
        BaseApplication.getApplication().init();
        boolean asked = false;
        for (int i = 0; i < 100 && !asked; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            asked = StubServer.log().toString().contains("advPosition/getPositionInfoByCode?studentId=&code=app_open_page_new");
        }
        assertTrue("the start did not ask for the launch adverts; server log:\n" + StubServer.log(), asked);
    }
}
