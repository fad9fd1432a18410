/*
 * Checks the debug environment selector end to end. It opens the activity, reads the rows of its
 * list and taps one. It then checks that the static base URLs in APIConfig changed, that the
 * session token holds the environment's name, and that the config content provider now answers
 * with that name. setUp and tearDown save and restore the two static hosts around each test.
 */
package com.cyvonex.app.debug.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.cyvonex.app.R;
import com.cyvonex.app.config.ConfigContentProvider;
import com.cyvonex.app.debug.config.view.SelectEnvActivity;
import com.cyvonex.app.net.config.APIConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.session.SessionHolder;

/**
 * The environment selector lists the server environments and a choice points the app's base
 * URLs at that environment; the choice is served by the config provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectEnvActivityTest {

    /**
     * Holds the value from before the test, because the test rewrites APIConfig's static hosts and
     * statics outlive a single test.
     */
    private String oldHost;
    private String oldParentHost;

    @Before
    public void setUp() {
        oldHost = APIConfig.sHost;
        oldParentHost = APIConfig.sParentAppHost;
    }

    @After
    public void tearDown() {
        APIConfig.sHost = oldHost;
        APIConfig.sParentAppHost = oldParentHost;
    }

    /**
     * A RecyclerView under Robolectric gets no layout pass by itself, so no view holders are bound
     * and findViewHolderForAdapterPosition would return null. Measuring at an exact 1080x1920 and
     * laying out binds the visible rows.
     */
    private static void layout(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static String rowText(RecyclerView list, int position) {
        // Assumes each row's itemView is itself a TextView, and that the row was bound by a layout
        // call just before.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void listsEnvironmentsAndSwitchesBaseUrls() {
        ActivityController<SelectEnvActivity> controller = Robolectric.buildActivity(SelectEnvActivity.class).setup();
        SelectEnvActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.debug_activity_select_env_content_list);
        layout(list);

        // Three environments, with the current one (online) marked by the leading check mark.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("✓ online", rowText(list, 0));
        assertEquals("stage", rowText(list, 1));
        assertEquals("pre", rowText(list, 2));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A second layout pass rebinds the rows so that the check mark shows on the new choice.
        layout(list);

        assertEquals("✓ stage", rowText(list, 1));
        assertEquals(APIConfig.local("http://stage-parent-app.learnapp-qa.example"), APIConfig.sParentAppHost);
        assertEquals(APIConfig.local("http://stage-mobile.learnapp-qa.example"), APIConfig.sHost);
        // The choice is also stored as the session holder's token, which holds the bare
        // environment name.
        assertEquals("stage", SessionHolder.getInstance(activity).getToken());

        ConfigContentProvider provider = Robolectric.setupContentProvider(ConfigContentProvider.class);
        // The provider's env URI answers with a cursor whose first column of the first row is the
        // chosen environment.
        Cursor cursor = provider.query(Uri.parse("content://com.cyvonex.app.config/env"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("stage", cursor.getString(0));
        cursor.close();
        controller.pause().stop().destroy();
    }
}
