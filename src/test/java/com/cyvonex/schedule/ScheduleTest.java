/*
 * Robolectric tests of the schedule screen, each driven through a router link against the stub
 * server. signIn puts a signed-in parent with one child in the shared singletons. Each test then
 * catches the activity the link starts, builds it, and polls with waitFor until the screen has
 * loaded what it expects. Checks read the views and dialogs, StubServer's request log, the
 * clipboard, started intents, and, by reflection, RemoteConfigManager's listener map. The shared
 * collect walk finds views that are actually shown by type.
 */
package com.cyvonex.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.schedule.coursecard.CourseCardView;
import com.cyvonex.schedule.customtab.CustomTabActivity;
import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.HeaderAndFooterAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.config6.GuidePrefs;
import app.nav.RouterManager;
import app.remoteconfig2.RemoteConfigManager;
import app.prefs4.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import stubserver.StubServer;

/**
 * The schedule: the calendar mode shows today's classes and offers the calendar sync;
 * the course tab's link (/class/schedule?scheduleTabIndex=1) opens the
 * list mode with the signed-in child's classes to come, the first page of 20 (of 23), the rest at its end; the server's
 * sticky bar at the bottom shows, and closing it is counted by the server; a card that opens in
 * another app asks first, a live button with a password copies it before opening.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScheduleTest {

    /**
     * Sets child 1001 as current in both the account and UserPrefs, so the screen's requests carry
     * studentId=1001, as the calendar test finds in the server log. Every test calls this first,
     * because the account and network helpers are process-wide singletons.
     */
    public static Application signIn() {
        Application app = RuntimeEnvironment.getApplication();
        GuidePrefs.setAgreeUserProtocol(app, true);
        AccountManager.INSTANCE.init(app, false);
        AccountInfo account = new AccountInfo("5001", "token-5001");
        BabyInfo mia = new BabyInfo("1001");
        mia.setEnglishName("Mia");
        List<BabyInfo> babys = new ArrayList<>();
        babys.add(mia);
        account.setBabys(babys);
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        UserPrefs.setCurrentStudentId(app, "1001");
        BaseApplication.getApplication().init();
        NetHelper.getInstance().addCommonHeader("Authorization", "token-5001");
        NetClientFactory.reset();
        return app;
    }

    /** The next activity the app starts, running the main looper's clock on meanwhile. */
    public static Intent nextStarted(Application app) throws InterruptedException {
        // Each round advances the main looper's clock by 100 ms, running what falls due, then
        // takes any started intent. After 100 rounds (10 s of looper time, about 5 s of real
        // sleep) it returns null rather than failing, so callers assert on the result.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * The condition is checked after each 100 ms of looper time. The real 100 ms sleep lets work
     * on other threads, such as network replies, finish and post back to the looper. It gives up
     * after 100 rounds and returns false, and the activity argument plays no part in the polling.
     */
    public static boolean waitFor(Activity activity, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /**
     * Depth-first and in layout order, so index 0 is the first matching view in the tree. isShown
     * also needs every ancestor visible, so hidden views are left out, and children are searched
     * even when their parent matches.
     */
    static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view) && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    @Test
    public void listModeShowsTheChildsFirstPageAndClosingTheStickyBarIsCounted() throws Exception {
        Application app = signIn();
        // scheduleTabIndex=1 selects the list mode, as the assertions on layout_list and the
        // LIST_AFTER requests confirm.
        RouterManager.getInstance().buildPostcard("vkparentfast://class/schedule?scheduleTabIndex=1&scheduleListTabIndex=0").navigation(app);
        Intent opened = MainLooper.nextStartedActivity(app);
        assertNotNull("the route opened nothing", opened);
        assertEquals(CustomTabActivity.class.getName(), opened.getComponent().getClassName());
        final Activity schedule = Robolectric.buildActivity(CustomTabActivity.class, opened).setup().get();

        final RecyclerView list = schedule.findViewById(R.id.layout_list);
        // The list's adapter is wrapped in HeaderAndFooterAdapter, so counts use the inner adapter
        // and leave out header and footer rows.
        assertTrue("no classes; server log:\n" + StubServer.log(),
                waitFor(schedule, () -> list.getAdapter() != null
                        && ((HeaderAndFooterAdapter<?>) list.getAdapter()).getInnerAdapter().getItemCount() > 0));
        // the first page: 20 of the child's 23 classes to come
        final RecyclerView.Adapter<?> adapter = ((HeaderAndFooterAdapter<?>) list.getAdapter()).getInnerAdapter();
        // The first request asks for pageNo=0 with pageSize=20, so 20 of the child's 23 classes
        // come back.
        assertEquals(20, adapter.getItemCount());
        List<View> cards = new ArrayList<>();
        collect(list, CourseCardView.class, cards);
        // The topmost shown card is the live class.
        assertTrue(((TextView) cards.get(0).findViewById(R.id.tv_courseName)).getText().toString().startsWith("Live now"));
        assertTrue(StubServer.log().toString().contains("searchType=LIST_AFTER&startDate=0&pageNo=0&pageSize=20"));

        // the server's sticky bar at the bottom; closing it is counted by the server
        View bar = ((View) list.getParent().getParent()).findViewById(R.id.popup_bottom);
        assertTrue("no sticky popup", waitFor(schedule, bar::isShown));
        bar.findViewById(R.id.btn_popup_close).performClick();
        assertTrue("closing not counted", waitFor(schedule,
                () -> StubServer.log().toString().contains("POST /gw/parentfastapp/api/encourage/share/popup/incrementClose")));
        assertTrue(!bar.isShown());

        // the list dragged to its end loads the next page: the last 3
        list.scrollBy(0, 100_000);
        assertTrue("no next page; server log:\n" + StubServer.log(), waitFor(schedule, () -> adapter.getItemCount() == 23));
        assertTrue(StubServer.log().toString().contains("searchType=LIST_AFTER&startDate=0&pageNo=1&pageSize=20"));
    }
    @Test
    public void aWakeLinkCardAsksFirstAndALiveButtonCopiesItsPassword() throws Exception {
        Application app = signIn();
        RouterManager.getInstance().buildPostcard("vkparentfast://class/schedule?scheduleTabIndex=1").navigation(app);
        Intent opened = MainLooper.nextStartedActivity(app);
        final Activity schedule = Robolectric.buildActivity(CustomTabActivity.class, opened).setup().get();
        final RecyclerView list = schedule.findViewById(R.id.layout_list);
        final List<View> cards = new ArrayList<>();
        // Cards are collected again on every poll, because the list's views change as data binds,
        // and at least two are needed below.
        assertTrue("no classes", waitFor(schedule, () -> {
            cards.clear();
            collect(list, CourseCardView.class, cards);
            return cards.size() >= 2;
        }));

        // the partner class opens in another app: the card asks first
        cards.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        List<View> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, texts);
        boolean asks = false;
        for (View t : texts) {
            // OR-ing over all shown texts passes if any one of them carries the prompt.
            asks |= "是否打开其它APP查看".contentEquals(((TextView) t).getText());
        }
        assertTrue(asks);
        dialog.dismiss();

        // the live class's "看直播" button (in its window, with a password): the password is copied
        List<View> buttons = new ArrayList<>();
        // Scans the first card's texts; if several say the same, the last match is kept.
        collect(cards.get(0), TextView.class, buttons);
        View live = null;
        for (View b : buttons) {
            if ("看直播".contentEquals(((TextView) b).getText())) {
                live = b;
            }
        }
        assertNotNull(live);
        ((View) live.getParent()).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The password is on the clipboard as soon as the click returns, before the live page
        // starts.
        assertEquals("8866", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
        Intent page = nextStarted(app);
        assertNotNull("the live link opened nothing", page);
    }
    @Test
    public void cardsOfAClosedScheduleNoLongerListenForTheRemoteConfig() throws Exception {
        Application app = signIn();
        // Counts listeners before the screen opens, so listeners left by earlier tests don't skew
        // the check.
        final int before = wakeUpConfigListeners();
        RouterManager.getInstance().buildPostcard("vkparentfast://class/schedule?scheduleTabIndex=1").navigation(app);
        org.robolectric.android.controller.ActivityController<CustomTabActivity> controller =
                Robolectric.buildActivity(CustomTabActivity.class, MainLooper.nextStartedActivity(app)).setup();
        assertTrue("no cards", waitFor(controller.get(), () -> wakeUpConfigListeners() > before));
        // Runs the normal teardown order; after destroy the count must be back to its starting
        // value.
        controller.pause().stop().destroy();
        assertEquals("the closed schedule's cards still listen", before, wakeUpConfigListeners());
    }

    @SuppressWarnings("unchecked")
    private static int wakeUpConfigListeners() {
        try {
            java.lang.reflect.Field field = RemoteConfigManager.class.getDeclaredField("customListeners");
            field.setAccessible(true);
            List<?> listeners = ((java.util.Map<String, List<?>>) field.get(RemoteConfigManager.getInstance()))
                    .get("parent_extention_links_config");
            return listeners == null ? 0 : listeners.size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void calendarModeShowsTodaysClassesAndOffersTheCalendarSync() throws Exception {
        Application app = signIn();
        // With no tab index the link opens the calendar mode, whose day list is recyclerView.
        RouterManager.getInstance().buildPostcard("vkparentfast://class/schedule").navigation(app);
        final Activity schedule = Robolectric.buildActivity(CustomTabActivity.class, MainLooper.nextStartedActivity(app)).setup().get();
        final RecyclerView day = schedule.findViewById(R.id.recyclerView);
        // today's classes of the child, asked for by the day (CALENDAR_DAY), and the month's marks
        assertTrue("no classes of the day; server log:\n" + StubServer.log(),
                waitFor(schedule, () -> day.getAdapter() != null && day.getAdapter().getItemCount() >= 1));
        assertTrue(StubServer.log().toString().contains("getCalendarStatus?studentId=1001"));
        // without calendar permission, a day with classes offers the calendar sync
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no calendar-sync prompt", prompt);
        List<View> texts = new ArrayList<>();
        collect(prompt.getWindow().getDecorView(), TextView.class, texts);
        // The first shown TextView in the prompt is its title.
        assertEquals("开启同步日历提示", String.valueOf(((TextView) texts.get(0)).getText()));
    }

    @Test
    public void theShareDialogAfterAReplayComesBackWithItsLinkWhenTheScreenIsRecreated() throws Exception {
        Application app = signIn();
        RouterManager.getInstance().buildPostcard("vkparentfast://class/schedule?scheduleTabIndex=1&scheduleListTabIndex=1").navigation(app);
        org.robolectric.android.controller.ActivityController<CustomTabActivity> controller =
                Robolectric.buildActivity(CustomTabActivity.class, MainLooper.nextStartedActivity(app)).setup();
        final RecyclerView list = controller.get().findViewById(R.id.layout_list);
        final List<View> buttons = new ArrayList<>();
        // Keeps only the shown texts labelled as the replay button, searching again on each poll
        // until one is bound.
        assertTrue("no replay button", waitFor(controller.get(), () -> {
            buttons.clear();
            collect(list, TextView.class, buttons);
            buttons.removeIf(b -> !"课程回放".contentEquals(((TextView) b).getText()));
            return !buttons.isEmpty();
        }));
        ((View) buttons.get(0).getParent()).performClick();
        // Takes the replay page's start intent so that it can't be mistaken later for the share
        // page's.
        nextStarted(app);
        // Coming back from the replay page (pause, then resume) is what brings up the share
        // dialog.
        controller.pause().resume();
        assertTrue("no share dialog", waitFor(controller.get(),
                () -> controller.get().getSupportFragmentManager().findFragmentByTag("shareDialogFragment") != null));

        // the system recreates the screen (a rotation): the dialog comes back, its button opens the class's share page
        controller.recreate();
        androidx.fragment.app.Fragment restored = controller.get().getSupportFragmentManager().findFragmentByTag("shareDialogFragment");
        assertNotNull("the dialog did not come back", restored);
        restored.requireView().findViewById(R.id.btn_now).performClick();
        Intent share = nextStarted(app);
        assertNotNull("the share button opened nothing", share);
        assertTrue(String.valueOf(share.getExtras()), String.valueOf(share.getExtras()).contains("/h5/share/class/"));
    }
}
