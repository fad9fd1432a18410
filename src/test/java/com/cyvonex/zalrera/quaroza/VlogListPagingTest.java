/*
 * Drives the vlog list screen in Robolectric against the stub server, checking paging, subtitles,
 * the view report and unlocking. openList prepares the app the way startup would, then follows the
 * route and builds the activity from the intent it started. It then waits for the first page.
 * Answers arrive on network threads and are posted to the main looper, so waitFor polls a
 * condition while running posted tasks. play moves the main looper's clock in 100 ms steps to
 * drive the player. tearDown stops the server after each test, and each test starts it again
 * through openList.
 */
package com.cyvonex.zalrera.quaroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import cn.com.cyvonex.zalrera.media.R;
import com.cyvonex.zalrera.media.player.IjkVlogPlayer;
import com.cyvonex.zalrera.quaroza.adapter.VlogListPagerAdapter;

import app.aichat.init.AiAppConfig;
import app.aichat.init.AiAppInitializer;
import app.aichat.init.DefaultProxyData;
import app.context.AppContext;
import app.nav.RouterManager;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import stubserver.StubServer;

/**
 * The vlog list (/app/vloglist, opened by a link): the first page of 20 vlogs comes in with the
 * first one set to play; nearing the end of the page (fewer than 6 left) asks for the next page,
 * whose vlogs are added behind. Vlogs play with subtitles, report a view, and unlock.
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
        VlogPlayerActivity list = openList();
        assertEquals(20, list.vlogRecords.size());
        assertTrue("the first vlog is not set to play", list.vlogRecords.get(0).needPlay);
        assertEquals(1, list.vlogRecords.get(19).current);
        // The trailing space in the expected text makes the query end at size=20, so a line asking
        // for, say, size=200 would not match.
        assertTrue("asked for the signed-in child's vlogs",
                StubServer.log().stream().anyMatch(l -> l.contains("/vlog/getVlogList?studentId=1001&current=1&size=20 ")));

        // Position 15 of a 20-vlog page leaves 4 vlogs after it (16 to 19), fewer than 6, so the
        // list asks for page 2; false makes the jump immediate instead of a smooth scroll.
        list.viewPager.setCurrentItem(15, false);
        waitFor(() -> list.vlogRecords.size() > 20);
        // Page 2 adds 5 vlogs behind the first 20, so 20 + 5 = 25, and index 24, the last, carries
        // page number 2.
        assertEquals(25, list.vlogRecords.size());
        assertEquals(2, list.vlogRecords.get(24).current);
        assertTrue(list.vlogRecords.get(15).needPlay);
    }

    /**
     * The playing vlog shows its subtitles as it plays; after 10 s of it the view is sent; a swipe to
     * a locked vlog shows what unlocking costs, and its button unlocks the course.
     */
    @Test
    public void subtitlesPlayAViewIsSentAndALockedCourseUnlocks() throws Exception {
        VlogPlayerActivity list = openList();
        // The holder exists only once the RecyclerView has laid out position 0, so it is checked
        // for null before its player is read.
        waitFor(() -> holder(list, 0) != null && holder(list, 0).player.getCurrentState() == 2);
        IjkVlogPlayer first = holder(list, 0).player;
        assertEquals(2, first.getCurrentState()); // playing
        play(1500);
        waitFor(() -> first.getENSubtitleView().getText().length() > 0);
        assertEquals("Hello, I have a cold.", first.getENSubtitleView().getText().toString());
        assertEquals("你好，我感冒了。", first.getCNSubtitleView().getText().toString());
        // At 1500 + 2500 = 4000 ms in, the next subtitle line is showing.
        play(2500);
        assertEquals("Drink some warm water.", first.getENSubtitleView().getText().toString());
        assertTrue(StubServer.saved("vlogView").isEmpty());
        play(7000); // past 10 s
        waitFor(() -> !StubServer.saved("vlogView").isEmpty());
        // At 1500 + 2500 + 7000 = 11000 ms, exactly one view was sent, for the first vlog's id
        // 5000.
        assertEquals(1, StubServer.saved("vlogView").size());
        assertEquals(5000, StubServer.saved("vlogView").get(0).getAsJsonObject("body").get("vlogId").getAsInt());
        assertTrue(list.vlogRecords.get(0).isPostView);

        for (int page = 1; page <= 3; page++) { // swiped on to "My family 4": its course is locked
            // Each swipe gets 1000 ms of clock before the next, so every page becomes current in
            // turn and position 3 ends as current.
            list.viewPager.setCurrentItem(page, false);
            play(1000);
        }
        waitFor(() -> holder(list, 3) != null
                && holder(list, 3).player.findViewById(R.id.vlog_unlock_course_parent).getVisibility() == View.VISIBLE);
        View strip = holder(list, 3).player.findViewById(R.id.vlog_unlock_course_parent);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals("0/1解锁学习", ((TextView) holder(list, 3).player.findViewById(R.id.vlog_unlock_course_bean_tv)).getText().toString());
        // The unlock answer comes back asynchronously, hence the wait on the record's isUnlock
        // below.
        holder(list, 3).player.findViewById(R.id.vlog_unlock_course_btn).performClick();
        waitFor(() -> list.vlogRecords.get(3).isUnlock);
        assertTrue(list.vlogRecords.get(3).isUnlock);
        assertEquals(303, StubServer.saved("vlogUnlock").get(0).getAsJsonObject("body").get("courseId").getAsInt());
        assertEquals(View.GONE, holder(list, 3).player.findViewById(R.id.vlog_unlock_course_parent).getVisibility());
    }

    /**
     * Gives null while the position is not laid out, so callers inside waitFor check for null
     * first.
     */
    private static VlogListPagerAdapter.MyHolder holder(VlogPlayerActivity list, int position) {
        return (VlogListPagerAdapter.MyHolder) list.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** The app's clock moves on by ms, in 100 ms steps (the player's clock and its timers with it). */
    private static void play(long ms) {
        // A remainder under 100 ms still takes a whole step: play(150) runs with 150 then 50 left,
        // two steps, 200 ms in all.
        for (long left = ms; left > 0; left -= 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The server runs before anything can send a request, the account is set before the list asks
     * for child 1001's vlogs, and routes are registered before the route is followed.
     */
    private VlogPlayerActivity openList() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        com.cyvonex.study.utils.ApplicationHelper.setmAppContext(app);
        AccountManager.INSTANCE.init(app, false); // signed in, child 1001 current
        AccountInfo account = new AccountInfo("5001", "stub-token-5001");
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        RouteTables.register();
        RouterManager.init(app, null);
        // as BaseApplication.initAiChat: the media and AI modules' network settings
        AiAppInitializer.initialized = false;
        AiAppConfig.errorImgRes = null; // the app gives none: the default art (another test may have set its own)
        AiAppConfig.Builder.builder().setApplication(app).setDebug(false).setEnv(AiAppConfig.ENV_ONLINE)
                .setClientName("fastApp").setProxyData(new DefaultProxyData()).build().start();

        // Robolectric only records a started activity instead of running it, so the intent is read
        // back below and the activity is built from it.
        ARouter.getInstance().build("/app/vloglist").navigation(app);
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        // waitFor gives up silently, so this assert is what fails when no activity was started.
        assertNotNull("the link opened nothing", opened[0]);
        assertEquals(VlogPlayerActivity.class.getName(), opened[0].getComponent().getClassName());

        VlogPlayerActivity list = Robolectric.buildActivity(VlogPlayerActivity.class, opened[0]).setup().get();
        waitFor(() -> list.vlogRecords.size() >= 20);
        return list;
    }

    /** Answers come on network threads and are posted to the main looper: up to 15 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 50 ms sleep, about 15 s plus idling, with the condition checked
        // before each round. A timeout returns without failing, so callers assert afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
