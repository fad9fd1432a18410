/*
 * Opens the all-topics screen through its ARouter path with a signed-in account and the stub
 * server. It reads the activity's own fields to check the topic tabs and the first topic's course
 * list. It then lays out the tab list by hand, taps the second tab and waits until the selected
 * topic and the adapter's courses both belong to it. Data arrives on network threads, so each
 * check follows a wait that runs the main looper until the fields hold the expected answer.
 */
package com.cyvonex.aichat.zalrera.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.aichat.zalrera.topic.activity.AllTopicActivity;
import com.cyvonex.aichat.zalrera.topic.model.TopicCourseBean;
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
 * All topics (/app/alltopic, opened by a link): the topic tabs come with the first topic's courses;
 * tapping another tab shows that topic's courses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class AllTopicTest {
    @After
    public void tearDown() {
        // The server is stopped after the test even if an assertion fails, because the test starts
        // its own.
        StubServer.stop();
    }

    @Test
    public void tabsAndATopicsCourses() throws Exception {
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
        // The static started flag is cleared so that start() runs again with this test's
        // application.
        AiAppInitializer.initialized = false;
        AiAppConfig.errorImgRes = null; // the app gives none: the default art (another test may have set its own)
        AiAppConfig.Builder.builder().setApplication(app).setDebug(false).setEnv(AiAppConfig.ENV_ONLINE)
                .setClientName("fastApp").setProxyData(new DefaultProxyData() {
                    @Override public String getToken() { return AccountManager2.getInstance(app).getToken(); }
                    @Override public boolean isLogin() { return true; }
                    @Override public long getStudentId() { return Long.parseLong(AccountManager2.getInstance(app).getCurrentStudentId()); }
                    @Override public java.util.Map<String, String> getCommonRequestParams() { return java.util.Collections.singletonMap("appClient", "fastApp"); }
                }).build().start();

        // The route's start is only recorded, so the activity is built below from the recorded
        // intent.
        ARouter.getInstance().build("/app/alltopic").navigation(app);
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull("the link opened nothing", opened[0]);
        AllTopicActivity page = Robolectric.buildActivity(AllTopicActivity.class, opened[0]).setup().get();
        // The checks are ordered so that no field is read before it is set: first the tabs, then
        // the adapter, then a non-empty course list.
        waitFor(() -> page.topicTabs != null && page.contentAdapter != null && page.contentAdapter.getContents() != null
                && !page.contentAdapter.getContents().isEmpty());
        // The stub server returns three topics; the first topic's courses load with them, with
        // "Daily life 1" first.
        assertEquals(3, page.topicTabs.size());
        assertEquals("Daily life 1", ((TopicCourseBean) page.contentAdapter.getContents().get(0)).courseEnglishTitle);

        // the user taps the second tab, Animals
        page.tabRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        page.tabRecyclerView.layout(0, 0, 300, 1200);
        // Child index 1 is the second tab shown, and the next assertion checks that it really is
        // Animals before it is tapped.
        View animals = page.tabRecyclerView.getChildAt(1);
        assertEquals("Animals", ((android.widget.TextView) animals.findViewById(R.id.all_topic_recy_item_text_tab)).getText().toString());
        animals.performClick();
        // The wait needs both the new topic id and the new first course id 10201, because the old
        // list is non-empty and would otherwise pass too soon.
        waitFor(() -> page.selectedTopicId == 102 && !page.contentAdapter.getContents().isEmpty()
                && ((TopicCourseBean) page.contentAdapter.getContents().get(0)).courseId == 10201);
        assertEquals(102, page.selectedTopicId);
        // Animals has four courses in the stub server's answer, and its first one is "Animals 1".
        assertEquals(4, page.contentAdapter.getContents().size());
        assertEquals("Animals 1", ((TopicCourseBean) page.contentAdapter.getContents().get(0)).courseEnglishTitle);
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
