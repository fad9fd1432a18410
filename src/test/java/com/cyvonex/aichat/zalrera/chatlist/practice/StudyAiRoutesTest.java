/*
 * Opens the study AI routes through ARouter and checks what each built activity shows, then checks
 * that the exam report dialog closes on back. open() navigates by URI, takes the Intent the router
 * starts, checks its target class and builds that activity, returning its decor view for withText
 * to search. The first test shares setup with the chat tests. The second starts the AI module with
 * a plain DefaultProxyData and no account, and shows the report over a bare themed activity. Here
 * waitFor advances the looper clock each round, so delayed posts also run.
 */
package com.cyvonex.aichat.zalrera.chatlist.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import static org.robolectric.Shadows.shadowOf;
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

/**
 * The study centre's AI pages, where vkstudy links go (/studyAi/...): the after-class practice opens with the
 * teacher's questions of the lesson and its record button on screen, and the exam with the examiner's first turns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class StudyAiRoutesTest {
    /**
     * Runs after every test, failing ones too, so each test's stub server is stopped before the
     * next test starts.
     */
    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void studyAiRoutesOpenThePracticeAndTheExam() throws Exception {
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
                    @Override public long getStudentId() { return Long.parseLong(AccountManager2.getInstance(app).getCurrentStudentId()); }
                    @Override public Map<String, String> getCommonRequestParams() { return Collections.singletonMap("appClient", "fastApp"); }
                }).build().start();

        View practice = open(app, "/studyAi/aipracticev2?chat_type=class_practice_v2&lessonId=501&onlineClassId=9001",
                com.cyvonex.aichat.cytalia.chatlist.practice.activity.AiStudyPracticeActivity.class);
        // This wait covers the route, the activity build and the first answer; the assert below is
        // what fails on timeout.
        waitFor(() -> withText(practice, "What animal did we meet in class today?") != null);
        assertNotNull("the teacher's question", withText(practice, "What animal did we meet in class today?"));
        assertNotNull(withText(practice, "Teacher Lily"));
        View record = practice.findViewById(com.cyvonex.app.R.id.ai_study_chat_record_parent);
        // getGlobalVisibleRect is true only when some part of the view lies inside the visible
        // window, fixed at 360 by 720 dp by the qualifiers, so a button laid out off screen fails.
        assertTrue("the record button is not on screen", record.isShown() && record.getGlobalVisibleRect(new android.graphics.Rect()));
        // a turn's 翻译 shows its translation (its panel's loading animation, then aiChat/completion's Chinese)
        practice.findViewById(R.id.ai_chat_robot_show_translate).performClick();
        // The "*" prefix means only part of the translation has to match.
        waitFor(() -> withText(practice, "*的中文意思") != null);
        assertNotNull("the translation", withText(practice, "*的中文意思"));

        // This is a second route in the same test. open() takes the next started Intent, which is
        // the exam's, because the practice's Intent was already taken.
        View exam = open(app, "/studyAi/aiExam?examType=KET&examModel=practice&examId=1&format=part",
                com.cyvonex.aichat.cytalia.chatlist.exam.activity.AiGaltaFenActivity.class);
        waitFor(() -> withText(exam, "What is your name?") != null);
        assertNotNull("the examiner's question", withText(exam, "What is your name?"));
    }

    /** The exam's report (查看报告: ExamScoreNavigator's mark dialog) closes on the back key, being cancelable. */
    @Test
    public void theExamReportClosesOnBack() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        com.cyvonex.study.utils.ApplicationHelper.setmAppContext(app);
        com.cyvonex.app.router.RouteTables.register();
        RouterManager.init(app, null);
        AiAppInitializer.initialized = false;
        AiAppConfig.Builder.builder().setApplication(app).setDebug(false).setEnv(AiAppConfig.ENV_ONLINE)
                .setClientName("fastApp").setProxyData(new DefaultProxyData()).build().start();
        org.robolectric.android.controller.ActivityController<android.app.Activity> screen = Robolectric.buildActivity(android.app.Activity.class);
        // The theme is set before setup() so that the activity, and the dialog shown on it, are
        // created with it.
        screen.get().setTheme(R.style.AI_Parent_Theme);
        score.ExamScoreNavigator.open(screen.setup().get(),
                new java.util.ArrayList<>(Collections.singletonList(new com.cyvonex.aichat.base.bean.practice.GaltaFenScoreBean(7002, "Part 1"))));
        android.app.Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report instanceof galtafen.mark.ExamMarkDialog && report.isShowing());

        // Dialog.onBackPressed cancels the dialog only when it is cancelable; idling the looper
        // lets the dismissal finish before isShowing is read.
        report.onBackPressed();
        ShadowLooper.idleMainLooper();
        org.junit.Assert.assertFalse("back left the report on screen", report.isShowing());
    }

    /** Opens the route as the app's router does; the activity it starts is built; its window. */
    private static View open(Application app, String route, Class<? extends android.app.Activity> expected) throws Exception {
        // The router starts the activity from its worker thread, so the started Intent is polled
        // for below instead of read at once.
        ARouter.getInstance().build(android.net.Uri.parse(route)).navigation(app);
        Intent[] opened = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so it is kept in a one-element
        // array, which the lambda can write to even though the locals it captures must be
        // effectively final.
        waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(route + " opened nothing", opened[0]);
        // The route must reach the expected activity class, not merely start something.
        assertEquals(expected.getName(), opened[0].getComponent().getClassName());
        // Robolectric does not launch started activities, so the one asked for is built from the
        // captured Intent and taken through setup().
        return Robolectric.buildActivity(expected, opened[0]).setup().get().getWindow().getDecorView();
    }

    /**
     * Searches depth-first, parent before children, and returns the first shown TextView that
     * matches, or null; a text that itself starts with "*" can only be matched by containment.
     */
    private static View withText(View view, String text) {
        // "*words": a text that holds the words
        if (view instanceof TextView && (text.startsWith("*") ? ((TextView) view).getText().toString().contains(text.substring(1)) : text.contentEquals(((TextView) view).getText())) && view.isShown()) {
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

    /** Answers come on network threads and are posted to the main looper, turns shown one after another: up to 15 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // Idling 50 ms at a time moves the looper clock forward, so delayed posts such as
            // turns shown one after another get to run; a plain idle would run only what is due
            // now.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
