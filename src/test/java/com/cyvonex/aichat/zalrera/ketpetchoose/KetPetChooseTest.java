/*
 * Opens the KET/PET choice screen with the extras the AI home sends, then walks the tree the stub
 * server returns. The test waits for the tests, expands the part-practice row, picks Part 1, and
 * checks that the start button turns on and starts the exam activity with that part's question id.
 * The setup order is the same as in the other AI tests: server, app context, account, routes,
 * router, then the AI module with proxy data read from the account. Taps are made on the nearest
 * clickable view above a label, and each answer is awaited by running the main looper while
 * sleeping.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonex.aichat.zalrera.chatlist.exam.activity.DKChatExamActivity;
import com.cyvonex.aichat.zalrera.ketpetchoose.activity.QuaraTroChooseActivity;
import com.cyvonex.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Map;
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
 * KET/PET (/app/choose, as the AI home opens it): the exam's tree shows its tests; a part-practice
 * row loads its parts, a part is chosen and the start button opens /app/aiExam for that part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class KetPetChooseTest {
    @After
    public void tearDown() {
        // The server is stopped after every test, because the test starts its own.
        StubServer.stop();
    }

    @Test
    public void aPartIsChosenAndItsExamOpens() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        com.cyvonex.study.utils.ApplicationHelper.setmAppContext(app);
        AccountManager.INSTANCE.init(app, false);
        AccountInfo account = new AccountInfo("5001", "stub-token-5001");
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        com.cyvonex.app.router.RouteTables.register();
        RouterManager.init(app, null);
        // The static started flag is cleared so that start() runs again for this test's
        // application.
        AiAppInitializer.initialized = false;
        AiAppConfig.Builder.builder().setApplication(app).setDebug(false).setEnv(AiAppConfig.ENV_ONLINE)
                .setClientName("fastApp").setProxyData(new DefaultProxyData() {
                    @Override public String getToken() { return AccountManager2.getInstance(app).getToken(); }
                    @Override public long getStudentId() { return Long.parseLong(AccountManager2.getInstance(app).getCurrentStudentId()); }
                    @Override public Map<String, String> getCommonRequestParams() { return Collections.singletonMap("appClient", "fastApp"); }
                }).build().start();
        Intent intent = new Intent(app, QuaraTroChooseActivity.class);
        // The extras examTypeChoose "KET" and examTypeId 1 select the exam whose tree the stub
        // server returns.
        intent.putExtra("examTypeChoose", "KET");
        intent.putExtra("examTypeId", 1L);
        QuaraTroChooseActivity page = Robolectric.buildActivity(QuaraTroChooseActivity.class, intent).setup().get();
        View decor = page.getWindow().getDecorView();
        // The tree loads from the server, so the test waits for one of its test titles to be on
        // screen.
        waitFor(() -> withText(decor, "KET full mock test") != null);
        assertNotNull("the edition's tests", withText(decor, "KET full mock test"));
        View start = decor.findViewById(R.id.ket_choose_text);
        // The start button starts disabled and is only enabled once a part has been picked.
        assertFalse("nothing chosen yet", start.isEnabled());

        // Tapping the part-practice row makes the screen request that row's parts, which arrive
        // later and are awaited below.
        tap(withText(decor, "KET part practice"));
        waitFor(() -> withText(decor, "Part 1") != null);
        assertNotNull("its parts", withText(decor, "Part 2"));
        Thread.sleep(600); // a second tap right after the first is taken as a double tap and dropped
        tap(withText(decor, "Part 1"));
        // Running the looper once lets the click's posted work update the start button before it
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue("a part is chosen", start.isEnabled());

        start.performClick();
        // The loop polls for the started activity: about 200 rounds of 50 ms, roughly 10 s, each
        // running the main looper first.
        Intent next = null; // the router starts it from its worker thread
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            next = Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the exam", next);
        assertEquals(DKChatExamActivity.class.getName(), next.getComponent().getClassName());
        // 1021 is the question id the stub server gives Part 1 of KET part practice, so this
        // proves the chosen part is the one passed on.
        assertEquals(1021L, next.getExtras().getLong("questionId"));
        assertEquals("practice", next.getExtras().getString("examModel"));
    }

    /** A tap on a label reaches the clickable view that holds it. */
    private static void tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Unlike the history test's version, this one only requires isShown, so a row that is shown
     * but scrolled out of its window still matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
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
        // s, and returns quietly on timeout.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
