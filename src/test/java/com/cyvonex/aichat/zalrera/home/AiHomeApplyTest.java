/*
 * Drives the AI home activity against the stub server as a signed-in child, or as a signed-out
 * user. The tests check that the free-chat entry first applies for the experience and then starts
 * the practice chat. A second home instance opens the chat without applying again, a signed-out
 * tap starts the login screen, and recreating the activity keeps one chat fragment. openHome does
 * all the shared setup in a fixed order: stub server, app context, account, routes, ARouter's
 * context, then the AI module with proxy data read from the account. Each test then waits for the
 * entries to show before tapping them. nextActivity and waitFor poll the main looper because the
 * server's answers arrive on other threads.
 */
package com.cyvonex.aichat.zalrera.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.cyvonex.aichat.zalrera.chatlist.practice.activity.DKChatPracticeActivity;
import com.cyvonex.aichat.zalrera.home.activity.AIChatHomeActivity;
import com.cyvonex.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
 * AI home (/app/aitalking) for a child without the AI experience (Leo, 1002): tapping the free chat
 * entry first applies for the experience (the gift of energy is toasted), then the free chat opens; the
 * next tap opens it without applying again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class AiHomeApplyTest {
    @After
    public void tearDown() {
        // Each test starts the server inside openHome, so it is stopped after every test,
        // including one that failed partway through.
        StubServer.stop();
    }

    @Test
    public void withoutExperienceAnEntryAppliesThenOpensTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // openHome(true) makes isLogin answer true, so the tap goes down the apply path rather
        // than the login path.
        Activity home = openHome(true);
        View decor = home.getWindow().getDecorView();
        // the apply state and the exam types come in, then the four entries show
        waitFor(() -> decor.findViewById(R.id.fragment_ai_chat_linear_details).isShown());
        View free = decor.findViewById(R.id.fragment_details_liberty_view_free);
        assertTrue(free.isShown());

        // For a child without the experience, this single tap sends the apply request and only
        // then starts the chat, so the toast and the next activity are both awaited.
        free.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(toastText().contains("恭喜你，获赠了5能量。快开始会话吧！"));
        // The chat is started through the application context, so Robolectric records its intent
        // on the application rather than on the home activity.
        Intent next = nextActivity(app);
        assertNotNull("the free chat did not open", next);
        assertEquals(DKChatPracticeActivity.class.getName(), next.getComponent().getClassName());
        // chat_type "free" tells the chat screen which kind of chat the entry asked for.
        assertEquals("free", next.getStringExtra("chat_type"));

        // the home asks the apply state again (as on coming back): the next tap opens the chat without applying again
        int toasts = ShadowToast.shownToastCount();
        // A fresh home instance asks the stub server for the apply state again, and after the
        // first tap the server now reports the experience as granted.
        View again = Robolectric.buildActivity(AIChatHomeActivity.class, new Intent(app, AIChatHomeActivity.class)).setup().get().getWindow().getDecorView();
        waitFor(() -> again.findViewById(R.id.fragment_ai_chat_linear_details).isShown());
        again.findViewById(R.id.fragment_details_liberty_view_free).performClick();
        assertEquals("free", nextActivity(app).getStringExtra("chat_type"));
        // An equal count means the second tap went straight to the chat without the gift toast of
        // a new application.
        assertEquals("applied again", toasts, ShadowToast.shownToastCount());
    }

    /** Signed out, an entry opens the login screen (/login/login) first. */
    @Test
    public void signedOutAnEntryOpensTheLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With isLogin false, the home still loads its entries, but a tap is routed to the login
        // screen instead of the chat.
        View decor = openHome(false).getWindow().getDecorView();
        waitFor(() -> decor.findViewById(R.id.fragment_ai_chat_linear_details).isShown());
        decor.findViewById(R.id.fragment_details_liberty_view_free).performClick();
        Intent next = nextActivity(app);
        assertNotNull("the login did not open", next);
        assertEquals(cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Turning the screen keeps one chat page in the home, not the restored one plus a new one. */
    @Test
    public void turningTheScreenKeepsOneChatPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This call is made only for its setup of the server, account, router and AI module; the
        // activity it returns is not used.
        openHome(true);
        org.robolectric.android.controller.ActivityController<AIChatHomeActivity> home =
                Robolectric.buildActivity(AIChatHomeActivity.class, new Intent(app, AIChatHomeActivity.class)).setup();
        // recreate() destroys the activity and builds it again from its saved state, the same path
        // a rotation takes, so fragments are restored by the fragment manager.
        home.recreate();
        int pages = 0;
        // Only fragments whose container is the activity frame are counted, so helper or nested
        // fragments with other ids do not change the result.
        for (androidx.fragment.app.Fragment page : home.get().getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.ai_parent_activity_frame) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }

    /**
     * Every test goes through this, so the statics set here (account, routes, ARouter context, AI
     * config) are reset to this test's application each time.
     */
    private static Activity openHome(boolean signedIn) throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        com.cyvonex.study.utils.ApplicationHelper.setmAppContext(app);
        AccountManager.INSTANCE.init(app, false);
        // The account's token has to match one the stub server accepts; the current child 1002 is
        // the one set up without the AI experience.
        AccountInfo account = new AccountInfo("5001", "stub-token-5001");
        account.setCurrentBabyId("1002");
        // The account is stored directly, with no login request, so no network call is needed
        // before the home opens.
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        com.cyvonex.app.router.RouteTables.register();
        RouterManager.init(app, null);
        // ARouter inits once per JVM and keeps the first test's Application: point it at this one's
        java.lang.reflect.Field arouterContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        arouterContext.setAccessible(true);
        arouterContext.set(null, app);
        // The AI module's started flag is static, so it is cleared here so that start() below runs
        // again for this test.
        AiAppInitializer.initialized = false;
        AiAppConfig.errorImgRes = null; // the app gives none: the default art (another test may have set its own)
        AiAppConfig.Builder.builder().setApplication(app).setDebug(false).setEnv(AiAppConfig.ENV_ONLINE)
                .setClientName("fastApp").setProxyData(new DefaultProxyData() {
                    // Requests from the AI module take the token and child id from the account
                    // stored above, so the stub server sees user 5001 and child 1002.
                    @Override public String getToken() { return AccountManager2.getInstance(app).getToken(); }
                    // This is the only thing that differs between the signed-in and signed-out
                    // tests.
                    @Override public boolean isLogin() { return signedIn; }
                    @Override public long getStudentId() { return Long.parseLong(AccountManager2.getInstance(app).getCurrentStudentId()); }
                    // Each AI request also carries appClient=fastApp as a common parameter.
                    @Override public Map<String, String> getCommonRequestParams() { return Collections.singletonMap("appClient", "fastApp"); }
                }).build().start();

        // setup() drives the activity through create, start and resume, and that fires the
        // apply-state and exam-type requests.
        return Robolectric.buildActivity(AIChatHomeActivity.class, new Intent(app, AIChatHomeActivity.class)).setup().get();
    }

    /** The toast's text, also when the toast has a layout of its own. */
    private static String toastText() {
        // When the toast was made with plain text, Robolectric keeps that text; an empty or null
        // result means a custom view was used.
        CharSequence said = ShadowToast.getTextOfLatestToast();
        if (said != null && said.length() > 0) {
            return said.toString();
        }
        StringBuilder texts = new StringBuilder();
        // For a toast built from its own layout, all the TextViews inside are joined, so
        // contains() on the result still finds the message.
        collect(ShadowToast.getLatestToast().getView(), texts);
        return texts.toString();
    }

    /**
     * The views are walked depth-first, and each TextView's text is added followed by a space. A
     * layout with "A" and "B" gives "A B ".
     */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof android.widget.TextView) {
            texts.append(((android.widget.TextView) view).getText()).append(' ');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static Intent nextActivity(Application app) throws InterruptedException {
        // A one-element array lets the lambda hand the intent out, since a lambda cannot assign a
        // local variable.
        Intent[] found = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call takes the next start
        // in order. The result is null if nothing was started within about 15 s.
        waitFor(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Answers come on network threads and are posted to the main looper: up to 15 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This is the same wait as in the other tests: up to 300 rounds that each run the main
        // looper's posted tasks and then sleep 50 ms.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
