package com.cyvonex.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.cyvonex.android.router.SchemeDispatchActivity;
import com.cyvonex.app.R;
import com.cyvonex.app.about.AboutCyvonexActivity;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.appengine.product.AERoomProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The links RouteRegistrar answers, tapped outside the app: /common/vkalert shows the app's dialog
 * over the screen on top, /aicourse/root opens the app-engine room with the course's page.
 */
@RunWith(AppTestRunner.class)
public class RouteRegistrarLinksTest {

    @Test
    public void alertAndAiCourseLinksOpenTheirViews() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.getApplication().init();
        Robolectric.buildActivity(AboutCyvonexActivity.class).setup();

        open("vkparentfast://common/vkalert?title=Lesson%20moved&message=Mia%27s%20lesson%20is%20now%20at%2019%3A30");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull("no alert", alert);
        assertTrue(alert.isShowing());
        assertEquals("Lesson moved", ((TextView) alert.findViewById(R.id.txv_title)).getText().toString());
        assertEquals("Mia's lesson is now at 19:30", ((TextView) alert.findViewById(R.id.txv_content)).getText().toString());

        String page = StubServer.url() + "/h5/aicourse/lesson-1";
        open("vkparentfast://aicourse/root?appType=aicourse&url=" + Uri.encode(page));
        Intent room = MainLooper.nextStartedActivity(app);
        assertNotNull("no room", room);
        assertEquals(AERoomProductActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(page, room.getStringExtra("url"));
    }

    private static void open(String link) {
        Robolectric.buildActivity(SchemeDispatchActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        ShadowLooper.idleMainLooper();
    }
}
