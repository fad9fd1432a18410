/*
 * Opens an outside link through the scheme dispatcher and checks that the alert route shows the
 * app's dialog with the link's title and message. The app is initialised, and activities tracked
 * by earlier tests are cleared. One real screen is then built so the dialog has a top activity to
 * appear over.
 */
package com.cyvonex.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.cyvonex.android.router.SchemeDispatchActivity;
import com.cyvonex.app.R;
import com.cyvonex.app.about.AboutCyvonexActivity;
import com.cyvonex.app.start.AppTestRunner;

import app.core.TopActivityHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/**
 * A link RouteRegistrar answers, tapped outside the app: /common/vkalert shows the app's dialog
 * over the screen on top.
 */
@RunWith(AppTestRunner.class)
public class RouteRegistrarLinksTest {

    @Test
    public void alertLinkShowsTheAppDialogOverTheTopScreen() {
        BaseApplication.getApplication().init();
        // screens of earlier tests in this JVM are gone
        com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle.resumedActivity = null;
        com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle.activities.clear();
        TopActivityHolder.clear();
        // Built after the clearing, so it is the only tracked screen and the top one.
        Robolectric.buildActivity(AboutCyvonexActivity.class).setup();

        // The query values are percent-encoded; once decoded, they are exactly the title and
        // message compared below.
        open("vkparentfast://common/vkalert?title=Lesson%20moved&message=Mia%27s%20lesson%20is%20now%20at%2019%3A30");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull("no alert", alert);
        assertTrue(alert.isShowing());
        assertEquals("Lesson moved", ((TextView) alert.findViewById(R.id.txv_title)).getText().toString());
        assertEquals("Mia's lesson is now at 19:30", ((TextView) alert.findViewById(R.id.txv_content)).getText().toString());
    }

    private static void open(String link) {
        // A view intent into the dispatcher stands for a tap from outside the app; idling runs the
        // posted route.
        Robolectric.buildActivity(SchemeDispatchActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        ShadowLooper.idleMainLooper();
    }
}
