/*
 * Tests the live classroom. Each test signs in, follows the class/live route for a class id,
 * builds JkActivity from the started intent, and runs the main looper while StubServer and the
 * engine shadows answer. watch handles the mobile-data prompt if it appears. It returns once the
 * teacher's name shows or a permission was requested, so later steps still wait for their own
 * views. find, text and clickText search the view tree for exact text; permit grants the latest
 * permission request.
 */
package com.cyvonex.sdk.raptor.jk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.sdk.raptor.R;
import com.cyvonex.sdk.raptor.jknew.view.NewLiveContentView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.config6.GuidePrefs;
import app.nav.RouterManager;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import stubserver.StubServer;

/**
 * Watching a child's live class from a course card's live link (class/live, path-replaced to
 * /classroom/jk): on mobile data the room asks first; then it loads the room and class from the
 * stand-in server, enters on the engine stand-in and shows the class; in class time the help
 * view posts the issues chosen, outside it a tip shows.
 */
@RunWith(AppTestRunner.class)
public class JkRoomTest {
    private Application app;
    /**
     * Whether the latest watch call found the mobile-data prompt shown; each call overwrites it.
     */
    private boolean asked;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // a device has an android id (the classroom's requests carry it as uid)
        android.provider.Settings.Secure.putString(app.getContentResolver(), "android_id", "5a17e7d0c0ffee01");
        GuidePrefs.setAgreeUserProtocol(app, true);
        BaseApplication.getApplication().init();
        AccountManager.INSTANCE.init(app, false);
        AccountInfo account = new AccountInfo("5001", "stub-token-5001");
        account.setCurrentBabyId("1001");
        // Only the current child id is set here; no child list is given to the account.
        AccountManager.INSTANCE.setAccountInfoOnly(account);
    }

    private JkActivity watch(String onlineClassId) throws InterruptedException {
        RouterManager.getInstance().buildPostcard("vkparentfast://class/live?studentId=1001&onlineClassId=" + onlineClassId)
                .navigation(app);
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // waitFor does not fail on timeout, so this assertion is what reports a missing start.
        assertNotNull("the live link opened nothing", started[0]);
        JkActivity room = Robolectric.buildActivity(JkActivity.class, started[0]).setup().get();
        // the emulated device is on mobile data: the room asks before it plays (once per class)
        TextView go = room.findViewById(R.id.tv_mobile_continue);
        // Read right after setup with no wait, so the prompt must be shown during setup for it to
        // count.
        asked = go.isShown();
        if (asked) {
            go.performClick();
        }
        // Either way out ends the wait: the old content view shows the teacher's name, or a
        // permission request came because the room waits for grants. The wait ends silently on
        // timeout, so each caller asserts what it needs.
        waitFor(() -> text(room.findViewById(R.id.content_layout), "Teacher Anna") || shadowOf(room).getLastRequestedPermission() != null);
        return room;
    }

    @Test
    public void watchesTheClassOnTheEngine() throws Exception {
        JkActivity room = watch("9001");
        View content = room.findViewById(R.id.content_layout);
        assertTrue(text(content, "Mia"));
        // the room kit entered the room: the courseware area, the stars polled, the chat and PD buttons
        waitFor(() -> room.findViewById(R.id.star_03).isSelected());
        assertTrue(room.findViewById(R.id.star_03).isSelected());
        assertTrue(!room.findViewById(R.id.star_04).isSelected());
        assertTrue(room.findViewById(R.id.point_icon).isShown());
        assertTrue(room.findViewById(R.id.pd_icon).isShown());
        assertEquals("Phonics 12: The letter M  PhonicsLevel 2Unit 3",
                ((TextView) room.findViewById(R.id.tv_course_title)).getText().toString());
        // the chat panel shows the room's messages
        room.findViewById(R.id.msg_icon).performClick();
        // Runs the work posted by opening the panel before its text is searched.
        ShadowLooper.idleMainLooper();
        assertTrue(text(room.findViewById(R.id.mChatLayout), "Hello Mia! Today we learn the letter M."));
        // back asks first
        room.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertTrue(ask.isShowing());
    }

    @Test
    public void asksForHelpInClassTimeOnly() throws Exception {
        JkActivity room = watch("9001");
        // The help button appears only after the class has loaded, so it is waited for.
        waitFor(() -> room.findViewById(R.id.tv_help).getVisibility() == View.VISIBLE);
        room.findViewById(R.id.tv_help).performClick();
        HelpView help = room.findViewById(R.id.mHelpLayout);
        ShadowLooper.idleMainLooper();
        assertTrue(help.isShown());
        clickText(help, "看不到老师的画面");
        help.findViewById(R.id.tv_help_submit).performClick();
        // Polls until the server has stored a help record.
        waitFor(() -> !StubServer.saved("jkHelp").isEmpty());
        // the server's records are outside the sandbox: read as text
        String kept = String.valueOf(((java.util.List<?>) StubServer.saved("jkHelp")).get(0));
        assertTrue(kept, kept.contains("\"issue\":[\"21\"]") && kept.contains("\"status\":\"StudentHavingProblem\"")
                && kept.contains("\"classId\":\"9001\""));

        // class 9002 was held in 2023: no help, a tip
        JkActivity past = watch("9002");
        assertTrue("mobile data asked first", asked);
        waitFor(() -> past.findViewById(R.id.tv_help).getVisibility() == View.VISIBLE);
        past.findViewById(R.id.tv_help).performClick();
        // For this class a click on help shows a dialog instead of opening the help view.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertTrue(text(tip.getWindow().getDecorView(), past.getString(R.string.jk_tip_msg)));
    }

    @Test
    public void entersTheNewViewAfterBothPermissions() throws Exception {
        // class 9003's room is in the new container (type 2): storage is asked, then the microphone
        JkActivity room = watch("9003");
        // The new container is in place before any permission is granted.
        assertTrue(room.findViewById(R.id.content_layout) instanceof NewLiveContentView);
        // permit checks that the latest request asks for the given permission first, so storage
        // must be asked before the microphone.
        permit(room, Manifest.permission.READ_EXTERNAL_STORAGE);
        permit(room, Manifest.permission.RECORD_AUDIO);
        // entered: the slide, 聊天 and 作品, the teacher's chat line
        waitFor(() -> room.findViewById(R.id.pd_icon).isShown());
        assertTrue(room.findViewById(R.id.screen).isShown() && room.findViewById(R.id.pd_icon).isShown());
        room.findViewById(R.id.msg_icon).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(text(room.findViewById(R.id.mChatLayout), "Hello Mia! Today we learn the letter M."));
    }

    /**
     * Checks that the latest request starts with the expected permission, grants every permission
     * in it, then delivers the result. new int[n] is all zeros, which is PERMISSION_GRANTED, so
     * every entry reads as granted.
     */
    private static void permit(JkActivity room, String permission) {
        ShadowActivity.PermissionsRequest asked = shadowOf(room).getLastRequestedPermission();
        assertEquals(permission, asked.requestedPermissions[0]);
        shadowOf(room.getApplication()).grantPermissions(asked.requestedPermissions);
        room.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    private static void clickText(View root, String words) {
        View v = find(root, words);
        assertNotNull(words, v);
        v.performClick();
    }

    private static boolean text(View root, String words) {
        return find(root, words) != null;
    }

    /**
     * Depth first, returns the first match. The whole text must equal words exactly; a substring
     * does not match.
     */
    private static View find(View v, String words) {
        if (v instanceof TextView && words.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), words);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The room's answers come on network threads and are posted to the main looper: up to 10 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give about 10 s. It returns on timeout without failing, and the
        // condition is checked before each idle.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
