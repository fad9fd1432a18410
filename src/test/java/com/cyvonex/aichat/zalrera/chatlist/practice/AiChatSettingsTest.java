/*
 * Checks that choices made in the voice-settings dialog carry over to the next topic-chat page.
 * Each test starts the app with startApp, opens a partner chat page, opens the dialog from
 * ai_chat_ai_setting, changes one option, confirms and finishes the page. A second page built from
 * the same intent must then act on the saved choice. The first test counts the aiChatTurns records
 * the stub server keeps, to see whether a chat was requested. The second measures the voice
 * player's position against the Robolectric clock.
 */
package com.cyvonex.aichat.zalrera.chatlist.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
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
import java.util.concurrent.TimeUnit;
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
 * The chat's voice settings (its 设置 entry in the topic chat): random topic on, a new topic chat starts at once with
 * a topic of the AI's; switched off in the dialog, the next topic chat waits for the child to pick one. The speed
 * chosen there sets the pace of the next reply's voice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class AiChatSettingsTest {
    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void randomTopicOffMakesTheNextTopicChatWaitForATopic() throws Exception {
        Application app = startApp();
        Intent partner = new Intent(app, DKChatPracticeActivity.class).putExtra("chat_type", "partner");
        DKChatPracticeActivity page = Robolectric.buildActivity(DKChatPracticeActivity.class, partner).setup().get();
        // the bottom bar shows with the list (ai_chat_ai_parent holds both)
        waitFor(() -> StubServer.saved("aiChatTurns").size() == 1 && page.findViewById(R.id.ai_chat_ai_setting).isShown());
        assertEquals("random topic on: the chat starts at once", 1, StubServer.saved("aiChatTurns").size());

        View setting = page.findViewById(R.id.ai_chat_ai_setting);
        assertTrue(setting.isShown());
        setting.performClick();
        ShadowLooper.idleMainLooper();
        // The dialog's views are reached through its window's decor view, since they are not in
        // the activity's tree.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(dialog.findViewById(R.id.voice_setting_random_parent).isShown());
        // Tapping the random-topic image turns it off; the confirm tap that follows is what
        // applies it.
        dialog.findViewById(R.id.voice_setting_dialog_img_random).performClick();
        dialog.findViewById(R.id.voice_setting_dialog_text_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // The first page is finished before the second is built, as leaving and coming back would.
        page.finish();

        DKChatPracticeActivity next = Robolectric.buildActivity(DKChatPracticeActivity.class, partner).setup().get();
        View decor = next.getWindow().getDecorView();
        waitFor(() -> decor.findViewById(R.id.ai_chat_text_content) != null);
        TextView welcome = decor.findViewById(R.id.ai_chat_text_content);
        assertNotNull(welcome);
        assertEquals("Hi! Pick a topic and a level, and let's talk.", welcome.getText().toString());
        // Half a second plus an idle gives the page time to send a chat request, if it were going
        // to, before counting.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // Still 1: the only saved turn is the first page's.
        assertEquals("no chat asked for before a topic is picked", 1, StubServer.saved("aiChatTurns").size());
    }

    @Test
    public void speedChosenInTheDialogSetsThePaceOfTheNextRepliesVoice() throws Exception {
        Application app = startApp();
        Intent partner = new Intent(app, DKChatPracticeActivity.class).putExtra("chat_type", "partner");
        DKChatPracticeActivity page = Robolectric.buildActivity(DKChatPracticeActivity.class, partner).setup().get();
        // Waiting for the first turn makes sure the page has loaded before the dialog opens.
        waitFor(() -> StubServer.saved("aiChatTurns").size() == 1);
        page.findViewById(R.id.ai_chat_ai_setting).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.voice_setting_dialog_tv_four).performClick(); // 0.75X
        dialog.findViewById(R.id.voice_setting_dialog_text_confirm).performClick();
        ShadowLooper.idleMainLooper();
        page.finish();

        DKChatPracticeActivity next = Robolectric.buildActivity(DKChatPracticeActivity.class, partner).setup().get();
        waitFor(() -> next.getVoicePlayer().getCurrentState() == 2); // the reply's voice plays (farm-song.wav, 0.5 s)
        assertEquals(2, next.getVoicePlayer().getCurrentState());
        // The clock and the player position are read back to back, so both intervals start
        // together.
        long clock = SystemClock.uptimeMillis();
        long at = next.getVoicePlayer().getGSYVideoManager().getCurrentPosition();
        // Advances the main looper and SystemClock together by 100 ms.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        long played = next.getVoicePlayer().getGSYVideoManager().getCurrentPosition() - at;
        // Worked example: the clock moves 100 ms, so the expected advance is 0.75 × 100 = 75 ms,
        // within ±1.5 ms. At 1X it would be 100 ms and fail.
        assertEquals("at 0.75X the voice moves on by 3/4 of the app's clock",
                0.75 * (SystemClock.uptimeMillis() - clock), played, 1.5);
    }

    /** A signed-in parent (child 1001), the app's routes and the AI part started, as the app does. */
    private static Application startApp() {
        // The stub server starts first, so every request made during setup reaches it.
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
        // Cleared so start() runs again in this test rather than keeping state from an earlier
        // one.
        AiAppInitializer.initialized = false;
        AiAppConfig.Builder.builder().setApplication(app).setDebug(false).setEnv(AiAppConfig.ENV_ONLINE)
                .setClientName("fastApp").setProxyData(new DefaultProxyData() {
                    @Override public String getToken() { return AccountManager2.getInstance(app).getToken(); }
                    @Override public long getStudentId() { return Long.parseLong(AccountManager2.getInstance(app).getCurrentStudentId()); }
                    @Override public Map<String, String> getCommonRequestParams() { return Collections.singletonMap("appClient", "fastApp"); }
                }).build().start();
        // Only the app comes back; each test builds its own pages with its own intent.
        return app;
    }

    /** Answers come on network threads and are posted to the main looper: up to 15 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Plain idling without moving the clock, at most 300 rounds of 50 ms, about 15 s.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
