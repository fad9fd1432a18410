/*
 * Checks the cover page reached through the "/video/cover" route. setUp registers the app's route
 * tables and the VideoShooting group routes, then initialises RouterManager; routes must be in
 * place before any postcard is built. The first test sends a PassParameter with a saved video, no
 * frames and an agreement link. It checks the page's state, the toast shown on upload without a
 * cover, and the leave prompt. The second test formats 75 seconds under a zone with a half-hour
 * offset and restores the default zone afterwards.
 */
package com.cyvonex.appengine.videoshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$VideoShooting;
import com.cyvonex.app.router.RouteTables;
import com.cyvonex.appengine.videoshooting.ui.ChooseCoverActivity;
import com.cyvonex.appengine.videoshooting.utils.FrameBean;
import com.cyvonex.appengine.videoshooting.utils.PassParameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.nav.RouterManager;

/**
 * After a take, the recorder routes to "/video/cover" with the frames and the video's path; the
 * cover page shows them, asks for a cover before uploading and asks before leaving.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseCoverActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RouteTables.register();
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        // The generated root fills the map with group names and their group classes. Each class is
        // then built through its no-argument constructor and added to LogisticsCenter.
        new ARouter$$Root$$VideoShooting().loadInto(groups);
        for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
            LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
        }
        RouterManager.init(app, null);
    }

    @Test
    public void coverPageGetsTheTakeAndAsksForACover() throws Exception {
        // createNewFile returns false when the file already exists, so the or lets the check pass
        // either way; the page only needs the path to exist.
        File video = new File(app.getCacheDir(), "take.mp4");
        assertTrue(video.createNewFile() || video.exists());
        PassParameter take = new PassParameter();
        take.saveVideoPath = video.getAbsolutePath();
        // An empty frame list leaves the cover list with no items, which is what makes the upload
        // click below fall back to a toast.
        take.frameBeans = new ArrayList<FrameBean>();
        take.privacyAgreement = "http://127.0.0.1/agreement";

        // the way RecordVideoActivity.jumpToCoverPage goes there
        RouterManager.getInstance().buildPostcard("/video/cover").withParcelable("frameList", take).navigation(app);
        Intent started = com.cyvonex.app.start.MainLooper.nextStartedActivity(app);
        assertNotNull("the route /video/cover starts an activity", started);
        assertEquals(ChooseCoverActivity.class.getName(), started.getComponent().getClassName());

        ChooseCoverActivity cover = Robolectric.buildActivity(ChooseCoverActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        // The cover page must read the parcelable extra back as the same video path that was sent.
        assertEquals(video.getAbsolutePath(), cover.passParameter.saveVideoPath);
        assertEquals(View.VISIBLE, cover.findViewById(R.id.videoprotocol1).getVisibility());
        assertEquals(0, ((RecyclerView) cover.findViewById(R.id.coverRecycler)).getAdapter().getItemCount());

        // no frame was taken, so there is no cover to upload with
        cover.findViewById(R.id.confirmUpload).performClick();
        assertEquals(app.getString(R.string.vos_msg_a), ShadowToast.getTextOfLatestToast());

        // back asks first; "leave" closes the page
        cover.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The left button is the one that leaves, so after clicking it the page must be finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertTrue(cover.isFinishing());
    }

    /** The page's play time is a duration: 75 s reads 01:15 also where the zone is off by half an hour. */
    @Test
    public void playTimeReadsAsADurationInAnyTimeZone() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Asia/Kolkata is five and a half hours ahead of UTC. A value formatted as a clock time
        // there would read 05:31:15, that is 31:15, so 01:15 shows 75000 ms is formatted as a
        // duration.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("01:15", com.cyvonex.appengine.videoshooting.utils.FileUtils.Companion.time(75000));
        } finally {
            // The default zone is restored in finally, so later tests in the same JVM see the
            // original zone even if the assertion fails.
            java.util.TimeZone.setDefault(zone);
        }
    }
}
