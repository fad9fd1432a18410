/*
 * Opens the winter camp page and checks what it loads from the stub server. signIn is the KTV
 * test's setup without audio: a signed-in parent with two children, the app's init, the auth
 * header, and a wait for the router's interceptors. The first test navigates by the link, builds
 * the started activity, and waits until the resource title and a work's time are shown. It then
 * checks the first page of works and that sharing asks by the parent's id. The second test makes a
 * work through the compound call, opens the page directly and expects that work first, clearing
 * the server's remembered list afterward.
 */
package com.cyvonex.app.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.ktv.entrance.controller.WinterCampActivity;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.config6.GuidePrefs;
import app.nav.RouterManager;
import app.prefs4.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import stubserver.StubServer;

/**
 * The winter camp's page, opened by its link: the lesson's KTV resource and the child's works, the
 * first page of them.
 */
@RunWith(AppTestRunner.class)
public class WinterCampTest {
    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        GuidePrefs.setAgreeUserProtocol(app, true);
        AccountManager.INSTANCE.init(app, false);
        AccountInfo account = new AccountInfo("5001", "token-5001");
        account.setBabys(Arrays.asList(new BabyInfo("1001"), new BabyInfo("1002")));
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        UserPrefs.setCurrentStudentId(app, "1001");
        BaseApplication.getApplication().init();
        NetHelper.getInstance().addCommonHeader("Authorization", "token-5001");
        NetClientFactory.reset();
        waitFor(() -> {
            try {
                java.lang.reflect.Field done = Class.forName("com.alibaba.android.arouter.core.InterceptorServiceImpl")
                        .getDeclaredField("interceptorHasInit");
                done.setAccessible(true);
                return done.getBoolean(null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void linkOpensTheLessonsResourceAndTheChildsFirstWorks() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The link's query carries the student, lesson, online class and an encoded title, which
        // the page receives as its extras.
        RouterManager.getInstance()
                .buildPostcard("vkparentfast://class/homework/wintercamp?studentId=1001&lessonId=7001&onlineClassId=9001&title=Winter%20camp")
                .navigation(caller);
        Intent started = MainLooper.nextStartedActivity(app);
        assertNotNull("the link started nothing", started);
        // Confirms the link resolved to this page and not to another route.
        assertEquals(WinterCampActivity.class.getName(), started.getComponent().getClassName());
        WinterCampActivity camp = Robolectric.buildActivity(WinterCampActivity.class, started).setup().get();
        View root = camp.getWindow().getDecorView();

        // Both waits use hasText, which counts only shown views, so the text must actually be
        // visible, not just bound.
        assertTrue("no resource; server log:\n" + StubServer.log(),
                waitFor(() -> hasText(root, "Twinkle Twinkle Little Star")));
        assertTrue("no works", waitFor(() -> hasText(root, "2026-01-20 18:30")));
        // the first page: 501 to 503 (503 failed to compose); 504 and 505 come with the next page
        assertEquals(3, camp.works.size());
        assertEquals(503, camp.works.get(2).getId());
        assertEquals(3, camp.works.get(2).getStatus());
        // The server reports more pages, so only the first three works are loaded so far.
        assertTrue("the server said there are more pages", camp.hasMore);
        assertEquals(View.VISIBLE, root.findViewById(com.cyvonex.app.R.id.makeKtvTxt).getVisibility());

        // the first (composed) work's share asks for its page by the signed-in parent's id
        root.findViewById(com.cyvonex.app.R.id.shareLayout).performClick();
        // The share query must carry parentId 5001, the AccountInfo's id, not the current student
        // 1001.
        assertTrue("no share asked; server log:\n" + StubServer.log(), waitFor(() ->
                String.join("\n", StubServer.log()).contains("KTV/share?onlineClassId=9001&parentId=5001")));
    }

    /** A work just made comes first in the camp's list, with its time as the server words it. */
    @Test
    public void aNewWorkListsFirstWithItsTime() throws Exception {
        com.cyvonex.app.ktv.net.model.AccessToken token = new com.cyvonex.app.ktv.net.model.AccessToken();
        token.setLessonId("7001");
        token.setAccessToken("t-1");
        // A one-slot holder the callbacks can write to: null means no answer yet, and an error
        // counts as false.
        Boolean[] made = {null};
        // Runs on the io scheduler so the call proceeds while waitFor idles the main looper and
        // sleeps.
        NetClientFactory.getClient().create(com.cyvonex.app.ktv.net.services.KtvService.class).compoundKtv("1001", token)
                .subscribeOn(rx.schedulers.Schedulers.io()).subscribe(ok -> made[0] = ok, e -> made[0] = false);
        // The && checks made[0] only after waitFor has seen it non-null, so unboxing cannot meet
        // null.
        assertTrue("not made; server log:\n" + StubServer.log(), waitFor(() -> made[0] != null) && made[0]);
        try {
            // Opened directly with the same extras the link would give, bypassing the router.
            Intent open = new Intent(app, WinterCampActivity.class).putExtra("studentId", "1001").putExtra("lessonId", "7001")
                    .putExtra("onlineClassId", "9001").putExtra("title", "Winter camp");
            WinterCampActivity camp = Robolectric.buildActivity(WinterCampActivity.class, open).setup().get();
            assertTrue("no works; server log:\n" + StubServer.log(), waitFor(() -> !camp.works.isEmpty()));
            String time = camp.works.get(0).getCreateTime();
            // The time must be shaped as yyyy-MM-dd HH:mm and must not fall on the day the stub's
            // own works carry, so it comes from the work just made.
            assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d") && !time.startsWith("2026-01-20"));
            assertTrue(waitFor(() -> hasText(camp.getWindow().getDecorView(), time)));
        } finally {
            // In finally, so the list is reset even when an assertion above fails.
            StubServer.forget("ktvWorks"); // the other tests' lists are the server's own
        }
    }

    /**
     * Up to 150 rounds of idle plus a 50 ms sleep, about 7.5 s of sleep; the last check decides
     * the result.
     */
    private static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return done.getAsBoolean();
    }

    private static boolean hasText(View view, String text) {
        // isShown makes text inside a hidden view or hidden parent not count.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
