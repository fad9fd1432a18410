/*
 * Checks that the partner chat loads, that its more-topics control opens a chooser, and that
 * picking a topic and a level makes the presenter continue with them. Setup mirrors the other chat
 * tests: application context, account, router and the AI module started against StubServer before
 * the activity is built. The chooser dialog's window is searched by label with withText and
 * clicked with tap. waitFor then pumps the main looper until the presenter reports the chosen
 * level.
 */
package com.cyvonex.aichat.zalrera.chatlist.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.cyvonex.aichat.zalrera.chatlist.practice.activity.DKChatPracticeActivity;
import com.cyvonex.app.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import android.view.ViewGroup;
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

/** Topic chat (partner): "more topics" offers the topics and their levels; the chosen topic and level start a new chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class AiPartnerChatTest {
    /**
     * Runs after the test even when it fails, stopping the stub server it started.
     */
    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void aChosenTopicAndLevelStartTheChat() throws Exception {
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
        AiAppInitializer.initialized = false;
        AiAppConfig.Builder.builder().setApplication(app).setDebug(false).setEnv(AiAppConfig.ENV_ONLINE)
                .setClientName("fastApp").setProxyData(new DefaultProxyData() {
                    @Override public String getToken() { return AccountManager2.getInstance(app).getToken(); }
                    // Long.parseLong throws NumberFormatException if the current student id is
                    // null or not a number.
                    @Override public long getStudentId() { return Long.parseLong(AccountManager2.getInstance(app).getCurrentStudentId()); }
                    @Override public Map<String, String> getCommonRequestParams() { return Collections.singletonMap("appClient", "fastApp"); }
                }).build().start();
        DKChatPracticeActivity page = Robolectric.buildActivity(DKChatPracticeActivity.class, new Intent(app, DKChatPracticeActivity.class)
                .putExtra("chat_type", "partner")).setup().get();
        View decor = page.getWindow().getDecorView();
        // findViewById returns null until the chat content view exists, so the loop waits for that
        // view rather than for any particular text.
        waitFor(() -> decor.findViewById(R.id.ai_chat_text_content) != null);
        // withText matches only shown views, so a hidden error label does not fail this.
        assertNull("the error view instead of the chat", withText(decor, "数据加载失败"));
        View more = decor.findViewById(R.id.ai_chat_ai_more_topic);
        // isShown also needs every ancestor to be visible, so the control must really be on screen
        // before it is clicked.
        assertTrue(more.isShown());
        more.performClick();
        ShadowLooper.idleMainLooper();
        // The chooser's decor view is kept and searched again after each tap, so labels that
        // appear later in the same window are still found.
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(withText(chooser, "animals"));
        // Runs the work posted by the topic tap before the level label is looked up.
        ShadowLooper.idleMainLooper();
        tap(withText(chooser, "进阶"));
        chooser.findViewById(R.id.choose_level_dialog_text_confirm).performClick();
        // the chat's answer gives the topic and level it goes on with
        waitFor(() -> page.presenter.getTopicLevel() == 2);
        // waitFor returns silently on timeout, so these asserts are what fail if the chat never
        // answers.
        assertEquals(22, page.presenter.getTopicId()); // animals
        assertEquals(2, page.presenter.getTopicLevel());
    }

    /** A tap on a label reaches the clickable view that holds it. */
    private static void tap(View v) {
        // Stops at the first clickable ancestor or at the root, whose parent is not a View; a null
        // view throws.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Searches depth-first, parent before children, and returns the first shown TextView whose
     * characters equal text, or null.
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
        // Each round runs the main looper's posted tasks, then sleeps 50 ms; on timeout it just
        // returns.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
