/*
 * Drives DKChatPracticeActivity in free-chat mode against StubServer. openFreeChat signs in
 * account 5001 with child 1001, registers the routes, starts the AI chat SDK with proxy data from
 * that account and builds the page. waitFor then pumps the main looper while answers arrive. One
 * test types and sends a message and expects the energy warning. The other two open the recording
 * card through the microphone icon and the speak button: one checks that the card shows, and one
 * checks that cancelling at once leaves no countdown. Each test starts the stub server, and
 * tearDown stops it.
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

/** Free AI chat: a typed message is sent; the reply for child 1001 (low energy) shows its energy warning on top. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class AiChatEnergyWarningTest {
    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void sendingInFreeChatShowsTheEnergyWarning() throws Exception {
        // Each test calls this for a fresh stub server, account and page.
        View decor = openFreeChat();
        // the chat opens with the AI's greeting (aiChat/commonInfo, aiChat/history)
        waitFor(() -> decor.findViewById(R.id.ai_chat_text_content) != null);
        // Absent before sending, so a warning seen later comes from the reply to this message.
        assertNull(decor.findViewById(R.id.ai_chat_free_toast));
        EditText edit = decor.findViewById(R.id.ai_chat_free_edit);
        edit.setText("I like cats");
        View send = decor.findViewById(R.id.ai_chat_free_send);
        // isShown needs the view and all its ancestors visible, while performClick works on hidden
        // views too; this checks that a user could reach them.
        assertTrue("the edit and send button the user sees", edit.isShown() && send.isShown());
        send.performClick();
        // Returns quietly on timeout; the assertion below then reports the missing warning.
        waitFor(() -> decor.findViewById(R.id.ai_chat_free_toast) != null);
        TextView toast = decor.findViewById(R.id.ai_chat_free_toast);
        assertNotNull("no energy warning shown", toast);
        assertEquals("Your AI energy is running low: each reply uses some of it.", toast.getText().toString());
        assertTrue(toast.isShown());
    }

    /** Switched to speaking, 按住说话 opens the recording card (its time and animation) once the microphone is allowed. */
    @Test
    public void holdingToSpeakOpensTheRecordingCard() throws Exception {
        android.app.Dialog card = openRecordingCard();
        assertTrue(card.isShowing());
        assertNotNull(card.findViewById(R.id.record_free_tv_time));
    }

    /** Cancel tapped before the recorder starts (500 ms): no recording nor countdown starts for the closed card. */
    @Test
    public void cancelRightAfterOpeningStartsNoRecording() throws Exception {
        android.app.Dialog card = openRecordingCard();
        card.findViewById(R.id.record_free_img_cancel).performClick();
        // Moves the main looper's clock a full second, past the 500 ms start delay, so any start
        // still scheduled for the closed card would have run.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Reads the dialog's own countDownTimer field; null means nothing set it after cancel.
        assertNull("a countdown runs for the closed card", ((app.practice.dialog.FreeRecordDialog) card).countDownTimer);
    }

    private static android.app.Dialog openRecordingCard() throws Exception {
        View decor = openFreeChat();
        waitFor(() -> decor.findViewById(R.id.ai_chat_text_content) != null);
        // Granted before the icon tap, so the microphone check passes when the card is opened.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        decor.findViewById(R.id.ai_chat_free_record_icon).performClick();
        Thread.sleep(600); // a second tap right after the first is taken as a double tap and dropped
        View speak = decor.findViewById(R.id.ai_chat_free_record_tv);
        assertTrue("按住说话 shown", speak.isShown());
        speak.performClick();
        // Runs the work the click posted, so the card is showing before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        // Takes whichever dialog was shown last, which here is the recording card.
        android.app.Dialog card = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("the recording card", card);
        return card;
    }

    private static View openFreeChat() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        com.cyvonex.study.utils.ApplicationHelper.setmAppContext(app);
        AccountManager.INSTANCE.init(app, false);
        // Child 1001 is the low-energy child whose replies carry the warning.
        AccountInfo account = new AccountInfo("5001", "stub-token-5001");
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        com.cyvonex.app.router.RouteTables.register();
        RouterManager.init(app, null);
        // as BaseApplication.initAiChat: the proxy gives the signed-in account's token and child
        AiAppInitializer.initialized = false;
        AiAppConfig.Builder.builder().setApplication(app).setDebug(false).setEnv(AiAppConfig.ENV_ONLINE)
                .setClientName("fastApp").setProxyData(new DefaultProxyData() {
                    @Override public String getToken() { return AccountManager2.getInstance(app).getToken(); }
                    // Long.parseLong throws if the current student id is not numeric; here it is
                    // "1001".
                    @Override public long getStudentId() { return Long.parseLong(AccountManager2.getInstance(app).getCurrentStudentId()); }
                    @Override public Map<String, String> getCommonRequestParams() { return Collections.singletonMap("appClient", "fastApp"); }
                }).build().start();
        // the extra the route /app/aiConversation?chat_type=free -> /app/aipracticev2 gives
        return Robolectric.buildActivity(DKChatPracticeActivity.class, new Intent(app, DKChatPracticeActivity.class)
                .putExtra("chat_type", "free")).setup().get().getWindow().getDecorView();
    }

    /** Answers come on network threads and are posted to the main looper: up to 15 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of a 50 ms sleep, about 15 s, ending as soon as the condition holds;
        // a timeout is not an error here.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // Runs the tasks that network threads have posted to the main looper.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
