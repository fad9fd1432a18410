/*
 * Drives a KET mock exam page through two spoken answers, with the stub server as backend. The
 * test sets up the signed-in account, the routes and the AI part's config, then builds
 * DKChatExamActivity with the exam extras. It then alternates: wait for a question, then call the
 * presenter's sendAudioMessage with a fresh recording. After the second answer it waits for the
 * right button's countdown text and checks that the presenter holds a positive exam id.
 */
package com.cyvonex.aichat.zalrera.chatlist.exam;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cyvonex.aichat.zalrera.chatlist.exam.activity.DKChatExamActivity;
import com.cyvonex.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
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
 * KET full mock test (/app/aiExam, mode mock, as the chooser opens it): both questions answered by recordings, the
 * exam is finished and its button counts down to the report (the presenter's button state reaches the page), the
 * report of the exam just taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class KetMockReportTest {
    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theFinishedMockTestCountsDownToItsReport() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        com.cyvonex.study.utils.ApplicationHelper.setmAppContext(app);
        // Account init first, then the account with child 1001, so the proxy's getToken and
        // getStudentId below read the stub user.
        AccountManager.INSTANCE.init(app, false);
        AccountInfo account = new AccountInfo("5001", "stub-token-5001");
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        com.cyvonex.app.router.RouteTables.register();
        RouterManager.init(app, null);
        // A static flag, cleared before start(), since Robolectric runs tests in one JVM where
        // statics persist between tests.
        AiAppInitializer.initialized = false;
        AiAppConfig.Builder.builder().setApplication(app).setDebug(false).setEnv(AiAppConfig.ENV_ONLINE)
                .setClientName("fastApp").setProxyData(new DefaultProxyData() {
                    @Override public String getToken() { return AccountManager2.getInstance(app).getToken(); }
                    // parseLong throws if the stored id is null or not a number, so the account
                    // must carry a numeric child id.
                    @Override public long getStudentId() { return Long.parseLong(AccountManager2.getInstance(app).getCurrentStudentId()); }
                    @Override public Map<String, String> getCommonRequestParams() { return Collections.singletonMap("appClient", "fastApp"); }
                }).build().start();
        // setup() takes the activity through create, start and resume, so the page's first
        // requests are sent before the first wait.
        DKChatExamActivity page = Robolectric.buildActivity(DKChatExamActivity.class, new Intent(app, DKChatExamActivity.class)
                .putExtra("examType", "KET").putExtra("examModel", "mock").putExtra("format", "regular")).setup().get();
        TextView button = page.findViewById(R.id.ai_chat_base_right_btn);
        // The first question must be listed and the button enabled before answering; sending
        // earlier would race the page's loading.
        waitFor(() -> shows(page, "What is your name?") && button.isEnabled());
        // Each answer gets its own file, so the two uploads never share a path.
        page.presenter.sendAudioMessage(7, "My name is Mia", recording(app, "a1.m4a"));
        // The second wait checks ai_chat_ai_list_btn rather than the right button.
        waitFor(() -> shows(page, "What do you like to do at weekends?") && page.findViewById(R.id.ai_chat_ai_list_btn).isEnabled());
        page.presenter.sendAudioMessage(7, "I like to play football", recording(app, "a2.m4a"));
        waitFor(() -> button.getText().toString().startsWith("模考报告生成中"));
        // Checked again as an assertion because waitFor returns silently after its 300 rounds.
        assertTrue("the button after the last answer: " + button.getText(), button.getText().toString().startsWith("模考报告生成中"));
        // The cast is needed because getExamId is reached through ChatPresenter, not the field's
        // declared type.
        assertTrue("the report to open is the exam just taken", ((app.chat.presenter.ChatPresenter) page.presenter).getExamId() > 0);
    }

    private static boolean shows(DKChatExamActivity page, String message) {
        // Items without mChatData are skipped, and showMessage must equal the text exactly.
        return page.messageList.stream().anyMatch(m -> m.mChatData != null && message.equals(m.mChatData.showMessage));
    }

    private static String recording(Application app, String name) throws Exception {
        // The test needs only a non-empty file at a real path; its 12000 bytes are all zero.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[12000]);
        }
        return file.getAbsolutePath();
    }

    /** Answers come on network threads and are posted to the main looper, the app's clock moves on: up to 15 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // Each round moves the looper's clock on by 50 ms, so delayed posts such as the
            // countdown's steps become due. Idling without a time would only run tasks that are
            // already due.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
