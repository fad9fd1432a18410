package com.cyvonex.zalrera.quaroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.app.router.RouteTables;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.aichat.init.AiAppConfig;
import app.aichat.init.AiAppInitializer;
import app.aichat.init.DefaultProxyData;
import app.context.AppContext;
import app.nav.RouterManager;
import stubserver.StubServer;

/**
 * The vlog list (/app/vloglist, opened by a link): the first page of 20 vlogs comes in with the
 * first one set to play; nearing the end of the page (fewer than 6 left) asks for the next page,
 * whose vlogs are added behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class VlogListPagingTest {
    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void pagesOfTwentyAndTheNextPageNearTheEnd() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        com.cyvonex.study.utils.ApplicationHelper.setmAppContext(app);
        RouteTables.register();
        RouterManager.init(app, null);
        // as BaseApplication.initAiChat: the media and AI modules' network settings
        AiAppInitializer.initialized = false;
        AiAppConfig.errorImgRes = null; // the app gives none: the default art (another test may have set its own)
        AiAppConfig.Builder.builder().setApplication(app).setDebug(false).setEnv(AiAppConfig.ENV_ONLINE)
                .setClientName("fastApp").setProxyData(new DefaultProxyData()).build().start();

        ARouter.getInstance().build("/app/vloglist").navigation(app);
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull("the link opened nothing", opened[0]);
        assertEquals(VlogPlayerActivity.class.getName(), opened[0].getComponent().getClassName());

        VlogPlayerActivity list = Robolectric.buildActivity(VlogPlayerActivity.class, opened[0]).setup().get();
        waitFor(() -> list.vlogRecords.size() >= 20);
        assertEquals(20, list.vlogRecords.size());
        assertTrue("the first vlog is not set to play", list.vlogRecords.get(0).needPlay);
        assertEquals(1, list.vlogRecords.get(19).current);

        list.viewPager.setCurrentItem(15, false);
        waitFor(() -> list.vlogRecords.size() > 20);
        assertEquals(25, list.vlogRecords.size());
        assertEquals(2, list.vlogRecords.get(24).current);
        assertTrue(list.vlogRecords.get(15).needPlay);
    }

    /** Answers come on network threads and are posted to the main looper: up to 15 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
