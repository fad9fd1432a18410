/*
 * Drives the open-class playback screen end to end: a signed-in app follows the playback route
 * with a class and student id, and the started intent is built into a real activity. The test then
 * waits on that activity's presenter. The shared open helper sets the media length and a Wi-Fi
 * link before routing, so both tests start from the same device state. The presenter helper reads
 * the private field by reflection so assertions can reach its labels, player and chat list.
 */
package com.cyvonex.openclassback.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;

import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.openclassback.presenter.OpenPlaybackPresenter;
import com.cyvonex.schedule.ScheduleTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.nav.RouterManager;
import stubserver.StubServer;

/**
 * An open class's recording (/classroom/openclass/playback) plays with the teacher's card and
 * the chat replayed as far as the recording has come; a class the gateway doesn't know shows the
 * error dialog.
 */
@RunWith(AppTestRunner.class)
public class OpenclassBackActivityTest {

    /**
     * Signs in first because the route and the gateway requests run as a signed-in parent. Returns
     * the activity only after checking that the route started OpenclassBackActivity, so a wrong
     * route fails here with a clear message rather than in a later wait.
     */
    private static OpenclassBackActivity open(String query) throws Exception {
        Application app = ScheduleTest.signIn();
        // Every stream the shadow player opens reports a length of 60,000 ms and takes 10 ms to
        // prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 10));
        // on Wi-Fi: no mobile-data question first
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RouterManager.getInstance().buildPostcard("vkparentfast://classroom/openclass/playback?" + query).navigation(app);
        Intent opened = MainLooper.nextStartedActivity(app);
        assertNotNull("the route opened nothing", opened);
        assertEquals(OpenclassBackActivity.class.getName(), opened.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the presenter field is
        // already filled when the tests read it.
        return Robolectric.buildActivity(OpenclassBackActivity.class, opened).setup().get();
    }

    private static OpenPlaybackPresenter presenter(OpenclassBackActivity activity) throws Exception {
        // Throws NoSuchFieldException if the field is renamed, so both tests fail at their first
        // step.
        java.lang.reflect.Field f = OpenclassBackActivity.class.getDeclaredField("presenter");
        f.setAccessible(true);
        return (OpenPlaybackPresenter) f.get(activity);
    }

    @Test
    public void aRecordingPlaysWithTheTeachersCardAndTheChat() throws Exception {
        OpenclassBackActivity activity = open("classId=9100&studentId=1001");
        OpenPlaybackPresenter presenter = presenter(activity);
        // Waits until the presenter marks itself prepared and its player reports playing. On
        // timeout the stub server's log is printed to show which requests were made.
        assertTrue("not playing; server log:\n" + StubServer.log(),
                ScheduleTest.waitFor(activity, () -> presenter.prepared && presenter.vkPresenter.isPlaying()));
        assertEquals("Teacher Anna", presenter.teacherNameLabel.getText().toString());
        assertEquals("精品公开课：Animals around us", presenter.controlPresenter.titleText.getText().toString());
        // The chat presenter and its adapter are null-checked because the condition is polled from
        // the start. At least two replayed messages must be listed.
        assertTrue("no chat", ScheduleTest.waitFor(activity,
                () -> presenter.chatPresenter != null && presenter.chatPresenter.recyclerView.getAdapter() != null
                        && presenter.chatPresenter.recyclerView.getAdapter().getItemCount() >= 2));
    }

    @Test
    public void aClassWithNoRecordingShowsTheErrorDialog() throws Exception {
        OpenclassBackActivity activity = open("classId=9199&studentId=1001");
        assertTrue("no dialog; server log:\n" + StubServer.log(),
                ScheduleTest.waitFor(activity, () -> ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().isShowing()));
    }
}
