/*
 * Opens the history screen through its ARouter path with a signed-in account against the stub
 * server. It checks that the test rows appear and that a mock test's report button opens a report
 * showing its feedback. It then switches to the second tab and checks that a chat row restarts the
 * chat with that chat's id and type. Robolectric only records the activities the router starts, so
 * every step builds the next activity from the recorded intent and polls until the stub server's
 * answers reach the screen.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.aichat.zalrera.ketpetchoose.activity.AiHistoryActivity;
import com.cyvonex.aichat.zalrera.ketpetchoose.activity.ReportActivity;
import com.cyvonex.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import account.AccountManager2;
import app.aichat.init.AiAppConfig;
import app.aichat.init.AiAppInitializer;
import app.aichat.init.DefaultProxyData;
import app.context.AppContext;
import app.nav.RouterManager;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import stubserver.StubServer;

/**
 * History (/app/aihistory): the past tests' rows show in the first tab, the past chats' rows in the
 * second; a test's report button opens its report, a chat's row reopens that chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class AiHistoryTest {
    @After
    public void tearDown() {
        // The server is started inside the test, so it is stopped here even when an assertion
        // fails.
        StubServer.stop();
    }

    @Test
    public void rowsInBothTabsAndAChatReopens() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        com.cyvonex.study.utils.ApplicationHelper.setmAppContext(app);
        AccountManager.INSTANCE.init(app, false);
        AccountInfo account = new AccountInfo("5001", "stub-token-5001");
        // Child 1001 is the one whose history the stub server fills with test and chat rows.
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        com.cyvonex.app.router.RouteTables.register();
        RouterManager.init(app, null);
        // The static started flag is cleared so that start() below runs again with this test's
        // application.
        AiAppInitializer.initialized = false;
        AiAppConfig.Builder.builder().setApplication(app).setDebug(false).setEnv(AiAppConfig.ENV_ONLINE)
                .setClientName("fastApp").setProxyData(new DefaultProxyData() {
                    @Override public String getToken() { return AccountManager2.getInstance(app).getToken(); }
                    @Override public boolean isLogin() { return true; }
                    @Override public long getStudentId() { return Long.parseLong(AccountManager2.getInstance(app).getCurrentStudentId()); }
                    @Override public java.util.Map<String, String> getCommonRequestParams() { return java.util.Collections.singletonMap("appClient", "fastApp"); }
                }).build().start();

        // The navigation goes through the application context, so the route's start is recorded on
        // the application and the activity itself is not created.
        ARouter.getInstance().build("/app/aihistory").navigation(app);
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull("the route opened nothing", opened[0]);
        // The activity is built from the recorded intent, so it receives exactly the extras the
        // route put in.
        AiHistoryActivity page = Robolectric.buildActivity(AiHistoryActivity.class, opened[0]).setup().get();
        View decor = page.getWindow().getDecorView();
        // Rows appear only after the stub server answers, so the test waits for a known test title
        // to be on screen.
        waitFor(() -> withText(decor, "PET speaking test") != null);
        assertNotNull("no test rows", withText(decor, "PET speaking test"));
        // a mock test's report button opens its report (/app/report), which shows in place of the error view
        withText(decor, "模考报告").performClick();
        Intent[] report = new Intent[1];
        waitFor(() -> (report[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull("the report button opened nothing", report[0]);
        View reportDecor = Robolectric.buildActivity(ReportActivity.class, report[0]).setup().get().getWindow().getDecorView();
        waitFor(() -> withText(reportDecor, "Good ideas; watch the past tense.") != null);
        assertNotNull("the report's feedback is not on screen", withText(reportDecor, "Good ideas; watch the past tense."));
        // The report's layout holds an empty/error view, and this checks that it stays hidden once
        // the report's data has loaded.
        assertTrue("the error view covers the report", !reportDecor.findViewById(com.cyvonex.app.R.id.activity_report_empty).isShown());

        // everydayTab is a field of the activity, read directly so the test taps the same view the
        // activity wired up.
        page.everydayTab.performClick();
        // The text "Lesson 501 practice" marks that the second tab's rows have loaded; the row for
        // the chat is then looked up by another of its texts.
        waitFor(() -> withText(decor, "Lesson 501 practice") != null);
        View chat = withText(decor, "Animals · Mover");
        assertNotNull("no chat rows", chat);
        // The label is not clickable itself, so the walk goes up to the first clickable ancestor,
        // which is the row.
        while (!chat.isClickable()) {
            chat = (View) chat.getParent();
        }
        chat.performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull("the row reopened nothing", next[0]);
        // getIntExtra returns 0 when the extra is missing, so a row that sent no chatId fails here
        // instead of passing by chance.
        assertEquals(7002, next[0].getIntExtra("chatId", 0));
        assertEquals("partner", next[0].getStringExtra("chat_type"));
    }

    /**
     * This is a depth-first search for the first TextView whose text equals the given one and that
     * has an area inside its window. It returns null when none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()
                && view.getGlobalVisibleRect(new android.graphics.Rect())) { // on the screen, not only bound
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers come on network threads and are posted to the main looper: up to 15 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The wait makes up to 300 rounds of draining the main looper and sleeping 50 ms, about 15
        // s, and returns without failing on timeout.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
