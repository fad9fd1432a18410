/*
 * Opens learning history through its route /app/history with an interceptor that makes the
 * study-figures request fail inside an HTTP 200 answer. The page must show its error view and
 * never set hasLoaded, even after the course history request has gone out. The account, routes and
 * AI chat SDK are set up as in the practice tests, with isLogin forced true. The interceptor is
 * registered before navigation and removed in tearDown.
 */
package com.cyvonex.aichat.zalrera.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.aichat.zalrera.topic.activity.TopicHistoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import account.AccountManager2;
import app.aichat.init.AiAppConfig;
import app.aichat.init.AiAppInitializer;
import app.aichat.init.DefaultProxyData;
import app.context.AppContext;
import app.nav.RouterManager;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import network.config.NetworkConfig;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stubserver.StubServer;

/**
 * Learning history (/app/history): the page merges the child's study figures with the course history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class TopicHistoryTest {
    @After
    public void tearDown() {
        // Removed before the server stops, so later tests' requests are not failed by it.
        NetworkConfig.removeInterceptor(StudyDataFails.class);
        StubServer.stop();
    }

    /** The server answers the study figures with a failure; the course history comes as usual. */
    public static class StudyDataFails implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Every other path passes through to the stub server unchanged.
            if (!chain.request().url().encodedPath().endsWith("/getLightCoffeeStatistic")) {
                return chain.proceed(chain.request());
            }
            // The transport succeeds and only the body's code is 500, so the page's handling of a
            // failed answer is tested, not a network error.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":500,\"msg\":\"busy\",\"data\":null}"))
                    .build();
        }
    }

    @Test
    public void aFailedStudyDataShowsTheErrorAndNoList() throws Exception {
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
                    // Reported as signed in, without consulting the account.
                    @Override public boolean isLogin() { return true; }
                    @Override public long getStudentId() { return Long.parseLong(AccountManager2.getInstance(app).getCurrentStudentId()); }
                    @Override public java.util.Map<String, String> getCommonRequestParams() { return java.util.Collections.singletonMap("appClient", "fastApp"); }
                }).build().start();
        // Added before the page is opened, so its requests are made with the interceptor
        // registered.
        NetworkConfig.addInterceptor(StudyDataFails.class);

        // Robolectric only records the activity start, so the test takes the started intent and
        // builds the page from it.
        ARouter.getInstance().build("/app/history").navigation(app);
        Intent[] opened = new Intent[1];
        // A one-slot array lets the lambda store the intent it found.
        waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull("the link opened nothing", opened[0]);
        TopicHistoryActivity page = Robolectric.buildActivity(TopicHistoryActivity.class, opened[0]).setup().get();
        // Waits until the course history has been requested and the page has settled on either
        // outcome.
        waitFor(() -> StubServer.log().stream().anyMatch(line -> line.contains("/courseHistory"))
                && (page.errorView.getVisibility() == View.VISIBLE || page.hasLoaded));
        // 40 more rounds, about 2 s, give a late course answer time to set hasLoaded.
        waitFor(() -> page.hasLoaded, 40); // the course history's answer, had it been handed on

        // The failure must win over a course list that arrives after it.
        assertFalse("the course list came after the failure", page.hasLoaded);
        assertEquals(View.VISIBLE, page.errorView.getVisibility());
    }

    /** Answers come on network threads and are posted to the main looper: up to 15 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 300 rounds of 50 ms each, about 15 s.
        waitFor(done, 300);
    }

    private static void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        // Ends early once the condition holds; a timeout is not an error, so the caller's
        // assertions decide.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
