/*
 * Opens DKChatPracticeActivity as a class practice link, signed in as account 5001 with child
 * 1001, against StubServer, and checks what the practice shows. One test waits for the teacher's
 * first question, then uses the translate and tip buttons and checks that leaving asks for
 * confirmation. Another sends a typed answer through the presenter and reads the word and sentence
 * counts in the turn the stub server saved. A third opens the older class_practice type for lesson
 * 7100. withText searches the view tree for visible text, and waitFor advances the looper clock
 * while answers arrive.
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

/** After-class practice (class_practice_v2, a course card's link): the teacher's questions of the lesson show, a turn's translation; leaving asks first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class AiClassPracticeTest {
    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theTeachersQuestionsShowAndLeavingAsks() throws Exception {
        // Lesson 501 and online class 9001 are the ids the stub server answers for this practice.
        DKChatPracticeActivity page = open("class_practice_v2", "501", "9001");
        View decor = page.getWindow().getDecorView();
        String question = "What animal did we meet in class today?";
        // Polls the page's messageList rather than views, so the question counts once it is in the
        // list, before it is laid out.
        waitFor(() -> page.messageList.stream().anyMatch(m -> m.mChatData != null && question.equals(m.mChatData.showMessage)));
        // On failure it lists every message as role:text, with "-" for entries without chat data.
        assertTrue("the teacher's first question in " + page.messageList.stream().map(m -> m.mChatData == null ? "-" : m.mChatData.messageRole + ":" + m.mChatData.showMessage).collect(java.util.stream.Collectors.toList()), page.messageList.stream()
                .anyMatch(m -> m.mChatData != null && question.equals(m.mChatData.showMessage) && "practice_teacher".equals(m.mChatData.messageRole)));
        assertEquals("Teacher Lily", ((TextView) decor.findViewById(R.id.ai_chat_robot_name)).getText().toString());
        // 翻译 under the teacher's first turn asks for its translation (aiChat/completion) and shows it in its panel
        decor.findViewById(R.id.ai_chat_robot_show_translate).performClick();
        // A null text makes withText look for the visible translation, whatever its words.
        waitFor(() -> withText(decor, null) != null);
        assertNotNull("the translation", withText(decor, null));
        // 提示 under the teacher's question shows its key sentence in the chat's font (fonts/Montserrat-Medium.otf)
        java.util.ArrayList<View> tips = new java.util.ArrayList<>();
        decor.findViewsWithText(tips, "提示", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any view containing the text, ignoring case, so only a visible
        // key-tips button is kept; get() throws if none is found.
        tips.stream().filter(v -> v.getId() == R.id.ai_chat_robot_show_key_tips && v.isShown()).findFirst().get().performClick();
        waitFor(() -> withText(decor, "We met a panda.") != null);
        assertNotNull("the key sentence", withText(decor, "We met a panda."));
        // Back should open the confirmation and leave the page running, not finish it.
        page.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue("leaving closed the practice without asking", !page.isFinishing());
        // The confirmation is the last dialog shown.
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(ask, "退出后，当前会话将自动结束"));
    }

    /** A typed answer goes to the teacher with its words and sentences counted. */
    @Test
    public void aTypedAnswerIsCountedInTheTurnSent() throws Exception {
        DKChatPracticeActivity page = open("class_practice_v2", "501", "9001");
        waitFor(() -> page.messageList.stream().anyMatch(m -> m.mChatData != null && "What animal did we meet in class today?".equals(m.mChatData.showMessage)));
        // Sent through the presenter directly, skipping the input field.
        page.presenter.sendTextMessage("We met a panda.");
        // The stub server saves each turn's request; only a body with a message key is the typed
        // answer, not one of the teacher's turns.
        waitFor(() -> StubServer.saved("aiPracticeTurns").stream().anyMatch(t -> t.getAsJsonObject("body").has("message")));
        com.google.gson.JsonObject sent = StubServer.saved("aiPracticeTurns").stream().map(t -> t.getAsJsonObject("body"))
                .filter(b -> b.has("message")).findFirst().get();
        assertEquals("We met a panda.", sent.get("message").getAsString());
        // "We met a panda." gives four words (We, met, a, panda) and one sentence, ended by its
        // single full stop.
        assertEquals(4, sent.get("wordNum").getAsInt());
        assertEquals(1, sent.get("sentenceNum").getAsInt());
    }

    /** Signed in as Mia's parent, the practice page as a link opens it. */
    private static DKChatPracticeActivity open(String chatType, String lessonId, String onlineClassId) {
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
        // Cleared before start() so that an earlier test's setup in the same JVM does not carry
        // over.
        AiAppInitializer.initialized = false;
        AiAppConfig.Builder.builder().setApplication(app).setDebug(false).setEnv(AiAppConfig.ENV_ONLINE)
                .setClientName("fastApp").setProxyData(new DefaultProxyData() {
                    @Override public String getToken() { return AccountManager2.getInstance(app).getToken(); }
                    @Override public long getStudentId() { return Long.parseLong(AccountManager2.getInstance(app).getCurrentStudentId()); }
                    @Override public Map<String, String> getCommonRequestParams() { return Collections.singletonMap("appClient", "fastApp"); }
                }).build().start();
        // The extras a course card's link gives: the chat type, the lesson and the online class.
        return Robolectric.buildActivity(DKChatPracticeActivity.class, new Intent(app, DKChatPracticeActivity.class)
                .putExtra("chat_type", chatType).putExtra("lessonId", lessonId).putExtra("onlineClassId", onlineClassId)).setup().get();
    }

    /** A past class's card leads to its practice (class_practice): the teacher asks about the lesson. */
    @Test
    public void aClassCardsPracticeAsksTheLessonsQuestion() throws Exception {
        DKChatPracticeActivity page = open("class_practice", "7100", "7100");
        // String.valueOf turns a null showMessage into "null", so the check cannot throw.
        waitFor(() -> page.messageList.stream().anyMatch(m -> m.mChatData != null && String.valueOf(m.mChatData.showMessage).contains("lesson 7100")));
        // The full question must end with the teacher's line; the wait above only looked for the
        // lesson number.
        assertTrue("the teacher's question in " + page.messageList.stream().map(m -> m.mChatData == null ? "-" : m.mChatData.showMessage).collect(java.util.stream.Collectors.toList()),
                page.messageList.stream().anyMatch(m -> m.mChatData != null && String.valueOf(m.mChatData.showMessage).endsWith("what animal did we meet in class today?")));
    }

    /**
     * Depth-first, child by child in order, returning the first visible TextView that matches, or
     * null.
     */
    private static View withText(View view, String text) {
        // text null: the one that shows a translation (its words "的中文意思")
        if (view instanceof TextView && (text == null ? ((TextView) view).getText().toString().contains("的中文意思") : text.contentEquals(((TextView) view).getText())) && view.isShown()) {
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

    /** Answers come on network threads and are posted to the main looper, the app's clock moves on: up to 15 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // Each round moves the app's clock by 50 ms, so delayed posts come due; 300 rounds
            // give about 15 s of both app time and real time.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); // the teacher's turns come one after another
            Thread.sleep(50);
        }
    }
}
