/*
 * Opens the AI-practice link through SchemeDispatchActivity while a plain activity stands in
 * front, then waits until the score dialog for that exam shows the exam's feedback. The test
 * starts the stub server, then sets up the app context, the routes and the AI module. It puts the
 * front activity into TopActivityHolder so the dialog has a screen to open on. It then polls the
 * main looper until the dialog's visible text matches. Both the stub server and the holder are
 * static, so the teardown resets them for the next test in the same JVM.
 */
package com.cyvonex.aichat.zalrera.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.cyvonex.aichat.zalrera.ketpetchoose.dialog.MarkDialog;
import com.cyvonex.android.router.SchemeDispatchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.aichat.init.AiAppConfig;
import app.aichat.init.AiAppInitializer;
import app.aichat.init.DefaultProxyData;
import app.context.AppContext;
import app.core.TopActivityHolder;
import app.nav.RouterManager;
import stubserver.StubServer;

/**
 * The link vkparentfast://app/aipractice?action=method&examId=N calls the AI-practice provider's
 * method (ARouter inits the provider with the application): the score dialog of that exam opens on
 * the screen in front, with its feedback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class AiExamScoreLinkTest {
    @After
    public void tearDown() {
        // Stopping the stub server here frees it for the next test, which starts its own.
        StubServer.stop();
        // The holder is static, so without this the next test would still see this test's activity
        // as the one in front.
        TopActivityHolder.clear();
    }

    @Test
    public void theLinkShowsThatExamsScore() throws Exception {
        // The server must be running before the AI module starts, because the link's handler asks
        // it for the exam's result.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        com.cyvonex.study.utils.ApplicationHelper.setmAppContext(app);
        com.cyvonex.app.router.RouteTables.register();
        RouterManager.init(app, null);
        // The flag is static and outlives a single test in this JVM, so it is cleared before the
        // start() call below.
        AiAppInitializer.initialized = false;
        AiAppConfig.errorImgRes = null; // the app gives none: the default art (another test may have set its own)
        AiAppConfig.Builder.builder().setApplication(app).setDebug(false).setEnv(AiAppConfig.ENV_ONLINE)
                .setClientName("fastApp").setProxyData(new DefaultProxyData()).build().start();
        // in front: a screen of the AI module (its theme gives the dialog's header art)
        org.robolectric.android.controller.ActivityController<Activity> frontScreen = Robolectric.buildActivity(Activity.class);
        // The theme has to be set before setup(), because onCreate inflates views with whatever
        // theme the activity holds at that moment.
        frontScreen.get().setTheme(com.cyvonex.app.R.style.AI_Parent_Theme);
        Activity front = frontScreen.setup().get();
        // The link's handler shows its dialog over the activity this holder reports, so it must be
        // set before the link is opened.
        TopActivityHolder.setCurrentActivity(front);

        // The examId 7002 has to match an exam the stub server knows; the feedback text checked
        // below belongs to that exam's answer.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("vkparentfast://app/aipractice?action=method&examId=7002"));
        // setup() runs the dispatch activity's onCreate, which hands the link on to the router;
        // the result arrives later on the main looper.
        Robolectric.buildActivity(SchemeDispatchActivity.class, link).setup();
        // The dialog type alone is not enough, because it can show before its data arrives, so the
        // wait also requires the feedback text on screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MarkDialog
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().toString() != null
                && hasText(ShadowDialog.getLatestDialog(), "Good ideas; watch the past tense."));
        // getLatestDialog returns the dialog most recently created in this test; if none ever
        // opened it returns null, which the next assertion reports.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no score dialog", dialog);
        assertTrue(dialog instanceof MarkDialog && dialog.isShowing());
        assertTrue("the exam's feedback is not shown", hasText(dialog, "Good ideas; watch the past tense."));
    }

    /**
     * Searches only this dialog's own window, so a text shown on the front activity cannot satisfy
     * the check.
     */
    private static boolean hasText(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    /**
     * This is a depth-first search. A visible TextView answers for itself and is not searched
     * further, while other views count as no match unless they are groups, whose children are
     * tried in order until one matches.
     */
    private static boolean find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && view.getGlobalVisibleRect(new android.graphics.Rect())) { // on the screen, not only bound
            return text.contentEquals(((android.widget.TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (find(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Answers come on network threads and are posted to the main looper: up to 15 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop makes at most 300 rounds of 50 ms, about 15 s. When the time runs out it
        // returns without failing, so the assertions after each wait are what report a timeout.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // This runs the tasks that network callbacks have posted to the main thread, since
            // Robolectric does not run them on its own while the test thread sleeps.
            ShadowLooper.idleMainLooper();
            // The sleep gives the stub server's network threads time to answer before the next
            // check.
            Thread.sleep(50);
        }
    }
}
