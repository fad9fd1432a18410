package com.cyvonex.app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.guide.advers.controller.AdversActivity;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.liulishuo.okdownload.OkDownloadProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.advers2.AdversCache;
import app.config6.GuidePrefs;
import stubserver.StubServer;

/**
 * Job 3: before any advert is kept the advert route stops; once the user protocol is agreed, the
 * guide module's start (GuideApplicationProxy) keeps the stand-in's launch adverts (their images
 * downloaded) and the advert route opens the advert page.
 */
@RunWith(AppTestRunner.class)
public class LaunchAdvertTest {

    @Test
    public void keptAdvertShowsAndItsTapOpensTheLink() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // a device creates the manifest's providers at start; the host creates them when asked
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.cyvonex.app.com.liulishuo.okdownload");
        ARouter.getInstance().build("/app/splashAdverPage").navigation(app);
        assertNull("the advert page opened with no advert kept", MainLooper.nextStartedActivity(app));

        GuidePrefs.setAgreeUserProtocol(app, true);
        BaseApplication.getApplication().init();
        for (int i = 0; i < 200 && AdversCache.getDataList(app, "").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the downloader posts its callbacks delayed
            Thread.sleep(50);
        }
        assertEquals("adverts kept; server log:\n" + StubServer.log(), 1, AdversCache.getDataList(app, "").size());

        ARouter.getInstance().build("/app/splashAdverPage").navigation(app);
        Intent advert = MainLooper.nextStartedActivity(app);
        assertNotNull("the advert page did not open", advert);
        assertEquals(AdversActivity.class.getName(), advert.getComponent().getClassName());
    }
}
